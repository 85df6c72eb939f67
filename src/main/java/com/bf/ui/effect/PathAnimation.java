/*
 * Plays a short rotated sprite effect whose offsets and angles come from a GameData table selected
 * by two keys. start stores the keys and picks a mode. Each draw while playing is 1 then advances
 * one tick and renders; advance clears playing when the last segment is reached. Each table entry
 * holds an x offset, a y offset and an angle.
 */
package com.bf.ui.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.BfToolKit;
import com.jalnotia.bftool.res.Bitmaps;
import com.bf.gamedata.GameData;

public class PathAnimation{
	private int frame;
	private int ticksPerFrame;
	private int segment;
	private int segmentCount;
	private int playing;
	private int tick;
	private int[] key;
	public PathAnimation(){
		key = new int[2];	
	}
	private void setupMode(int option){
		switch(option){
			case 0:
				// a single random offset
				ticksPerFrame = 2;
				// Setting segmentCount to segment plus one makes the first segment change clamp
				// back to this entry and stop, after three draws.
				segment = BfToolKit.random(GameData.spriteOffsets[key[0]][key[1]].length);
				segmentCount = segment + 1;
				break;
			case 1:
				// step through all offsets in order
				ticksPerFrame = 1;
				segment = 0;
				// With ticksPerFrame at 1, the segment moves on every second draw.
				segmentCount = GameData.spriteOffsets[key[0]][key[1]].length;
				break;
		}
		
		frame = GameData.spriteOffsets[key[0]][key[1]][segment][2];
	}
	public void advance(){
		if(tick < ticksPerFrame){
			tick++;
		}
		else{
			tick = 0;
			segment++;
			if(segment >= segmentCount - 1){
				segment = segmentCount - 1;
				playing = 0;
			}
			frame = GameData.spriteOffsets[key[0]][key[1]][segment][2];
		}
	}
	public void start(int z1, int z2, int playing){
		this.playing = playing;
		key[0] = z1;
		key[1] = z2;
		tick = 0;
		// First keys other than 0 and 1 skip setupMode, which leaves the mode values from the
		// previous start.
		switch(key[0]){
			case 0:
				setupMode(0);
				break;
			case 1:
				if(key[1] == 3 || key[1] == 7){
					setupMode(0);
				}
				else{
					setupMode(1);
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
		// The entry's angle is used as the rotation, and the sprite is centred at x and y shifted
		// by the entry's offsets.
		BfToolKit.Draw.drawRotated(canvas, paint, Bitmaps.get(172), Bitmaps.get(172).getWidth()/2, Bitmaps.get(172).getHeight()/2, frame, x + GameData.spriteOffsets[key[0]][key[1]][segment][0], y + GameData.spriteOffsets[key[0]][key[1]][segment][1]);
	}
}
