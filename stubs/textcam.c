/*
 * Stand-in for the app's native renderer library "textcam" (a GL ES 2 filter renderer that can't be
 * had). It exports exactly the JNI methods declared by com.seldeto.MixerNativeMethods,
 * NativeFilterMethods and ToneNativeMethods, so that System.loadLibrary("textcam") and every call
 * succeed. It draws nothing and touches no pixels: the frame read back is whatever the GL
 * surface already holds. Built by the Maven build (src/build/android.sh) into target/native.
 */
#include <jni.h>

#define M(cls, name, ...) JNIEXPORT void JNICALL Java_com_seldeto_##cls##_##name(JNIEnv *env, jclass c, ##__VA_ARGS__) {}

M(MixerNativeMethods, appInit2, jint w, jint h)
M(MixerNativeMethods, appReshape, jint sw, jint sh, jfloat w1, jfloat h1, jfloat w2, jfloat h2)
M(MixerNativeMethods, appRender, jintArray textureTypeList)
M(MixerNativeMethods, updateTexture, jint handle, jint swipeHandle)
M(MixerNativeMethods, setSaturation, jint progress)
M(MixerNativeMethods, setOpacity, jint progress)
M(MixerNativeMethods, setHue, jint progress)
M(MixerNativeMethods, adjustValue, jint value)
M(MixerNativeMethods, imageSave, jboolean flag)
M(MixerNativeMethods, appDeInit)

M(NativeFilterMethods, appInit1, jint w, jint h)
M(NativeFilterMethods, appReshape, jint sw, jint sh, jfloat w1, jfloat h1, jfloat w2, jfloat h2)
M(NativeFilterMethods, renderVignette, jboolean tabPressed)
M(NativeFilterMethods, appRender, jintArray textureTypeList)
M(NativeFilterMethods, updateTexture, jint handle, jint swipeHandle)
M(NativeFilterMethods, updateVignetteTexture, jint vignetteTexture)
M(NativeFilterMethods, applyAnalogShader, jint strId, jint value)
M(NativeFilterMethods, adjustValue, jint value)
M(NativeFilterMethods, saveImage, jboolean filterSave)
M(NativeFilterMethods, appDeInit)

M(ToneNativeMethods, appInit, jint w, jint h)
M(ToneNativeMethods, appReshape, jint sw, jint sh, jfloat w1, jfloat h1, jfloat w2, jfloat h2)
M(ToneNativeMethods, appRender, jintArray textureTypeList)
M(ToneNativeMethods, setTone, jint progress)
M(ToneNativeMethods, setBright, jint progress)
M(ToneNativeMethods, setContrast, jint progress)
M(ToneNativeMethods, setSmooth, jint progress)
M(ToneNativeMethods, setRetouch, jint progress)
M(ToneNativeMethods, adjustValue, jint value)
M(ToneNativeMethods, imageSave, jboolean flag)
M(ToneNativeMethods, appDeInit)
