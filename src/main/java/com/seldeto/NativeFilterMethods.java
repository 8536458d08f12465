/*
 * Declares the JNI entry points of a native filter renderer, with vignette, analog-shader,
 * texture-update, adjustment and save controls. Each call throws UnsatisfiedLinkError unless a
 * loaded native library supplies the method. The synchronized methods share one lock on this
 * class, so calls to them from different threads are serialized. appInit1, appReshape and
 * appRender take no lock.
 */
package com.seldeto;

public class NativeFilterMethods {

    public static native void appInit1(int layer1_width, int layer1_height);

    public static native void appReshape(int screenWidth, int screenHeight, float layer1_width, float layer1_height,
                                         float layer2_width, float layer2_height);

    public static synchronized native void renderVignette(boolean tabpressed);

    /**
     * Only the reference is final; native code may still read or change the array's elements.
     */
    public static native void appRender(final int[] textureTypeList);

    public static synchronized native void updateTexture(int filterHandle, int filterSwipeHandle);

    public static synchronized native void updateVignetteTexture(int vignetteTexture);

    public static synchronized native void applyAnalogShader(int strId, int value);

    public static synchronized native void adjustValue(int value);

    public static synchronized native void saveImage(boolean filterSave);

    public static synchronized native void appDeInit();

}
