/*
 * Animates a thrown sprite from a fixed start point up to the top edge and down onto a target,
 * then plays a finishing effect chosen by the result value. Callers call draw once per frame: it
 * advances the state with update and then renders it with drawPhase, and isFinished reports when
 * the effect has ended. Phase 0 moves along a precomputed path at growing speed. Phase 1 then
 * either plays a short icon animation at the target and calls the stage manager's onTouch with a
 * 200 by 150 box, or fades a full-screen white overlay in, calls hideAll at full opacity, and
 * fades it back out.
 */
package com.bf.ui.effect;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jalnotia.bftool.BfToolKit;
import com.jalnotia.bftool.core.GameSettings;
import com.jalnotia.bftool.res.Bitmaps;
import com.bf.billing.BFFAActivity;
import com.bf.gamedata.GameConstants;

import java.util.ArrayList;

public class FadeTransition{
	private ArrayList path;
	private int phase;
	private int type;
	private int pathIndex;
	private int speed;
	private int angle;
	private int x;
	private int y;
	private int iconFrame;
	private int stepCounter;
	private int alpha;
	private int fadePhase;
	private boolean finished;
	public FadeTransition(int x2, int y2, int result){
		path = new ArrayList();
		// the path starts at a fixed point, rises to the top edge and falls to the target
		int[] p1 = new int[] {643, 265};
		int[] p3 = new int[] {x2, y2};
		// Both branches give the x halfway between start and target, using integer division; for a
		// target x of 100, (643 - 100) / 2 + 100 = 371, at y 0.
		int[] p2 = new int[] {(p1[0] >= p3[0] ? (p1[0] - p3[0]) / 2 + p3[0] : p1[0] + (p3[0] - p1[0]) / 2), 0};
		int[][] pt1 = BfToolKit.Geometry.interpolate(p1[0], p1[1], p2[0], p2[1]);
		int[][] pt2 = BfToolKit.Geometry.interpolate(p2[0], p2[1], p3[0], p3[1]);
		// Only every tenth interpolated point is kept, so each path entry is a coarse step along
		// the arc.
		for(int i = 0; i < pt1.length; i += 10){
			path.add(new int[] {pt1[i][0], pt1[i][1]});
		}
		for(int i = 0; i < pt2.length; i += 10){
			path.add(new int[] {pt2[i][0], pt2[i][1]});
		}
		type = result;
		phase = 0;
		pathIndex = 0;
		speed = 5;
		angle = 0;
		x = x2;
		y = y2;
		iconFrame = 0;
		stepCounter = 0;
		alpha = 0;
		fadePhase = 0;
		finished = false;
	}
	private void update(){
		switch(phase){
			case 0:
				angle += 20;
				if(angle >= 360){
					angle = 0;
				}
				// Speed grows by 2 each frame, so the index goes 5, 12, 21, 32 and is then clamped
				// to the last entry before switching to phase 1.
				pathIndex += speed;
				speed += 2;
				if(pathIndex >= path.size() - 1){
					pathIndex = path.size() - 1;
					phase = 1;
				}
				break;
			case 1:
				switch(type){
					case 0:
						stepCounter++;
						// onTouch fires once, on the seventh step, while the icon frames keep
						// running to step 11.
						if(stepCounter == 7){
							BFFAActivity.instance.gameScreen.stageManager.onTouch(new int[] {x, y, 200, 150});
						}
						if(stepCounter >= 11){
							stepCounter = 11;
							finished = true;
						}
						// Steps 1 to 11 divided by 3 give icon frames 0 to 3.
						iconFrame = stepCounter / 3;
						break;
					case 1:
						// fade the screen to white and back
						switch(fadePhase){
							case 0:
								// Seventeen steps of 15 reach exactly 255, and the stage is hidden
								// only once the overlay is fully opaque.
								alpha += 15;
								if(alpha >= 255){
									alpha = 255;
									BFFAActivity.instance.gameScreen.stageManager.hideAll();
									fadePhase = 1;
								}
								break;
							case 1:
								alpha -= 15;
								if(alpha <= 0){
									alpha = 0;
									finished = true;
								}
								break;
						}
						break;	
				}
				break;
		}
	}
	public void draw(Canvas canvas, Paint paint){
		update();
		drawPhase(canvas, paint);
		drawExtra(canvas, paint);
	}
	public boolean isFinished(){
		return finished;
	}
	public void drawPhase(Canvas canvas, Paint paint){
		switch(phase){
			case 0:
				// The sprite is chosen by type and rotated about its centre at the current path
				// point.
				BfToolKit.Draw.drawRotated(canvas, paint, Bitmaps.get(GameConstants.thrownSprites[type]), Bitmaps.get(GameConstants.thrownSprites[type]).getWidth()/2, Bitmaps.get(GameConstants.thrownSprites[type]).getHeight()/2, angle, ((int[]) path.get(pathIndex))[0], ((int[]) path.get(pathIndex))[1]);
				break;
			case 1:
				switch(type){
					case 0:
						BfToolKit.Draw.drawFrame(canvas, paint, Bitmaps.get(179), x, y, iconFrame, 4, 0);
						break;
					case 1:
						paint.setColor(Color.rgb(255, 255, 255));
						paint.setStyle(Paint.Style.FILL);
						paint.setAlpha(alpha);
						canvas.drawRect(0, 0, GameSettings.screenWidth, GameSettings.screenHeight, paint);
						// Restores full alpha so that later drawing with the shared paint is not
						// faded.
						paint.setAlpha(255);
						break;
				}
				break;
		}
	}
	public void drawExtra(Canvas canvas, Paint paint){
		
	}
}
