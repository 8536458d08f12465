/*
 * Tests ToneFragment, opened from position 1 of the editor strip. Back keeps originalBmp and done
 * replaces it with the rendered frame; retouch applies only once; swipes keep the slider within 0
 * to 100, and each tool keeps its own value. Help dialogs, counted as AppExitAlert instances, show
 * on the first two visits of the tone and analog screens only.
 */
package com.quarevex;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.ixronex.beauty.camera.R;
import com.utils.AppExitAlert;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ToneFragmentTest extends GlScreens {

	@Test
	public void backKeepsThePhotoAndDoneLaysTheRenderedFrameOverCompareBmp() throws Exception {
		open(1);
		Bitmap photo = activity.originalBmp;
		assertTrue(click(R.id.back_btn, 0) instanceof EditorFragment);
		assertSame(photo, activity.originalBmp);
		frame(((ToneFragment) tap(R.id.edit_btn_gallery, 1)).toneRender);
		// The 250 ms idle lets done read the frame. The 200x100 photo fitted to the 320-wide
		// surface gives 320x160.
		assertTrue(click(R.id.right_btn, 250) instanceof EditorFragment);
		// a new bitmap of the frame's size: the photo fitted to the 320-px-wide window
		assertNotSame(photo, activity.originalBmp);
		assertEquals(320, activity.originalBmp.getWidth());
		assertEquals(160, activity.originalBmp.getHeight());
	}

	@Test
	public void retouchAppliesOnce() throws Exception {
		ToneFragment tone = open(1);
		tap(R.id.tone_btn_gallery, 0);
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(View.GONE, tone.toneSeekBar.getVisibility());
		tap(R.id.tone_btn_gallery, 0);
		assertEquals(activity.getString(R.string.retouch_already), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void swipesStepTheSliderWithin0And100AndReleaseShowsTheRenderedFrame() throws Exception {
		ToneFragment tone = open(1);
		frame(tone.toneRender);
		tap(R.id.tone_btn_gallery, 1);
		swipe(tone.imgView, -80, 3);
		// Starting from the tool's value, an 80 px swipe left bottoms out at 0; an 80 px swipe
		// right over 105 moves then tops out at 100.
		assertEquals(0, tone.toneSeekBar.getProgress());
		swipe(tone.imgView, 80, 105);
		assertEquals(100, tone.toneSeekBar.getProgress());
		// After release, 400 ms lets the rendered 860-wide bitmap replace the view's image.
		click(0, 400);
		assertEquals(860, ((BitmapDrawable) tone.imgView.getDrawable()).getBitmap().getWidth());
		tap(R.id.tone_btn_gallery, 2);
		// Tool 2 shows its own 0, and returning to tool 1 shows its kept 100.
		assertEquals(0, tone.toneSeekBar.getProgress());
		tap(R.id.tone_btn_gallery, 1);
		assertEquals(100, tone.toneSeekBar.getProgress());
	}

	@Test
	public void toneAndAnalogHelpShowOnTheFirstTwoVisitsOnly() throws Exception {
		open(1);
		for (int i = 0; i < 2; i++) {
			click(R.id.back_btn, 0);
			tap(R.id.edit_btn_gallery, 1);
		}
		assertEquals(2, helps());
		click(R.id.back_btn, 0);
		tap(R.id.edit_btn_gallery, 2);
		for (int i = 0; i < 3; i++) {
			tap(R.id.filter_btn_gallery, 0);
			click(R.id.back_btn, 0);
		}
		// Tone was opened three times and analog (filter position 0) three times; each adds only
		// two help dialogs, 2 + 2 = 4.
		assertEquals(4, helps());
	}

	private static int helps() {
		int n = 0;
		for (Dialog d : ShadowDialog.getShownDialogs())
			n += d instanceof AppExitAlert ? 1 : 0;
		return n;
	}
}
