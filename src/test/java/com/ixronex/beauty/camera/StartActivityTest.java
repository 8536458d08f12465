/*
 * Robolectric tests of StartActivity, the home screen that lists the photos found in the app's
 * save folder. home(n) writes n small images and one text file into that folder, opens a new
 * activity, then idles the main looper until the folder read on another thread has filled
 * galleryList. The tests then check: grid and list modes and the column count, the empty
 * placeholder, wrap-around in the viewer, sharing, an undecodable file, the plus and settings
 * menus, the order in which back closes things, and the path to the permission dialog. Clicks and
 * taps idle the looper for one second so that delayed posts such as animation ends run before the
 * checks.
 */
package com.ixronex.beauty.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.DexterActivity;
import com.utils.SaveImage;
import com.utils.StaticUtils;
import com.viewgallery.utils.CustomGallery;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.StartLauncher;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	Application app;
	File dir;
	StartActivity a;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		StartLauncher.device(app);
		// The folder comes from SaveImage.getDirectoryPath. The test at 347 computes it again
		// after changing the storage state.
		dir = new File(SaveImage.getDirectoryPath(app, app.getString(R.string.app_name)));
	}

	/** Puts n photos (and a file that is no photo) in the app's folder, then opens home. */
	private void home(int n) throws Exception {
		// Even indices write PNG and odd ones JPEG, each 20x30. For example, home(3) writes
		// p0.png, p1.jpg and p2.png; note.txt must never show up among the photos.
		for (int i = 0; i < n; i++)
			ImageIO.write(new BufferedImage(20, 30, BufferedImage.TYPE_INT_RGB), i % 2 == 0 ? "png" : "jpg", new File(dir, "p" + i + (i % 2 == 0 ? ".png" : ".jpg")));
		new FileWriter(new File(dir, "note.txt")).close();
		a = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The folder is read on another thread, which posts to the main looper.
		for (int i = 0; i < 400 && a.galleryList == null; i++) {
			Thread.sleep(5);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Waits for the threads that screens of this class started; fails if one is still alive. */
	static void assertThreadsEnd(Class<?> screen) throws InterruptedException {
		for (int i = 0; i < 200 && threadsOf(screen) > 0; i++)
			Thread.sleep(10);
		assertEquals(0, threadsOf(screen));
	}

	private static long threadsOf(Class<?> screen) {
		// Only threads whose class is nested in the screen class (named "Outer$...") are counted.
		// A plain Thread started with a Runnable has class Thread and is not counted.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().startsWith(screen.getName() + "$")).count();
	}

	private View v(int id) {
		return a.findViewById(id);
	}

	private void click(int id) {
		v(id).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private String item(int position) {
		// Each grid item is a CustomGallery; sdcardPath is the file it shows.
		return ((CustomGallery) ((AdapterView<?>) v(R.id.save_image_grid)).getAdapter().getItem(position)).sdcardPath;
	}

	private void tap(int list, int position) {
		((AdapterView<?>) v(list)).performItemClick(null, position, position);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private String shown() {
		// A shadow bitmap's description names the file it was decoded from, so contains(item(i))
		// tells which photo the viewer shows.
		return shadowOf(((BitmapDrawable) ((ImageView) v(R.id.save_image_view)).getDrawable()).getBitmap()).getDescription();
	}

	private Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void photosFillTheGridAndTheToggleSwitchesToTheListAndIsKept() throws Exception {
		home(3);
		GridView grid = (GridView) v(R.id.save_image_grid);
		assertEquals(View.VISIBLE, grid.getVisibility());
		// Three children: the two photos and one PNG written by home(3), with note.txt left out.
		assertEquals(3, grid.getChildCount());
		assertEquals(2, grid.getNumColumns());
		assertEquals(View.GONE, v(R.id.blank_save_image_layout).getVisibility());
		assertThreadsEnd(StartActivity.class);
		click(R.id.save_images_btn);
		assertEquals(View.GONE, grid.getVisibility());
		assertEquals(View.VISIBLE, v(R.id.save_image_list).getVisibility());
		assertEquals(3, ((AdapterView<?>) v(R.id.save_image_list)).getChildCount());
		// The three photos are still in the folder. A new activity over them opens in list mode,
		// so the toggle outlives the activity.
		home(0);
		assertEquals(View.VISIBLE, v(R.id.save_image_list).getVisibility());
		assertEquals(View.GONE, v(R.id.save_image_grid).getVisibility());
	}

	@Test
	public void columnsFollowTheCountAndNoPhotosShowThePlaceholder() throws Exception {
		// Files accumulate within a test: home(0) finds none; home(1) writes p0, giving 1 photo
		// and 1 column; home(12) writes p0 to p11, giving 12 photos and 4 columns.
		home(0);
		assertEquals(View.VISIBLE, v(R.id.blank_save_image_layout).getVisibility());
		assertEquals(View.VISIBLE, v(R.id.swipe_image_view).getVisibility());
		assertEquals(View.GONE, v(R.id.save_image_grid).getVisibility());
		assertEquals(View.GONE, v(R.id.save_image_list).getVisibility());
		home(1);
		assertEquals(1, ((GridView) v(R.id.save_image_grid)).getNumColumns());
		home(12);
		assertEquals(4, ((GridView) v(R.id.save_image_grid)).getNumColumns());
	}

	@Test
	public void withoutExternalStorageHomeReadsTheAppsOwnFolder() throws Exception {
		// With storage removed, the folder falls under the app's data directory, and home still
		// finds the one photo written there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		dir = new File(SaveImage.getDirectoryPath(app, app.getString(R.string.app_name)));
		assertTrue(dir.getPath().startsWith(app.getDataDir().getPath()));
		home(1);
		assertEquals(1, a.galleryList.size());
	}

	@Test
	public void nextOnTheLastShowsTheFirstAndPreviousOnTheFirstShowsTheLast() throws Exception {
		home(3);
		// Starting at position 2 of 3: next wraps to 0, then previous twice goes 0 to 2 to 1.
		tap(R.id.save_image_grid, 2);
		assertEquals(View.VISIBLE, v(R.id.save_photo_view).getVisibility());
		assertTrue(shown().contains(item(2)));
		click(R.id.next_btn);
		assertTrue(shown().contains(item(0)));
		click(R.id.previous_bnt);
		click(R.id.previous_bnt);
		assertTrue(shown().contains(item(1)));
	}

	@Test
	public void shareStartsAChooserWithTheShownFile() throws Exception {
		home(2);
		tap(R.id.save_image_grid, 0);
		// From position 0, next shows position 1, so the shared file must be item(1).
		click(R.id.next_btn);
		click(R.id.share_saved_photo);
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// Comparing File objects checks the stream Uri's path against the item's path.
		assertEquals(new File(item(1)), new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
		assertEquals("Edited with Beauty Camera", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(StaticUtils.appLink + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aPhotoThatDoesNotDecodeShowsTheToastAndNoViewer() throws Exception {
		// Without this, Robolectric decodes any bytes into a bitmap; with it, decoding the text
		// file fails.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		new FileWriter(new File(dir, "bad.jpg")).append("no image").close();
		// home(0) writes no photos, so bad.jpg is the grid's only item, at position 0.
		home(0);
		tap(R.id.save_image_grid, 0);
		assertEquals(app.getString(R.string.bank_image_text), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, v(R.id.save_photo_view).getVisibility());
	}

	@Test
	public void plusEditorCameraAndMenuStartTheRightScreens() throws Exception {
		home(0);
		click(R.id.plus_btn);
		assertEquals(View.VISIBLE, v(R.id.editor_btn_layout).getVisibility());
		assertEquals(View.VISIBLE, v(R.id.camera_btn_layout).getVisibility());
		// The editor button starts GalleryActivity and the camera button starts CameraActivity; a
		// second tap on plus hides both buttons again.
		click(R.id.editor_btn);
		assertEquals(GalleryActivity.class.getName(), next().getComponent().getClassName());
		click(R.id.camera_btn);
		assertEquals(CameraActivity.class.getName(), next().getComponent().getClassName());
		click(R.id.plus_btn);
		assertEquals(View.GONE, v(R.id.editor_btn_layout).getVisibility());
		assertEquals(View.GONE, v(R.id.camera_btn_layout).getVisibility());

		click(R.id.setting_btn);
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		click(R.id.setting_btn);
		assertFalse(menu.isShowing());
		// Each pick closes the popup. Entry 0 opens a Uri made of appLink and the package name;
		// entry 1 starts SettingActivity.
		for (int pick = 0; pick < 2; pick++) {
			click(R.id.setting_btn);
			menu = shadowOf(app).getLatestPopupWindow();
			((AdapterView<?>) menu.getContentView().findViewById(R.id.menulist)).performItemClick(null, pick, pick);
			assertFalse(menu.isShowing());
			Intent started = next();
			if (pick == 0)
				assertEquals(Uri.parse(StaticUtils.appLink + app.getPackageName()), started.getData());
			else
				assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void backClosesThePanelThenTheViewerThenLeaves() throws Exception {
		home(2);
		click(R.id.save_images_btn);
		tap(R.id.save_image_list, 1);
		// The feature panel shows from the start (see 448), so the first back closes the panel and
		// leaves the viewer open. Later, back closes the viewer without finishing, and only the
		// next back finishes the activity.
		a.onBackPressed();
		assertEquals(View.GONE, v(R.id.feature_view).getVisibility());
		assertEquals(View.VISIBLE, v(R.id.save_photo_view).getVisibility());
		click(R.id.close_save_photo);
		assertEquals(View.GONE, v(R.id.save_photo_view).getVisibility());
		tap(R.id.save_image_list, 0);
		assertTrue(shown().contains(item(0)));
		a.onBackPressed();
		assertEquals(View.GONE, v(R.id.save_photo_view).getVisibility());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void featureCloseSlidesThePanelAway() throws Exception {
		home(0);
		assertEquals(View.VISIBLE, v(R.id.feature_view).getVisibility());
		click(R.id.feature_close_btn);
		assertEquals(View.GONE, v(R.id.feature_view).getVisibility());
	}

	@Test
	public void aPermanentlyDeniedPermissionOffersTheAppSettings() {
		// With CAMERA denied, Dexter starts its DexterActivity. That activity is built from the
		// started intent and given a denial as the permission result; the dialog's positive button
		// then must start the app-details settings screen for a result.
		shadowOf(app).denyPermissions(android.Manifest.permission.CAMERA);
		a = Robolectric.buildActivity(StartActivity.class).setup().get();
		Robolectric.buildActivity(DexterActivity.class, shadowOf(app).getNextStartedActivity()).setup().get()
				.onRequestPermissionsResult(42, new String[] { android.Manifest.permission.CAMERA },
						new int[] { PackageManager.PERMISSION_DENIED });
		ShadowLooper.idleMainLooper();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
	}
}
