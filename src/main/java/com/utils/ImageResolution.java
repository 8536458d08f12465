/*
 * Rescales a bitmap according to a resolution index that PrefUtils reads from preferences, scaling
 * it by width or by height with BitmapUtils.
 */
package com.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.gl.utils.BitmapUtils;

public class ImageResolution {

	// Scales the bitmap to the resolution stored in preferences; unknown values keep the original
	public static Bitmap getImageResolutionImage(Activity mActivity, Bitmap resource, String resolutionImageKey, int defultValue){

		Bitmap resultBmp = resource;
		// The caller supplies both the preference key and its default, so this table can serve any
		// setting that stores such an index.
		int resolutionValue = PrefUtils.getIntPref(mActivity, resolutionImageKey, defultValue);
		// Indices 0 to 12 pick rising target widths from 352 to 4208. Index 2 instead fixes the
		// height at 800. For example, a stored 3 asks BitmapUtils for a width of 1024, and the
		// other side follows from that helper.
		switch (resolutionValue) {
		case 0:
			resultBmp = BitmapUtils.scaleBitmapWidth(resource, 352);
			break;
		case 1:
			resultBmp = BitmapUtils.scaleBitmapWidth(resource, 640);
			break;
		case 2:
			resultBmp = BitmapUtils.scaleBitmapHeight(resource, 800);
			break;
		case 3:
			resultBmp = BitmapUtils.scaleBitmapWidth(resource, 1024);
			break;
			case 4:
			resultBmp = BitmapUtils.scaleBitmapWidth(resource, 1280);
			break;
		case 5:
			resultBmp = BitmapUtils.scaleBitmapWidth(resource, 1600);
			break;
		case 6:
			resultBmp = BitmapUtils.scaleBitmapWidth(resource, 1920);
			break;
		case 7:
			resultBmp = BitmapUtils.scaleBitmapWidth(resource, 2048);
			break;
		case 8:
			resultBmp = BitmapUtils.scaleBitmapWidth(resource, 2688);
			break;
		case 9:
			resultBmp = BitmapUtils.scaleBitmapWidth(resource, 3264);
			break;
		case 10:
			resultBmp = BitmapUtils.scaleBitmapWidth(resource, 3840);
			break;
		case 11:
            resultBmp = BitmapUtils.scaleBitmapWidth(resource, 4000);
            break;
        case 12:
            resultBmp = BitmapUtils.scaleBitmapWidth(resource, 4208);
            break;

		}
		return resultBmp;
	}

}
