/*
 * Models one on-screen enemy as a state machine that advances once per draw call. It enters,
 * either by animation or by sliding to its x, then waits a random number of frames. After waiting
 * it attacks, or leaves if it is a boss. Damage arrives through hitBy (a tap point, using unit
 * stats, with a hurt flash) and checkCollision (box overlap, a fixed 100 damage); both pass
 * through handleDeath, which picks the hurt or the die state. When dying or leaving finishes, it
 * marks itself done and lowers the stage manager's count.
 */
package com.bf.stage;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.jalnotia.bftool.BfToolKit;
import com.jalnotia.bftool.res.Bitmaps;
import com.jalnotia.bftool.sprite.AnimatedSprite;
import com.bf.billing.BFFAActivity;
import com.bf.gamedata.GameData;
import com.bf.sound.SoundIds;
import com.bf.sound.SoundManager;

public class Enemy extends AnimatedSprite {
	private Matrix matrix = new Matrix();
	// 0,1 position, 2 type, 3 scale in percent, 4 draw layer, 5 entry mode, 6 entry x, 7 entry speed
	private int[] params = new int[8];
	private int hp;
	private boolean flashing;
	private int flashPhase;
	private int flashFrame;
	private final int stateIdle = 0;
	private final int stateWait = 1;
	private final int stateHit = 2;
	private final int stateFall = 3;
	private final int stateDie = 4;
	private final int stateLeave = 5;
	private final int stateFlash = 6;
	private int state;
	private int waitFrames;
	private int waitLimit;
	private boolean dead;
	private boolean lucky;
	/**
	 * Hit box as center x, center y, width and height, scaled by params[3]; it is fixed at
	 * construction and built from params[0], not x, so it does not follow an entry slide.
	 */
	private int[] bounds = new int[4];
	private int hitX, hitY;

	/**
	 * A kill clamps hp to zero, scores damageValues[1] for the type and enters state 4; otherwise
	 * it enters hurt state 6, and a true flag also restarts the flash drawn at hitX, hitY.
	 */
	private void handleDeath(boolean flashAfterDeath) {
		if (hp <= 0) {
			hp = 0;
			setState(4);
			BFFAActivity.instance.gameScreen
					.addPoints(GameData.damageValues[1][params[2]]);
			SoundManager.instance.playSound(SoundIds.enemyDeath);
		} else {
			SoundManager.instance.playSound(SoundIds.enemyHurt);
			setState(6);
			if (flashAfterDeath) {
				flashing = true;
				flashPhase = 0;
				flashFrame = 0;
			}
		}
	}

	/**
	 * Resetting frameTimer gives each state a fresh animation timer; one-time work such as firing
	 * or rolling the wait length happens here, because updateState only checks for completion.
	 */
	private void setState(int newState) {
		frameTimer = 0;
		state = newState;
		switch (state) {
		case 0:
			if (params[2] < 6)
				setAnimation(6 + params[5], 1);
			else {
				setAnimation(3, 1);
			}
			// Slide modes 1 and 2 start from entry x params[6] instead of the spawn x.
			if (params[5] != 0)
				x = params[6];
			break;
		case 1:
			setAnimation(0, 1);
			waitFrames = 0;
			if (!isBoss())
				waitLimit = (60 + BfToolKit.random(60));
			else
				waitLimit = (150 + BfToolKit.random(150));
			break;
		case 2:
			switch (params[2]) {
			case 4:
				// The throw offset scales with size: at params[3] = 100 the bullet starts 47 left
				// of and 86 above the spawn point, and at 50 it starts 23 left and 43 above.
				BFFAActivity.instance.gameScreen.stageManager.addBullet(params[0] - params[3] * 47 / 100, params[1] - params[3] * 86
						/ 100, getTexture(0), getTexture(1), 0);
				SoundManager.instance.playSound(SoundIds.throwAttack);
				break;
			case 5:
				BFFAActivity.instance.gameScreen.stageManager.addBullet(params[0], params[1],
						getTexture(0), getTexture(1), 1);
				SoundManager.instance.playSound(SoundIds.shootAttack);
				break;
			}
			setAnimation(1, 1);
			break;
		case 3:
			setAnimation(2, 1);
			break;
		case 4:
			if (params[2] < 6)
				setAnimation(3, 1);
			else
				setAnimation(1, 1);
			break;
		case 5:
			setAnimation(2, 1);
			break;
		case 6:
			setAnimation(4 + BfToolKit.random(2), 1);
		}
	}

