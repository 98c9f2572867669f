/*
 * Stand-in for the game's native library (cocos2d-x engine and C++ game), which implements jniHelper's
 * native methods and is not rebuilt. A Robolectric shadow, registered in src/test/resources/robolectric.properties:
 * each native that the Java code calls writes its name and arguments to android.util.Log under "jniHelper".
 */
package standin;

import android.util.Log;

import com.cynovio.fighter.jniHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(jniHelper.class)
public class ShadowJniHelper {

	private static final String TAG = "jniHelper";

	@Implementation
	protected static void SetIsInitState(int initstate) {
		Log.i(TAG, "SetIsInitState(" + initstate + ")");
	}

	@Implementation
	protected static void SendVersionResource(String str) {
		Log.i(TAG, "SendVersionResource(" + str + ")");
	}

	@Implementation
	protected static void SendVersionName(String versionSrc) {
		Log.i(TAG, "SendVersionName(" + versionSrc + ")");
	}

	@Implementation
	protected static void SendVersionCode(int versionCode) {
		Log.i(TAG, "SendVersionCode(" + versionCode + ")");
	}

	@Implementation
	protected static void BuyAllObject(int num) {
		Log.i(TAG, "BuyAllObject(" + num + ")");
	}

	@Implementation
	protected static void DuiHuanResult(int type, int coins) {
		Log.i(TAG, "DuiHuanResult(" + type + ", " + coins + ")");
	}
}
