package com.jalnotia.bftool.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalnotia.bftool.BfToolKit;

import java.io.InputStream;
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
		this.frames = frames;
		for (int id : spriteIds) {
			try {
				InputStream in = BfToolKit.resources.getAssets().open("anim/" + id + ".png");
				sheets.put(id, BitmapFactory.decodeStream(in));
				in.close();
			} catch (Exception e) {
				BfToolKit.log("ViewState", "no sheet " + id);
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
