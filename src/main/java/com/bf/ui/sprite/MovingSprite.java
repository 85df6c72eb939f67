/*
 * Animates an object that either grows from nothing in place or spins along an arc to a target,
 * and calls the player's damageWithArmor if the motion completes. draw runs update and then
 * drawBody each frame. bounds holds the centre, width and height used both for drawing and for the
 * tap test in contains. When the motion ends, state 1 sets finished, starts a screen flash and
 * applies damage from GameData.damageValues by type; a tap in contains only sets finished.
 */
package com.bf.ui.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.BfToolKit;
import com.jalnotia.bftool.res.Bitmaps;
import com.bf.billing.BFFAActivity;
import com.bf.gamedata.GameData;

import java.util.ArrayList;

public class MovingSprite{
	private ArrayList path;
	private int[] bounds;
	private int type;
	private int state;
	private int scale;
	private int scaleSpeed;
	private int scaleAccel;
	private int pathIndex;
	private int pathStep;
	private int angle;
	private boolean finished;
	public MovingSprite(int x1, int y1, int x2, int y2, int type){
		path = new ArrayList();
		bounds = new int[4];
		this.type = type;
		state = 0;
		finished = false;
		switch(type){
			case 0:
				scale = 0;
				scaleSpeed = 1;
				// Growth speeds up by 5 each update, so scale goes 1, 7, 18, 34 and passes 1000 on
				// the 21st update, where it is clamped.
				scaleAccel = 5;
				
				bounds[0] = x1;
				bounds[1] = y1;
				// Type 0 stays centred on its start point; only its size changes.
				bounds[3] = 0;
				bounds[2] = 0;
				break;
			case 1:
				pathIndex = 0;
				// Each update moves two sampled entries along the path.
				pathStep = 2;
				
				// the path rises to the top edge halfway between start and target, then falls to the target
				int[] p1 = {x1, y1};
				int[] p3 = {x2, y2};
				int[] p2 = {(p1[0] > p3[0] ? (p1[0] - p3[0]) / 2 + p3[0] : (p3[0] - p1[0]) / 2 + p1[0]), 0};
				
				int[][] pt1 = BfToolKit.Geometry.interpolate(p1[0], p1[1], p2[0], p2[1]);
				int[][] pt2 = BfToolKit.Geometry.interpolate(p2[0], p2[1], p3[0], p3[1]);
				
				for(int i = 0; i < pt1.length; i += 10){
					path.add(new int[] {pt1[i][0], pt1[i][1]});
				}
				for(int i = 0; i < pt2.length; i += 10){
					path.add(new int[] {pt2[i][0], pt2[i][1]});
				}
				
				bounds[0] = ((int[]) path.get(pathIndex))[0];
				bounds[1] = ((int[]) path.get(pathIndex))[1];
				// Type 1 uses a fixed 70 by 70 tap box that follows the path.
				bounds[3] = 70;
				bounds[2] = 70;
				angle = 0;
				break;
		}
	}
	private void update(){
		switch(state){
			case 0:
				switch(type){
					case 0:
						// scale is in thousandths of the bitmap size
						scale += scaleSpeed;
						scaleSpeed += scaleAccel;
						if(scale >= 1000){
							scale = 1000;
							state = 1;
						}
						// The bounds track the scaled size, so taps are tested against what is
						// drawn.
						bounds[2] = Bitmaps.get(210).getWidth() * scale / 1000;
						bounds[3] = Bitmaps.get(210).getHeight() * scale / 1000;
						break;
					case 1:
						angle += 5;
						if(angle >= 360){
							angle = 0;
						}
						pathIndex += pathStep;
						if(pathIndex >= path.size() - 1){
							pathIndex = path.size() - 1;
							state = 1;
						}
						bounds[0] = ((int[]) path.get(pathIndex))[0];
						bounds[1] = ((int[]) path.get(pathIndex))[1];
						break;
				}
				break;
			case 1:
				// This is reached on the update after the motion ends; the damage uses the table
				// entry at index type + 4.
				finished = true;
				BFFAActivity.instance.gameScreen.startFlash(1);
				BFFAActivity.instance.gameScreen.player.damageWithArmor(GameData.damageValues[0][type + 4]);
				break;
		}
	}
	public void draw(Canvas canvas, Paint paint){
		update();
		drawBody(canvas, paint);
		drawExtra(canvas, paint);
	}
	public boolean isFinished(){
		return finished;
	}
	public boolean contains(int x, int y){
		if(BfToolKit.Collision.collides(x, y, 1, 1, bounds[0] - bounds[2] / 2, bounds[1] - bounds[3] / 2, bounds[2], bounds[3])){
			// Only finished is set here; state is left unchanged, so the damage branch in update
			// still runs if draw is called again.
			finished = true;
			return true;
		}
		return false;
	}
	public void drawBody(Canvas canvas, Paint paint){
		int w;
		int h;
		// Nothing is drawn once state is 1, including on the frame where the motion completes,
		// because update runs first.
		if(state == 0){
			switch(type){
				case 0:
					w = Bitmaps.get(210).getWidth() * scale / 1000;
					h = Bitmaps.get(210).getHeight() * scale / 1000;
					BfToolKit.Draw.drawScaled(canvas, paint, Bitmaps.get(210), bounds[0]  - w / 2, bounds[1] - h /2, w, h);
					break;
				case 1:
					BfToolKit.Draw.drawRotated(canvas, paint, Bitmaps.get(211), Bitmaps.get(211).getWidth()/2, Bitmaps.get(211).getHeight()/2, angle, bounds[0], bounds[1]);	
					break;
			}
		}
	}
	public void drawExtra(Canvas canvas, Paint paint){
		
	}
}
