/*
 * Loads one animation sheet per sprite id from assets under anim/, keyed by id, with one frames
 * count shared by every sheet.
 */
package com.jalnotia.bftool.view;

import android.graphics.Bitmap;

import com.jalnotia.bftool.res.Bitmaps;

import java.util.HashMap;

/**
 * 动画表：每个精灵一张 anim/<id>.png，每行一个动画，每行 frames 个方形帧
 */
public class ViewState {
	public static ViewState instance = new ViewState();
	public boolean visible;
	public int frames;
	private final HashMap<Integer, Bitmap> sheets = new HashMap<Integer, Bitmap>();

	public void load(int[] spriteIds, int frames) {
		// Each load overwrites frames, so sheets loaded earlier are then read with the new count.
		this.frames = frames;
		for (int id : spriteIds) {
			Bitmap sheet = Bitmaps.decode("anim/" + id + ".png");
			// Missing sheets are skipped, so get returns null for them.
			if (sheet != null) {
				sheets.put(id, sheet);
			}
		}
	}

	public Bitmap get(int spriteId) {
		return sheets.get(spriteId);
	}

	public void unload() {
		sheets.clear();
	}
}
