/*
 * Tests the redeem-code flow: the dialog asking for a code, the request to a local HTTP server
 * started once for the class on port 80, the parsing of its [type,amount] answer, and the error
 * shown for anything else. The request finishes on another thread, so tests wait with
 * awaitDismissed for the progress dialog to close. Only then do they read the latest alert's
 * message and the jniHelper log.
 */
package com.cynovio.fighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.RedeemServer;

/** Redeem codes, asked of standin.RedeemServer, to which stubs/hosts points the code's host. */
@RunWith(RobolectricTestRunner.class)
public class RedeemTest extends AppActivityTestBase {

	private static final String ERROR = "兑换码错误或没有网络连接。";
	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = RedeemServer.start(80);
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	private static String latestMessage() {
		// Assumes the newest dialog is an AlertDialog; the cast throws otherwise.
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void aGoodCodeTypedIntoTheDialogIsRedeemed() throws Exception {
		AppActivity.DuiHuan();
		idle();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText("GOLD500");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// The wait dialog is taken to be the one shown right after the code dialog, so no other
		// dialog may come between them.
		Dialog wait = shown.get(shown.indexOf(ask) + 1);
		assertTrue(wait instanceof ProgressDialog);

		awaitDismissed(wait);
		assertEquals("[DuiHuanResult(1, 500)]", logOf("jniHelper").toString());
		assertEquals("获得金币500", latestMessage());
	}

	@Test
	public void badAnswersUnknownCodesAndNoNetworkShowTheError() throws Exception {
		// Each answer must be rejected: empty, no brackets, type 7, an unclosed bracket, and
		// amount 0.
		for (String answer : new String[] {"", "1500", "[7,500]", "[1,500", "[1,0]"}) {
			int shown = ShadowDialog.getShownDialogs().size();
			activity.ParseHttpString(answer);
			idle();
			// Exactly one new dialog per answer; the answer labels the failure message.
			assertEquals(answer, shown + 1, ShadowDialog.getShownDialogs().size());
			assertEquals(answer, ERROR, latestMessage());
		}

		// The server sends an empty body for a code outside its table, and that must show the same
		// error.
		activity.DuihuanMa("NOSUCHCODE");
		awaitDismissed(ShadowDialog.getLatestDialog());
		assertEquals(ERROR, latestMessage());

		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the same error must appear.
		shadowOf(manager).setActiveNetworkInfo(null);
		activity.DuihuanMa("GOLD500");
		awaitDismissed(ShadowDialog.getLatestDialog());
		assertEquals(ERROR, latestMessage());
		// None of these failing paths may reach the native side.
		assertTrue(logOf("jniHelper").isEmpty());
	}
}
