/*
 * Stand-in for the TalkingData analytics SDK: each call is written to android.util.Log under "TCAgent".
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {

	private static final String TAG = "TCAgent";

	public static void init(Context context) {
		Log.i(TAG, "init(" + context.getClass().getName() + ")");
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume(" + context.getClass().getName() + ")");
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause(" + context.getClass().getName() + ")");
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.i(TAG, "onEvent(" + eventId + ", " + label + ")");
	}
}
