/*
 * Runs the logo load that initGameView starts (phase 1) on a worker thread, then clears busy.
 */
package com.bf.billing;

class PrimaryTaskRunnable implements Runnable {
	final BFFAActivity activity;
	
	PrimaryTaskRunnable(BFFAActivity act){
		activity = act;
	}
	
	public void run(){
		this.activity.runPendingTask();
		this.activity.busy = false;
	}
}
