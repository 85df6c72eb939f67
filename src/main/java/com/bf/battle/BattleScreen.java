/*
 * Runs the player's side of a battle: two switchable weapons on slots 0 and 1, a throwable item on
 * slot 2 and armor on slot 3, along with health, ammo, reload timing and throws. slots[0] holds
 * each slot's item index into the GameData tables and slots[1] holds its count, while the second
 * weapon also keeps a loaded clip apart from its reserve. The owner feeds touches to onTap, calls
 * update once per tick to advance the reload, throw and recoil timers, and calls draw to render
 * the cursor, weapon, effects, HUD and ammo panel. mode switches between firing, the timed reload
 * that STATE_AIM stands for, and STATE_ATTACK throwing. Hits on the player arrive through
 * takeDamage and damageWithArmor.
 */
package com.bf.battle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Message;

import com.jalnotia.bftool.BfToolKit;
import com.jalnotia.bftool.core.GameSettings;
import com.jalnotia.bftool.res.Bitmaps;
import com.bf.billing.BFFAActivity;
import com.bf.gamedata.GameConstants;
import com.bf.gamedata.GameData;
import com.bf.gamedata.ScreenRenderer;
import com.bf.sound.SoundIds;
import com.bf.sound.SoundManager;
import com.bf.ui.effect.FadeTransition;
import com.bf.ui.effect.PathAnimation;
import com.bf.ui.effect.SpriteAnimation;

import java.util.ArrayList;

public class BattleScreen {
	/**
	 * These constants name the states of mode, attackState, moving and fxState.
	 */
	private final int STATE_IDLE = 0;
	private final int STATE_AIM = 1;
	private final int STATE_ATTACK = 2;
	/**
	 * Active weapon, 0 or 1; it indexes slots and the per-weapon GameData tables, and switchTab
	 * flips it with 1 - tab.
	 */
	private int tab;
	/**
	 * STATE_IDLE allows firing, STATE_AIM is the reload wait that updateMode counts down, and
	 * STATE_ATTACK is throwing.
	 */
	private int mode;
	/**
	 * tickCounter counts fireAt calls up to tickLimit, so only every tickLimit-th call actually
	 * fires.
	 */
	private int tickCounter;
	private int frameCount;
	private int angle;
	private int tickLimit;
	/**
	 * moving and frameIndex drive the recoil offsets of weapons whose cooldownTimes entry is 0;
	 * fxState and fxOffset drive the rotation of all other weapons.
	 */
	private int moving;
	private int frameIndex;
	private int[][] armorIcons;
	/**
	 * Row 0 holds the item index for each slot and row 1 its count; for slot 3 the count is the
	 * armor value.
	 */
	public int[][] slots = new int[2][4];
	private int[] position = new int[4];
	/**
	 * Rounds loaded in the second weapon; its reserve is slots[1][1].
	 */
	private int clip;
	public int health;
	private int fxState;
	private int fxOffset;
	private ArrayList effects = new ArrayList();
	private SpriteAnimation sprite = new SpriteAnimation();
	private PathAnimation overlay = new PathAnimation();
	/**
	 * Step and state of the throw sequence that runs while mode is STATE_ATTACK.
	 */
	private int attackFrame;
	private int attackState;
	private int screenWidth;
	private int screenHeight;

	/**
	 * armorIcons must be allocated before loadLevel copies into it, and loadLevel must run first
	 * because every later call reads slots and tab.
	 */
	public BattleScreen(int[][] slotConfig) {
		armorIcons = new int[10][3];
		loadLevel(slotConfig);
		initPosition();
		resetCounters();
		startAnim(STATE_IDLE);
		resetTickLimit();
		updateSprites(0);
		setAttackState(STATE_IDLE);

	}

	private void loadLevel(int[][] slotConfig) {
		screenWidth = GameSettings.screenWidth;
		screenHeight = GameSettings.screenHeight;
		for (int i = 0; i < slots.length; i++) {
			for (int j = 0; j < slots[i].length; j++) {
				slots[i][j] = slotConfig[i][j];
			}
		}
		for (int i = 0; i < armorIcons.length; i++) {
			for (int j = 0; j < armorIcons[i].length; j++) {
				armorIcons[i][j] = GameData.armorIcons[i][j];
			}
		}
		tab = 0;
		health = 100;
		// Loads the second weapon's clip from its reserve
		if (slots[1][1] >= GameData.unitStats[4][1][slots[0][1]]) {
			// Example: a capacity of 30 with a reserve of 50 gives clip 30 and reserve 20, while a
			// reserve of 10 gives clip 10 and reserve 0.
			clip = GameData.unitStats[4][1][slots[0][1]];
			slots[1][1] -= clip;
		} else {
			clip = slots[1][1];
			slots[1][1] = 0;
		}
	}

