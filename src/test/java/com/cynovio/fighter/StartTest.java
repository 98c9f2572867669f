/*
 * Resolves the package's launcher intent and checks that it names AppActivity. It then starts the
 * activity from that intent and checks the package name, version name, content view type and the
 * analytics entries logged during start. It builds its own activity rather than using the shared
 * test base.
 */
package com.cynovio.fighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherStartsAppActivity() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());

		AppActivity activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
		PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		// Prints the launched component and version to the test output; it asserts nothing.
		System.out.println("started " + launch.getComponent().flattenToShortString()
				+ " version " + info.versionName + " (" + info.versionCode + ")");

		assertEquals("com.cynovio.fighter", activity.getPackageName());
		assertEquals("1.0", info.versionName);
		assertTrue(shadowOf(activity).getContentView() instanceof Cocos2dxGLSurfaceView);
		// Init must be logged with the activity's class name, and onResume too, since setup takes
		// the activity to the resumed state.
		assertTrue(AppActivityTestBase.logOf("TCAgent").contains("init(" + AppActivity.class.getName() + ")"));
		assertTrue(AppActivityTestBase.logOf("MobileAgent").contains("onResume(" + AppActivity.class.getName() + ")"));
	}
}
