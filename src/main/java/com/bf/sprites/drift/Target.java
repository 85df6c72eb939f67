/*
 * A single target sprite whose vertical position and scale come from GameData tables indexed by
 * type. Types 0, 2 and 4 start just off the left or right edge and slide across at a fixed speed.
 * Types 1, 3 and 5 are placed at a random x and never move. Every draw call advances movement
 * once. A moving target that crosses the far edge is marked dead and costs the player health. A
 * touch inside a moving target scores and also marks it dead.
 */
package com.bf.sprites.drift;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.BfToolKit;
import com.jalnotia.bftool.core.GameSettings;
import com.jalnotia.bftool.res.Bitmaps;
import com.bf.billing.BFFAActivity;
import com.bf.gamedata.GameConstants;
import com.bf.gamedata.GameData;

public class Target{
	/**
	 * Captured once at construction, so later screen size changes are not seen.
	 */
	private int[] screenSize = new int[2];

	//0,1 x,y
	//2,3 size
	private int[] bounds = new int[4];
	private boolean dead;
	private int type;
	private int speed;
	private int side;

	public Target(int type, int speed){
		this.type = type;
		this.speed = speed;
		this.screenSize[0] = GameSettings.screenWidth;
		this.screenSize[1] = GameSettings.screenHeight;
		// Side 0 enters from the left and moves right; side 1 does the reverse.
		this.side = BfToolKit.random(2);
		initPosition();
	}

	private void initPosition(){
		bounds[1] = GameData.healthThresholds[type];
		// Bitmap size scaled by levelTimers[type]/10 in integer math; for example, a table value
		// of 15 on a 40-pixel-wide bitmap gives 40*15/10 = 60.
		bounds[2] = Bitmaps.get(GameConstants.targetSprites[0][GameData.rewardCounts[type]]).getWidth() * GameData.levelTimers[type] / 10;
		bounds[3] = Bitmaps.get(GameConstants.targetSprites[0][GameData.rewardCounts[type]]).getHeight() * GameData.levelTimers[type] / 10;
		switch(type){
			case 0: case 2: case 4:
				switch(side){
					case 0:
						// bounds[0] is the centre, so a centre at minus half the width leaves the
						// right edge at 0 and the sprite starts just off-screen.
						bounds[0] = -bounds[2] / 2;
						break;
					case 1:
						bounds[0] = screenSize[0] + bounds[2] / 2;
						break;
				}
				break;
			case 1: case 3: case 5:
				// Random centre between half a width from each edge.
				bounds[0] = BfToolKit.random(bounds[2] / 2, screenSize[0] - bounds[2] / 2);
				break;
		}
	}

	/**
	 * Only types 0, 2 and 4 have movement; the other types fall through the switch and stay put.
	 */
	private void update(){
		move();
	}

	private void move(){
		switch(type){
			case 0: case 2: case 4:
				switch(side){
					case 0:
						bounds[0] += speed;
						// Dead once fully past the far edge. Escaping costs the player 10
						// health.
						if(bounds[0] >= screenSize[0] + bounds[2] / 2){
							dead = true;
							BFFAActivity.instance.gameScreen.player.takeDamage(10);
						}
						break;
					case 1:
						bounds[0] -= speed;
						// Mirror of side 0: dead once the right edge passes 0, which costs the
						// same 10 health.
						if(bounds[0] <= -bounds[2] / 2){
							dead = true;
							BFFAActivity.instance.gameScreen.player.takeDamage(10);
						}
						break;
				}
				break;
		}
	}

	public void draw(Canvas c, Paint paint){
		// Movement happens inside draw, so speed is measured in pixels per frame drawn.
		update();
		drawSprite(c, paint);
		drawOverlay(c, paint);
	}

	public boolean isDone(){
		return dead;
	}

	public boolean hitTest(int x, int y){
		// The touch point is tested as a 1x1 box against the bounds shifted from centre to
		// top-left.
		if(BfToolKit.Collision.collides(x, y, 1, 1, bounds[0] - bounds[2] / 2, bounds[1] - bounds[3] / 2, bounds[2], bounds[3])){
			if(type == 0 || type == 2 || type == 4){
				BFFAActivity.instance.gameScreen.addPoints(10);
				BFFAActivity.instance.gameScreen.addCount(5, 1);
				BFFAActivity.instance.gameScreen.addCount(2, 1);
				dead = true;
			}
			// True for any hit, even on a type that scores nothing, which still ends the spawner's
			// touch search.
			return true;
		}
		return false;
	}

	public int getType(){
		return type;
	}

	public void drawSprite(Canvas c, Paint paint){
		BfToolKit.Draw.drawScaled(c, paint, Bitmaps.get(GameConstants.targetSprites[0][GameData.rewardCounts[type]]), bounds[0] - bounds[2] / 2, bounds[1] - bounds[3] / 2, bounds[2], bounds[3]);
	}

	public void drawOverlay(Canvas c, Paint paint){
	
	}
}
