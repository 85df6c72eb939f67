package com.bf.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bf.billing.BFFAActivity;
import com.bf.sound.SoundManager;
import com.bf.storage.GameStore;
import com.jalnotia.bftool.BfToolKit;
import com.jalnotia.bftool.core.GameSettings;
import com.jalnotia.bftool.plugin.CanvasView;
import com.jalnotia.bftool.res.Bitmaps;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import mm.purchasesdk.b_2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/**
 * The host's part: runs BFFAActivity under Robolectric as a new process would, drives its loop
 * frame by frame on the main looper, and feeds it taps, dialog answers and the back key.
 */
public class Host {
	public final ActivityController<BFFAActivity> controller;
	public final BFFAActivity activity;

	public boolean sawLoading;

	public Host() {
		this(true);
	}

	/** Starts the activity; with wait, runs the loop until the sound prompt shows. */
	public Host(boolean wait) {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		b_2.setPaid(false);
		CanvasView.touchPoints.clear();
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		}
		controller = Robolectric.buildActivity(BFFAActivity.class).setup();
		activity = controller.get();
		sawLoading = GameSettings.current == activity.loadingScreen;
		// A new process starts with the store and sound manager unopened.
		dalvik.system.CloseGuard.setEnabled(false);
		GameStore.instance = new GameStore();
		SoundManager.instance = new SoundManager();
		if (wait) {
			waitLoaded();
		}
	}

	public void frames(int n) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30L * n));
	}

	/** Runs frames until the loading screen has handed over to the next screen. */
	public void waitLoaded() {
		for (int i = 0; i < 400; i++) {
			frames(2);
			if (!activity.busy && GameSettings.current != activity.loadingScreen) {
				return;
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				return;
			}
		}
		throw new AssertionError("still loading");
	}

	private void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		BfToolKit.canvas.onTouchEvent(e);
		e.recycle();
	}

	public void down(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	public void up(int x, int y) {
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A finger held on (x, y) for the given frames, then lifted. */
	public void hold(int x, int y, int n) {
		down(x, y);
		frames(n);
		up(x, y);
		frames(3);
	}

	/** A second finger goes down on (x, y), or lifts from it, while the first stays on (x0, y0). */
	public void secondFinger(boolean down, int x0, int y0, int x, int y) {
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		props[0].id = 0;
		props[1].id = 1;
		coords[0].x = x0;
		coords[0].y = y0;
		coords[1].x = x;
		coords[1].y = y;
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, down ? MotionEvent.ACTION_POINTER_2_DOWN : MotionEvent.ACTION_POINTER_2_UP,
				2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		BfToolKit.canvas.onTouchEvent(e);
		e.recycle();
	}

	public void tap(int x, int y) {
		hold(x, y, 3);
	}

	/** Presses a button (DialogInterface.BUTTON_POSITIVE or _NEGATIVE) of the open dialog. */
	public void answer(int which) {
		frames(1);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(which).performClick();
		frames(3);
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(1);
	}

	/** One step of the start's command line. */
	public void step(String s) {
		if (s.equals("yes")) {
			answer(DialogInterface.BUTTON_POSITIVE);
		} else if (s.equals("no")) {
			answer(DialogInterface.BUTTON_NEGATIVE);
		} else if (s.equals("back")) {
			back();
		} else {
			String[] xy = s.split(",");
			tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
		}
		if (activity.busy || GameSettings.current == activity.loadingScreen) {
			waitLoaded();
		}
		frames(3);
	}

	/** Sound prompt: turns sound on (or leaves it off) and waits for the main menu. */
	public Host menu(boolean soundOn) {
		step(soundOn ? "85,451" : "716,451");
		return this;
	}

	/** Frames until the condition holds; fails after max frames. */
	public void until(java.util.function.BooleanSupplier condition, int max) {
		for (int i = 0; i < max; i++) {
			if (condition.getAsBoolean()) {
				return;
			}
			frames(1);
		}
		throw new AssertionError("not reached in " + max + " frames");
	}

	/** From the sound prompt through the level select to the first level of the first chapter. */
	public Host firstLevel() {
		menu(false);
		step("147,335");
		step("399,233");
		step("135,170");
		return this;
	}

	/** Skips the story and the pages after it, and waits for the bars to fall. */
	public Host play() {
		step("716,451");
		step("400,240");
		step("400,240");
		step("400,240");
		until(() -> Host.<Integer>get(activity.gameScreen, "subPhase") == 0, 400);
		return this;
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(Object o, String name) {
		try {
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public File save(File file) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmaps.image.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
