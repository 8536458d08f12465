/*
 * Static helpers for GL setup. They report the OpenGL ES major version from the device
 * configuration, cache the default display's size in public static fields, print any pending GL
 * error after a named operation, and hold a static Context.
 */
package com.fenredex.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLES20;
import android.view.Display;
import android.view.WindowManager;

public class SetGlUtils {

    /**
     * Both values stay 0 until setScreenDimensions runs, and each later call overwrites them.
     */
    public static float SCREEN_WDTH, SCREEN_HGT;
    private static boolean isDebug = true;
    private static Context context;

    public static int getGLSupport(Context context) {

        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();

        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means ES 2.0.
        // Any value at or above it returns 2; anything lower returns 1.
        final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;
        if (supportsEs2)
            return 2;
        else
            return 1;
    }

    public static void setScreenDimensions(Activity activity) {

        Display display = ((WindowManager) activity.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        SCREEN_WDTH = display.getWidth();
        SCREEN_HGT = display.getHeight();

        // A zero size is only printed; the fields keep the zero.
        if (SCREEN_WDTH == 0 || SCREEN_HGT == 0) {

            System.out.println("Not assigned values in Screen_wdth," +
                    " Screen_hgt");
        }
    }

    public static void checkGlError(String op) {

        // glGetError returns one error flag per call and clears it, so other queued errors stay
        // for later calls. This needs a current GL context on the calling thread.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {

            System.out.printf("after %s() glError (0x%x)\n", op, error);
        }
    }

    public static void setContext(Context context) {
        SetGlUtils.context = context;
    }

}
