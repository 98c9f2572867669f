/*
 * Stand-in for China Mobile's analytics SDK: each call is written to android.util.Log under "MobileAgent".
 */
package com.chinaMobile;

import android.content.Context;
import android.util.Log;

public class MobileAgent {

	private static final String TAG = "MobileAgent";

	public static void onResume(Context context) {
		Log.i(TAG, "onResume(" + context.getClass().getName() + ")");
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause(" + context.getClass().getName() + ")");
	}
}
