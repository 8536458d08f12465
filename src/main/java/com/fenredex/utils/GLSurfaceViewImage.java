/*
 * Reads the pixels of the currently bound framebuffer with glReadPixels and turns them into an
 * ARGB_8888 Bitmap. It reorders the colour channels and flips the rows, because GL stores rows
 * starting from the bottom. It must run on a thread with a current GL context.
 */
package com.fenredex.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GLSurfaceViewImage {

    public static Bitmap getBitmap(Activity context, int w, int h) {

        // The buffer holds w*h*16 bytes, four times the w*h*4 that RGBA needs; only the first w*h
        // ints are copied out.
        ByteBuffer bb = ByteBuffer.allocateDirect(w * h * 16);
        bb.order(ByteOrder.nativeOrder());

        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, bb);
        int pix[] = new int[w * h];
        bb.asIntBuffer().get(pix);

        // Swap the red and blue channels of each pixel
        for (int i = 0; i < pix.length; i++) {

            // On a little-endian device the RGBA bytes read as the int 0xAABBGGRR, and after the
            // swap it becomes 0xAARRGGBB, the layout setPixels expects.
            pix[i] = (pix[i] & 0xff00ff00) | ((pix[i] & 0x000000ff) << 16) | ((pix[i] & 0x00ff0000) >> 16);
        }

        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        // Negative stride flips the image vertically
        result.setPixels(pix, pix.length - w, -w, 0, 0, w, h);

        return result;
    }
}
