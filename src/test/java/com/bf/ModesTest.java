/*
 * Robolectric tests of endless mode and the two mini-games, reached from the level select's tabs
 * with or without the chapter arrow. Helpers start a mode and hit targets by holding on their
 * bounds. They also put targets straight into a spawner's items list to check escape damage.
 * PlayTest's stage and prompt helpers tell when a round has ended.
 */
package com.bf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.bf.game.GameScreen;
import com.bf.host.Host;
import com.bf.sprites.drift.Target;
import com.bf.sprites.row.PathTarget;
import com.bf.storage.GameStore;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Endless and the two mini-games. */
@RunWith(RobolectricTestRunner.class)
public class ModesTest {

	/** From the level select's tab at (tabX, 37), the chapter arrow pressed or not, into play. */
	private static Host start(int tabX, boolean arrow) {
		Host host = new Host().menu(false);
		host.step("147,335");
		host.step(tabX + ",37");
		if (arrow) {
			host.step("763,238");
		}
		host.step("399,233");
		// Returns only once subPhase is 0 or after up to 400, so each test begins in play.
		host.until(() -> Host.<Integer>get(host.activity.gameScreen, "subPhase") == 0, 400);
		return host;
	}

	private static int score(Host host, int i) {
		// In these tests, index 2 counts kills and index 5 counts mini-game hits.
		return Host.<int[]>get(host.activity.gameScreen, "scores")[i];
	}

	/** Shoots three of the mini-game's targets, lets the rest get away until health is gone, then answers the revive prompt no. */
	private static void shootTargetsUntilLost(Host host, Object spawner) {
		// The loop ends after 3000 passes, when stage leaves -1, or when the revive prompt shows.
		for (int i = 0; i < 3000 && PlayTest.stage(host) == -1 && !PlayTest.promptShowing(); i++) {
			ArrayList items = Host.get(spawner, "items");
			// After three hits it only advances frames, so the remaining targets escape and drain
			// health.
			if (items.isEmpty() || score(host, 5) >= 3) {
				host.frames(1);
			} else {
				int[] b = Host.get(items.get(0), "bounds");
				// The hold point is clamped to x 5..680 and y 65..355.
				host.hold(Math.max(5, Math.min(b[0], 680)), Math.max(65, Math.min(b[1], 355)), 1);
			}
		}
		assertEquals(0, host.activity.gameScreen.player.health);
		host.answer(DialogInterface.BUTTON_NEGATIVE);
		// Answering no to the revive prompt ends the round at stage 2.
		assertEquals(2, PlayTest.stage(host));
	}

	/** Two targets side by side that get away in the same frame cost 10 health each, once. */
	private static void twoGetAwayTogether(Host host, Object spawner, Object first, Object second) {
		ArrayList items = Host.get(spawner, "items");
		// Both go to the front of items with identical arguments, so they escape in the same
		// frames.
		items.add(0, first);
		items.add(0, second);
		host.frames(3);
		// 100 minus two escapes of 10 gives 80; a repeated charge for either target would show
		// below 80.
		assertEquals(80, host.activity.gameScreen.player.health);
	}

	@Test
	public void endlessHasNoEndAndItsKillsEnterTheTopScores() {
		Host host = start(399, false);
		GameScreen game = host.activity.gameScreen;
		assertEquals(1, game.getMode());
		PlayTest.shootUntil(host, () -> score(host, 2) >= 6, 6000);
		assertEquals(-1, PlayTest.stage(host));
		int kills = score(host, 2);
		// takeDamage(100) empties health at once, so the revive prompt appears.
		game.player.takeDamage(100);
		host.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, PlayTest.stage(host));
		// The endless kill count is saved as GameStore's bonus[0].
		assertEquals(kills, GameStore.instance.getBonus()[0]);
	}

	@Test
	public void driftingTargetsScoreAndEscapesCostHealthToTheEnd() {
		Host host = start(666, false);
		assertEquals(2, host.activity.gameScreen.getMode());
		twoGetAwayTogether(host, host.activity.gameScreen.spriteSpawner, new Target(0, 10000), new Target(0, 10000));
		shootTargetsUntilLost(host, host.activity.gameScreen.spriteSpawner);
		assertTrue(score(host, 5) > 0);
	}

	@Test
	public void rowTargetsScoreAndEscapesCostHealthToTheEnd() {
		Host host = start(666, true);
		assertEquals(3, host.activity.gameScreen.getMode());
		twoGetAwayTogether(host, host.activity.gameScreen.rowSpawner, new PathTarget(0, 10000), new PathTarget(0, 10000));
		shootTargetsUntilLost(host, host.activity.gameScreen.rowSpawner);
		assertTrue(score(host, 5) > 0);
	}
}
