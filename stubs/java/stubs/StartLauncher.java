package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Start launcher: does the phone's part of launching the app under Robolectric. It sets up a
 * device with mounted storage, GLES 2, a back and a front camera, the granted permissions and
 * the media store stand-in, resolves the manifest's MAIN/LAUNCHER activity and builds it
 * (following it where it hands on to another screen), then writes a PNG of the screen and prints
 * its path and the activity's name. Run it on its own: mvn -q test -Dtest=StartLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		device(app);
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = launch(app, intent);
		View decor = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		File png = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(png);
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + png);
		System.out.println("activity: " + activity.getClass().getName());
	}

	/** Builds the activity the intent names, then each one it starts while it finishes. */
	public static Activity launch(Application app, Intent intent) throws Exception {
		while (true) {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			ShadowLooper.idleMainLooper();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (!activity.isFinishing() || next == null)
				return activity;
			intent = next;
		}
	}

	/** A phone with mounted storage, GLES 2, a back and a front camera and the permissions granted. */
	public static void device(Application app) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConfigurationInfo gl = new ConfigurationInfo();
		gl.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
		for (int id = 0; id < 2; id++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = id;
			info.orientation = id == 0 ? 90 : 270;
			ShadowCamera.addCameraInfo(id, info);
		}
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA,
				android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
				android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS,
				android.Manifest.permission.ACCESS_FINE_LOCATION);
	}
}
