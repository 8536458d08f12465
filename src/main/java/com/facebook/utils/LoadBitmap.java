/*
 * Static helpers that decode images from files or app resources at a reduced size, read the EXIF
 * rotation as degrees, and make center-cropped thumbnails. Both decode methods first run a
 * bounds-only pass, pass the measured size to calSize, and then decode again with the chosen
 * sample size. getThumbFromPath chains the file decoder into the thumbnail helper.
 */
package com.facebook.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;

import java.io.IOException;

public class LoadBitmap {

    // Picks the smaller of the height and width ratios as the sample size.
    public static int calSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int sampleSize;
        // Images that already fit both bounds are decoded at full size. Otherwise, take a
        // 1000x2000 image asked for at 200x300: the width ratio is round(5.0)=5 and the height
        // ratio is round(6.67)=7, so 5 is used and the decode is about 200x400.
        if (height <= reqHeight && width <= reqWidth) {
            sampleSize = 1;
        } else {
            int heightRatio = Math.round((float) height / reqHeight);
            sampleSize = Math.round((float) width / reqWidth);
            // Rounding can give 0, e.g. a height of 100 against 300 while the width is over its
            // bound; BitmapFactory treats an inSampleSize below 1 as 1.
            if (heightRatio < sampleSize) {
                sampleSize = heightRatio;
            }
        }
        return sampleSize;
    }

    public static Bitmap customDecodeFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass returns no bitmap and only fills outWidth and outHeight for
        // calSize.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static int getExifOrientation(String path) {
        ExifInterface exifInterface;
        int orientation;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
            exifInterface = null;
        }
        // A failed read and a missing tag both give 0; flipped or transposed orientations also
        // fall through to 0.
        if (exifInterface == null || (orientation = exifInterface.getAttributeInt("Orientation", -1)) == -1) {
            return 0;
        }
        if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        }
        if (orientation != ExifInterface.ORIENTATION_ROTATE_90) {
            return orientation != ExifInterface.ORIENTATION_ROTATE_270 ? 0 : 270;
        }
        return 90;
    }

    public static Bitmap getImageThumbnail(Bitmap bitmap, int width, int height) {
        return ThumbnailUtils.extractThumbnail(bitmap, width, height);
    }

    public static Bitmap getImageThumbnail(Bitmap bitmap, int size) {
        return getImageThumbnail(bitmap, size, size);
    }

    public static Bitmap getThumbFromPath(String path, int width, int height) {
        // The file is always decoded against a fixed 200x300 bound, whatever width and height are;
        // extractThumbnail then center-crops and scales that result to the requested size.
        return getImageThumbnail(customDecodeFile(path, 200, 300), width, height);
    }

    public static Bitmap decodeSample(Resources resources, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        options.inSampleSize = calSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, options);
    }
}