	private void init(int[] data) {
		for (int i = 0; i < params.length; i++)
			params[i] = data[i];
		spriteId = params[2];
		frameDelay = 40;
		frameIndex = 0;
		frameStep = 1;
		startFrame = frameIndex;
		x = params[0];
		y = params[1];
		visible = true;
	}

	private int getGameValue(int id) {
		return BFFAActivity.instance.gameScreen.getSelection(id);
	}

	private int getTexture(int idx) {
		return BFFAActivity.instance.gameScreen.player.getSpriteOffset(idx);
	}

	private void setupPosition() {
		setState(0);
		// Offsets are scaled by the percent in params[3] with integer division, e.g. offset -40 at
		// scale 50 adds -20 to params[0].
		bounds[0] = (params[0] + GameData.rectBounds[params[2]][0]
				* params[3] / 100);
		bounds[1] = (params[1] + GameData.rectBounds[params[2]][1]
				* params[3] / 100);
		bounds[2] = (GameData.rectBounds[params[2]][2] * params[3] / 100);
		bounds[3] = (GameData.rectBounds[params[2]][3] * params[3] / 100);
		// A larger getGameValue(1) widens the random range past 100, so more rolls exceed it and
		// the enemy leaves an effect when it dies.
		lucky = (BfToolKit.random(100 + getGameValue(1) * 5) > 100);
		hp = GameData.damageValues[2][params[2]];
		dead = false;
		waitFrames = 0;
		waitLimit = 0;
	}

	private void resetFlash() {
		flashing = false;
		flashPhase = 0;
		flashFrame = 0;
	}

	/**
	 * init must run first, because setupPosition reads type, position and scale from params.
	 */
	public Enemy(int[] data) {
		init(data);
		setupPosition();
		resetFlash();
	}

	private void update() {
		updateState();
	}

	private void updateState() {
		switch (state) {
		case 0:
			if (params[2] < 6)
				setAnimation(6 + params[5], 1);
			else {
				setAnimation(3, 1);
			}
			switch (params[5]) {
			case 0:
				if (animationDone)
					setState(1);
				break;
			case 1:
				// Slides right by params[7] per frame and clamps at params[0]: from 100 at speed 8
				// toward 130 it reaches 108, 116 and 124, then 132 is clamped to 130 and waiting
				// begins.
				params[6] += params[7];
				if (params[6] >= params[0]) {
					params[6] = params[0];
					setState(1);
				}
				x = params[6];
				break;
			case 2:
				// Mirror of mode 1, so it only reaches params[0] when the speed is negative.
				params[6] += params[7];
				if (params[6] <= params[0]) {
					params[6] = params[0];
					setState(1);
				}
				x = params[6];
			}
			break;
		case 1:
			waitFrames += 1;
			if (waitFrames >= waitLimit) {
				// After waiting, normal enemies attack while bosses leave through state 5, which
				// removes them without points.
				if (!isBoss()) {
					setState(2);
				} else
					setState(5);
			}
			break;
		case 2:
			switch (params[2]) {
			case 4:
			case 5:
				if (animationDone)
					setState(1);
				break;
			default:
				// Melee types hurt the player and flash the screen only once the attack animation
				// ends.
				if (animationDone) {
					BFFAActivity.instance.gameScreen.startFlash(1);
					BFFAActivity.instance.gameScreen.player.takeDamage(GameData.damageValues[0][params[2]]);
					setState(1);
				}
				break;
			}
			break;
		case 3:
		case 6:
			// Hurt and paused states both return to waiting and drop the flash when their
			// animation ends.
			if (animationDone) {
				setState(1);
				flashing = false;
			}
			break;
		case 4:
			if (animationDone) {
				// Setting dead lets StageManager drop this enemy on its next draw; the lucky
				// effect spawns at the hit box center.
				dead = true;
				BFFAActivity.instance.gameScreen.stageManager.decrementCount();
				if (lucky)
					BFFAActivity.instance.gameScreen.stageManager.addEffect(bounds[0], bounds[1]);
				BFFAActivity.instance.gameScreen.addCount(2, 1);
			}
			break;
		case 5:
			if (animationDone) {
				dead = true;
				BFFAActivity.instance.gameScreen.stageManager.decrementCount();
			}
			break;
		}
		if (flashing) {
			// Over six frames flashPhase runs 0, 1, 1, 2, 2, then at 6 the counter resets and the
			// flash ends.
			flashFrame += 1;
			if (flashFrame >= 6) {
				flashFrame = 0;
				flashing = false;
			}
			flashPhase = (flashFrame / 2);
		}
	}

