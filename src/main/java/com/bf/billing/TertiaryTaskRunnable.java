/*
 * Runs the level load that startLevel starts (phase 3) on a worker thread, then clears busy.
 */
package com.bf.billing;

class TertiaryTaskRunnable implements Runnable {
	final BFFAActivity activity;
	
	TertiaryTaskRunnable(BFFAActivity act){
		activity = act;
	}
	
	public void run(){
		this.activity.runPendingTask();
		this.activity.busy = false;
	}
}
