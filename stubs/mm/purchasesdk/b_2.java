// Stand-in for the billing SDK's client, which can't be had here. It charges nothing: every order
// answers unpaid, unless a test's own call to setPaid(true) makes it answer paid.
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class b_2 {
	public static final int INIT_OK = 100, ORDER_OK = 102, NOT_PAID = 401;
	private static final b_2 client = new b_2();
	private static boolean paid = false;
	private String appId;

	public static b_2 a() {
		return client;
	}

	// for tests only
	public static void setPaid(boolean value) {
		paid = value;
	}

	public void a(String appId, String appKey) {
		this.appId = appId;
	}

	// init
	public void a(Context context, a_2 listener) {
		listener.a(INIT_OK);
	}

	// order
	public void a(Context context, String paycode, a_2 listener) {
		if (paid) {
			HashMap info = new HashMap();
			info.put("Paycode", paycode);
			info.put("OrderId", appId + "-" + paycode);
			listener.a(ORDER_OK, info);
		} else {
			listener.a(NOT_PAID, null);
		}
	}

	// text of a code
	public static String a(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case ORDER_OK:
			return "订购成功";
		default:
			return "未付费（" + code + "）";
		}
	}
}
