/*
 * Runs the game loop on the main looper. Each pass polls input, lets the current scene update and
 * tick, draws it into Bitmaps.image, has the view show the frame, and then posts itself again
 * after period ms. init must run before start. start sets the period and removes any pending pass,
 * so only one chain runs.
 */
package com.jalnotia.bftool.core.timer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.jalnotia.bftool.BfToolKit;
import com.jalnotia.bftool.core.GameSettings;
import com.jalnotia.bftool.res.Bitmaps;

/**
 * 游戏循环：每个周期轮询输入、更新当前场景并绘制到整图缓存
 */
public class TimerUtil {
	private static Handler handler;
	private static int period;
	private static Canvas canvas;
	private static final Paint paint = new Paint();

	private static final Runnable frame = new Runnable() {
		public void run() {
			// When running is false the chain stops here, and only another start resumes it.
			if (!BfToolKit.running) {
				return;
			}
			BfToolKit.keyInput.poll();
			if (GameSettings.current != null) {
				// update may hand over to another screen, which then ticks and draws
				GameSettings.current.update();
				GameSettings.current.tick();
				if (Bitmaps.image != null) {
					if (canvas == null) {
						// One Canvas is created lazily and pointed at Bitmaps.image every pass, so
						// a replaced image is picked up.
						canvas = new Canvas();
					}
					canvas.setBitmap(Bitmaps.image);
					// Clears any style or colour a previous draw left on the shared Paint.
					paint.reset();
					GameSettings.current.draw(canvas, paint);
				}
			}
			if (BfToolKit.canvas != null) {
				BfToolKit.canvas.drawFrame();
			}
			handler.postDelayed(this, period);
		}
	};

	public static void init() {
		handler = new Handler(Looper.getMainLooper());
	}

	public static void start(int periodMs) {
		period = periodMs;
		handler.removeCallbacks(frame);
		handler.postDelayed(frame, period);
	}
}
