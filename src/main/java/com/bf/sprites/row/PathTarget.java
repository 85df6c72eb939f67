/*
 * A target sprite used by RowSpawner, with nine types in three groups. Types 0, 3 and 6 get a
 * computed curve from one side of the screen to the other at a random height, start at either end,
 * and step along it each frame. Reaching the far end damages the player and marks the target dead.
 * The other six types are fixed sprites sized from delayTable and never move or die. Only curve
 * types score when touched. bounds hold centre x, y and width, height.
 */
package com.bf.sprites.row;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.BfToolKit;
import com.jalnotia.bftool.core.GameSettings;
import com.jalnotia.bftool.res.Bitmaps;
import com.bf.billing.BFFAActivity;
import com.bf.gamedata.GameConstants;
import com.bf.gamedata.GameData;
import com.bf.gamedata.ParabolaCalculator;

public class PathTarget{
	private int[] screenSize = new int[2];

	//0,1 x,y
	//2,3 size
	private int[] bounds = new int[4];
	private boolean dead;
	private int type;
	private int speed;
	/**
	 * Random index into starSprites, used only by curve types for their sprite.
	 */
	private int variant;
	/**
	 * Point list from ParabolaCalculator, where each entry holds x at 0 and y at 1. It is set only
	 * for curve types.
	 */
	private int[][] path;
	private int direction;
	private int pathIndex;

	public PathTarget(int type, int speed){
		this.type = type;
		this.screenSize[0] = GameSettings.screenWidth;
		this.screenSize[1] = GameSettings.screenHeight;
		this.speed = speed;
		this.variant = BfToolKit.random(GameConstants.starSprites.length);
		this.direction = BfToolKit.random(2);
		initPosition();
	}

	private void initPosition(){
		// The starting height is random between the two tileRanges values for this type.
		bounds[1] = BfToolKit.random(GameData.tileRanges[type][0], GameData.tileRanges[type][1]);
		switch(type){
			case 0: case 3: case 6:
				bounds[2] = Bitmaps.get(GameConstants.starSprites[variant]).getWidth() * GameData.delayTable[type] / 10;
				bounds[3] = Bitmaps.get(GameConstants.starSprites[variant]).getHeight() * GameData.delayTable[type] / 10;
				// Curve runs from chanceWeights[type] to the width minus that value at the same
				// height. Its last argument grows with the group: type 0 gives 50, 3 gives 75, and
				// 6 gives 100.
				path = ParabolaCalculator.instance.computeCurvePoints(GameData.chanceWeights[type], bounds[1], screenSize[0]
				 - GameData.chanceWeights[type], bounds[1], type / 3 * 25 + 50);
				// Direction 0 starts at the first point and walks forward; direction 1 starts at
				// the last and walks back.
				switch(direction){
					case 0:
						pathIndex = 0;
						break;
					case 1:
						pathIndex = path.length - 1;
						break;
				}
				bounds[0] = path[pathIndex][0];
				break;
			case 1: case 2: case 4: case 5: case 7: case 8:
				// Integer division maps types 1 and 2 to sprite 0, types 4 and 5 to sprite 1, and
				// types 7 and 8 to sprite 2.
				bounds[2] = Bitmaps.get(GameConstants.targetSprites[1][(type - 1) / 3]).getWidth() * GameData.delayTable[type] / 10;
				bounds[3] = Bitmaps.get(GameConstants.targetSprites[1][(type - 1) / 3]).getHeight() * GameData.delayTable[type] / 10;
				// Fixed x for non-curve types, with no random choice.
				bounds[0] = GameData.chanceWeights[type];
				break;
		}
	}

	private void update(){
		moveAlongPath();
	}

	private void moveAlongPath(){
		switch(type){
			case 0: case 3: case 6:
				switch(direction){
					case 0:
						// Skips speed points per frame; clamping to the last index keeps the path
						// lookup below in range.
						pathIndex += speed;
						if(pathIndex >= path.length - 1){
							pathIndex = path.length - 1;
							BFFAActivity.instance.gameScreen.player.takeDamage(10);
							dead = true;
						}
						break;
					case 1:
						pathIndex -= speed;
						if(pathIndex <= 0){
							pathIndex = 0;
							BFFAActivity.instance.gameScreen.player.takeDamage(10);
							dead = true;
						}
						break;
				}
				// Curve types take both x and y from the current point, so the height follows the
				// curve.
				bounds[0] = path[pathIndex][0];
				bounds[1] = path[pathIndex][1];
				break;
		}
	}

	public void draw(Canvas c, Paint paint){
		update();
		drawSprite(c, paint);
		drawOverlay(c, paint);
	}

	public boolean isDone(){
		return dead;
	}

	public boolean hitTest(int x, int y){
		if(BfToolKit.Collision.collides(x, y, 1, 1, bounds[0] - bounds[2] / 2, bounds[1] - bounds[3] / 2, bounds[2], bounds[3])){
			// Non-curve types still return true on a hit, absorbing the touch without scoring.
			if(type == 0 || type == 3 || type == 6){
				BFFAActivity.instance.gameScreen.addPoints(10);
				BFFAActivity.instance.gameScreen.addCount(5, 1);
				BFFAActivity.instance.gameScreen.addCount(2, 1);
				dead = true;
			}
			return true;
		}
		return false;
	}

	public int getType(){
		return type;
	}

	public void drawSprite(Canvas c, Paint paint){
		switch(type){
			case 0: case 3: case 6:
				BfToolKit.Draw.drawScaled(c, paint, Bitmaps.get(GameConstants.starSprites[variant]), bounds[0] - bounds[2] / 2, bounds[1] - bounds[3] / 2, bounds[2], bounds[3]);
				break;
			case 1: case 4: case 7:
				// Drawn at the stored position without the bounds scaling, while hitTest still
				// uses the scaled size centred on that position.
				BfToolKit.Draw.drawImage(c, paint, Bitmaps.get(GameConstants.targetSprites[1][(type - 1) / 3]), bounds[0], bounds[1], 0);
				break;
			case 2: case 5: case 8:
				// Same sprite as types 1, 4 and 7, but drawn with an extra argument of 4.
				BfToolKit.Draw.drawImage(c, paint, Bitmaps.get(GameConstants.targetSprites[1][(type - 1) / 3]), bounds[0], bounds[1], 0, 4);
				break;
		}
	}

	public void drawOverlay(Canvas c, Paint paint){
	
	}
}
