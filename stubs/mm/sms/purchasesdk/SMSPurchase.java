/*
 * Stand-in for the MM SMS billing SDK that the other version's activity calls: the same billing
 * stand-in as mm.purchasesdk.Purchase, to which it hands each call.
 */
package mm.sms.purchasesdk;

import android.content.Context;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class SMSPurchase {

	private static final SMSPurchase instance = new SMSPurchase();

	public static SMSPurchase getInstance() {
		return instance;
	}

	public void setAppInfo(String appId, String appKey, int mode) {
		Purchase.getInstance().setAppInfo(appId, appKey, mode);
	}

	public void smsInit(Context context, OnPurchaseListener listener) {
		Purchase.getInstance().init(context, listener);
	}

	public void smsOrder(Context context, String payCode, OnPurchaseListener listener) {
		Purchase.getInstance().order(context, payCode, listener);
	}
}
