/*
 * Base fragment for the editor screens. It holds the shared EditorActivity reference and provides
 * helpers that size activity-level strips as percentages of the window and scale bitmaps while
 * keeping their aspect ratio. Subclasses must set activity before calling any helper, because
 * every helper except changeBitmapSize(Bitmap) reads views or bitmaps through it. The strip
 * helpers cast layout params, so they depend on the parent layout types used in the activity's
 * layout.
 */
package com.quarevex;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.ixronex.beauty.camera.EditorActivity;
import com.ixronex.beauty.camera.R;
import com.gl.utils.BitmapUtils;
import com.utils.LayoutUtils;
import com.utils.TypefaceTextView;

public class TopStripFragment extends Fragment {
	EditorActivity activity;
	protected RelativeLayout tittleStrip;

	protected void topStripSize() {
		RelativeLayout topStrip = (RelativeLayout) activity
				.findViewById(R.id.top_strip);
		LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) topStrip
				.getLayoutParams();
		// For example, a 1920 px window gives a 76 px top strip.
		parms.height = LayoutUtils.getWindowHeight() * 4 / 100;
		topStrip.setLayoutParams(parms);
	}

	protected void tittleStripSize() {
		// The title strip is kept in a field for subclasses to use. Its height is 9% of the
		// window, so 172 px for a 1920 px window.
		tittleStrip = (RelativeLayout) activity
				.findViewById(R.id.title_strip);
		LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) tittleStrip
				.getLayoutParams();
		parms.height = LayoutUtils.getWindowHeight() * 9 / 100;
		tittleStrip.setLayoutParams(parms);
	}

	protected void bottomStripSize() {
		RelativeLayout view = (RelativeLayout) activity
				.findViewById(R.id.back_btn_view);
		RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		// The back button area is 12% of the window height by 15% of the window width.
		parms.height = LayoutUtils.getWindowHeight() * 12 / 100;
		parms.width = LayoutUtils.getWindowWidth() * 15 / 100;
		view.setLayoutParams(parms);
	}

	/**
	 * Fits originalBmp so its longest side is 860 px. For 1200x900 the ratio is 1.333, giving
	 * 860x645; for 900x1200 it gives 645x860. A square image goes to the else branch and stays
	 * 860x860.
	 */
	protected Bitmap changeBitmapSize() {
		Bitmap bmp = activity.originalBmp;
		float bitmapWidth = bmp.getWidth();
		float bitmapHeight = bmp.getHeight();
		float bitmapRatio = bitmapWidth / bitmapHeight;
		int newWidth, newHeight;
		newWidth = 860;
		newHeight = 860;
		if (bitmapRatio > 1) {
			newHeight = (int) (newWidth / bitmapRatio);
		} else {
			newWidth = (int) (newHeight * bitmapRatio);
		}
		return Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);
	}

	/**
	 * Target height is the window height minus 25% minus 20 px, so 1420 for 1920. Portrait images
	 * are scaled to that height and others to the window width. The two follow-up checks shrink
	 * again if either side still overflows.
	 */
	protected Bitmap fitBitmapToScreen() {
		Bitmap bmp = activity.originalBmp;
		int h = LayoutUtils.getWindowHeight()
				- (LayoutUtils.getWindowHeight() * 25 / 100 + 20);
		int w = LayoutUtils.getWindowWidth();
		if (activity.originalBmp.getHeight() > activity.originalBmp.getWidth()) {
			bmp = BitmapUtils.scaleBitmapHeight(bmp, h);
		} else {
			bmp = BitmapUtils.scaleBitmapWidth(bmp, w);
		}
		if (bmp.getWidth() > w) {
			bmp = BitmapUtils.scaleBitmapWidth(bmp, w);
		}
		if (bmp.getHeight() > h) {
			bmp = BitmapUtils.scaleBitmapHeight(bmp, h);
		}
		return bmp;
	}

	/**
	 * Same aspect-preserving fit as changeBitmapSize, but with a caller-chosen longest side
	 * applied to originalBmp.
	 */
	public Bitmap getResizedBitmap(int size) {
		Bitmap bmp = activity.originalBmp;
		float bitmapWidth = bmp.getWidth();
		float bitmapHeight = bmp.getHeight();
		float bitmapRatio = bitmapWidth / bitmapHeight;
		int newWidth, newHeight;
		newWidth = size;
		newHeight = size;
		if (bitmapRatio > 1) {
			newHeight = (int) (newWidth / bitmapRatio);
		} else {
			newWidth = (int) (newHeight * bitmapRatio);
		}
		return Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);
	}
	/**
	 * The same fit applied to activity.effectImage instead of originalBmp.
	 */
	public Bitmap getResizedBitmapFilter(int size) {
		Bitmap bmp = activity.effectImage;
		float bitmapWidth = bmp.getWidth();
		float bitmapHeight = bmp.getHeight();
		float bitmapRatio = bitmapWidth / bitmapHeight;
		int newWidth, newHeight;
		newWidth = size;
		newHeight = size;
		if (bitmapRatio > 1) {
			newHeight = (int) (newWidth / bitmapRatio);
		} else {
			newWidth = (int) (newHeight * bitmapRatio);
		}
		return Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);
	}

	protected Bitmap changeBitmapSize(Bitmap bmp) {
		float bitmapWidth = bmp.getWidth();
		float bitmapHeight = bmp.getHeight();
		float bitmapRatio = bitmapWidth / bitmapHeight;
		int newWidth, newHeight;
		newWidth = 860;
		newHeight = 860;
		if (bitmapRatio > 1) {
			newHeight = (int) (newWidth / bitmapRatio);
		} else {
			newWidth = (int) (newHeight * bitmapRatio);
		}
		return Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);
	}

	protected Bitmap fitBitmapToScreen(Bitmap bmp) {
		int h = LayoutUtils.getWindowHeight()
				- (LayoutUtils.getWindowHeight() * 25 / 100 + 20);
		int w = LayoutUtils.getWindowWidth();
		// Orientation is decided from activity.originalBmp, not from the bitmap passed in.
		if (activity.originalBmp.getHeight() > activity.originalBmp.getWidth()) {
			bmp = BitmapUtils.scaleBitmapHeight(bmp, h);
		} else {
			bmp = BitmapUtils.scaleBitmapWidth(bmp, w);
		}
		if (bmp.getWidth() > w) {
			bmp = BitmapUtils.scaleBitmapWidth(bmp, w);
		}
		if (bmp.getHeight() > h) {
			bmp = BitmapUtils.scaleBitmapHeight(bmp, h);
		}
		return bmp;
	}

	public void setRightBtnImage(int res) {
		View view = activity.findViewById(R.id.right_btn);
		view.setBackgroundResource(res);
		RelativeLayout rightBtnView = (RelativeLayout) activity
				.findViewById(R.id.right_btn_view);
		RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) rightBtnView
				.getLayoutParams();
		// The right button area is widened to 18% of the window width, independent of the
		// background resource.
		parms.width = LayoutUtils.getWindowWidth() * 18 / 100;
		rightBtnView.setLayoutParams(parms);
	}

	public void setTitle(String text) {
		TypefaceTextView view = (TypefaceTextView) activity
				.findViewById(R.id.title_text);
		view.setText(text);
	}
}
