/*
 * Stand-in for China Mobile's MM billing SDK: billing is not rebuilt. It answers unpaid: init reports
 * that it finished, order reports a failure with no result. Only a test's own call to setPaid(true)
 * makes order answer paid, with the result's "Paycode" set to the code ordered.
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {

	private static final int INIT_FINISHED = 100;
	private static final int ORDER_PAID = 102;
	private static final int ORDER_FAILED = 401;
	private static final Purchase instance = new Purchase();

	private boolean paid;

	public static Purchase getInstance() {
		return instance;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_FINISHED:
			return "初始化完成";
		case ORDER_PAID:
			return "订购成功";
		case ORDER_FAILED:
			return "订购失败";
		default:
			return "未知结果" + code;
		}
	}

	/** For tests only: makes order answer paid. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void setAppInfo(String appId, String appKey, int mode) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_FINISHED);
	}

	public void order(Context context, String payCode, OnPurchaseListener listener) {
		if (!paid) {
			listener.onBillingFinish(ORDER_FAILED, null);
			return;
		}
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", payCode);
		listener.onBillingFinish(ORDER_PAID, result);
	}
}
