/*
 * Runnable behind BFFAActivity.canvasTask; each run polls the shared key input once.
 */
package com.bf.billing;

import com.jalnotia.bftool.BfToolKit;

class CanvasTaskRunnable implements Runnable {
	final BFFAActivity activity;
	
	CanvasTaskRunnable(BFFAActivity act){
		activity = act;
	}
	
	public void run(){
		BfToolKit.keyInput.poll();
	}
}
