/*
 * Reloads on a hard shake. Each accelerometer event's vector length is compared with twice
 * standard gravity, and the player reloads only while the game screen is the current scene.
 */
package com.bf.billing;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.jalnotia.bftool.core.GameSettings;

/**
 * 摇一摇换弹：游戏场景中加速度远大于重力时，同换弹按钮
 */
class ShakeListener implements SensorEventListener {
	final BFFAActivity activity;

	ShakeListener(BFFAActivity act) {
		activity = act;
	}

	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		double force = Math.sqrt(x * x + y * y + z * z);
		// Example: (30, 0, 9.8) has length about 31.6, which is above 2 × 9.81 ≈ 19.6, so it
		// reloads.
		if (force > SensorManager.GRAVITY_EARTH * 2 && GameSettings.current == activity.gameScreen) {
			activity.gameScreen.player.reload();
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
