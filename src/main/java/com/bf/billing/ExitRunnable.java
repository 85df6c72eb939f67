/*
 * Sleeps 3500 ms on the thread running it, then sets the activity's exitPressCount back to 0.
 */
package com.bf.billing;

/**
 * 退出提示显示完后，重新开始计数
 */
class ExitRunnable implements Runnable {
	final BFFAActivity activity;

	ExitRunnable(BFFAActivity act) {
		activity = act;
	}

	public void run() {
		try {
			// Toast.LENGTH_LONG
			Thread.sleep(3500);
		} catch (InterruptedException e) {
			// If interrupted, the reset is skipped and the count keeps its value.
			return;
		}
		activity.exitPressCount = 0;
	}
}
