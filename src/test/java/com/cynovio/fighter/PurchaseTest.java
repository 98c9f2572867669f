/*
 * Checks how AppActivity and IAPListener turn billing results into calls on the native side, read
 * from the jniHelper log. The Purchase class used here reports init as finished and every order as
 * failed with a null result. An order answers paid, with the ordered code as "Paycode", only after
 * a test calls setPaid(true).
 */
package com.cynovio.fighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import java.util.HashMap;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends AppActivityTestBase {

	@Test
	public void startShowsTheBillingInitResult() {
		// Nothing is called first: the toast must already exist once setup is done.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("初始化结果："));
	}

	@Test
	public void buyTellsTheGameWhatWasBoughtAndDismissesTheWaitDialog() {
		AppActivity.showOrHideWait(0);
		idle();
		Dialog wait = ShadowDialog.getLatestDialog();
		AppActivity.buy("30000851056907");
		idle();
		assertEquals("[BuyAllObject(0)]", logOf("jniHelper").toString());
		assertFalse(wait.isShowing());

		Purchase.getInstance().setPaid(true);
		try {
			AppActivity.buy("30000851056907");
			idle();
		} finally {
			Purchase.getInstance().setPaid(false);
		}
		assertEquals("[BuyAllObject(0), BuyAllObject(7)]", logOf("jniHelper").toString());
	}

	@Test
	public void billingResultRules() {
		IAPListener listener = new IAPListener(activity, new IAPHandler(activity));
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", "30000851056913");
		listener.onBillingFinish(104, result);
		result.put("Paycode", "30000851056999");
		listener.onBillingFinish(1001, result);
		listener.onBillingFinish(102, null);
		listener.onBillingFinish(1105, null);
		// Four results must give exactly these three native calls in this order, so one of the two
		// null-result codes logs nothing.
		assertEquals("[BuyAllObject(13), BuyAllObject(0), SetIsInitState(0)]", logOf("jniHelper").toString());
	}
}
