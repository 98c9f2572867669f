/*
 * Calls each static entry point that the game's native side uses on AppActivity, and checks the
 * effect through Robolectric shadows or the lines logged under the jniHelper and TCAgent tags.
 * Each test gets a freshly set-up activity from the base class. idle() runs the main looper so
 * that work handed to it is done before asserting. awaitStartedActivity() polls instead when the
 * start may come from a timer or another thread.
 */
package com.cynovio.fighter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** What the game's native side calls: AppActivity's static methods. */
@RunWith(RobolectricTestRunner.class)
public class NativeCallsTest extends AppActivityTestBase {

	@Test
	public void createFileSendsTheExternalFilesFolder() {
		AppActivity.CreateFile();
		idle();
		File folder = activity.getExternalFilesDir(null);
		assertTrue(folder.isDirectory());
		// get(0) requires the folder report to be the first jniHelper entry of this test.
		assertEquals("SendVersionResource(" + folder.getAbsolutePath() + ")", logOf("jniHelper").get(0));
	}

	@Test
	public void getVersionNameSendsTheManifestsNameAndCode() {
		// Argument 0 must report the name and 1 the code, logged in that order.
		AppActivity.getVersionName(0);
		AppActivity.getVersionName(1);
		idle();
		assertEquals("[SendVersionName(1.0), SendVersionCode(1)]", logOf("jniHelper").toString());
	}

	@Test
	public void vibrationRunsUntilTheActivityIsDestroyed() {
		AppActivity.MakeVibrator();
		idle();
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// The pattern alternates off and on durations in milliseconds, so it starts with 0 ms off.
		assertArrayEquals(new long[] {0, 50, 50, 100, 50}, shadowOf(vibrator).getPattern());
		assertTrue(shadowOf(vibrator).isVibrating());
		// Vibration must stop by destroy; the controller is taken through pause and stop first to
		// keep the lifecycle order.
		controller.pause().stop().destroy();
		assertFalse(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void dealGuanKaInfoReportsTheLevelAndResult() {
		AppActivity.dealGuanKaInfo("第3关", 1);
		idle();
		assertTrue(logOf("TCAgent").contains("onEvent(第3关, 1)"));
	}

	@Test
	public void rateOpensTheGamesStorePage() throws Exception {
		// Awaited by polling rather than a single idle, because the start may arrive later.
		AppActivity.rate();
		Intent started = awaitStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://details?id=com.cynovio.fighter", started.getDataString());
	}

	@Test
	public void showOrHideWaitShowsThenHidesTheWaitDialog() {
		AppActivity.showOrHideWait(0);
		idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		AppActivity.showOrHideWait(1);
		idle();
		// The same dialog is still the latest after hiding, so this checks that it was hidden, not
		// replaced.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void sharePicOffersThePictureThroughAChooser() throws Exception {
		AppActivity.sharePic("/sdcard/fighter/shot.png");
		Intent chooser = awaitStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("分享", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/*", share.getType());
		// The stream extra must be a file Uri of exactly the path passed in.
		assertEquals(Uri.fromFile(new File("/sdcard/fighter/shot.png")), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
