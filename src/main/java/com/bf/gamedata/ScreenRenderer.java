/*
 * Draws three screens on an Android Canvas: the level-select menu, an info screen, and a trophy
 * that slides across the screen. All state lives in fields, and each draw call both paints and
 * advances that state, so one call is one frame. setMode must run before drawInfo, because it
 * fills the clip box and the scroll position. startSlide arms drawSlide, which draws nothing while
 * phase is 0.
 */
package com.bf.gamedata;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jalnotia.bftool.BfToolKit;
import com.jalnotia.bftool.core.GameSettings;
import com.jalnotia.bftool.res.Bitmaps;

public class ScreenRenderer {
	/**
	 * The constructor reassigns this field, so it holds the most recently built renderer.
	 */
	public static ScreenRenderer instance=new ScreenRenderer();
	private int index;
	private int mode;//滚动显示帮助图片(0、2)/显示游戏信息(1)
	private int[] rectBounds=new int[4];
	private int scrollY;
	private int scrollStep;
	private int screenWidth;
	private int screenHeight;

	/**
	 * The screen size is copied once here, so later changes to GameSettings are not seen.
	 */
	public ScreenRenderer(){
		instance=this;
		screenWidth=GameSettings.screenWidth;
		screenHeight=GameSettings.screenHeight;
	}

	public void setIndex(int idx){
		index=idx;
	}//显示选关界面
	public void drawMenu(Canvas canvas,Paint paint){
		BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(1), screenWidth/2, screenHeight/2, 0);
		BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(9), screenWidth/2, screenHeight/2, 0);
		BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(GameConstants.levelSprites[index]), screenWidth/2, screenHeight/2, 0);
		
		BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(7),85,451,0);
		BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(8),716,451,0);
	}
	public void setMode(int newMode){
		mode=newMode;
		// Clip box with left 264, top 136, right 536 and bottom 417, which gives 272 by 281.
		rectBounds[0]=264;rectBounds[1]=136;rectBounds[2]=536;rectBounds[3]=417;
		// The help image's y starts at the bottom edge plus half its height. For a height of 200
		// that is 517.
		scrollY=rectBounds[3]+Bitmaps.get(24).getHeight()/2;
		scrollStep=3;
	}
	public void drawInfo(Canvas canvas,Paint paint){
		BfToolKit.Draw.drawImage(canvas, paint,Bitmaps.get(1), screenWidth/2, screenHeight/2, 0);
		BfToolKit.Draw.drawImage(canvas, paint,Bitmaps.get(21), screenWidth/2, screenHeight/2, 0);
		BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(20), screenWidth/2, screenHeight/2+38, 0);
		
		switch(mode){
		case 0:{
				// save and restore keep the clip limited to this image, so the title and button
				// drawn afterwards are not cut off.
				canvas.save();
				canvas.clipRect(rectBounds[0], rectBounds[1], rectBounds[2], rectBounds[3]);
				BfToolKit.Draw.drawImage(canvas,paint, Bitmaps.get(24), screenWidth/2, scrollY, 0);
				canvas.restore();
			}break;
		case 1:{
				BfToolKit.Text.drawWrapped(canvas, paint, "游戏名称："+"火线大特攻*"+"版本号："+"1.0", rectBounds[0], rectBounds[1], rectBounds[2]-rectBounds[0], rectBounds[3]-rectBounds[1], GameConstants.orangeRgb, GameConstants.violetRgb, 0);	
			}break;
		case 2:{
				canvas.save();
				canvas.clipRect(rectBounds[0], rectBounds[1], rectBounds[2], rectBounds[3]);
				BfToolKit.Draw.drawImage(canvas,paint, Bitmaps.get(24), screenWidth/2, scrollY, 0);
				canvas.restore();
			}break;
		}
		BfToolKit.Draw.drawImage(canvas, paint,Bitmaps.get(GameConstants.modeLabelSprites[mode]), screenWidth/2, 85, 0);
		BfToolKit.Draw.drawImage(canvas, paint, Bitmaps.get(GameConstants.modeButtonSprites[mode]), 716, 451, 0);
		// In modes 0 and 2, y falls by 3 each frame and wraps back to its start. With a height of
		// 200 it wraps once y is at or below 36, which takes 161 frames per cycle.
		if(mode!=1){
			scrollY-=scrollStep;
			if(scrollY<=rectBounds[1]-Bitmaps.get(24).getHeight()/2)
				scrollY=rectBounds[3]+Bitmaps.get(24).getHeight()/2;		
		}		  
	}
	
	private int phase=0;
	private int spriteIndex;//当前精灵图片索引
	private int x,y;
	private int frameCount,frameLimit;
	
	/**
	 * Entry 0 is the current step, entry 1 the value the step is reset to, and entry 2 the amount
	 * added to the step every frame.
	 */
	private int[] speeds={1,1,10};
	/**
	 * drawSlide chooses the frame as |x|/133. For x=400 that is 400/133=3, which gives frame 2.
	 */
	private int[] easeTable={0,1,2,2,1,0,0,0,0};
	
	/**
	 * speeds[0] is not reset here; the phase 1 and phase 3 branches of drawSlide reset it when
	 * they end.
	 */
	public void startSlide(int index){
		spriteIndex=index;
		phase=1;
		x=-Bitmaps.get(GameConstants.trophySprites[index]).getWidth()/2;y=screenHeight/2;
		frameCount=0;
		frameLimit=10;
	}
	/**
	 * Alpha returns to 255 afterwards, but the paint's colour stays black and its style stays
	 * FILL.
	 */
	public void drawDimmer(Canvas canvas,Paint paint){
		paint.setColor(Color.rgb(0, 0, 0));
		paint.setStyle(Paint.Style.FILL);
		paint.setAlpha(100);
		canvas.drawRect(0, 0, screenWidth, screenHeight, paint);
		paint.setAlpha(255);
	}
	public void drawSlide(Canvas canvas,Paint paint){
		if(phase!=0){
			BfToolKit.Draw.drawFrame(canvas, paint, Bitmaps.get(252), x, y, easeTable[Math.abs(x)/133],3,0);
			BfToolKit.Draw.drawImage(canvas,paint,Bitmaps.get(GameConstants.trophySprites[spriteIndex]), x, y, 0);
		}
		switch(phase){
		// The trophy moves 1, 11, 21 and so on. With a width of 100 on an 800 screen, x goes from
		// -50 to 410 in ten frames and is then clamped to 400.
		case 1:
			x+=speeds[0];
			speeds[0]+=speeds[2];
			if(x>=screenWidth/2){
				x=screenWidth/2;
				speeds[0]=speeds[1];
				phase=(phase+1);
			}
			break;
		// The trophy holds at the centre for frameLimit frames, set to 10 by startSlide.
		case 2:
			frameCount++;
			if(frameCount>=frameLimit)phase=(phase+1);
			break;
		// The trophy accelerates the same way until it is half its width past the right edge, then
		// phase 0 stops all drawing.
		case 3:
			x+=speeds[0];
			speeds[0]+=speeds[2];
			if(x>=screenWidth+Bitmaps.get(GameConstants.trophySprites[spriteIndex]).getWidth()/2){
				x=screenWidth+Bitmaps.get(GameConstants.trophySprites[spriteIndex]).getWidth()/2;
				speeds[0]=speeds[1];
				phase=0;
			}
			break;
		}
	}
}
