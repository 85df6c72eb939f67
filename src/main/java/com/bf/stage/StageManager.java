/*
 * Runs the waves of one round. Each tick advances a three-phase cycle: spawn a wave from the spawn
 * tables, wait until every enemy has been removed, then pause a random number of frames. In mode 0
 * the waves play in order and the last one calls finishRound; in mode 1 a random wave is chosen
 * each time. Drawing prunes finished enemies, effects and bullets before painting, and taps are
 * routed to enemies from the end of the list backwards.
 */
package com.bf.stage;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.BfToolKit;
import com.jalnotia.bftool.res.Bitmaps;
import com.bf.billing.BFFAActivity;
import com.bf.gamedata.GameConstants;
import com.bf.gamedata.GameData;
import com.bf.gamedata.SpriteTables;
import com.bf.ui.sprite.ClickableIcon;
import com.bf.ui.sprite.MovingSprite;

import java.util.ArrayList;

public class StageManager {
	private ArrayList enemies = new ArrayList();
	/**
	 * Building an Enemy reads game screen selections, so this manager needs
	 * BFFAActivity.instance.gameScreen to be set.
	 */
	private Enemy swapTemp = new Enemy(new int[8]);
	private ArrayList effects = new ArrayList();
	private ArrayList bullets = new ArrayList();
	// phase: 0 spawns a wave, 1 waits until it is cleared, 2 pauses before the next one
	private int count, phase;
	private int stageIndex, stageCount, interval, timer;
	private ArrayList spawnPool = new ArrayList();

	public StageManager() {
		initStage();
	}

	/**
	 * Returns the first extra-spawn row linked to idx if its chance roll succeeds, else -1; a
	 * failed roll ends the search even if later rows share the link.
	 */
	private int findSlot(int idx) {
		for (int i = 0; i < SpriteTables.extraSpawns[readGameValue(0)].length; i++) {
			// column 8 links the extra entry to a spawn index, column 9 is its chance in percent
			if (SpriteTables.extraSpawns[readGameValue(0)][i][8] == idx) {
				if (BfToolKit.random(100) >= SpriteTables.extraSpawns[readGameValue(0)][i][9]) {
					return -1;
				}
				return i;
			}
		}
		return -1;
	}

	/**
	 * Draws this layer's enemies and then its foreground image, so layer k enemies appear beneath
	 * image k and above image k-1.
	 */
	private void drawLayer(Canvas canvas, Paint paint, int layer) {
		for (int i = 0; i < enemies.size(); i++) {
			if (((Enemy) enemies.get(i)).getParam(4) == layer)
				((Enemy) enemies.get(i)).draw(canvas, paint);
		}
		if (layer < GameData.layerPositions[readGameValue(0)].length)
			BfToolKit.Draw.drawImage(canvas, paint,
					Bitmaps.get(GameConstants.layerImages[readGameValue(0)][readGameValue(1)][layer]),
					GameData.layerPositions[readGameValue(0)][layer][0],
					GameData.layerPositions[readGameValue(0)][layer][1], 0);
	}

	private int readGameValue(int i) {
		return BFFAActivity.instance.gameScreen.getSelection(i);
	}

	private void drawEnemies(Canvas canvas, Paint paint) {
		// Removing from the end keeps indices valid, and this is where finished enemies leave, so
		// phase 1 sees an empty list only after a draw.
		for (int i = enemies.size() - 1; i >= 0; i--) {
			if (((Enemy) enemies.get(i)).isDone()) {
				enemies.remove(i);
			}
		}
		for (int layer = 0; layer < 6; layer++)
			drawLayer(canvas, paint, layer);
	}

	private void drawEffects(Canvas canvas, Paint paint) {
		for (int i = effects.size() - 1; i >= 0; i--) {
			if (((ClickableIcon) effects.get(i)).isClicked()) {
				effects.remove(i);
			}
		}
		for (int i = 0; i < effects.size(); i++)
			((ClickableIcon) effects.get(i)).draw(canvas, paint);
	}

	private void drawBullets(Canvas canvas, Paint paint) {
		for (int i = bullets.size() - 1; i >= 0; i--) {
			if (((MovingSprite) bullets.get(i)).isFinished()) {
				bullets.remove(i);
			}
		}
		for (int i = 0; i < bullets.size(); i++)
			((MovingSprite) bullets.get(i)).draw(canvas, paint);
	}

	public boolean checkEffects(int x, int y) {
		for (int i = 0; i < effects.size(); i++) {
			if (((ClickableIcon) effects.get(i)).hitTest(x, y)) {
				return true;
			}
		}

		return false;
	}

	public boolean checkBullets(int x, int y) {
		for (int i = 0; i < bullets.size(); i++) {
			if (((MovingSprite) bullets.get(i)).contains(x, y))
				return true;
		}
		return false;
	}

	public void drawAll(Canvas canvas, Paint paint) {
		drawEnemies(canvas, paint);
		drawEffects(canvas, paint);
		drawBullets(canvas, paint);
	}

