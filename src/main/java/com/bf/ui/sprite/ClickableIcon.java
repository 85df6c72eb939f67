/*
 * Shows a randomly chosen bonus icon that bobs up and down and flickers between two frames, and
 * applies that bonus when it is tapped. draw updates the bob and flicker counters and then renders
 * the icon. hitTest checks a tap against a box centred on the icon; on a hit it marks the icon
 * clicked, runs the bonus and plays a click sound. The icon index decides the bonus: a restock,
 * showing the stage, or 100 points.
 */
package com.bf.ui.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.BfToolKit;
import com.jalnotia.bftool.res.Bitmaps;
import com.bf.billing.BFFAActivity;
import com.bf.gamedata.GameConstants;
import com.bf.gamedata.GameData;
import com.bf.sound.SoundIds;
import com.bf.sound.SoundManager;

public class ClickableIcon{
	private int[] position;
	private int frameIndex;
	private int frameTick;
	private int tick;
	private int bobIndex;
	private boolean clicked;
	public ClickableIcon(int x, int y){
		position = new int[4];
		frameIndex = BfToolKit.random(GameConstants.bonusIcons.length);
		clicked = false;
		position[0] = x;
		position[1] = y;
		position[2] = Bitmaps.get(GameConstants.bonusIcons[frameIndex]).getWidth();
		// the bitmap holds two frames stacked vertically
		position[3] = Bitmaps.get(GameConstants.bonusIcons[frameIndex]).getHeight() / 2;
		frameTick = 0;
		tick = 0;
		bobIndex = 0;
	}
	private void update(){
		bobIndex++;
		// bobIndex walks the statChanges table as vertical offsets and wraps to 0 before reaching
		// its last entry.
		if(bobIndex >= GameData.statChanges.length - 1) bobIndex = 0;
		tick++;
		if(tick >= 6) tick = 0;
		// tick cycles from 0 to 5, so frameTick is 0 for three draws and then 1 for three.
		frameTick = tick /3;
	}
	private void triggerAction(){
		switch(frameIndex){
			case 0:
				BFFAActivity.instance.gameScreen.player.restock(0);
				break;
			case 1:
				BFFAActivity.instance.gameScreen.stageManager.showAll();
				break;
			case 2:
				BFFAActivity.instance.gameScreen.addPoints(100);
				break;
			case 3:
			case 4:
				// Icons 3 and 4 restock kinds 1 and 2, alongside icon 0, which restocks kind 0.
				BFFAActivity.instance.gameScreen.player.restock(frameIndex - 2);
				break;
		}
	}
	public void draw(Canvas canvas, Paint paint){
		update();
		drawIcon(canvas, paint);
		drawExtra(canvas, paint);
	}
	public boolean isClicked(){
		return clicked;
	}
	public boolean hitTest(int x, int y){
		// The position is the icon's centre, so the box is shifted left and up by half its width
		// and half its frame height; the tap is tested as a 1 by 1 box.
		if(BfToolKit.Collision.collides(x, y, 1, 1, position[0] - position[2] / 2, position[1] - position[3] / 2, position[2], position[3])){
			clicked = true;
			triggerAction();
			SoundManager.instance.playSound(SoundIds.CLICK);
			return true;
		}
		return false;
	}
	public void drawIcon(Canvas canvas, Paint paint){
		BfToolKit.Draw.drawFrame(canvas,paint,	Bitmaps.get(GameConstants.bonusIcons[frameIndex]), position[0], position[1] + GameData.statChanges[bobIndex], frameTick, 2, 0);
	}
	public void drawExtra(Canvas canvas, Paint paint){
		
	}
}
