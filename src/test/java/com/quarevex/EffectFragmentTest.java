/*
 * Tests the editor's filter screens. A tap on the filter strip opens EffectFragment for one
 * family; its GL renderer is driven by hand through frame and onDrawFrame. Done writes a new
 * effectImage at the frame's size, and the following done in FilterFragment makes it originalBmp.
 * Back leaves both bitmaps as they were.
 */
package com.quarevex;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.ixronex.beauty.camera.R;

import org.junit.Test;

public class EffectFragmentTest extends GlScreens {

	@Test
	public void effectDoneLaysTheFrameOverEffectImageAndFilterDoneMakesItTheOriginal() throws Exception {
		open(2);
		Bitmap photo = activity.originalBmp, copy = activity.effectImage;
		EffectFragment effect = tap(R.id.filter_btn_gallery, 0);
		frame(effect.nativeDemoRender);
		tap(R.id.effect_gallery, 14);
		effect.nativeDemoRender.onDrawFrame(null); // the shader and the tinted black11 vignette
		// Effect 14 starts its slider at 90; an 80 px swipe over 20 moves raises it to 100.
		assertEquals(90, effect.toneSeekBar.getProgress());
		assertEquals(View.VISIBLE, effect.toneSeekBar.getVisibility());
		swipe(effect.mGLSurfaceView, 80, 20);
		assertEquals(100, effect.toneSeekBar.getProgress());
		// The 150 ms idle lets done's work finish. The new effectImage has the frame's size: the
		// 2:1 photo fitted to the 320-wide surface gives 320x160, while originalBmp is still
		// unchanged.
		assertTrue(click(R.id.right_btn, 150) instanceof FilterFragment);
		assertNotSame(copy, activity.effectImage);
		assertEquals(320, activity.effectImage.getWidth());
		assertEquals(160, activity.effectImage.getHeight());
		assertSame(photo, activity.originalBmp);
		assertTrue(click(R.id.right_btn, 0) instanceof EditorFragment);
		assertSame(activity.effectImage, activity.originalBmp);
	}

	@Test
	public void eachFamilyListsItsThumbnailsAndBackLeavesTheImagesAsTheyWere() throws Exception {
		open(2);
		Bitmap photo = activity.originalBmp, copy = activity.effectImage;
		// Thumbnail cells per family at strip positions 0, 1 and 2.
		int[] counts = { 30, 10, 21 };
		for (int family = 0; family < 3; family++) {
			tap(R.id.filter_btn_gallery, family);
			ViewGroup cells = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.effect_gallery)).getChildAt(0);
			assertEquals(counts[family], cells.getChildCount());
			for (int i = 0; i < counts[family]; i++)
				assertNotNull(cells.getChildAt(i).findViewById(R.id.thumb_image2).getBackground());
			assertTrue(click(R.id.back_btn, 0) instanceof FilterFragment);
			assertSame(copy, activity.effectImage);
		}
		assertTrue(click(R.id.back_btn, 0) instanceof EditorFragment);
		assertSame(photo, activity.originalBmp);
	}
}
