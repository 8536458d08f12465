package com.fenredex.utils;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an RGB 565 or 888 config with a 16-bit depth buffer for a GLES 2 context: with 4x
 * multisampling when the device has it, else without.
 */
public class MultisampleConfigChooser implements GLSurfaceView.EGLConfigChooser {
	private static final int EGL_OPENGL_ES2_BIT = 4;

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		int[] multisample = { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
				EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
				EGL10.EGL_SAMPLE_BUFFERS, 1, EGL10.EGL_SAMPLES, 4, EGL10.EGL_NONE };
		int[] plain = { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
				EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE };
		EGLConfig config = choose(egl, display, multisample);
		if (config == null)
			config = choose(egl, display, plain);
		if (config == null)
			throw new IllegalArgumentException("No GLES 2 config with a 16-bit depth buffer");
		return config;
	}

	/**
	 * The first config matching spec whose colour is exactly 565 or 888, or null.
	 */
	private EGLConfig choose(EGL10 egl, EGLDisplay display, int[] spec) {
		int[] count = new int[1];
		if (!egl.eglChooseConfig(display, spec, null, 0, count) || count[0] <= 0)
			return null;
		EGLConfig[] configs = new EGLConfig[count[0]];
		egl.eglChooseConfig(display, spec, configs, count[0], count);
		for (EGLConfig config : configs) {
			int red = attrib(egl, display, config, EGL10.EGL_RED_SIZE);
			int green = attrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
			int blue = attrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
			if ((red == 5 && green == 6 && blue == 5) || (red == 8 && green == 8 && blue == 8))
				return config;
		}
		return null;
	}

	private int attrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
		int[] value = new int[1];
		return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
	}
}
