package com.cynovio.fighter;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts AppActivity and reads what the game's native side (standin.ShadowJniHelper) and the stand-ins received. */
abstract class AppActivityTestBase {

	protected ActivityController<AppActivity> controller;
	protected AppActivity activity;

	@Before
	public void startActivity() {
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> logOf(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Waits for a timer or a background thread to have the handler start an activity. */
	Intent awaitStartedActivity() throws InterruptedException {
		for (int i = 0; i < 250; i++) {
			idle();
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null) {
				return started;
			}
			Thread.sleep(20);
		}
		fail("no activity was started");
		return null;
	}

	/** Waits for a background thread to have the dialog dismissed, handling what it posted before. */
	static void awaitDismissed(Dialog dialog) throws InterruptedException {
		for (int i = 0; i < 500 && dialog.isShowing(); i++) {
			Thread.sleep(20);
			idle();
		}
		if (dialog.isShowing()) {
			fail("the dialog is still showing");
		}
	}
}
