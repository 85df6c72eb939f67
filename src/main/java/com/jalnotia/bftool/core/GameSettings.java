/*
 * Base for scenes. Screen values and the frame's touch points are static and shared by all scenes,
 * and current names the one scene the loop drives each frame. A scene becomes current by calling
 * reset. Subclasses must implement draw; the other hooks do nothing by default.
 */
package com.jalnotia.bftool.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.jalnotia.bftool.BfToolKit;

import java.util.TreeMap;

/**
 * 场景基类：屏幕设置、本帧触屏点，以及循环调用的钩子
 */
public abstract class GameSettings {
	public static int screenWidth, screenHeight;
	public static final int designWidth = 800, designHeight = 480;
	public static int screenMode, drawMode;
	// 本帧的触屏点
	public static TreeMap<Integer, Point> touchPoints = new TreeMap<Integer, Point>();
	// 当前场景，由循环调用
	public static GameSettings current;

	public abstract void draw(Canvas canvas, Paint paint);

	// 输入
	public void update() {
	}

	// 逻辑
	public void tick() {
	}

	public void release() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	// 设为当前场景
	public void reset() {
		current = this;
	}

	public void postEvent(int event) {
		// Only queues the code in the shared KeyInput; nothing is handled here.
		BfToolKit.keyInput.press(event);
	}
}
