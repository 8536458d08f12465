/*
 * Robolectric tests that drive SettingActivity's six-row list and check two things: each choice is
 * stored through PrefUtils, and the choice is marked again when a fresh activity opens. The last
 * two tests also save a photo through EditorActivity and check that the written file's format,
 * size and folder follow the stored choices. Every step builds a new activity with open, taps a
 * row and idles the main looper so that posted work, such as showing a dialog or finishing a save,
 * has run before the assertions. SaveImage.imagePath is the static value through which a save
 * reports the file it wrote.
 */
package com.ixronex.beauty.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarevex.SaveFragment;
import com.utils.Constants;
import com.utils.PrefUtils;
import com.utils.SaveImage;
import com.utils.StaticUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.StartLauncher;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Clears camera info that an earlier test left on the shadow camera, so each test sets up
		// the device from an empty state.
		ShadowCamera.clearCameraInfo();
		StartLauncher.device(app);
		// SaveTask runs its background part at once; its onPostExecute is posted to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// imagePath is static, so it would otherwise carry the previous test's saved file into
		// this one; clearing it means the save tests only read a path their own save set.
		SaveImage.imagePath = null;
	}

	private SettingActivity open() {
		// setup() runs the activity through create, start and resume. Each call gives a new
		// activity, which reads the stored preferences afresh; this is how the tests check that a
		// choice persists.
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	private void tapRow(SettingActivity a, int pos) {
		((ListView) a.findViewById(R.id.setting_list)).performItemClick(null, pos, pos);
		ShadowLooper.idleMainLooper();
	}

	private ListView dialogList(SettingActivity a, int row) {
		tapRow(a, row);
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
	}

	private static int dot(View v) {
		// The shadow records which drawable resource the background was built from, so a dot
		// compares directly with R.drawable ids.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static void assertMarked(ListView list, int selected) {
		// Builds a fresh row view for every adapter position and requires exactly one color_dot.
		// For example, with 2 rows and selected 1, row 0 must show blank_dot and row 1 color_dot.
		for (int p = 0; p < list.getAdapter().getCount(); p++)
			assertEquals(p == selected ? R.drawable.color_dot : R.drawable.blank_dot,
					dot(list.getAdapter().getView(p, null, list).findViewById(R.id.radio_icon)));
	}

	/** Taps position pick in the list dialog of settings row row; returns that row's text. */
	private String pick(int row, int pick) {
		// Opens its own activity so the choice is written to the preferences that later opens and
		// saves read. For example, pick(4, 0) stores the save format and returns "PNG".
		ListView list = dialogList(open(), row);
		list.performItemClick(null, pick, pick);
		return ((TextView) list.getAdapter().getView(pick, null, list).findViewById(R.id.text_view)).getText().toString();
	}

	@Test
	public void startUpPanelStoresTheChoiceAndMarksItWhenOpenedAgain() {
		SettingActivity a = open();
		ListView list = (ListView) a.findViewById(R.id.setting_list);
		View panel = a.findViewById(R.id.start_up_layout);
		// Rows as used below: 0 start-up panel, 1 original size, 2 image quality, 3 save path, 4
		// save format, 5 share.
		assertEquals(6, list.getAdapter().getCount());
		assertEquals(View.GONE, panel.getVisibility());
		// With nothing stored, home's dot is the marked one.
		assertEquals(R.drawable.color_dot, dot(a.findViewById(R.id.home_btn3)));
		tapRow(a, 0);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// The list stays disabled while the panel shows and is enabled again when a choice closes
		// the panel.
		assertFalse(list.isEnabled());
		a.findViewById(R.id.camera_btn2).performClick();
		assertFalse(PrefUtils.getBoolPref(app, Constants.startUpScreen, true));
		assertEquals(View.GONE, panel.getVisibility());
		assertTrue(list.isEnabled());

		a = open();
		assertEquals(R.drawable.color_dot, dot(a.findViewById(R.id.camera_btn3)));
		assertEquals(R.drawable.blank_dot, dot(a.findViewById(R.id.home_btn3)));
		tapRow(a, 0);
		a.findViewById(R.id.home_btn1).performClick();
		assertTrue(PrefUtils.getBoolPref(app, Constants.startUpScreen, false));
		assertEquals(R.drawable.color_dot, dot(a.findViewById(R.id.home_btn3)));
	}

	@Test
	public void eachListDialogMarksTheStoredChoiceAndStoresTheTappedOne() {
		String[] keys = { Constants.isOriginal, Constants.imageQuality, Constants.saveFormat };
		// settings row, rows in the dialog, marked by default, tapped
		int[][] cases = { { 1, 2, 1, 0 }, { 2, 13, 12, 3 }, { 4, 2, 1, 0 } };
		for (int i = 0; i < 3; i++) {
			int[] c = cases[i];
			SettingActivity a = open();
			ListView list = dialogList(a, c[0]);
			assertEquals(c[1], list.getAdapter().getCount());
			assertMarked(list, c[2]);
			list.performItemClick(null, c[3], c[3]);
			// A default of -1 makes a missing value fail even when the tapped index is 0.
			assertEquals(c[3], PrefUtils.getIntPref(app, keys[i], -1));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertMarked(dialogList(open(), c[0]), c[3]);
		}
	}

	@Test
	public void shareAppSharesTheStoreLinkAndBackCloses() {
		SettingActivity a = open();
		tapRow(a, 5);
		// The started intent is the chooser; the actual share intent travels inside it as
		// EXTRA_INTENT.
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(StaticUtils.appLink + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
		a.findViewById(R.id.back_btn).performClick();
		assertTrue(a.isFinishing());
	}

	/** Saves a w x h photo through the editor's save button; returns the editor. */
	private EditorActivity save(int w, int h) throws Exception {
		File photo = new File(app.getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The editor loads the PNG that the lines above wrote, passed in the imagePath extra.
		EditorActivity e = Robolectric.buildActivity(EditorActivity.class,
				new Intent(app, EditorActivity.class).putExtra(Constants.imagePath, photo.getPath())).setup().get();
		ShadowLooper.idleMainLooper();
		// The save button is cell 4 of the strip inside edit_btn_gallery. The idle after the click
		// runs SaveTask's onPostExecute, because setUp made the background part run inline.
		ViewGroup strip = (ViewGroup) ((ViewGroup) e.findViewById(R.id.edit_btn_gallery)).getChildAt(0);
		strip.getChildAt(4).performClick();
		ShadowLooper.idleMainLooper();
		return e;
	}

	private static BitmapFactory.Options bounds(String path) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile reads only the size into outWidth and outHeight
		// and builds no pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		return o;
	}

	private static int firstByte(String path) throws Exception {
		FileInputStream in = new FileInputStream(path);
		// PNG files begin with 0x89 and JPEG files with 0xFF, so the first byte shows which
		// encoder wrote the file.
		int b = in.read();
		in.close();
		return b;
	}

	@Test
	public void saveAfterChoosingPngAnd640WritesA640PxPngIntoTheSavePath() throws Exception {
		assertEquals("PNG", pick(4, 0));
		assertTrue(pick(2, 1).startsWith("640 "));
		save(400, 300);
		assertTrue(SaveImage.imagePath.endsWith(".png"));
		assertEquals(0x89, firstByte(SaveImage.imagePath));
		// The 400x300 photo is scaled to the chosen 640 width with its 4:3 ratio kept: 300 * 640 /
		// 400 = 480.
		assertEquals(640, bounds(SaveImage.imagePath).outWidth);
		assertEquals(480, bounds(SaveImage.imagePath).outHeight);
		SettingActivity a = open();
		tapRow(a, 3);
		// Row 3 shows the save folder as text in a dialog; it must equal the parent of the file
		// just written.
		TextView path = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text);
		assertEquals(new File(SaveImage.imagePath).getParent(), path.getText().toString());
	}

	@Test
	public void saveAfterChoosingOriginalKeepsTheSizeAndTheSaveScreenShowsThePhoto() throws Exception {
		// Row 1, entry 0, keeps the original size. The format is left at its default, which writes
		// JPEG (first byte 0xFF).
		pick(1, 0);
		EditorActivity e = save(400, 300);
		assertTrue(SaveImage.imagePath.endsWith(".jpg"));
		assertEquals(0xFF, firstByte(SaveImage.imagePath));
		assertEquals(400, bounds(SaveImage.imagePath).outWidth);
		assertEquals(300, bounds(SaveImage.imagePath).outHeight);
		assertTrue(e.currentFragment instanceof SaveFragment);
		assertTrue(e.currentFragment.isResumed());
		// After the save, neither the editor's bitmap nor the one the save screen displays may be
		// recycled.
		assertFalse(e.originalBmp.isRecycled());
		ImageView shown = (ImageView) e.currentFragment.getView().findViewById(R.id.image_view);
		assertFalse(((BitmapDrawable) shown.getDrawable()).getBitmap().isRecycled());
	}
}
