/*
 * Robolectric tests of the armory. They drive the app through Host steps at screen points and read
 * menu screen fields by name. They check coins, cell values and what GameStore holds after
 * leaving, plus the offers screen with its snapshot and the share sound's playback count.
 */
package com.bf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;

import com.bf.billing.R;
import com.bf.gamedata.ShareCtrl;
import com.bf.host.Host;
import com.bf.sound.SoundManager;
import com.bf.storage.GameStore;
import com.jalnotia.bftool.res.Bitmaps;

import mm.purchasesdk.b_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The armory, the coin offers and sharing. */
@RunWith(RobolectricTestRunner.class)
public class ArmoryTest {

	/** The armory of a new game with these coins and this much rifle ammo, rifle slot chosen. */
	private static Host armory(int coins, int rifleAmmo) {
		Host host = new Host();
		// Written to GameStore before host.menu, so the menu starts from these values.
		GameStore.instance.setScore(coins);
		GameStore.instance.getBlockGrid()[1][0] = rifleAmmo;
		host.menu(false);
		host.step("147,335");
		host.step("716,451");
		host.step("134,339");
		return host;
	}

	private static int menu(Host host, String name) {
		// Reads a named field of the menu screen through Host.get and unboxes it.
		return Host.<Integer>get(host.activity.menuScreen, name);
	}

	private static int[][][] cells(Host host) {
		// Indexed [slot][item][field]. Here field 4 is 1 after a purchase and 2 once chosen, and
		// field 6 holds ammo.
		return Host.get(host.activity.menuScreen, "cells");
	}

	@Test
	public void buyChooseTopUpAndPageThenBackSaves() {
		// 3130 coins minus 3000 for rifle 2 leaves the 130 checked below.
		Host host = armory(3130, 100);
		assertEquals(2, menu(host, "screenState"));
		assertEquals(1, menu(host, "selectedSlot"));
		// rifle 2 costs 3000 and comes full (250)
		host.step("680,190");
		host.step("356,269");
		assertEquals(130, menu(host, "coins"));
		assertEquals(1, cells(host)[1][1][4]);
		assertEquals(250, cells(host)[1][1][6]);
		// buying an owned item chooses it instead of the one chosen before
		host.step("356,269");
		assertEquals(2, cells(host)[1][1][4]);
		assertEquals(1, cells(host)[1][0][4]);
		// rifle 1 from 100 to its 150 at 2 a round costs 100
		host.step("680,98");
		host.step("361,416");
		assertEquals(30, menu(host, "coins"));
		assertEquals(150, cells(host)[1][0][6]);
		host.step("784,83");
		assertEquals(1, Host.<int[][]>get(host.activity.menuScreen, "slots")[1][5]);
		// Leaving returns to screenState 0 and stores coins 30, rifle 2 as the chosen item in
		// colGrid, and rifle 1's 150 rounds in blockGrid.
		host.step("89,33");
		assertEquals(0, menu(host, "screenState"));
		assertEquals(30, GameStore.instance.getScore());
		assertEquals(2, GameStore.instance.getColGrid()[1][1]);
		assertEquals(150, GameStore.instance.getBlockGrid()[1][0]);
	}

	@Test
	public void tooFewCoinsBuyWhatTheyCanThenOpenTheOffersWithASnapshot() {
		Host host = armory(61, 100);
		host.step("680,98");
		host.step("361,416");
		// 61 coins buy 30 rounds at 2, one coin is left over, which buys none
		assertEquals(130, cells(host)[1][0][6]);
		assertEquals(1, menu(host, "coins"));
		assertEquals(2, menu(host, "screenState"));
		// The pixel is read before the next attempt, so the snapshot can be compared with the
		// screen as it was.
		int before = Bitmaps.image.getPixel(400, 200);
		// With 1 coin no round can be bought, so the same input opens screenState 4 and fills
		// ShareCtrl.shareBitmap instead.
		host.step("361,416");
		assertEquals(130, cells(host)[1][0][6]);
		assertEquals(4, menu(host, "screenState"));
		Bitmap shot = ShareCtrl.shareBitmap;
		assertNotNull(shot);
		assertEquals(before, shot.getPixel(400, 200));
		// Before setPaid(true) this input leaves coins at 1; after it, the input at 500,320 adds
		// 100000.
		host.step("300,320");
		assertEquals(1, menu(host, "coins"));
		b_2.setPaid(true);
		host.step("500,320");
		assertEquals(100001, menu(host, "coins"));
		// Closing the offers returns to screenState 2, the armory.
		host.step("608,106");
		assertEquals(2, menu(host, "screenState"));
	}

	@Test
	public void shareSoundPlaysOnceWhileAFingerIsDown() {
		Host host = new Host().menu(true);
		int share = R.raw.au12;
		// Each hold adds exactly one playback of au12; two separate holds give two.
		host.hold(400, 100, 10);
		android.media.SoundPool pool = Host.get(SoundManager.instance, "soundPool");
		assertEquals(1, Shadows.shadowOf(pool).getResourcePlaybacks(share).size());
		host.hold(400, 100, 10);
		assertEquals(2, Shadows.shadowOf(pool).getResourcePlaybacks(share).size());
	}
}