	private void fireAt(int x, int y) {
		// After a shot the counter restarts at 0, so with tickLimit 3 the third following call
		// fires again.
		tickCounter++;
		if (tickCounter >= tickLimit) {
			tickCounter = 0;
			if (tab == 0) {
				SoundManager.instance.playSound(SoundIds.mainShot);
			} else {
				// On the second weapon, item indexes 3 and 7 use the heavy shot sound.
				if (slots[0][tab] == 3 || slots[0][tab] == 7) {
					SoundManager.instance.playSound(SoundIds.heavyShot);
				} else {
					SoundManager.instance.playSound(SoundIds.sideShot);
				}
			}
			// Game modes 0 and 1 hit stage targets; modes 2 and 3 pass the touch to a spawner
			// instead.
			switch (getGameMode()) {
			case 0:
			case 1:
				// The stage target is hit only when neither checkEffects nor checkBullets claims
				// the point; because of the short circuit, checkBullets is skipped once
				// checkEffects claims it.
				if (!BFFAActivity.instance.gameScreen.stageManager.checkEffects(x, y)
						&& !BFFAActivity.instance.gameScreen.stageManager.checkBullets(x, y)) {
					BFFAActivity.instance.gameScreen.stageManager.hitTest(x, y, tab,
							slots[0][tab]);
				}
				break;
			case 2:
				BFFAActivity.instance.gameScreen.spriteSpawner.onTouch(x, y);
				break;
			case 3:
				BFFAActivity.instance.gameScreen.rowSpawner.onTouch(x, y);
				break;
			}
			// The shot is counted and ammo is used on every shot, even one that the block
			// or absorb check stopped.
			BFFAActivity.instance.gameScreen.addCount(4, 1);
			updateSprites(1);
			startAnim(STATE_AIM);
			consumeAmmo();
		}
	}

