package com.bf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.bf.host.Host;
import com.bf.storage.GameStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Progress survives a restart through GameStore's database. */
@RunWith(RobolectricTestRunner.class)
public class SaveTest {

	@Test
	public void clearedLevelSurvivesARestart() {
		Host host = new Host().firstLevel();
		host.play();
		PlayTest.shootUntilOver(host, 3000);
		int stars = GameStore.instance.getStar(), score = GameStore.instance.getScore();
		new Host();
		assertEquals(stars, GameStore.instance.getStar());
		assertEquals(score, GameStore.instance.getScore());
		assertEquals(1, GameStore.instance.getRowGrid()[0][1]);
		assertEquals(stars, GameStore.instance.getCellGrid()[0][0]);
	}

	@Test
	public void everySavedFieldReadsBackAfterARestart() {
		new Host();
		GameStore store = GameStore.instance;
		store.setLayer(3);
		store.setStar(7);
		store.setScore(1234);
		store.setBonus(new int[] { 9, 8, 7 });
		store.setCounts(new int[] { 1, 2, 3, 0 });
		store.getColGrid()[1][4] = 2;
		store.getBlockGrid()[3][2] = 40;
		store.getCellGrid()[7][9] = 3;
		store.getRowGrid()[7][9] = 1;
		store.save();
		new Host();
		store = GameStore.instance;
		assertEquals(3, store.getLayer());
		assertEquals(7, store.getStar());
		assertEquals(1234, store.getScore());
		assertArrayEquals(new int[] { 9, 8, 7 }, store.getBonus());
		assertArrayEquals(new int[] { 1, 2, 3, 0 }, store.getCounts());
		assertEquals(2, store.getColGrid()[1][4]);
		assertEquals(40, store.getBlockGrid()[3][2]);
		assertEquals(3, store.getCellGrid()[7][9]);
		assertEquals(1, store.getRowGrid()[7][9]);
		assertEquals(-1, store.getColGrid()[0][9]);
	}
}