	public int getParam(int idx) {
		return params[idx];
	}

	public void checkCollision(int[] mb) {
		// Enemies more than 80 units away vertically are skipped before the box test; mb holds
		// center x, center y, width and height.
		if (isActive())
			if ((bounds[1] >= mb[1] - 80) && (bounds[1] <= mb[1] + 80)) {
				if (BfToolKit.Collision.collides(mb[0] - mb[2] / 2, mb[1] - mb[3]
						/ 2, mb[2], mb[3], bounds[0] - bounds[2] / 2,
						bounds[1] - bounds[3] / 2, bounds[2], bounds[3])) {
					hp -= 100;
					handleDeath(false);
				}
			}
	}

	/**
	 * The tap is tested as a 1x1 box, and damage is the unit stat multiplied by 1 + random(2).
	 */
	public boolean hitBy(int x, int y, int stage, int level) {
		if (isActive())
			if (BfToolKit.Collision.collides(x, y, 1, 1, bounds[0] - bounds[2] / 2, bounds[1]
					- bounds[3] / 2, bounds[2], bounds[3])) {
				hp -= GameData.unitStats[1][stage][level] * (1 + BfToolKit.random(2));
				hitX = x;
				hitY = y;
				handleDeath(true);
				return true;
			}
		return false;
	}

	public void draw(Canvas canvas, Paint paint) {
		// Updating inside draw ties every timer to the draw rate.
		update();
		drawBody(canvas, paint);
	}

	public void drawBody(Canvas canvas, Paint paint) {
		drawScaled(canvas, paint);
		drawExtras(canvas, paint);
	}

	public boolean isDone() {
		return dead;
	}

	public boolean isBoss() {
		return params[2] >= 6;
	}

	/**
	 * Pause plays animation 2 and ends by itself; resume restarts the wait count at zero.
	 */
	public void pause() {
		if (isActive())
			setState(3);
	}

	public void resume() {
		if (isActive())
			setState(1);
	}

	/**
	 * Entry, dying and leaving states are excluded, so enemies in them ignore hits, touches and
	 * pause.
	 */
	public boolean isActive() {
		return (state == 1) || (state == 2) || (state == 3)
				|| (state == 6);
	}

	public void drawExtras(Canvas canvas, Paint paint) {
	}

	public void drawScaled(Canvas canvas, Paint paint) {
		float s = params[3] / 100f;
		// Scales around the sprite's own x, y, and resets to the identity matrix afterwards so
		// later drawing is unscaled.
		matrix.setScale(s, s, x, y);
		canvas.setMatrix(matrix);
		drawSprite(canvas, paint);
		if (flashing)
			BfToolKit.Draw.drawFrame(canvas, paint, Bitmaps.get(241),
					hitX, hitY, flashPhase, 3, 0);
		matrix.setScale(1f, 1f);
		canvas.setMatrix(matrix);
	}
}
