/*
 * Handles Yes on the pay dialog: passes the stored payType to the game screen's selectMessage,
 * then clears dialogShowing so later prompts can show.
 */
package com.bf.billing;

import android.content.DialogInterface;

class YesClickListener implements DialogInterface.OnClickListener {
	final PromptHandler prompt;
	
	YesClickListener(PromptHandler prompt){
		this.prompt = prompt;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		prompt.activity.gameScreen.selectMessage(prompt.activity.payType);
		prompt.activity.dialogShowing = false;
	}
}
