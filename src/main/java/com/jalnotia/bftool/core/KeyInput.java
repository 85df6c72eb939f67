/*
 * Queues key codes under this object's lock, and on each poll copies the view's live touch points
 * into GameSettings as a fresh map for the frame.
 */
package com.jalnotia.bftool.core;

import android.graphics.Point;

import com.jalnotia.bftool.plugin.CanvasView;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 输入：记录按键，每帧把触屏点交给场景
 */
public class KeyInput {
	public int touchMode, keyMode, longPressMode;
	private final ArrayList<Integer> keys = new ArrayList<Integer>();

	public synchronized void press(int keyCode) {
		keys.add(keyCode);
	}

	// 本帧的触屏点
	public void poll() {
		// A new copy each frame; later changes to the view's map do not reach the map scenes read.
		GameSettings.touchPoints = new TreeMap<Integer, Point>(CanvasView.touchPoints);
	}

	public synchronized void clearInput() {
		keys.clear();
		// Also empties the view's live points, so the next poll starts with none.
		CanvasView.touchPoints.clear();
		GameSettings.touchPoints = new TreeMap<Integer, Point>();
	}
}
