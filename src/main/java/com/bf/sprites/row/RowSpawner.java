/*
 * Owns a list of PathTarget sprites. On creation it adds one of each of the six fixed types, then
 * spawns moving curve types on a timer whose interval shrinks as ticks pass. After each addition
 * the list is sorted by type, so drawing goes from low to high type and touch testing goes from
 * high to low. Finished targets are removed at the start of each draw.
 */
package com.bf.sprites.row;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.BfToolKit;

import java.util.ArrayList;

public class RowSpawner{
	private ArrayList items = new ArrayList();
	/**
	 * Holding slot for the sort exchange; it starts as a real PathTarget that is built but never
	 * drawn.
	 */
	private PathTarget swap = new PathTarget(0, 0);
	private int[] counters = new int[3];
	

	//0 spawn timer
	//1 base spawn interval
	//2 elapsed ticks, shortens the interval and raises the speed

	public RowSpawner(){
		reset();
	}

	private void reset(){
		counters[0] = 0;
		counters[1] = 50;
		counters[2] = 0;
		// i % 3 != 0 keeps types 1, 2, 4, 5, 7 and 8, the fixed types, each added once.
		for(int i = 0; i < 9; i++){
			if(i % 3 != 0)
				items.add(new PathTarget(i, 10));
		}
		sortByType();
	}

	private void sortByType(){
		for(int i = 0; i < items.size() - 1; i++){
			for(int m = i + 1; m < items.size(); m++){
				if(((PathTarget)items.get(m)).getType() < ((PathTarget)items.get(i)).getType()){
					swap = (PathTarget)items.get(i);
					items.set(i, (PathTarget)items.get(m));
					items.set(m, swap);
				}
			}
		}
	}

	public void update(){
		
		counters[2]++;
		if(counters[2] >= 1999){
			counters[2] = 1999;
		}

		counters[0]++;
		// Interval is 50 minus ticks/40; at the 1999 cap that is 50 - 49 = 1, so a target spawns
		// every tick.
		if(counters[0] >= counters[1] - counters[2] / 40){
			counters[0] = 0;
			// Spawns only curve types 0, 3 and 6, with speed rising from 10 to 1999/200 + 10 = 19.
			items.add(new PathTarget(BfToolKit.random(3) * 3, counters[2] / 200 + 10));
			sortByType();
		}
	}

	public void onTouch(int x, int y){
		// Fixed targets share the list, and a hit on one also stops the search.
		for(int i = items.size() - 1; i >= 0; i--){
			if(((PathTarget)items.get(i)).hitTest(x, y)){
				break;
			}
		}
	}

	public void draw(Canvas c, Paint paint){
		drawItems(c, paint);
		drawOverlay(c, paint);
	}

	public void clear(){
		items.clear();
	}

	public void drawItems(Canvas c, Paint paint){
		// Backward removal avoids skipping the element that shifts into a removed slot.
		for(int i = items.size() - 1; i >= 0; i--){
			if(((PathTarget)items.get(i)).isDone()){
				items.remove(i);
			}
		}
		for(int i = 0; i < items.size(); i++){
			((PathTarget)items.get(i)).draw(c, paint);
		}
	}

	public void drawOverlay(Canvas c, Paint paint){

	}
}
