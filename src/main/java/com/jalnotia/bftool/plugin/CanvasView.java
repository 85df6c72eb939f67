/*
 * Presents the game's off-screen bitmap on a SurfaceView and turns Android input into shared
 * state. drawFrame copies Bitmaps.image to the surface, either centred at design size using
 * offsets from surfaceChanged or stretched to the screen. onTouchEvent keeps the static
 * touchPoints map of pointer id to position, and onKeyDown forwards key codes to
 * BfToolKit.keyInput. Only the single-argument constructor stores the holder that drawFrame needs
 * and registers the surface callback.
 */
package com.jalnotia.bftool.plugin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jalnotia.bftool.BfToolKit;
import com.jalnotia.bftool.core.GameSettings;
import com.jalnotia.bftool.res.Bitmaps;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

// ============================================================
// 继承SurfaceView
// ============================================================
public class CanvasView extends SurfaceView implements SurfaceHolder.Callback {		


	//============================================================
	// 日志标签
	//============================================================
	public final String TAG = "CanvasView";
	
	//============================================================
	// 绘图表面
	//============================================================
	SurfaceHolder holder = null;
	
	//============================================================
	// 绘图对象
	//============================================================
	private PaintFlagsDrawFilter drawFilter;
	private Paint paint;
	
	//============================================================
	// 绘图坐标
	//============================================================
	private int drawX;
	private int drawY;
	
	//============================================================
	// 触屏点
	//============================================================
	public static TreeMap<Integer, Point> touchPoints = new TreeMap<Integer, Point>();
	/**
	 * Caps both the pointers accepted per event and the ids kept in the shared touchPoints map.
	 */
	private final int maxPointers = 2;
	ArrayList<Integer> staleIds = new ArrayList<Integer>();
	
	//============================================================
	// 移除触屏点
	//============================================================
	private void removePointer(Integer id) {
		// Removing through the iterator lets the map shrink during the walk without a
		// concurrent-modification error.
		Iterator<Integer> staleIt = touchPoints.keySet().iterator();
		while (staleIt.hasNext()) {
			Integer next = staleIt.next();
			if (next.equals(id)) {
				staleIt.remove();
			}
		}
	}
	
	//============================================================
	// 移除过期触屏点
	//============================================================
	private void removeStalePointers() {
		// Ids are gathered first and removed afterwards, since removing from the map inside this
		// entry walk would break the iterator. Any id of 2 or more is dropped: with fingers
		// holding ids 0 and 2, only 0 stays.
		staleIds.clear();
		Iterator<Map.Entry<Integer, Point>> it = touchPoints.entrySet().iterator(); 
		while (it.hasNext()) {
			Map.Entry<Integer, Point> entry = (Map.Entry<Integer, Point>) it.next();
			if ((Integer) entry.getKey() >= maxPointers) {
				staleIds.add(entry.getKey());	
			}
		}
		for (Integer id : staleIds) {
			removePointer(id);
		}
	}

	//============================================================
	// 构造函数
	//============================================================
	public CanvasView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	//============================================================
	// 构造函数
	//============================================================
	public CanvasView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	//============================================================
	// 构造函数
	//============================================================
	public CanvasView(Context context) {
		super(context);
		BfToolKit.log(TAG, "构造函数");
		holder = getHolder();
		holder.addCallback(this);
	}

	//============================================================
	// 绘制帧
	//============================================================
	public void drawFrame() {
		// lockCanvas can return null while the surface is unavailable, and the frame is then
		// skipped; without a holder nothing is drawn either.
		Canvas c = holder == null ? null : holder.lockCanvas();
		if (holder == null || c == null) {
			return;
		}
		if (drawFilter == null) {
			// Created once and reused; it adds anti-aliasing and bitmap filtering to every draw on
			// this canvas.
			drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		}
		c.setDrawFilter(drawFilter);
		if (paint == null) {
			paint = new Paint();
		}
		paint.reset();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		if (Bitmaps.image != null) {
			switch (GameSettings.drawMode) {
				// Mode 0 draws the image unscaled at the centring offsets; mode 1 stretches it
				// over the whole screen; other modes post the canvas without the image.
				case 0:
					c.drawBitmap(Bitmaps.image, drawX, drawY, paint);
					break;
				case 1:
					BfToolKit.Draw.drawScaled(c, paint, Bitmaps.image, 0, 0, GameSettings.screenWidth, GameSettings.screenHeight);
					break;
				default:
					break;
			}
		}
		holder.unlockCanvasAndPost(c);
	}
	
	//============================================================
	// 键盘事件
	//============================================================
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Every key is recorded first. Volume keys then return false so the system still adjusts
		// volume, while all other keys are consumed.
		BfToolKit.keyInput.press(keyCode);
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				ret = false;
				break;			
			case KeyEvent.KEYCODE_VOLUME_UP:
				ret = false;
				break;
			default:
				break;
		}
		return ret;
	}
	
	//============================================================
	// 触屏事件
	//============================================================
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int numPointers = e.getPointerCount();
		// Events with more than two pointers are consumed without changing the map.
		if (numPointers > maxPointers){
			return true;
        }
		int action = e.getAction();
		// The raw action is compared, not a masked one, so pointer index 1 arrives as
		// ACTION_POINTER_2_DOWN or ACTION_POINTER_2_UP rather than the index-0 constants.
		switch (action) {
		    // 主点击
			case MotionEvent.ACTION_DOWN: 
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_POINTER_DOWN: 
			case MotionEvent.ACTION_POINTER_2_DOWN:
				for (int i = 0; i < numPointers; ++i){
					int id = e.getPointerId(i);
					// A position is stored when the map holds fewer entries than the event has
					// pointers, or when the id is already tracked.
					if ((touchPoints.size() < numPointers) || (touchPoints.get(id) != null)) {
						int x = (int) e.getX(i);
						int y = (int) e.getY(i);
						touchPoints.put(id, new Point(x, y));
					}
				}
				break;			
			case MotionEvent.ACTION_UP:
				touchPoints.clear();
				break;
			case MotionEvent.ACTION_POINTER_UP: 
			case MotionEvent.ACTION_POINTER_2_UP:
				// The pointer index sits in the action's index bits; for ACTION_POINTER_2_UP the
				// shift yields index 1.
				int index = MotionEvent.ACTION_POINTER_INDEX_MASK & action;
				index = index >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				if (index < numPointers) {
					int id = e.getPointerId(index);
					removePointer(id);
				}
				break;
			// 未知
			default:
				BfToolKit.log(TAG, "     default : " + action);
		}
		// Runs after every handled event, so ids of 2 or more never remain in the map.
		removeStalePointers();
		return true;
	}

	//============================================================
	// 表面改变
	//============================================================
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		GameSettings.screenWidth = width;
		GameSettings.screenHeight = height;
		// Offsets centre the design-sized image: a 1280-wide screen with a 960 design width gives
		// drawX 160, and a screen smaller than the design gives a negative offset.
		drawX = (GameSettings.screenWidth - GameSettings.designWidth) / 2;
		drawY = (GameSettings.screenHeight - GameSettings.designHeight) / 2;
		BfToolKit.log(TAG, format + " " + width + " " + height);
	}
	
	//============================================================
	// 表面创建
	//============================================================
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

    }
 
	//============================================================
	// 表面销毁
	//============================================================
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
