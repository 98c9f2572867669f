/*
 * Receives callbacks from the purchase SDK and forwards results to native game code through
 * jniHelper. Billing code 1105 resets the native init state. Codes 102, 104 and 1001 with a result
 * map pick an item number 1–13 by matching the map's "Paycode". Any other code, or one of those
 * three with no map, reports 0. Initialisation results go to IAPHandler as message 10000 carrying
 * the reason text. The remaining callbacks do nothing.
 */
package com.cynovio.fighter;

import android.content.Context;
import android.os.Message;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {

	private final String TAG = "IAPListener";
	private AppActivity context;
	private IAPHandler iapHandler;
	
	/**
	 * Casts the context to AppActivity, so passing any other Context throws ClassCastException.
	 */
	public IAPListener(Context context, IAPHandler iapHandler) {
		this.context = (AppActivity) context;
		this.iapHandler = iapHandler;
	}

	public void onAfterApply() {
	}

	public void onAfterDownload() {
	}

	public void onBeforeApply() {
	}

	public void onBeforeDownload() {
	}

	/**
	 * The 1105 branch leaves the wait dialog up; every other branch dismisses it.
	 */
	public void onBillingFinish(int code, HashMap arg1) {
		if(code == 1105){
			jniHelper.SetIsInitState(0);
		}else{
			String result = "";
			iapHandler.obtainMessage(10001);
			if (code == 102
					|| code == 104
					|| code == 1001) {
				if (arg1 != null) {
					String paycode = (String) arg1.get("Paycode");
					// Paycodes are compared ignoring case; a blank or unmatched paycode makes no
					// native call, though the dialog is still dismissed.
					if (paycode != null && paycode.trim().length() != 0) {
						if (paycode.equalsIgnoreCase("30000851056901")) {
							jniHelper.BuyAllObject(1);
						}
						else if (paycode.equalsIgnoreCase("30000851056902")) {
							jniHelper.BuyAllObject(2);
						}
						else if (paycode.equalsIgnoreCase("30000851056903")) {
							jniHelper.BuyAllObject(3);
						}
						else if (paycode.equalsIgnoreCase("30000851056904")) {
							jniHelper.BuyAllObject(4);
						}
						else if (paycode.equalsIgnoreCase("30000851056905")) {
							jniHelper.BuyAllObject(5);
						}
						else if (paycode.equalsIgnoreCase("30000851056906")) {
							jniHelper.BuyAllObject(6);
						}
						else if (paycode.equalsIgnoreCase("30000851056907")) {
							jniHelper.BuyAllObject(7);
						}
						else if (paycode.equalsIgnoreCase("30000851056908")) {
							jniHelper.BuyAllObject(8);
						}
						else if (paycode.equalsIgnoreCase("30000851056909")) {
							jniHelper.BuyAllObject(9);
						}
						else if (paycode.equalsIgnoreCase("30000851056910")) {
							jniHelper.BuyAllObject(10);
						}
						else if (paycode.equalsIgnoreCase("30000851056911")) {
							jniHelper.BuyAllObject(11);
						}
						else if (paycode.equalsIgnoreCase("30000851056912")) {
							jniHelper.BuyAllObject(12);
						}
						else if (paycode.equalsIgnoreCase("30000851056913")) {
							jniHelper.BuyAllObject(13);
						}				
					}
				} else {
					// With no result map, the SDK reason text is printed and native code is told
					// 0.
					result = "订购结果：" + Purchase.getReason(code);			
					jniHelper.BuyAllObject(0);
				}
				context.dismissProgressDialog();
				System.out.println(result);
			} else {
				jniHelper.BuyAllObject(0);
				context.dismissProgressDialog();
			}
		}
		
	}

	/**
	 * The reason text travels in msg.obj, and sendToTarget delivers it to iapHandler.
	 */
	public void onInitFinish(int code) {
		Message msg = iapHandler.obtainMessage(10000);
		String result = "初始化结果：" + Purchase.getReason(code);
		msg.obj = result;
		msg.sendToTarget();
	}

	public void onQueryFinish(int arg0, HashMap arg1) {
	}

	public void onUnsubscribeFinish(int arg0) {
	}

}
