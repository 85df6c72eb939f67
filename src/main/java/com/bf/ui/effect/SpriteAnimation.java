/*
 * Plays a frame sequence from a shared sprite sheet. The frame numbers come from
 * GameData.animationFrames and the draw offset from GameData.hitboxes, both chosen by two cell
 * keys. start resets the sequence, and each draw while playing is 1 advances a tick and draws the
 * current frame.
 */
package com.bf.ui.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.BfToolKit;
import com.jalnotia.bftool.res.Bitmaps;
import com.bf.gamedata.GameData;

public class SpriteAnimation{
	private int frame;
	private int ticksPerFrame;
	private int frameCount;
	private int playing;
	private int tick;
	private int[] cell;
	public SpriteAnimation(){
		cell = new int[2];	
	}
	public void advance(){
		// A frame holds for ticksPerFrame plus one draws, so a value of 2 changes the frame every
		// third draw.
		if(tick < ticksPerFrame){
			tick++;
		}
		else{
			tick = 0;
			frame++;
			// stops on the last frame
			if(frame >= frameCount - 1){
				frame = frameCount - 1;
				playing = 0;
			}
		}
	}
	public void start(int z1, int z2, int playing){
		this.playing = playing;
		cell[0] = z1;
		cell[1] = z2;
		frame = 0;
		tick = 0;
		frameCount = GameData.animationFrames[cell[0]][cell[1]].length;
		// For first keys other than 0 and 1, ticksPerFrame keeps its previous value.
		switch(cell[0]){
			case 0:
				ticksPerFrame = 2;
				break;
			case 1:
				if(cell[1] == 3 || cell[1] == 7){
					ticksPerFrame = 2;
				}
				else{
					ticksPerFrame = 1;
				}
				break;
		}
	}
	public void draw(Canvas canvas, Paint paint, int x, int y){
		if(playing == 1){
			advance();
			drawFrame(canvas, paint, x, y);
		}	
	}
	public void drawFrame(Canvas canvas, Paint paint, int x, int y){
		BfToolKit.Draw.drawFrame(canvas, paint, Bitmaps.get(171), x + GameData.hitboxes[1][cell[0]][cell[1]][0], y + GameData.hitboxes[1][cell[0]][cell[1]][1], GameData.animationFrames[cell[0]][cell[1]][frame], 3, 0);
	}
}
