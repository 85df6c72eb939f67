/*
 * Shows IapListener's messages as long toasts on this handler's thread. Only code 10000, the init
 * result, is displayed, with an extra prefix; other codes have no effect.
 */
package com.bf.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class ToastHandler extends Handler {
	private BFFAActivity activity = null;

	public ToastHandler(Activity activity) {
		this.activity = (BFFAActivity) activity;
	}

	private void showToast(String str) {
		Toast.makeText(activity, "初始化：" + str, Toast.LENGTH_LONG).show();

	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 计费初始化结果
		case 10000:
			showToast((String) msg.obj);
			break;
		}
	}
}
