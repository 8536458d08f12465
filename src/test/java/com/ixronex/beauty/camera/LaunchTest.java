/*
 * Fires the app's launcher intent through StartLauncher and checks which activity the
 * startUpScreen setting brings up. With nothing stored, StartActivity opens; once the setting is
 * stored as false, CameraActivity opens. setUp clears camera infos and the static camera flag, so
 * earlier tests do not affect the camera screen.
 */
package com.ixronex.beauty.camera;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.utils.Constants;
import com.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import stubs.StartLauncher;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ShadowCamera.clearCameraInfo();
		CameraActivity.flag = 0;
		StartLauncher.device(app);
	}

	private Class<?> launched() throws Exception {
		return StartLauncher.launch(app, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).getClass();
	}

	@Test
	public void launchOpensHomeByDefaultAndTheCameraOnceTheSettingSaysCamera() throws Exception {
		assertEquals(StartActivity.class, launched());
		// Stored false, which leads the launch to the camera screen.
		PrefUtils.saveBooleanPref(app, Constants.startUpScreen, false);
		assertEquals(CameraActivity.class, launched());
	}
}
