package com.bf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.bf.host.Host;
import com.bf.sound.SoundIds;
import com.bf.sound.SoundManager;
import com.bf.storage.GameStore;
import com.jalnotia.bftool.core.GameSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start, the main menu and the back key. */
@RunWith(RobolectricTestRunner.class)
public class StartAndMenuTest {

	private static int menuState(Host host, String name) {
		return Host.<Integer>get(host.activity.menuScreen, name);
	}

	@Test
	public void startShowsLoadingThenSoundPromptWhoseButtonsOpenTheMenu() {
		Host host = new Host();
		assertTrue(host.sawLoading);
		assertTrue((host.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertSame(host.activity.logoScreen, GameSettings.current);
		host.menu(true);
		assertSame(host.activity.menuScreen, GameSettings.current);
		assertEquals(SoundIds.STATE_READY, (int) Host.<Integer>get(SoundManager.instance, "state"));
	}

	@Test
	public void soundOffOpensTheMenuWithSoundIdle() {
		Host host = new Host().menu(false);
		assertSame(host.activity.menuScreen, GameSettings.current);
		assertEquals(SoundIds.STATE_IDLE, (int) Host.<Integer>get(SoundManager.instance, "state"));
	}

	@Test
	public void menuEntriesOpenTheirPagesAndReturn() {
		Host host = new Host().menu(false);
		host.step("147,335");
		assertEquals(0, menuState(host, "screenState"));
		host.step("85,451");
		assertEquals(-1, menuState(host, "screenState"));
		host.step("147,395");
		assertEquals(3, menuState(host, "subState"));
		host.step("85,451");
		assertEquals(-1, menuState(host, "subState"));
		assertEquals(SoundIds.STATE_READY, (int) Host.<Integer>get(SoundManager.instance, "state"));
		host.step("147,455");
		assertEquals(4, menuState(host, "subState"));
		host.step("716,451");
		assertEquals(-1, menuState(host, "subState"));
		// the up arrow brings the info entry to the last place; the down arrow takes it back
		host.step("32,346");
		host.step("147,455");
		assertEquals(5, menuState(host, "subState"));
		host.step("716,451");
		host.step("32,438");
		host.step("147,455");
		assertEquals(4, menuState(host, "subState"));
	}

	@Test
	public void rankShowsTopThreeScores() {
		Host host = new Host();
		GameStore.instance.setBonus(new int[] { 30, 20, 10 });
		host.menu(false);
		host.step("678,447");
		assertEquals(3, menuState(host, "screenState"));
		assertEquals(30, Host.<int[]>get(host.activity.menuScreen, "coinPrices")[0]);
		host.step("716,451");
		assertEquals(-1, menuState(host, "screenState"));
	}

	@Test
	public void exitAsksAndItsBackButtonFinishes() {
		Host host = new Host().menu(false);
		host.step("764,447");
		assertEquals(6, menuState(host, "subState"));
		assertFalse(host.activity.isFinishing());
		host.step("85,451");
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void backTwiceFinishesButTheCountRestartsAfterTheToast() throws Exception {
		Host host = new Host().menu(false);
		host.back();
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		Thread.sleep(3800);
		int toasts = ShadowToast.shownToastCount();
		host.back();
		assertFalse(host.activity.isFinishing());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		host.back();
		assertTrue(host.activity.isFinishing());
	}
}