	/**
	 * Each call removes the chosen index, so a wave cannot be larger than the spawn table.
	 */
	private int pollSpawnId() {
		int t = BfToolKit.random(spawnPool.size());
		int tmp = ((Integer) spawnPool.get(t)).intValue();
		spawnPool.remove(t);
		return tmp;
	}

	private void updateStage() {
		switch (phase) {
		case 0:
			// The pool is refilled for each wave, so an index can repeat across waves but not
			// within one.
			spawnPool.clear();
			for (int i = 0; i < SpriteTables.spawns[readGameValue(0)].length; i++) {
				spawnPool.add(Integer.valueOf(i));
			}

			for (int i = 0; i < SpriteTables.waveSizes[readGameValue(0)][readGameValue(1)][stageIndex]; i++) {
				int idx = pollSpawnId();
				enemies.add(new Enemy(SpriteTables.spawns[readGameValue(0)][idx]));
				// Extras are not in the initial total, so each one raises count to keep the
				// remaining number right.
				int j = findSlot(idx);
				if (j != -1) {
					enemies.add(new Enemy(SpriteTables.extraSpawns[readGameValue(0)][j]));
					count++;
				}
			}
			// sort by draw layer
			for (int i = 0; i < enemies.size() - 1; i++)
				for (int j = i + 1; j < enemies.size(); j++) {
					// With the list ordered by layer, backward walks in hitTest and onTouch reach
					// enemies on higher, later-drawn layers first.
					if (((Enemy) enemies.get(j))
							.getParam(4) < ((Enemy) enemies.get(i))
							.getParam(4)) {
						swapTemp = ((Enemy) enemies.get(i));
						enemies.set(i, (Enemy) enemies.get(j));
						enemies.set(j, swapTemp);
					}
				}
			phase = 1;
			break;
		case 1:
			if (enemies.size() == 0) {
				switch (getGameMode()) {
				case 0:
					if (stageIndex >= stageCount - 1)
						BFFAActivity.instance.gameScreen.finishRound(0);
					else {
						stageIndex++;
						phase = 2;
					}
					break;
				case 1:
					stageIndex = BfToolKit
							.random(SpriteTables.waveSizes[readGameValue(0)][readGameValue(1)].length);
					phase = 2;
					break;
				}
			}
			break;
		case 2:
			// Counts frames up to interval, then rerolls the next pause as 50 plus random(10).
			timer++;
			if (timer >= interval) {
				timer = 0;
				interval = 50 + BfToolKit.random(10);
				phase = 0;
			}
			break;
		}
	}

	public void tick() {
		updateStage();
	}

	public void hitTest(int mx, int my, int stage, int level) {
		// Only the first enemy hit, searched from the top layer down, takes the damage and is
		// counted.
		for (int i = enemies.size() - 1; i >= 0; i--) {
			if (((Enemy) enemies.get(i)).hitBy(mx, my, stage, level)) {
				BFFAActivity.instance.gameScreen.addCount(5, 1);
				return;
			}
		}
	}

	public void onTouch(int[] mb) {
		for (int i = enemies.size() - 1; i >= 0; i--)
			((Enemy) enemies.get(i)).checkCollision(mb);
	}

	public int getCount() {
		return count;
	}

	public void decrementCount() {
		// Clamped so extra removals cannot push count below zero.
		count--;
		if (count <= 0)
			count = 0;
	}

	public void addEffect(int px, int py) {
		effects.add(new ClickableIcon(px, py));
	}

	public void addBullet(int x, int y, int vx, int vy, int imageId) {
		bullets.add(new MovingSprite(x, y, vx, vy, imageId));
	}

	public void draw(Canvas canvas, Paint paint) {
		drawAll(canvas, paint);
		drawOverlay(canvas, paint);
	}

	public void drawOverlay(Canvas canvas, Paint paint) {
	}

	public void clear() {
		enemies.clear();
		effects.clear();
		bullets.clear();
		spawnPool.clear();
	}

	public void hideAll() {
		for (int i = enemies.size() - 1; i >= 0; i--)
			((Enemy) enemies.get(i)).pause();
	}

	public void showAll() {
		for (int i = enemies.size() - 1; i >= 0; i--)
			((Enemy) enemies.get(i)).resume();
	}

	public int getGameMode() {
		return BFFAActivity.instance.gameScreen.getMode();
	}

	/**
	 * Mode 0 sets count to the sum of all wave sizes, e.g. waves of 3, 4 and 5 give 12; mode 1
	 * starts on a random wave.
	 */
	private void initStage() {
		phase = 0;
		switch (getGameMode()) {
		case 0:
			count = 0;
			stageIndex = 0;
			stageCount = SpriteTables.waveSizes[readGameValue(0)][readGameValue(1)].length;
			for (int i = 0; i < SpriteTables.waveSizes[readGameValue(0)][readGameValue(1)].length; i++)
				count += SpriteTables.waveSizes[readGameValue(0)][readGameValue(1)][i];
			break;
		case 1:
			stageIndex = BfToolKit
					.random(SpriteTables.waveSizes[readGameValue(0)][readGameValue(1)].length);
			break;
		}
		timer = 0;
		// Phase starts at 0, so the first wave spawns on the first tick and this pause applies
		// before the second.
		interval = 50 + BfToolKit.random(10);
	}
}
