/*
 * Sets up and tears down EGL rendering for a SurfaceHolder through static fields shared by every
 * instance; the constructor only resets them to empty handles. init gets a display, chooses a
 * config, creates a context and a window surface, makes them current and publishes the GL
 * interfaces into GLBGl. reset replaces the context, release unbinds and frees everything, and
 * checkColorDivider reads the chosen config.
 */
package com.albeto.AlbeTo11;

import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL10Ext;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class GLBEgl
{
	public static EGL egl;
	public static EGL10 egl10;
	public static EGLDisplay display;
	public static EGLContext context;
	public static EGLConfig config;
	public static EGLSurface surface;

	public static SurfaceHolder graphics;

	/**
	 * Attribute list ending in EGL_NONE: at least 16 color buffer bits, at least 16 depth bits and
	 * support for window surfaces.
	 */
	static final int[] s_configAttribs = { EGL10.EGL_BUFFER_SIZE, 16, EGL10.EGL_DEPTH_SIZE, 16,
			EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT, EGL10.EGL_NONE };

	int[] major_minor = new int[2];

	GLBEgl(SurfaceHolder graphics)
	{
		display = EGL10.EGL_NO_DISPLAY;
		context = EGL10.EGL_NO_CONTEXT;
		config = null;
		surface = EGL10.EGL_NO_SURFACE;
		GLBEgl.graphics = graphics;
	}

	/**
	 * Returns -1 as soon as any EGL step reports an error, GLBERR_INVALID_ES_MODE if the context's
	 * GL is neither GL10 nor GL11, and GLB_SUCCESS when a context is current on the window surface.
	 */
	int init(Object ndt)
	{
		int result = -1;

		egl = EGLContext.getEGL();
		egl10 = (EGL10) egl;

		int[] num_config = new int[1];

		display = egl10.eglGetDisplay(ndt);

		if (egl10.eglGetError() != EGL10.EGL_SUCCESS)
			return result;

		egl10.eglInitialize(display, major_minor);

		if (egl10.eglGetError() != EGL10.EGL_SUCCESS)
			return result;

		// This call only counts the configs into num_config; eglChooseConfig below overwrites that
		// count.
		egl10.eglGetConfigs(display, null, 0, num_config);

		if (egl10.eglGetError() != EGL10.EGL_SUCCESS)
			return result;

		EGLConfig[] configs = new EGLConfig[1];

		// Only one slot is passed, so only the first matching config is taken; if nothing matches,
		// configs[0] stays null.
		egl10.eglChooseConfig(display, s_configAttribs, configs, 1, num_config);

		if (egl10.eglGetError() != EGL10.EGL_SUCCESS)
			return result;

		config = configs[0];

		context = egl10.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);

		if (egl10.eglGetError() != EGL10.EGL_SUCCESS)
			return result;

		surface = egl10.eglCreateWindowSurface(display, config, graphics, null);

		if (egl10.eglGetError() != EGL10.EGL_SUCCESS)
			return result;

		egl10.eglMakeCurrent(display, surface, surface, context);

		if (egl10.eglGetError() != EGL10.EGL_SUCCESS)
			return result;

		GLBGl.gl = context.getGL();

		// gl10 is filled from either a GL10 or a GL11 object; the optional views gl11, gl10ext and
		// gl11ext are set when the object implements them and are null otherwise.
		if (GLBGl.gl instanceof GL10) GLBGl.gl10 = (GL10) GLBGl.gl;
		else if (GLBGl.gl instanceof GL11) GLBGl.gl10 = (GL11) GLBGl.gl;
		else return GLBError.GLBERR_INVALID_ES_MODE;

		if (GLBGl.gl instanceof GL11) GLBGl.gl11 = (GL11) GLBGl.gl;
		else GLBGl.gl11 = null;

		if (GLBGl.gl instanceof GL10Ext) GLBGl.gl10ext = (GL10Ext) GLBGl.gl;
		else GLBGl.gl10ext = null;

		if (GLBGl.gl instanceof GL11Ext) GLBGl.gl11ext = (GL11Ext) GLBGl.gl;
		else GLBGl.gl11ext = null;

		result = GLBError.GLB_SUCCESS;
		return result;
	}

	int reset()
	{

		int result = -1;

		// The context is unbound before it is destroyed; the new context, made from the same
		// config, is not made current here.
		egl10.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);

		egl10.eglDestroyContext(display, context);
		context = egl10.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);

		if (egl10.eglGetError() != EGL10.EGL_SUCCESS)
			return result;

		result = GLBError.GLB_SUCCESS;
		return result;

	}

	int release(Object hDC)
	{

		// The context is unbound and destroyed only when one exists. The surface is destroyed and
		// the display terminated in every case, and the result is always GLB_SUCCESS.
		if (context != EGL10.EGL_NO_CONTEXT)
		{
			egl10.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			egl10.eglDestroyContext(display, context);
		}

		egl10.eglDestroySurface(display, surface);
		egl10.eglTerminate(display);

		return GLBError.GLB_SUCCESS;
	}

	static void copy(GLBEgl dest, GLBEgl src)
	{
		throw new RuntimeException("Not supported (GLBEgl 'Copy constructor')");
	}

	float checkColorDivider()
	{
		float colordivider = 32;
		int[] redsize = new int[1];
		int[] greensize = new int[1];
		int[] bluesize = new int[1];
		int numcolors = 1;

		egl10.eglGetConfigAttrib(display, config, EGL10.EGL_RED_SIZE, redsize);
		egl10.eglGetConfigAttrib(display, config, EGL10.EGL_GREEN_SIZE, greensize);
		egl10.eglGetConfigAttrib(display, config, EGL10.EGL_BLUE_SIZE, bluesize);

		// Uses the display and config set by init. numcolors becomes 2 to the power of the total
		// red, green and blue bits; for 5, 6 and 5 bits that is 65536.
		for (int i = 0; i < (redsize[0] + greensize[0] + bluesize[0]); ++i)
		{
			numcolors *= 2;
		}

		// Later checks override earlier ones, so the last threshold reached wins. 65536 passes
		// 32768 but not 262144, giving 8; 8+8+8 bits give 16777216 and a divider of 1; fewer than
		// 8 bits in total keep 32.
		if (numcolors >= 256) colordivider = 32;
		if (numcolors >= 4096) colordivider = 16;
		if (numcolors >= 32768) colordivider = 8;
		if (numcolors >= 262144) colordivider = 4;
		if (numcolors >= 2097152) colordivider = 2;
		if (numcolors == 16777216) colordivider = 1;

		return colordivider;
	}

}
