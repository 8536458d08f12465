/*
 * Robolectric tests of CameraActivity. Each test opens the screen, clicks its controls, and idles
 * the main looper so that posted work runs. It then checks the shadow camera, the static flash and
 * camera state, the files in the activity's folder and the thumbnail. open swaps in a
 * PicktureTaken subclass that feeds a real 40x30 JPEG, so a capture produces an actual photo file.
 */
package com.ixronex.beauty.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;

import com.camera.utils.PicktureTaken;
import com.utils.SaveImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.StartLauncher;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

	Application app;
	CameraActivity a;
	/** A landscape shot, as a sensor mounted at 90 or 270 degrees gives it. */
	byte[] jpeg;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// flag and isFlashOn are static and outlive an activity. Without this reset, a test that
		// switched to the front camera (flag 1) or turned the flash on would change how the next
		// test opens.
		CameraActivity.flag = 0;
		CameraActivity.isFlashOn = false;
		// Clears camera infos left by other tests, so the ids checked below come only from this
		// test's setup.
		ShadowCamera.clearCameraInfo();
		StartLauncher.device(app);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The photo is 40 wide and 30 tall. The capture test expects the saved file to be 30x40,
		// which shows the activity turns it a quarter turn upright.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		jpeg = out.toByteArray();
	}

	/** Opens the screen. Robolectric's camera shoots empty bytes: here it stops the preview and hands over the JPEG, as a device does. */
	private void open() {
		a = Robolectric.buildActivity(CameraActivity.class).setup().get();
		// Built from the activity's own preview and sizes, so only the picture data differs from
		// the callback the activity installs.
		a.picktureTaken = new PicktureTaken(a, a.preview, "", "", a.bitmapWidth, a.bitmapHeight, a.topLayoutHeight) {
			@Override
			public void takePickture(byte[] data) {
				// A device stops the preview when it shoots. Doing the same here lets the capture
				// test prove the activity restarts the preview afterwards.
				camera().stopPreview();
				super.takePickture(jpeg);
			}
		};
	}

	private Camera camera() {
		// The preview keeps its Camera in a private field named camera. Reading it each time gives
		// the camera that is open now, which changes after a switch.
		return ReflectionHelpers.getField(a.preview, "camera");
	}

	private void click(int id) {
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private File[] photos() {
		return new File(a.folderPath).listFiles();
	}

	private int thumbWidth() {
		return ((BitmapDrawable) a.recentImageView.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void previewRunsOnTheBackCameraFlashTogglesAndSwitchOpensTheFront() {
		open();
		Camera back = camera();
		assertSame(a.preview, ((ViewGroup) a.findViewById(R.id.camera_view)).getChildAt(0));
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(back).isPreviewing());
		click(R.id.flash_btn);
		// A flash click sets the static flag, marks the button selected and writes flash mode on
		// into the camera parameters.
		assertTrue(CameraActivity.isFlashOn && a.flashBtn.isSelected());
		assertEquals("on", back.getParameters().getFlashMode());
		click(R.id.front_camera_btn);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		// Switching releases the back camera, opens id 1 and marks the flip button.
		assertTrue(CameraActivity.flag == 1 && a.flipCameraBtn.isSelected() && shadowOf(back).isReleased());
		assertTrue(shadowOf(camera()).isPreviewing());
		// The flash setting carries over to the newly opened camera.
		assertEquals("on", camera().getParameters().getFlashMode());
		click(R.id.flash_btn);
		assertFalse(a.flashBtn.isSelected());
		assertEquals("off", camera().getParameters().getFlashMode());
		click(R.id.front_camera_btn);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void aShotLandsUprightInTheFolderShowsAsThumbnailAndThePreviewRestarts() {
		open();
		click(R.id.capture_btn);
		File[] saved = photos();
		assertEquals(1, saved.length);
		Bitmap photo = BitmapFactory.decodeFile(saved[0].getPath());
		// 40x30 taken, 30x40 stored: the landscape shot was rotated upright.
		assertEquals(30, photo.getWidth());
		assertEquals(40, photo.getHeight());
		assertEquals(100, thumbWidth());
		assertTrue(shadowOf(camera()).isPreviewing());
		// After a shot, controls work again instead of showing the in-progress toast.
		click(R.id.flash_btn);
		assertTrue(CameraActivity.isFlashOn);
	}

	@Test
	public void tapModeShootsOnAPreviewTapOtherModesDoNot() {
		open();
		// In the default mode, a tap on the preview does not shoot.
		click(R.id.camera_view);
		assertEquals(0, photos().length);
		click(R.id.option_btn);
		click(R.id.tap_to_click_text);
		assertEquals(View.GONE, a.optionMenu.getVisibility());
		click(R.id.camera_view);
		assertEquals(1, photos().length);
	}

	@Test
	public void selfTimerStepsTheDelayCountsItDownThenShoots() {
		open();
		click(R.id.option_btn);
		click(R.id.self_timer_text);
		assertEquals(View.VISIBLE, a.adjustTimerLayout.getVisibility());
		// One minus from the starting delay shows 30, and two pluses from there show 10. The next
		// lines count that 10 down.
		click(R.id.minus_timer_text);
		assertEquals("30", a.adjustTimerText.getText().toString());
		click(R.id.plus_timer_text);
		click(R.id.plus_timer_text);
		assertEquals("10", a.adjustTimerText.getText().toString());
		click(R.id.capture_btn);
		assertEquals(View.GONE, a.adjustTimerLayout.getVisibility());
		assertEquals("10", a.timerClickText.getText().toString());
		// The count starts at 10. After 9 s it reads 1 and nothing is saved yet; about 1 s later
		// the shot is taken and the countdown layout hides.
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		assertEquals("1", a.timerClickText.getText().toString());
		assertEquals(0, photos().length);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(1, photos().length);
		assertEquals(View.GONE, a.timerClickLayout.getVisibility());
	}

	@Test
	public void controlsDuringAShotShowTheToastAndBackCancelsTheCountdown() {
		open();
		// Clicked directly, without opening the menu first.
		click(R.id.self_timer_text);
		click(R.id.capture_btn);
		// While the countdown runs, each of these controls only shows the in-progress toast. The
		// following asserts confirm that none of them changed the flash, camera, menu or started
		// an activity.
		for (int id : new int[] {R.id.flash_btn, R.id.front_camera_btn, R.id.option_btn, R.id.recent_image}) {
			ShadowToast.reset();
			click(id);
			assertEquals(app.getString(R.string.image_click_progress), ShadowToast.getTextOfLatestToast());
		}
		assertFalse(CameraActivity.isFlashOn);
		assertEquals(0, CameraActivity.flag);
		assertEquals(View.GONE, a.optionMenu.getVisibility());
		assertNull(shadowOf(app).getNextStartedActivity());
		// Back during a countdown finishes the activity. Idling past the 10 s delay proves the
		// pending shot was cancelled too.
		a.onBackPressed();
		assertTrue(a.isFinishing());
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals(0, photos().length);
	}

	@Test
	public void backWithTheMenuOpenCancelsTheCountdownAndFreesTheControls() {
		open();
		click(R.id.self_timer_text);
		click(R.id.option_btn);
		click(R.id.capture_btn);
		// With the menu open, back closes both the menu and the countdown layout, and the flash
		// click that follows works without a toast.
		a.onBackPressed();
		assertEquals(View.GONE, a.optionMenu.getVisibility());
		assertEquals(View.GONE, a.timerClickLayout.getVisibility());
		ShadowToast.reset();
		click(R.id.flash_btn);
		assertTrue(CameraActivity.isFlashOn);
		assertEquals(0, ShadowToast.shownToastCount());
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals(0, photos().length);
	}

	@Test
	public void menuOpensSettingsThumbnailOpensAlbumsBackClosesTheMenuThenLeaves() {
		open();
		click(R.id.option_btn);
		assertEquals(View.VISIBLE, a.optionMenu.getVisibility());
		// The first back only closes the menu; the second, with no menu open, leaves.
		a.onBackPressed();
		assertEquals(View.GONE, a.optionMenu.getVisibility());
		assertFalse(a.isFinishing());
		click(R.id.option_btn);
		click(R.id.setting_text);
		assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		click(R.id.recent_image);
		assertEquals(GalleryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void openingShowsAPhotoOfTheFolderAsThumbnail() throws Exception {
		// The photo is written before the screen opens, so the thumbnail must come from the folder
		// and not from a capture.
		File dir = new File(SaveImage.getDirectoryPath(app, app.getString(R.string.app_name)));
		FileOutputStream out = new FileOutputStream(new File(dir, "IMG_1.jpg"));
		out.write(jpeg);
		out.close();
		open();
		// The thumbnail loads off the main thread, so this polls for up to 200 × 10 ms = 2 s,
		// idling the looper so the result can be posted.
		for (int i = 0; i < 200 && thumbWidth() != 100; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(100, thumbWidth());
		StartActivityTest.assertThreadsEnd(CameraActivity.class);
	}
}
