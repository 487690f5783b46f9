/*
 * Holds lookup tables that pair GL and EGL enum ids with printable names, plus an instance that
 * reads EGL information for the display and config that GLBEgl.init set up. glb_info_query_egl
 * stores the EGL strings, reads every EGLCfgAttribs value for each available config into
 * egl_cfg_attrib, and records which row is the config GLBEgl chose. Each table's count constant is
 * taken from its length, so adding an entry updates the count.
 */
package com.albeto.AlbeTo11;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class GLBInfo
{
	/**
	 * Two fewer than the number of names in GLBTest.GLBTestNames.
	 */
	static final int GLB_MAX_TESTS = GLBTest.GLBTestNames.length - 2;

	static final GLBPair[] GLStrings = {
		new GLBPair(GL10.GL_VENDOR, "GL_VENDOR"),
		new GLBPair(GL10.GL_RENDERER, "GL_RENDERER"),
		new GLBPair(GL10.GL_VERSION, "GL_VERSION"),
		new GLBPair(GL10.GL_EXTENSIONS, "GL_EXTENSIONS"),
	};

	static final int GLB_GL_STRINGS = GLStrings.length;

	/**
	 * These ids are passed to eglQueryString in glb_info_query_egl, and egl_strings keeps the
	 * results in the same order.
	 */
	static final GLBPair[] EGLStrings =
	{
		new GLBPair(EGL10.EGL_VENDOR, "EGL_VENDOR"),
		new GLBPair(EGL10.EGL_VERSION, "EGL_VERSION"),
		new GLBPair(EGL10.EGL_EXTENSIONS, "EGL_EXTENSIONS"),
	};

	static final int GLB_EGL_STRINGS = EGLStrings.length;

	/**
	 * Order matters here. glb_info_query_egl stores attribute j of a config at data[j] and finds
	 * the selected config by comparing data[0], so EGL_CONFIG_ID has to stay first.
	 */
	static final GLBPair[] EGLCfgAttribs = {
		new GLBPair(EGL10.EGL_CONFIG_ID, "EGL_CONFIG_ID"),

		new GLBPair(EGL10.EGL_BUFFER_SIZE, "EGL_BUFFER_SIZE"),
		new GLBPair(EGL10.EGL_ALPHA_SIZE, "EGL_ALPHA_SIZE"),
		new GLBPair(EGL10.EGL_BLUE_SIZE, "EGL_BLUE_SIZE"),
		new GLBPair(EGL10.EGL_GREEN_SIZE, "EGL_GREEN_SIZE"),
		new GLBPair(EGL10.EGL_RED_SIZE, "EGL_RED_SIZE"),
		new GLBPair(EGL10.EGL_DEPTH_SIZE, "EGL_DEPTH_SIZE"),
		new GLBPair(EGL10.EGL_STENCIL_SIZE, "EGL_STENCIL_SIZE"),
		new GLBPair(EGL10.EGL_CONFIG_CAVEAT, "EGL_CONFIG_CAVEAT"),
		new GLBPair(EGL10.EGL_LEVEL, "EGL_LEVEL"),
		new GLBPair(EGL10.EGL_MAX_PBUFFER_HEIGHT, "EGL_MAX_PBUFFER_HEIGHT"),
		new GLBPair(EGL10.EGL_MAX_PBUFFER_PIXELS, "EGL_MAX_PBUFFER_PIXELS"),
		new GLBPair(EGL10.EGL_MAX_PBUFFER_WIDTH, "EGL_MAX_PBUFFER_WIDTH"),
		new GLBPair(EGL10.EGL_NATIVE_RENDERABLE, "EGL_NATIVE_RENDERABLE"),
		new GLBPair(EGL10.EGL_NATIVE_VISUAL_ID, "EGL_NATIVE_VISUAL_ID"),
		new GLBPair(EGL10.EGL_NATIVE_VISUAL_TYPE, "EGL_NATIVE_VISUAL_TYPE"),
		new GLBPair(EGL10.EGL_SAMPLES, "EGL_SAMPLES"),
		new GLBPair(EGL10.EGL_SAMPLE_BUFFERS, "EGL_SAMPLE_BUFFERS"),
		new GLBPair(EGL10.EGL_SURFACE_TYPE, "EGL_SURFACE_TYPE"),
		new GLBPair(EGL10.EGL_TRANSPARENT_TYPE, "EGL_TRANSPARENT_TYPE"),
		new GLBPair(EGL10.EGL_TRANSPARENT_BLUE_VALUE, "EGL_TRANSPARENT_BLUE_VALUE"),
		new GLBPair(EGL10.EGL_TRANSPARENT_GREEN_VALUE, "EGL_TRANSPARENT_GREEN_VALUE"),
		new GLBPair(EGL10.EGL_TRANSPARENT_RED_VALUE, "EGL_TRANSPARENT_RED_VALUE")
	};

	static final int GLB_EGL_CFGATTRIBS = GLBInfo.EGLCfgAttribs.length;

	static final GLBPair[] GLCfgAttribsSingle = {
		new GLBPair(GL11.GL_ALPHA_BITS, "GL_ALPHA_BITS"),
		new GLBPair(GL11.GL_BLUE_BITS, "GL_BLUE_BITS"),
		new GLBPair(GL11.GL_DEPTH_BITS, "GL_DEPTH_BITS"),
		new GLBPair(GL11.GL_GREEN_BITS, "GL_GREEN_BITS"),

		new GLBPair(GL11.GL_IMPLEMENTATION_COLOR_READ_FORMAT_OES, "GL_IMPLEMENTATION_COLOR_READ_FORMAT_OES"),
		new GLBPair(GL11.GL_IMPLEMENTATION_COLOR_READ_TYPE_OES, "GL_IMPLEMENTATION_COLOR_READ_TYPE_OES"),

		new GLBPair(GL11.GL_MAX_CLIP_PLANES, "GL_MAX_CLIP_PLANES"),
		new GLBPair(GL11.GL_MAX_LIGHTS, "GL_MAX_LIGHTS"),
		new GLBPair(GL11.GL_MAX_MODELVIEW_STACK_DEPTH, "GL_MAX_MODELVIEW_STACK_DEPTH"),
		new GLBPair(GL11Ext.GL_MAX_PALETTE_MATRICES_OES, "GL_MAX_PALETTE_MATRICES_OES"),
		new GLBPair(GL11.GL_MAX_PROJECTION_STACK_DEPTH, "GL_MAX_PROJECTION_STACK_DEPTH"),
		new GLBPair(GL11.GL_MAX_TEXTURE_SIZE, "GL_MAX_TEXTURE_SIZE"),
		new GLBPair(GL11.GL_MAX_TEXTURE_STACK_DEPTH, "GL_MAX_TEXTURE_STACK_DEPTH"),
		new GLBPair(GL11.GL_MAX_TEXTURE_UNITS, "GL_MAX_TEXTURE_UNITS"),
		new GLBPair(GL11Ext.GL_MAX_VERTEX_UNITS_OES, "GL_MAX_VERTEX_UNITS_OES"),
		new GLBPair(GL11.GL_NUM_COMPRESSED_TEXTURE_FORMATS, "GL_NUM_COMPRESSED_TEXTURE_FORMATS"),
		new GLBPair(GL11.GL_RED_BITS, "GL_RED_BITS"),
		new GLBPair(GL11.GL_STENCIL_BITS, "GL_STENCIL_BITS"),
		new GLBPair(GL11.GL_SUBPIXEL_BITS, "GL_SUBPIXEL_BITS")
		};

	static final int GLB_GL_CFGATTRIBS_SINGLE = GLBInfo.GLCfgAttribsSingle.length;

	/**
	 * Each GLBRange pairs one GL query that yields two values, such as a minimum and a maximum or
	 * a viewport width and height, with a label for each value.
	 */
	static final GLBRange[] GLCfgAttribsRange = {
		new GLBRange(GL11.GL_ALIASED_POINT_SIZE_RANGE, "GL_ALIASED_POINT_SIZE_MIN", "GL_ALIASED_POINT_SIZE_MAX"),
		new GLBRange(GL11.GL_ALIASED_LINE_WIDTH_RANGE, "GL_ALIASED_LINE_WIDTH_MIN", "GL_ALIASED_LINE_WIDTH_MAX"),
		new GLBRange(GL11.GL_SMOOTH_LINE_WIDTH_RANGE, "GL_SMOOTH_LINE_WIDTH_MIN", "GL_SMOOTH_LINE_WIDTH_MAX"),
		new GLBRange(GL11.GL_SMOOTH_POINT_SIZE_RANGE, "GL_SMOOTH_POINT_SIZE_MIN", "GL_SMOOTH_POINT_SIZE_MAX"),
		new GLBRange(GL11.GL_MAX_VIEWPORT_DIMS, "GL_MAX_VIEWPORT_WIDTH", "GL_MAX_VIEWPORT_HEIGHT")
	};

	static final int GLB_GL_CFGATTRIBS_RANGE = GLBInfo.GLCfgAttribsRange.length;

	/**
	 * Row of egl_cfg_attrib whose config id matches GLBEgl.config. When no row matches, it keeps
	 * its previous value, which is 0 on a new object.
	 */
	int selected_config_idx;
	
	String[] egl_strings = new String[GLBInfo.GLB_EGL_STRINGS];
	/**
	 * One-element out parameter for eglGetConfigs; after glb_info_query_egl it holds the number of
	 * configs returned.
	 */
	int[]    egl_cfgs	 = new int[1];

	EGLConfigData[] egl_cfg_attrib;

	/**
	 * Needs GLBEgl.init to have set display and config first. Reads the EGL strings, fills
	 * egl_cfg_attrib with one row per config and selects the row of GLBEgl's config.
	 */
	void glb_info_query_egl() {
		// Config id of the config GLBEgl.init chose, read first so that each row can be compared
		// with it.
		int[] selected_cfg = new int[1];

		GLBEgl.egl10.eglGetConfigAttrib(GLBEgl.display, GLBEgl.config, EGL10.EGL_CONFIG_ID, selected_cfg);

		for (int i = 0; i < GLBInfo.GLB_EGL_STRINGS; i++)
		{
			egl_strings[i] = GLBEgl.egl10.eglQueryString(GLBEgl.display, EGLStrings[i].id);
		}

		// Called first with no array just to learn the config count, which sizes egl_cfg_attrib
		// and configs.
		GLBEgl.egl10.eglGetConfigs(GLBEgl.display, null, 0, egl_cfgs);

		egl_cfg_attrib = new EGLConfigData[egl_cfgs[0]];

		for (int i = 0; i < egl_cfgs[0]; i++)
		{	
			// EGLConfigData already sizes data to EGLCfgAttribs.length; the next line swaps in a
			// new array of that same length.
			egl_cfg_attrib[i] = new EGLConfigData();
			egl_cfg_attrib[i].data = new int[GLB_EGL_CFGATTRIBS];
		}

		EGLConfig[] configs = new EGLConfig[egl_cfgs[0]];
		// The second call fills configs and writes the returned count back into egl_cfgs[0].
		GLBEgl.egl10.eglGetConfigs(GLBEgl.display, configs, configs.length, egl_cfgs);

		// data[j] holds the config's value of EGLCfgAttribs[j]; data[0] is its EGL_CONFIG_ID.
		int[] value = new int[1];
		for (int i = 0; i < configs.length; i++)
		{
			for (int j = 0; j < GLB_EGL_CFGATTRIBS; j++)
			{
				GLBEgl.egl10.eglGetConfigAttrib(GLBEgl.display, configs[i], EGLCfgAttribs[j].id, value);
				egl_cfg_attrib[i].data[j] = value[0];
			}
			// Example: with three configs whose ids are 1, 5 and 9 and a chosen id of 5,
			// selected_config_idx becomes 1. If ids repeat, the last match wins.
			if (egl_cfg_attrib[i].data[0] == selected_cfg[0])
				selected_config_idx = i;
		}
	}



}
