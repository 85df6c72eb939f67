/*
 * Tracks one finger over a rectangular area across frames and reports a click when that finger
 * lifts or leaves. checkTouch is meant to run once per frame with the touch map: it captures a
 * pointer id that lands inside, then on later calls marks the area as touching. When that id
 * disappears or moves out, released is set. wasClicked and isHeld read those flags, and both clear
 * released.
 */
package com.jalnotia.bftool.plugin;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.jalnotia.bftool.BfToolKit;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 触屏区域
 * 场景使用、有点击事件的游戏区域进行创建
 */
public class TouchArea {
	
	//============================================================
	// 边界
	//============================================================
	private int x;
	/**
	 * x and y are the centre: the area spans x plus or minus width/2, so x 100 with width 40
	 * covers 80 to 120.
	 */
	private int y;
	private int width;
	private int height;
	
	private Point touchPoint = new Point();
	private boolean touching = false;
	private int touchId = -1;
	private boolean released = false;
	
	//============================================================
	// 构造函数
	//============================================================
	public TouchArea(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	//============================================================
	// 设置边界
	//============================================================
	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	//============================================================
	// 调试 : 渲染触屏区域
	//============================================================
	public void draw(Canvas canvas, Paint paint) {
		if (BfToolKit.debug) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.rgb(255, 0, 0));
			canvas.drawRect(new Rect(
					x - width / 2, 
					y - height / 2, 
					x + width / 2, 
					y + height / 2
					), paint
			);
		}
	}
	
	//============================================================
	// 每帧调用 : 检测是否触屏
	//============================================================
	public void checkTouch(TreeMap<Integer, Point> touchPoints) {
		Point point;
		// While idle, each entry is tested as a 1x1 point; when several lie inside, the last in
		// ascending key order is captured. touching stays false on this call.
		if (touchId == -1) {
			touching = false;
			released = false;
			Iterator<Map.Entry<Integer, Point>> it = touchPoints.entrySet().iterator(); 
			while (it.hasNext()) {
				Map.Entry<Integer, Point> entry = it.next();
				point = entry.getValue();
				if (BfToolKit.Collision.collides(
						x - width / 2, 
						y - height / 2, 
						width, height, 
						point.x, point.y, 
						1, 1)
				) {
					touchId = entry.getKey();
				}
			}
		} else {
			// touching is set before the exit test, so a finger lost on the very next call still
			// yields a click.
			touching = true;
			point = touchPoints.get(touchId);
			if (point == null || !BfToolKit.Collision.collides(
					x - width / 2, 
					y - height / 2, 
					width, height, 
					point.x, point.y, 
					1, 1)
			) {
				touchId = -1;
				released = true;
			}
		}
	}
	
	//============================================================
	// 是否持续按下
	//============================================================
	public boolean isHeld() {
		// Clearing released here means calling isHeld before wasClicked in the same frame hides
		// the click.
		released = false;
		return touching;
	}
	
	//============================================================
	// 是否被点击
	//============================================================
	public boolean wasClicked() {
		// True only between a release and the next checkTouch, which then clears touching and
		// released.
		boolean clicked = touching && released;
		released = false;
		return clicked;
	}
}
