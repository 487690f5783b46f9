/*
 * Checks GLBEgl.init against the two configs of EGLImpl's table and the info query built on it.
 * The tests change the static s_configAttribs[3] and restore it to 16 in finally, because later
 * tests share that array.
 */
package com.albeto.AlbeTo11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GLBEglTest {

	/**
	 * Builds GLBEgl on a fresh SurfaceView holder and inits the default display. The tests expect
	 * 0 on success and -1 when no config meets the attributes.
	 */
	private static int init() {
		return new GLBEgl(new SurfaceView(RuntimeEnvironment.getApplication()).getHolder()).init(EGL10.EGL_DEFAULT_DISPLAY);
	}

	/**
	 * Reads through the same static egl10 and display that init set, and asserts that the query
	 * succeeds.
	 */
	private static int attrib(EGLConfig config, int attribute) {
		int[] value = new int[1];
		assertTrue(GLBEgl.egl10.eglGetConfigAttrib(GLBEgl.display, config, attribute, value));
		return value[0];
	}

	@Test
	public void initMakesAContextCurrentOnAConfigThatMeetsTheAttributes() {
		assertEquals(0, init());

		assertNotEquals(EGL10.EGL_NO_DISPLAY, GLBEgl.display);
		assertNotEquals(EGL10.EGL_NO_CONTEXT, GLBEgl.context);
		assertNotEquals(EGL10.EGL_NO_SURFACE, GLBEgl.surface);
		assertNotNull(GLBGl.gl10);
		assertNotNull(GLBGl.gl11);
		assertTrue(attrib(GLBEgl.config, EGL10.EGL_BUFFER_SIZE) >= 16);
		assertTrue(attrib(GLBEgl.config, EGL10.EGL_DEPTH_SIZE) >= 16);
		assertTrue((attrib(GLBEgl.config, EGL10.EGL_SURFACE_TYPE) & EGL10.EGL_WINDOW_BIT) != 0);
	}

	@Test
	public void initFailsWhenNoConfigMeetsTheAttributes() {
		// At 32, eglChooseConfig keeps no config, so init gives -1.
		GLBEgl.s_configAttribs[3] = 32;
		try {
			assertEquals(-1, init());
		} finally {
			GLBEgl.s_configAttribs[3] = 16;
		}
	}

	@Test
	public void infoQueryHoldsEveryConfigsValuesAndSelectsTheChosenOne() {
		// At 24, only the second table config meets the list, so init selects it.
		GLBEgl.s_configAttribs[3] = 24;
		try {
			assertEquals(0, init());
		} finally {
			GLBEgl.s_configAttribs[3] = 16;
		}
		GLBInfo info = new GLBInfo();

		info.glb_info_query_egl();

		// Sizing the array from egl_cfg_attrib and matching count proves the query stored one
		// entry per config. Each data[j] must equal that config's EGLCfgAttribs[j] value.
		EGLConfig[] configs = new EGLConfig[info.egl_cfg_attrib.length];
		int[] count = new int[1];
		GLBEgl.egl10.eglGetConfigs(GLBEgl.display, configs, configs.length, count);
		assertEquals(count[0], configs.length);
		assertTrue(configs.length >= 2);
		for (int i = 0; i < configs.length; i++)
			for (int j = 0; j < GLBInfo.EGLCfgAttribs.length; j++)
				assertEquals(attrib(configs[i], GLBInfo.EGLCfgAttribs[j].id), info.egl_cfg_attrib[i].data[j]);
		// Index 1 is the second config, the one init chose at 24.
		assertEquals(1, info.selected_config_idx);
		assertEquals(configs[1], GLBEgl.config);
	}
}
