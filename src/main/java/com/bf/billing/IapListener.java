/*
 * Routes the callback results: the init result goes as message 10000 to ToastHandler, which shows
 * it as a toast. Order results go to the game screen (payType 0, 1) or the menu screen (payType 2,
 * 3) as success or failure, using the payType that PromptHandler recorded. Unsubscribe and license
 * results are only printed.
 */
package com.bf.billing;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.a_2;
import mm.purchasesdk.b_2;

public class IapListener implements a_2 {
	private final String tag = "IAPListener";
	private BFFAActivity activity = null;
	private ToastHandler toastHandler = null;

	public IapListener(Context context, ToastHandler toastHandler) {
		// The context must be a BFFAActivity, or this cast throws.
		activity = (BFFAActivity) context;
		this.toastHandler = toastHandler;
	}

	// 初始化完成
	public void a(int status) {
		Log.d(tag, "Init finish, status code = " + status);
		Message msg = toastHandler.obtainMessage(10000);
		// ToastHandler adds its own prefix in front of this text when it shows it.
		msg.obj = "初始化结果：" + b_2.a(status);
		msg.sendToTarget();
	}

	// 订购完成，102 与 104 视为订购成功
	public void a(int status, HashMap resultInfo) {
		Log.d(tag, "billing finish, status code = " + status);
		String result = "订购结果：订购成功";
		Message msg = toastHandler.obtainMessage(10001);
		// On success, a screen is told true only when resultInfo is non-null. On failure it is
		// always told false, and the printed text becomes the status description.
		if (status == 102 || (status == 104)) {
			if (resultInfo != null) {
				// A payType outside 0 to 3 reaches no screen.
				switch(BFFAActivity.instance.payType){
				case 0:
				case 1:
					BFFAActivity.instance.gameScreen.applyResult(true);
					break;
				case 2:
				case 3:
					BFFAActivity.instance.menuScreen.applyBonus(true);
					break;
				}
			}
		} else {
			switch(BFFAActivity.instance.payType){
			case 0:
			case 1:
				BFFAActivity.instance.gameScreen.applyResult(false);
				break;
			case 2:
			case 3:
				BFFAActivity.instance.menuScreen.applyBonus(false);
				break;
			}
			result = "订购结果：" + b_2.a(status);
		}
		System.out.println(result);
	}

	// 退订完成
	public void b(int status) {
		String result = "退订结果：" + b_2.a(status);
		System.out.println(result);
	}

	// 授权查询完成，101 表示已购买
	public void b(int status, HashMap resultInfo) {
		Log.d(tag, "license finish, status code = " + status);
		Message msg = toastHandler.obtainMessage(10002);
		String result = "查询成功,该商品已购买";
		// resultInfo is read without a null check for 101, and only non-blank fields are appended;
		// with just OrderId "A1" the text ends ",OrderID ： A1".
		if (status == 101) {
			String temp = (String) resultInfo.get("LeftDay");
			if (temp != null && temp.trim().length() != 0) {
				result += ",剩余时间 ： " + temp;
			}
			temp = (String) resultInfo.get("OrderId");
			if (temp != null && temp.trim().length() != 0) {
				result += ",OrderID ： " + temp;
			}
			temp = (String) resultInfo.get("Paycode");
			if (temp != null && temp.trim().length() != 0) {
				result += ",Paycode:" + temp;
			}
		} else {
			result = "查询结果：" + b_2.a(status);
		}
		System.out.println(result);
	}
}
