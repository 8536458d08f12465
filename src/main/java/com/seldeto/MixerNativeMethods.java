/*
 * Declares the JNI entry points of a native mixer renderer, with layer sizes, screen size, texture
 * handles and slider values passed as plain ints and floats. Each call throws UnsatisfiedLinkError
 * unless a loaded native library supplies the method. The synchronized methods lock on this class,
 * so calls to them from different threads run one at a time. appInit2, appReshape and appRender
 * take no lock.
 */
package com.seldeto;

public class MixerNativeMethods {

    public static native void appInit2(int layer1_width, int layer1_height);

    public static native void appReshape(int screenWidth, int screenHeight, float layer1_width, float layer1_height,
                                         float layer2_width, float layer2_height);

    /**
     * Only the reference is final; native code may still read or change the array's elements.
     */
    public static native void appRender(final int[] textureTypeList);

    public static synchronized native void updateTexture(int multiFilterTextureHandle, int swipeMultiHandle);

    public static synchronized native void setSaturation(int progress);

    public static synchronized native void setOpacity(int progress);

    public static synchronized native void setHue(int progress);

    public static synchronized native void adjustValue(int value);

    public static synchronized native void imageSave(boolean flag);

    public static synchronized native void appDeInit();

}
