/*
 * Tests MixerFragment, strip position 3 of the editor, which lays an imported photo over the
 * background. pick answers the fragment's ACTION_PICK with the media store entry of a file, found
 * through the registered media provider. Before an import, every button only shows a toast. After
 * one, the tests check how the overlay is fitted, that a second import is refused, erasing, the
 * sliders, and that back closes the slider panel before leaving.
 */
package com.quarevex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.ixronex.beauty.camera.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MixerFragmentTest extends GlScreens {

	/** Import; the picker answers with a 300x200 photo tagged EXIF 6, found in the media store. */
	private MixerFragment pick() throws Exception {
		File f = photo("fg.jpg", 300, 200);
		ExifInterface exif = new ExifInterface(f.getPath());
		// EXIF orientation 6 means the stored image must be turned 90 degrees clockwise, so the
		// 300x200 file is 200x300 upright.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
		exif.saveAttributes();
		return pick(f);
	}

	/** Import; the picker answers with f's entry in the media store. */
	private MixerFragment pick(File f) throws Exception {
		MixerFragment mixer = open(3);
		tap(R.id.mixer_btn_gallery, 0);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The provider's table has _id as its first column, so with a null projection column 0 of
		// the row found by its _data path is the id.
		Cursor c = app.getContentResolver().query(pick.intent.getData(), null, "_data = ?", new String[] { f.getPath() }, null);
		c.moveToFirst();
		// The answer is the picker's Uri with the id appended, the form of a single media item.
		Intent result = new Intent().setData(ContentUris.withAppendedId(pick.intent.getData(), c.getLong(0)));
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, result);
		// The idle runs what the result posted, such as loading the picked file.
		click(0, 0);
		return mixer;
	}

	private static Bitmap overlay(MixerFragment mixer) {
		return ((BitmapDrawable) mixer.drawingView.getDrawable()).getBitmap();
	}

	@Test
	public void importLaysThePhotoUprightOverTheBackgroundOnceAndDoneTakesTheMix() throws Exception {
		MixerFragment mixer = pick();
		// upright, fitted to the 860x430 background's height
		assertEquals(287, overlay(mixer).getWidth());
		assertEquals(430, overlay(mixer).getHeight());
		assertSame(mixer.drawingView, mixer.erasingImageLayout.getChildAt(0));
		tap(R.id.mixer_btn_gallery, 0);
		assertEquals(activity.getString(R.string.mixer_image_picked), ShadowToast.getTextOfLatestToast());
		// The second tap only shows the toast and starts no picker.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		Bitmap photo = activity.originalBmp;
		// Runs AsyncTask background work inline, so done's result is ready within the same idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		assertTrue(click(R.id.right_btn, 0) instanceof EditorFragment);
		assertNotSame(photo, activity.originalBmp);
		assertEquals(860, activity.originalBmp.getWidth());
		assertEquals(430, activity.originalBmp.getHeight());
	}

	@Test
	public void aPickedFileThatIsNoImageShowsTheToastAndTheImportStaysOpen() throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), "note.jpg");
		Files.write(f.toPath(), "not an image".getBytes());
		// With invalid data disallowed, the text file does not decode; isImagePick stays false and
		// the import button opens the picker again.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		MixerFragment mixer = pick(f);
		assertEquals(activity.getString(R.string.bank_image_text), ShadowToast.getTextOfLatestToast());
		assertFalse(mixer.isImagePick);
		tap(R.id.mixer_btn_gallery, 0);
		assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void beforeAnImportTheOtherButtonsAndDoneOnlyShowTheToast() throws Exception {
		MixerFragment mixer = open(3);
		for (int pos = 1; pos < 4; pos++)
			tap(R.id.mixer_btn_gallery, pos);
		// Three buttons plus done give the four toasts, and done leaves the mixer on screen.
		assertSame(mixer, click(R.id.right_btn, 0));
		assertEquals(4, ShadowToast.shownToastCount());
		assertEquals(activity.getString(R.string.img_pick_first), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, mixer.effectSliderView.getVisibility());
	}

	/** LEGACY graphics (the tests' mode) keep no pixels: the stroke shows drawn on the overlay with a clearing paint. */
	@Test
	public void eraserStrokeClearsWhatTheFingerCovers() throws Exception {
		MixerFragment mixer = pick();
		for (int i = 0; i < 3; i++) // down, move, up
			mixer.drawingView.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 2 ? 1 : i * 2, 20 + 10 * i, 20, 0));
		assertTrue(shadowOf(overlay(mixer)).getDescription().contains("Point(20.0,20.0,MOVE_TO), Point(30.0,20.0,LINE_TO)"));
		// drawingCanvas is private, so it is read by reflection.
		ShadowCanvas canvas = shadowOf((Canvas) ReflectionHelpers.getField(mixer.drawingView, "drawingCanvas"));
		Paint paint = canvas.getDrawnPathPaint(canvas.getPathPaintHistoryCount() - 1);
		assertEquals(0, paint.getAlpha());
		// DST_IN keeps the destination multiplied by the source's alpha; with alpha 0 the stroke
		// leaves nothing where it passes.
		assertEquals(BlendMode.DST_IN, paint.getBlendMode());
	}

	@Test
	public void slidersReRenderOrFadeTheOverlayAndBackClosesThemFirst() throws Exception {
		MixerFragment mixer = pick();
		frame(mixer.nativeDemoRender);
		tap(R.id.mixer_btn_gallery, 3);
		mixer.opacitySeekBar.setProgress(40);
		mixer.onStopTrackingTouch(mixer.opacitySeekBar);
		// Opacity progress 40 gives the overlay view an alpha of 0.4.
		assertEquals(0.4f, mixer.drawingView.getAlpha(), 0.001);
		Bitmap shown = overlay(mixer);
		mixer.onStopTrackingTouch(mixer.hueSeekBar);
		// The hue release queues a render. Each round runs one GL frame and then 150 ms of
		// main-looper time; two rounds yield the new overlay bitmap.
		for (int i = 0; i < 2; i++) {
			mixer.nativeDemoRender.onDrawFrame(null);
			click(0, 150);
		}
		assertNotSame(shown, overlay(mixer));
		activity.onBackPressed();
		assertSame(mixer, click(0, 0));
		assertEquals(View.GONE, mixer.effectSliderView.getVisibility());
		activity.onBackPressed();
		assertTrue(click(0, 0) instanceof EditorFragment);
	}
}
