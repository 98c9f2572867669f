/*
 * Stand-in for the MM billing SDK's listener: the two calls that the billing stand-in makes.
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {

	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap result);
}
