/*
 * Declares the JNI entry points of a native tone renderer that takes tone, brightness, contrast,
 * smoothing and retouch values as ints. Each call throws UnsatisfiedLinkError unless a loaded
 * native library supplies the method. The synchronized setters share one lock on this class, so
 * calls to them from different threads are serialized. appInit, appReshape and appRender take no
 * lock.
 */
package com.seldeto;

public class ToneNativeMethods {

    public static native void appInit(int layer1_width, int layer1_height);

    public static native void appReshape(int screenWidth, int screenHeight, float layer1_width, float layer1_height,
                                         float layer2_width, float layer2_height);

    /**
     * Only the reference is final; native code may still read or change the array's elements.
     */
    public static native void appRender(final int[] textureTypeList);

    public static synchronized native void setTone(int progress);

    public static synchronized native void setBright(int progress);

    public static synchronized native void setContrast(int progress);

    public static synchronized native void setSmooth(int progress);

    public static synchronized native void setRetouch(int progress);

    public static synchronized native void adjustValue(int value);

    public static synchronized native void imageSave(boolean flag);

    public static synchronized native void appDeInit();

}
