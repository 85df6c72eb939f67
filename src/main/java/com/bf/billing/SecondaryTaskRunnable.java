/*
 * Runs the menu load that startMenu starts (phase 2) on a worker thread, then clears busy.
 */
package com.bf.billing;

class SecondaryTaskRunnable implements Runnable {
	final BFFAActivity activity;
	
	SecondaryTaskRunnable(BFFAActivity act){
		activity = act;
	}
	
	public void run(){
		this.activity.runPendingTask();
		this.activity.busy = false;
	}
}