	private void drawCursor(Canvas canvas, Paint paint) {
		BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(156), position[0], position[1], 0);
		// The weapon sprite and overlay are shifted by the weapon's hitbox offset, so the cursor
		// point lands on the weapon's hot spot.
		sprite.draw(canvas, paint,
				position[0] - GameData.hitboxes[0][tab][slots[0][tab]][0], position[1]
						- GameData.hitboxes[0][tab][slots[0][tab]][1]);
		overlay.draw(canvas, paint,
				position[0] - GameData.hitboxes[0][tab][slots[0][tab]][0], position[1]
						- GameData.hitboxes[0][tab][slots[0][tab]][1]);
	}

	private void drawUnit(Canvas canvas, Paint paint) {
		if (mode != STATE_ATTACK) {
			// Weapons with no cooldown are drawn with the current recoil step from
			// directionOffsets. Other weapons are drawn rotated by fxOffset/4 degrees about their
			// centre and shifted by fxOffset.
			if (GameData.cooldownTimes[tab][slots[0][tab]] == 0) {
				BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(GameConstants.weaponSprites[tab][slots[0][tab]]),
						position[0] - GameData.hitboxes[0][tab][slots[0][tab]][0] + GameData.directionOffsets[frameIndex][0], position[1]
								- GameData.hitboxes[0][tab][slots[0][tab]][1] + GameData.directionOffsets[frameIndex][1], 0);
			} else {
				BfToolKit.Draw.drawRotated(canvas, paint, Bitmaps.get(GameConstants.weaponSprites[tab][slots[0][tab]]),
						Bitmaps.get(GameConstants.weaponSprites[tab][slots[0][tab]]).getWidth(), Bitmaps
								.get(GameConstants.weaponSprites[tab][slots[0][tab]]).getHeight(), fxOffset / 4, position[0]
								- GameData.hitboxes[0][tab][slots[0][tab]][0] + fxOffset
								+ Bitmaps.get(GameConstants.weaponSprites[tab][slots[0][tab]]).getWidth() / 2,
								position[1] - GameData.hitboxes[0][tab][slots[0][tab]][1] + fxOffset
										+ Bitmaps.get(GameConstants.weaponSprites[tab][slots[0][tab]]).getHeight() / 2);
			}
		} else {
			// While throwing, the throw sprite is drawn at fixed coordinates from throwPositions,
			// not at the cursor.
			BfToolKit.Draw.drawImage(canvas,paint, Bitmaps
					.get(GameConstants.throwFrames[slots[0][2]][GameData.throwPositions[slots[0][2]][attackFrame][2]]),
					GameData.throwPositions[slots[0][2]][attackFrame][0], GameData.throwPositions[slots[0][2]][attackFrame][1], 0);
		}

	}

	private void drawAim(Canvas canvas, Paint paint) {
		// The rotating image and its base are shown only during the reload wait.
		if (mode == STATE_AIM) {
			BfToolKit.Draw.drawRotated(canvas, paint, Bitmaps.get(202),
					Bitmaps.get(202).getWidth() / 2, Bitmaps.get(202).getHeight() / 2, angle, screenWidth / 2,
					170);
			BfToolKit.Draw.drawImage(canvas,paint, Bitmaps.get(203),
					screenWidth / 2, 240, 0);
		}
	}

	private void startAnim(int state) {
		// A weapon animates through either the recoil track or the fxOffset swing, never both; the
		// cooldownTimes entry decides which.
		if (GameData.cooldownTimes[tab][slots[0][tab]] == 0) {
			moving = state;
			frameIndex = 0;
		} else {
			fxState = state;
			fxOffset = 0;
		}
	}

	private void drawEffects(Canvas canvas, Paint paint) {
		// The loop walks backwards so that removing a finished effect does not skip the next one.
		for (int i = effects.size() - 1; i >= 0; i--) {
			if (((FadeTransition) effects.get(i)).isFinished()) {
				effects.remove(i);
			} else {
				((FadeTransition) effects.get(i)).draw(canvas, paint);
			}
		}
	}

	private void setAttackState(int state) {
		attackState = state;
		attackFrame = 0;
	}

	private void drawHud(Canvas canvas, Paint paint) {
		BfToolKit.Draw.drawImage(canvas,paint, Bitmaps.get(107),
				screenWidth, 0, 6);
		if (getGameMode() == 0) {
			BfToolKit.Draw.drawNumber(canvas, paint,Bitmaps.get(130), BFFAActivity.instance.gameScreen.stageManager.getCount(), 682, 23,
					0, 3);
		}
		BfToolKit.Draw.drawImage(canvas, paint,Bitmaps.get(131), 0, 0, 5);
		for (int i = 0; i < armorIcons.length; i++) {
			// Each icon stands for 25 armor points: armor 60 gives 60/25 = 2, so icons 0 and 1 use
			// frame 0 and the rest use frame 1.
			if (slots[1][3] / 25 > i) {
				BfToolKit.Draw.drawFrame(canvas, paint,Bitmaps.get(GameConstants.armorSprites[armorIcons[i][2]]), armorIcons[i][0],
						armorIcons[i][1], 0, 2, 1);
			} else {
				BfToolKit.Draw.drawFrame(canvas, paint,Bitmaps.get(GameConstants.armorSprites[armorIcons[i][2]]), armorIcons[i][0],
						armorIcons[i][1], 1, 2, 1);
			}
		}
		BfToolKit.Draw.drawNumber(canvas,paint, Bitmaps.get(130), health, 32, 42, 0, 3);
	}

	private void initPosition() {
		position[0] = 200;
		position[1] = 0;
		position[2] = 20;
		position[3] = 20;
		// Starting the counter at the limit makes the first tap after a reset fire at once.
		tickCounter = GameData.unitStats[2][tab][slots[0][tab]];
		tickLimit = tickCounter;
	}

	private void updateSprites(int state) {
		// An animation starts only when the weapon has frames defined for it.
		if (GameData.animationFrames[tab][slots[0][tab]].length > 0) {
			sprite.start(tab, slots[0][tab], state);
		}
		if (GameData.spriteOffsets[tab][slots[0][tab]].length > 0) {
			overlay.start(tab, slots[0][tab], state);
		}
	}

	private void drawPanel(Canvas canvas, Paint paint) {
		BfToolKit.Draw.drawImage(canvas,paint, Bitmaps.get(141), screenWidth,
				screenHeight, 8);
		// The icon shows the weapon that is not active, as a hint for switching.
		BfToolKit.Draw.drawImage(canvas, paint,Bitmaps.get(GameConstants.weaponIcons[1 - tab][slots[0][1 - tab]]),
				743, 421, 0);
		BfToolKit.Draw.drawImage(canvas,paint, Bitmaps.get(138), 0,
				screenHeight, 7);
		BfToolKit.Draw.drawImage(canvas,paint, Bitmaps.get(135), 33,
				443, 0);

		// The active weapon's readout: weapon 0 shows its rounds over its capacity, and weapon 1
		// shows its clip over its reserve.
		switch (tab) {
		case 0:
			BfToolKit.Draw.drawNumber(canvas, paint,Bitmaps.get(140), slots[1][tab], 89,
					446, 0, 4);
			break;
		case 1:
			BfToolKit.Draw.drawNumber(canvas, paint,Bitmaps.get(140), clip, 89,
					446, 0, 4);
			break;
		}
		BfToolKit.Draw.drawImage(canvas, paint,Bitmaps.get(139), 93,
				446, 0);
		switch (tab) {
		case 0:
			BfToolKit.Draw.drawNumber(canvas, paint,Bitmaps.get(140),
					GameData.unitStats[4][0][slots[0][0]], 98, 446, 0, 3);
			break;
		case 1:
			BfToolKit.Draw.drawNumber(canvas, paint,Bitmaps.get(140), slots[1][tab], 98, 446, 0, 3);
			break;
		}
		if (getGameMode() == 0 || getGameMode() == 1) {
			BfToolKit.Draw.drawImage(canvas, paint,Bitmaps.get(GameConstants.throwIcons[slots[0][2]]), 152,
					443, 0);
			BfToolKit.Draw.drawNumber(canvas, paint,Bitmaps.get(140), slots[1][2], 155, 472, 0, 0);
		}
	}

	private void resetCounters() {
		frameCount = 0;
		angle = 0;
		setMode(STATE_IDLE);
	}

	private void resetAnim() {
		moving = STATE_IDLE;
		fxState = STATE_IDLE;
		frameIndex = 0;
		fxOffset = 0;
	}

	/**
	 * Weapon 0 spends from slots[1][0] directly and weapon 1 from the clip; both counts are
	 * clamped at 0.
	 */
	private void consumeAmmo() {
		switch (tab) {
		case 0:
			slots[1][tab]--;
			if (slots[1][tab] <= 0) {
				slots[1][tab] = 0;
			}
			break;
		case 1:
			clip--;
			if (clip <= 0) {
				clip = 0;
			}
			break;
		}
	}

	private void updateMode() {
		switch (mode) {
		case STATE_IDLE:
			break;
		case STATE_AIM:
			// One full turn of the spinner takes 10 ticks.
			angle += 36;
			if (angle >= 360) {
				angle = 0;
			}
			// Counting from 0, the refill happens on the 51st tick of the wait.
			if (frameCount < 50) {
				frameCount++;
			} else {
				frameCount = 0;
				setMode(STATE_IDLE);
				// Weapon 0 is simply filled to capacity. Weapon 1 moves rounds from its reserve:
				// with capacity 30, clip 5 and reserve 40, the reserve drops by 25 to 15 and the
				// clip becomes 30; with reserve 10 the clip becomes 15 and the reserve 0.
				switch (tab) {
				case 0:
					slots[1][tab] = GameData.unitStats[4][tab][slots[0][tab]];
					break;
				case 1:
					if (clip + slots[1][1] > GameData.unitStats[4][tab][slots[0][tab]]) {
						slots[1][1] -= GameData.unitStats[4][tab][slots[0][tab]] - clip;
						clip = GameData.unitStats[4][tab][slots[0][tab]];
					} else {
						clip += slots[1][1];
						slots[1][1] = 0;
					}
					break;
				}
			}
			break;
		case STATE_ATTACK:
			switch (attackState) {
			case STATE_IDLE:
				break;
			case STATE_AIM:
				attackFrame++;
				// The item is spent and its effect is spawned at the last tap point on frame 8.
				// This happens only if the throwPositions sequence has at least nine entries.
				if (attackFrame == 8) {
					slots[1][2]--;
					effects.add(new FadeTransition(position[0], position[1], slots[0][2]));
					SoundManager.instance.playSound(SoundIds.throwItem);
				}
				if (attackFrame >= GameData.throwPositions[slots[0][2]].length - 1) {
					attackFrame = 0;
					attackState = STATE_IDLE;
				}
				break;
			case STATE_ATTACK:
				break;
			}
			break;
		}
	}

	private void updateAnim() {
		if (GameData.cooldownTimes[tab][slots[0][tab]] == 0) {
			if (moving == STATE_AIM) {
				frameIndex++;
				// frameIndex stops on the last offset; only startAnim or resetAnim returns it to
				// 0.
				if (frameIndex >= GameData.directionOffsets.length - 1) {
					frameIndex = GameData.directionOffsets.length - 1;
				}
			}
		} else {
			switch (fxState) {
			case STATE_IDLE:
				break;
			case STATE_AIM:
				// Example: a cooldown of 10 moves fxOffset 5, 10 and then back through 5 to 0,
				// four ticks in all.
				fxOffset += GameData.cooldownTimes[tab][slots[0][tab]] / 2;
				if (fxOffset >= GameData.cooldownTimes[tab][slots[0][tab]]) {
					fxOffset = GameData.cooldownTimes[tab][slots[0][tab]];
					fxState = STATE_ATTACK;
				}
				break;
			case STATE_ATTACK:
				fxOffset -= GameData.cooldownTimes[tab][slots[0][tab]] / 2;
				if (fxOffset <= 0) {
					fxOffset = 0;
					fxState = STATE_IDLE;
				}
				break;
			}
		}
	}

	public void resetTickLimit() {
		tickCounter = GameData.unitStats[2][tab][slots[0][tab]];
		tickLimit = tickCounter;
	}

	public void onTap(int x, int y) {
		// The tap point is stored first, because drawing and throw effects use it.
		position[0] = x;
		position[1] = y;
		switch (mode) {
		case STATE_IDLE:
			switch (tab) {
			case 0:
				if (slots[1][tab] > 0) {
					fireAt(x, y);
				} else {
					reload();
				}
				break;
			case 1:
				// An empty clip and reserve raise prompt 0 but still fall through to reload,
				// which then does nothing.
				if (slots[1][1] <= 0 && clip <= 0) {
					Message msg = new Message();
					msg.what = 0;
					BFFAActivity.instance.promptHandler.sendMessage(msg);
				}
				if (clip > 0) {
					fireAt(x, y);
				} else {
					reload();
				}
				break;
			}
			break;
		case STATE_AIM:
			break;
		case STATE_ATTACK:
			// A tap restarts the throw from frame 0, even when a throw is already running. With no
			// items left, the slide 1 transition starts instead.
			if (slots[1][2] > 0) {
				attackState = STATE_AIM;
				attackFrame = 0;
			} else {
				ScreenRenderer.instance.startSlide(1);
			}
			break;
		}
	}

	public void draw(Canvas canvas, Paint paint) {
		drawAll(canvas, paint);
		drawOverlay(canvas, paint);
	}

	/**
	 * Action 0 is allowed only outside throwing, and action 1 only while throwing.
	 */
	public boolean canAct(int action) {
		return (action == 0 && mode != STATE_ATTACK)
				|| (action == 1 && mode == STATE_ATTACK);
	}

	public int getAmmo(int tab, int slot) {
		// For the second weapon, the loaded clip counts toward the total.
		return (tab == 1 && slot == 1) ? slots[tab][slot] + clip
				: slots[tab][slot];
	}

	public void reset() {
		resetTickLimit();
		resetAnim();
	}

	/**
	 * Only stores the mode; counters tied to it are reset by the callers.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		switch (mode) {
		case STATE_IDLE:
			break;
		case STATE_AIM:
			break;
		case STATE_ATTACK:
			break;
		}
	}

	public void drawAll(Canvas canvas, Paint paint) {
		drawAim(canvas, paint);
		drawCursor(canvas, paint);
		drawUnit(canvas, paint);
		drawEffects(canvas, paint);
		drawHud(canvas, paint);
		drawPanel(canvas, paint);
	}

	/**
	 * Switching tabs resets the reload wait without a refill, and the new weapon's first shot
	 * fires at once.
	 */
	public void switchTab() {
		if (mode != STATE_ATTACK) {
			tab = 1 - tab;
			resetTickLimit();
			resetCounters();
			updateSprites(STATE_IDLE);
			resetAnim();
		}
	}

	/**
	 * Damage below the armor's threshold is taken from armor first. Example: threshold 10, armor 5
	 * and damage 8 leave armor at 0 and take 3 from health. At or above the threshold, existing
	 * armor loses the threshold amount and health loses damage minus threshold, however little
	 * armor was left: threshold 10, armor 4 and damage 25 take 15 from health.
	 */
	public void damageWithArmor(int levelCoef) {
		BFFAActivity.instance.vibrate(100L);
		if (levelCoef < GameData.unitStats[3][3][slots[0][3]]) {
			if (slots[1][3] >= levelCoef) {
				slots[1][3] -= levelCoef;
			} else {
				health -= (levelCoef - slots[1][3]);
				slots[1][3] = 0;
				// Health is clamped at 0, and message 1 goes to promptHandler.
				if (health <= 0) {
					health = 0;
					Message msg = new Message();
					msg.what = 1;
					BFFAActivity.instance.promptHandler.sendMessage(msg);
				}
			}
		} else {
			if (slots[1][3] > 0) {
				slots[1][3] -= GameData.unitStats[3][3][slots[0][3]];
				if (slots[1][3] <= 0) {
					slots[1][3] = 0;
				}
				health -= (levelCoef - GameData.unitStats[3][3][slots[0][3]]);
			} else {
				health -= levelCoef;
			}
			if (health <= 0) {
				health = 0;
				Message msg = new Message();
				msg.what = 1;
				BFFAActivity.instance.promptHandler.sendMessage(msg);
			}
		}
	}

	public void drawOverlay(Canvas canvas, Paint paint) {
		
	}

	/**
	 * Entering throwing mode from the reload wait drops the reload without a refill. Leaving
	 * throwing mode clears any throw in progress.
	 */
	public void nextMode() {
		switch (mode) {
		case STATE_IDLE:
		case STATE_AIM:
			setMode(STATE_ATTACK);
			resetTickLimit();
			frameCount = 0;
			angle = 0;
			updateSprites(STATE_IDLE);
			resetAnim();
			break;
		case STATE_ATTACK:
			setMode(STATE_IDLE);
			setAttackState(STATE_IDLE);
			break;
		}
	}

	public void takeDamage(int levelCoef) {
		 BFFAActivity.instance.vibrate(100L);
		health -= levelCoef;
		if (health <= 0) {
			health = 0;
			Message msg = new Message();
			msg.what = 1;
			BFFAActivity.instance.promptHandler.sendMessage(msg);
		}
	}

	/**
	 * This only enters the timed wait; the rounds are added by updateMode when the wait ends.
	 * Nothing happens if the weapon is already full or, for weapon 1, if the reserve is empty.
	 */
	public void reload() {
		if (mode == STATE_IDLE) {
			switch (tab) {
			case 0:
				if (slots[1][0] < GameData.unitStats[4][0][slots[0][0]]) {
					setMode(STATE_AIM);
					SoundManager.instance.playSound(SoundIds.reload);
				}
				break;
			case 1:
				if (slots[1][1] > 0 && clip < GameData.unitStats[4][1][slots[0][1]]) {
					setMode(STATE_AIM);
					SoundManager.instance.playSound(SoundIds.reload);
				}
				break;
			}
		}
	}

	public void restock(int index) {
		switch (index) {
		case 0:
			health += 10;
			if (health >= 100) {
				health = 100;
			}
			break;
		case 1:
			// The reserve is set so that clip plus reserve equals the unitStats[7] amount.
			slots[1][1] = GameData.unitStats[7][1][slots[0][1]] - clip;
			break;
		case 2:
			slots[1][2] = GameData.unitStats[7][2][slots[0][2]];
			break;
		}
	}

	/**
	 * Returns the same drawing origin that drawUnit uses for weapons without a cooldown.
	 */
	public int getSpriteOffset(int axis) {
		int offset = 0;
		switch (axis) {
		case 0:
			offset = position[0] - GameData.hitboxes[0][tab][slots[0][tab]][0]
					+ GameData.directionOffsets[frameIndex][0];
			break;
		case 1:
			offset = position[1] - GameData.hitboxes[0][tab][slots[0][tab]][1]
					+ GameData.directionOffsets[frameIndex][1];
			break;
		}
		return offset;
	}

	public void update() {
		// The mode timers advance before the weapon animation in each tick.
		updateMode();
		updateAnim();
	}

	public void release() {
		// draw uses sprite and overlay through drawCursor, so it must not be called after release.
		sprite = null;
		overlay = null;
		effects.clear();
	}

	public int getGameMode() {
		// The result selects the target handling in fireAt and which HUD and panel parts are
		// drawn.
		return BFFAActivity.instance.gameScreen.getMode();
	}
}
