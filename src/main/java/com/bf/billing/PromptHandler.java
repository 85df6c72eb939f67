/*
 * Turns a message code into a pay prompt. Codes 0 and 1 pause the game and show a yes/no dialog
 * whose listeners read the stored payType. Codes 2 and 3 go straight to the menu screen's
 * selectCode with no dialog. While dialogShowing is true, further messages are dropped, not
 * queued.
 */
package com.bf.billing;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

/**
 * 提示计费
 *
 */
class PromptHandler extends Handler {
	final BFFAActivity activity;
	
	PromptHandler(BFFAActivity act){
		activity = act;
	}
	
	public void handleMessage(Message msg) {
		if(!activity.dialogShowing){
			activity.gameScreen.pauseGame();
			activity.dialogShowing = true;
			super.handleMessage(msg);
			String title ="";
			activity.payType = msg.what;
			// A code outside 0 to 3 still shows the dialog, with an empty message.
			switch(msg.what){
			case 0:
				title = "弹药用光，是否弹药补充？";
				break;
			case 1:
				title = "是否进行原地复活？";
				break;
			case 2:
			case 3:
				activity.menuScreen.selectCode(activity.payType);
				activity.dialogShowing = false;
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(BFFAActivity.instance);
			builder.setMessage(title);
			// Not cancelable, so only Yes or No closes it, and both clear dialogShowing.
			builder.setCancelable(false);
			builder.setTitle("提示");
			builder.setPositiveButton("是", new YesClickListener(this));
			builder.setNegativeButton("否", new NoClickListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}
}
