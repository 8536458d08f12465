package com.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Shows or hides a view with a short animation. The end visibility is set at once, so callers can
 * read it right away; a parent still draws a GONE child while its animation runs.
 */
public class AnimationUtil {

	private static void animate(View view, Animation animation, int duration, int visibility) {
		// A view already in the end state is left alone, so a hidden view doesn't flash by.
		if (view.getVisibility() == visibility)
			return;
		animation.setDuration(duration);
		view.setVisibility(visibility);
		view.startAnimation(animation);
	}

	private static TranslateAnimation slide(float fromX, float toX, float fromY, float toY) {
		return new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
	}

	public static void slideAnimationPositionToLeft(View view, int duration) {
		animate(view, slide(0, -1, 0, 0), duration, View.GONE);
	}

	public static void slideAnimationPositionToRight(View view, int duration) {
		animate(view, slide(0, 1, 0, 0), duration, View.GONE);
	}

	public static void slideAnimationPositionToTop(View view, int duration) {
		animate(view, slide(0, 0, 0, -1), duration, View.GONE);
	}

	public static void slideAnimationLeftToPosition(View view, int duration) {
		animate(view, slide(-1, 0, 0, 0), duration, View.VISIBLE);
	}

	public static void slideAnimationRightToPosition(View view, int duration) {
		animate(view, slide(1, 0, 0, 0), duration, View.VISIBLE);
	}

	public static void slideAnimationTopToPosition(View view, int duration) {
		animate(view, slide(0, 0, -1, 0), duration, View.VISIBLE);
	}

	public static void scaleAnimationVisible(View view, int duration) {
		animate(view, new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f), duration, View.VISIBLE);
	}

	public static void scaleAnimationHide(View view, int duration) {
		animate(view, new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f), duration, View.GONE);
	}

	public static void fadeOutAnimationHide(View view, int duration) {
		animate(view, new AlphaAnimation(1, 0), duration, View.GONE);
	}
}
