/*
 * Stand-in for a device's EGL 1.x driver (the host's part, not the app's). It replaces the
 * platform's EGLImpl on the test class path, whose natives cannot load off a device, and answers
 * from a small table of the device's configs. It draws nothing.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {

	/** The attributes of the table below, in the order of its columns. */
	private static final int[] ATTRIBS = { EGL_CONFIG_ID, EGL_BUFFER_SIZE, EGL_ALPHA_SIZE,
			EGL_BLUE_SIZE, EGL_GREEN_SIZE, EGL_RED_SIZE, EGL_DEPTH_SIZE, EGL_STENCIL_SIZE,
			EGL_CONFIG_CAVEAT, EGL_LEVEL, EGL_MAX_PBUFFER_HEIGHT, EGL_MAX_PBUFFER_PIXELS,
			EGL_MAX_PBUFFER_WIDTH, EGL_NATIVE_RENDERABLE, EGL_NATIVE_VISUAL_ID,
			EGL_NATIVE_VISUAL_TYPE, EGL_SAMPLES, EGL_SAMPLE_BUFFERS, EGL_SURFACE_TYPE,
			EGL_TRANSPARENT_TYPE, EGL_TRANSPARENT_BLUE_VALUE, EGL_TRANSPARENT_GREEN_VALUE,
			EGL_TRANSPARENT_RED_VALUE };

	/** The device's configs: RGB 565 with depth 16, then RGBA 8888 with depth 24 and stencil 8. */
	private static final int[][] TABLE = {
		{ 1, 16, 0, 5, 6, 5, 16, 0, EGL_NONE, 0, 2048, 4194304, 2048, 1, 4, 0, 0, 0,
			EGL_WINDOW_BIT | EGL_PBUFFER_BIT, EGL_NONE, 0, 0, 0 },
		{ 2, 32, 8, 8, 8, 8, 24, 8, EGL_NONE, 0, 2048, 4194304, 2048, 1, 1, 0, 0, 0,
			EGL_WINDOW_BIT | EGL_PBUFFER_BIT, EGL_NONE, 0, 0, 0 } };

	private static final class Config extends EGLConfig {
		final int[] row;

		Config(int[] row) {
			this.row = row;
		}
	}

	private static final Config[] CONFIGS = { new Config(TABLE[0]), new Config(TABLE[1]) };

	private final EGLDisplay display = new EGLDisplayImpl(1);
	private int error = EGL_SUCCESS;
	private long handles = 1;

	/** Sets the error of this call; true when it is EGL_SUCCESS. */
	private boolean result(int code) {
		error = code;
		return code == EGL_SUCCESS;
	}

	private static int column(int attribute) {
		for (int i = 0; i < ATTRIBS.length; i++)
			if (ATTRIBS[i] == attribute) return i;
		return -1;
	}

	public int eglGetError() {
		int last = error;
		error = EGL_SUCCESS;
		return last;
	}

	public EGLDisplay eglGetDisplay(Object native_display) {
		result(EGL_SUCCESS);
		return display;
	}

	/**
	 * Reports version 1.0 for any display. The platform's EGLImpl reports the version its driver
	 * gives.
	 */
	public boolean eglInitialize(EGLDisplay display, int[] major_minor) {
		if (major_minor != null) {
			major_minor[0] = 1;
			major_minor[1] = 0;
		}
		return result(EGL_SUCCESS);
	}

	public boolean eglTerminate(EGLDisplay display) {
		return result(EGL_SUCCESS);
	}

	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int config_size, int[] num_config) {
		int n = configs == null ? CONFIGS.length : Math.min(config_size, CONFIGS.length);
		if (configs != null) System.arraycopy(CONFIGS, 0, configs, 0, n);
		num_config[0] = n;
		return result(EGL_SUCCESS);
	}

	/** Keeps the configs that meet every attribute of the list, in table order. */
	public boolean eglChooseConfig(EGLDisplay display, int[] attrib_list, EGLConfig[] configs, int config_size, int[] num_config) {
		// Every attribute passes at or above the asked value, and surface type passes as a bit
		// mask, with configs kept in table order. EGL itself needs exact matches for some
		// attributes, such as EGL_CONFIG_ID and EGL_LEVEL, and sorts its matches.
		int n = 0;
		for (Config config : CONFIGS) {
			boolean meets = true;
			for (int i = 0; attrib_list[i] != EGL_NONE; i += 2) {
				int column = column(attrib_list[i]);
				if (column < 0) return result(EGL_BAD_ATTRIBUTE);
				int has = config.row[column], asked = attrib_list[i + 1];
				meets &= attrib_list[i] == EGL_SURFACE_TYPE ? (has & asked) == asked : has >= asked;
			}
			if (meets && (configs == null || n < config_size)) {
				if (configs != null) configs[n] = config;
				n++;
			}
		}
		num_config[0] = n;
		return result(EGL_SUCCESS);
	}

	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
		if (config == null) return result(EGL_BAD_CONFIG);
		int column = column(attribute);
		if (column < 0) return result(EGL_BAD_ATTRIBUTE);
		value[0] = ((Config) config).row[column];
		return result(EGL_SUCCESS);
	}

	public String eglQueryString(EGLDisplay display, int name) {
		result(EGL_SUCCESS);
		switch (name) {
		// Fixed strings for any display. A driver answers with its own strings.
		case EGL_VENDOR: return "Stand-in EGL";
		case EGL_VERSION: return "1.0 stand-in";
		case EGL_EXTENSIONS: return "";
		}
		result(EGL_BAD_PARAMETER);
		return null;
	}

	public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share_context, int[] attrib_list) {
		if (!result(config == null ? EGL_BAD_CONFIG : EGL_SUCCESS)) return EGL_NO_CONTEXT;
		return new EGLContextImpl(handles++);
	}

	public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object native_window, int[] attrib_list) {
		if (!result(config == null ? EGL_BAD_CONFIG : EGL_SUCCESS)) return EGL_NO_SURFACE;
		return new EGLSurfaceImpl(handles++);
	}

	/**
	 * Always succeeds without checking its handles. EGL reports errors such as EGL_BAD_SURFACE
	 * here.
	 */
	public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
		return result(EGL_SUCCESS);
	}

	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
		return result(EGL_SUCCESS);
	}

	public boolean eglWaitGL() {
		return result(EGL_SUCCESS);
	}

	public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
		return result(EGL_SUCCESS);
	}

	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
		return result(EGL_SUCCESS);
	}

	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object native_pixmap) {
		// This call and those below it throw here; the platform's EGLImpl carries them out.
		throw new UnsupportedOperationException();
	}

	public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attrib_list) {
		throw new UnsupportedOperationException();
	}

	public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object native_pixmap, int[] attrib_list) {
		throw new UnsupportedOperationException();
	}

	public EGLContext eglGetCurrentContext() {
		throw new UnsupportedOperationException();
	}

	public EGLDisplay eglGetCurrentDisplay() {
		throw new UnsupportedOperationException();
	}

	public EGLSurface eglGetCurrentSurface(int readdraw) {
		throw new UnsupportedOperationException();
	}

	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
		throw new UnsupportedOperationException();
	}

	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
		throw new UnsupportedOperationException();
	}

	public boolean eglWaitNative(int engine, Object bindTarget) {
		throw new UnsupportedOperationException();
	}

	public boolean eglReleaseThread() {
		throw new UnsupportedOperationException();
	}
}
