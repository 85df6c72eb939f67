/*
 * Keeps a growing list of Target sprites. A timer spawns one whenever it reaches an interval that
 * shortens as ticks pass, and the list is re-sorted by type after each spawn. Drawing first drops
 * finished targets, then draws the rest in ascending type order, and each target moves itself as
 * it is drawn. Touches are tested from the end of the list backward, and the search stops at the
 * first target that reports a hit.
 */
package com.bf.sprites.drift;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.BfToolKit;

import java.util.ArrayList;

public class SpriteSpawner{
	private ArrayList items = new ArrayList();
	private Target swap = new Target(0, 0);
	private int[] counters = new int[3];
	

	//0 spawn timer
	//1 base spawn interval
	//2 elapsed ticks, shortens the interval and raises the speed

	public SpriteSpawner(){
		// Called only here, so the counters start fresh and the sort runs on the empty list.
		reset();
	}

	private void reset(){
		counters[0] = 0;
		counters[1] = 60;
		counters[2] = 0;
		sortByType();
	}

	private void sortByType(){
		// Exchange sort by type over the whole list, run after every spawn. Equal types may change
		// relative order.
		for(int i = 0; i < items.size() - 1; i++){
			for(int m = i + 1; m < items.size(); m++){
				if(((Target)items.get(m)).getType() < ((Target)items.get(i)).getType()){
					swap = (Target)items.get(i);
					items.set(i, (Target)items.get(m));
					items.set(m, swap);
				}
			}
		}
	}

	public void update(){
		
		counters[2]++;
		if(counters[2] >= 4000){
			counters[2] = 4000;
		}

		counters[0]++;
		// Interval is 60 minus ticks/80, so at the 4000 cap it is 60 - 50 = 10 ticks between
		// spawns.
		if(counters[0] >= counters[1] - counters[2] / 80){
			counters[0] = 0;
			// The type is always even, and the speed rises from 2 at tick 0 to 4000/200 + 2 = 22
			// at the cap.
			items.add(new Target(BfToolKit.random(3) * 2, counters[2] / 200 + 2));
			sortByType();
		}
	}

	public void onTouch(int x, int y){
		for(int i = items.size() - 1; i >= 0; i--){
			if(((Target)items.get(i)).hitTest(x, y)){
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
		// Walks backward so that removing an element does not skip the one that slides into its
		// slot.
		for(int i = items.size() - 1; i >= 0; i--){
			if(((Target)items.get(i)).isDone()){
				items.remove(i);
			}
		}
		for(int i = 0; i < items.size(); i++){
			((Target)items.get(i)).draw(c, paint);
		}
	}

	public void drawOverlay(Canvas c, Paint paint){

	}
}
