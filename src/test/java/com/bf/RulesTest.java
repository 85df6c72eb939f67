package com.bf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.bf.battle.BattleScreen;
import com.bf.game.GameScreen;
import com.bf.gamedata.ParabolaCalculator;
import com.bf.host.Host;
import com.bf.storage.GameStore;
import com.jalnotia.bftool.plugin.TouchArea;

import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules play rests on: buttons, damage and armour, round results, reloading. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void touchAreaClicksOnReleaseHoldsWhileDownAndHoldSwallowsTheClick() {
		TouchArea area = new TouchArea(100, 100, 50, 50);
		TreeMap<Integer, Point> down = new TreeMap<Integer, Point>();
		down.put(0, new Point(110, 90));
		TreeMap<Integer, Point> none = new TreeMap<Integer, Point>();
		area.checkTouch(down);
		assertFalse(area.isHeld());
		area.checkTouch(down);
		assertTrue(area.isHeld());
		assertFalse(area.wasClicked());
		area.checkTouch(none);
		assertTrue(area.wasClicked());
		assertFalse(area.wasClicked());
		// sliding out is a release too, and a hold read first swallows its click
		area.checkTouch(down);
		area.checkTouch(down);
		down.put(0, new Point(300, 300));
		area.checkTouch(down);
		assertTrue(area.isHeld());
		assertFalse(area.wasClicked());
		// a release nobody asked about is not a click on the next press
		down.put(0, new Point(110, 90));
		area.checkTouch(down);
		area.checkTouch(none);
		area.checkTouch(none);
		area.checkTouch(down);
		area.checkTouch(down);
		assertFalse(area.wasClicked());
	}

	@Test
	public void aCurveRunsFromItsStartToItsEndThroughTheTopBetween() {
		int[][] path = ParabolaCalculator.instance.computeCurvePoints(0, 100, 10, 140, 20);
		assertEquals(10, path.length);
		assertEquals(100, path[0][1]);
		assertEquals(121, path[9][1]);
		assertEquals(80, ParabolaCalculator.instance.computeCurvePoints(0, 100, 10, 100, 20)[5][1]);
	}

	@Test
	public void armourTakesHitsBelowItsCapAndHealthAtZeroRaisesTheRevivePrompt() {
		Host host = new Host().firstLevel();
		BattleScreen player = host.activity.gameScreen.player;
		player.slots[0][3] = 3; // cap 5
		player.slots[1][3] = 50;
		player.damageWithArmor(3);
		assertEquals(47, player.slots[1][3]);
		assertEquals(100, player.health);
		player.damageWithArmor(10);
		assertEquals(42, player.slots[1][3]);
		assertEquals(95, player.health);
		player.slots[1][3] = 2;
		player.damageWithArmor(4);
		assertEquals(0, player.slots[1][3]);
		assertEquals(93, player.health);
		player.damageWithArmor(10);
		assertEquals(83, player.health);
		assertFalse(PlayTest.promptShowing());
		player.takeDamage(90);
		host.frames(1);
		assertEquals(0, player.health);
		assertTrue(PlayTest.promptShowing());
	}

	@Test
	public void roundResultsRateStarsUnlockLevelsAndRankEndlessKills() {
		Host host = new Host().firstLevel();
		GameScreen game = host.activity.gameScreen;
		assertEquals(5, game.stageManager.getCount());
		game.addCount(4, 10);
		game.addCount(5, 9);
		game.finishRound(0);
		// 90% with full health: three stars, (100 + 9 + 45) * 10 + 600 points
		assertEquals(3, GameStore.instance.getStar());
		assertEquals(2140, GameStore.instance.getScore());
		assertEquals(2, GameStore.instance.getRowGrid()[0][0]);
		assertEquals(1, GameStore.instance.getRowGrid()[0][1]);
		// the last level of a row opens the next chapter
		game.setSelection(0, 9, 0);
		game.player.health = 60;
		game.finishRound(0);
		assertEquals(2, GameStore.instance.getCellGrid()[0][9]);
		assertEquals(5, GameStore.instance.getStar());
		assertEquals(1, GameStore.instance.getLayer());
		// a replay never lowers stars; a failure earns none
		game.setSelection(0, 0, 0);
		game.player.health = 10;
		game.finishRound(1);
		assertEquals(0, (int) Host.<Integer>get(game, "levelStars"));
		assertEquals(3, GameStore.instance.getCellGrid()[0][0]);
		// endless kills go into the sorted top three
		game.setSelection(0, 0, 1);
		game.addCount(2, 3);
		game.finishRound(1);
		game.addCount(2, 4);
		game.finishRound(1);
		assertEquals(7, GameStore.instance.getBonus()[0]);
		assertEquals(3, GameStore.instance.getBonus()[1]);
	}

	@Test
	public void reloadTopsTheClipUpFromTheReserve() {
		Host host = new Host().firstLevel().play();
		BattleScreen player = host.activity.gameScreen.player;
		host.step("743,421");
		// the rifle's clip of 30 was loaded from its 150
		assertEquals(30, (int) Host.<Integer>get(player, "clip"));
		assertEquals(120, player.slots[1][1]);
		host.hold(400, 100, 20);
		int clip = Host.<Integer>get(player, "clip");
		assertTrue(clip < 30);
		host.step("33,444");
		host.frames(55);
		assertEquals(30, (int) Host.<Integer>get(player, "clip"));
		assertEquals(120 - (30 - clip), player.slots[1][1]);
		host.hold(400, 100, 20);
		clip = Host.<Integer>get(player, "clip");
		player.slots[1][1] = 5;
		host.step("33,444");
		host.frames(55);
		assertEquals(clip + 5, (int) Host.<Integer>get(player, "clip"));
		assertEquals(0, player.slots[1][1]);
	}
}
