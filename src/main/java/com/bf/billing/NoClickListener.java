/*
 * Handles No on the pay dialog: clears dialogShowing so later prompts can open, and for the revive
 * prompt (payType 1) ends the round with finishRound(1).
 */
package com.bf.billing;

import android.content.DialogInterface;

class NoClickListener implements DialogInterface.OnClickListener {
	final PromptHandler prompt;
	
	NoClickListener(PromptHandler prompt){
		this.prompt = prompt;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		prompt.activity.dialogShowing = false;
		switch(prompt.activity.payType){
		case 1:
			prompt.activity.gameScreen.finishRound(1);
			break;
		}
	}
}
