/*
 * Robolectric tests of the level select, which is reached by one step from the menu: a locked
 * chapter, the tabs that start modes 1 to 3, and which level buttons start play.
 */
package com.bf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.bf.host.Host;
import com.jalnotia.bftool.core.GameSettings;
import com.jalnotia.bftool.res.Bitmaps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The level select and its levels. */
@RunWith(RobolectricTestRunner.class)
public class LevelSelectTest {

	private static Host levelSelect() {
		Host host = new Host().menu(false);
		host.step("147,335");
		return host;
	}

	private static int menu(Host host, String name) {
		return Host.<Integer>get(host.activity.menuScreen, name);
	}

	@Test
	public void lockedChapterIsDrawnLockedAndDoesNotOpen() {
		Host host = levelSelect();
		host.step("763,238");
		// Index 2 of selectorPos is 1 once the chapter arrow moves to the next chapter.
		assertEquals(1, Host.<int[]>get(host.activity.menuScreen, "selectorPos")[2]);
		// the lock image covers the chapter card
		assertTrue(Color.red(Bitmaps.image.getPixel(180, 180)) < 50);
		// Choosing the locked chapter leaves screenState at 0.
		host.step("399,233");
		assertEquals(0, menu(host, "screenState"));
		host.step("37,238");
		// Back on the first chapter the card is not covered (red above 50), and choosing it moves
		// to screenState 1.
		assertTrue(Color.red(Bitmaps.image.getPixel(180, 180)) > 50);
		host.step("399,233");
		assertEquals(1, menu(host, "screenState"));
	}

	@Test
	public void tabsChooseEndlessAndMiniGames() {
		Host host = levelSelect();
		host.step("399,37");
		// Tab at x 399 gives tabIndex 1 and starts mode 1. The tab at 666 starts mode 2, or mode 3
		// after the chapter arrow.
		assertEquals(1, menu(host, "tabIndex"));
		host.step("399,233");
		assertSame(host.activity.gameScreen, GameSettings.current);
		assertEquals(1, host.activity.gameScreen.getMode());

		host = levelSelect();
		host.step("666,37");
		host.step("399,233");
		assertEquals(2, host.activity.gameScreen.getMode());

		host = levelSelect();
		host.step("666,37");
		host.step("763,238");
		host.step("399,233");
		assertEquals(3, host.activity.gameScreen.getMode());
	}

	@Test
	public void unlockedLevelPlaysAndLockedLevelDoesNot() {
		Host host = levelSelect();
		host.step("399,233");
		// This level is locked: busy stays false and the menu remains the current scene.
		host.step("269,170");
		assertFalse(host.activity.busy);
		assertSame(host.activity.menuScreen, GameSettings.current);
		host.step("135,170");
		assertSame(host.activity.gameScreen, GameSettings.current);
		// The other level starts mode 0 with selection 0.
		assertEquals(0, host.activity.gameScreen.getMode());
		assertEquals(0, host.activity.gameScreen.getSelection(0));
	}
}
