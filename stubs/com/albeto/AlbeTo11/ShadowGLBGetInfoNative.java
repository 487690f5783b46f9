/*
 * Stand-in for the native engine "albeto11" behind GLBGetInfoNative: the device info that it
 * gathers, from a small table of a plain OpenGL ES 1.1 device (-1 where that device has no value),
 * and the screen size that the engine stand-in behind AlbeTo was given.
 */
package com.albeto.AlbeTo11;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL11;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

@DoNotInstrument
@Implements(GLBGetInfoNative.class)
public class ShadowGLBGetInfoNative {

	private static final Map<Integer, String> STRINGS = new HashMap<Integer, String>();
	private static final Map<Integer, Integer> SINGLE = new HashMap<Integer, Integer>();
	private static final Map<Integer, int[]> RANGE = new HashMap<Integer, int[]>();

	static {
		STRINGS.put(GL11.GL_VENDOR, "Stand-in vendor");
		STRINGS.put(GL11.GL_RENDERER, "Stand-in OpenGL ES 1.1 renderer");
		STRINGS.put(GL11.GL_VERSION, "OpenGL ES-CM 1.1");
		STRINGS.put(GL11.GL_EXTENSIONS, "GL_OES_byte_coordinates GL_OES_fixed_point GL_OES_read_format");
		int[] single = { GL11.GL_ALPHA_BITS, 0, GL11.GL_BLUE_BITS, 5, GL11.GL_DEPTH_BITS, 16,
				GL11.GL_GREEN_BITS, 6, GL11.GL_IMPLEMENTATION_COLOR_READ_FORMAT_OES, GL11.GL_RGB,
				GL11.GL_IMPLEMENTATION_COLOR_READ_TYPE_OES, GL11.GL_UNSIGNED_SHORT_5_6_5,
				GL11.GL_MAX_CLIP_PLANES, 1, GL11.GL_MAX_LIGHTS, 8, GL11.GL_MAX_MODELVIEW_STACK_DEPTH, 16,
				GL11.GL_MAX_PROJECTION_STACK_DEPTH, 2, GL11.GL_MAX_TEXTURE_SIZE, 1024,
				GL11.GL_MAX_TEXTURE_STACK_DEPTH, 2, GL11.GL_MAX_TEXTURE_UNITS, 2,
				GL11.GL_NUM_COMPRESSED_TEXTURE_FORMATS, 10, GL11.GL_RED_BITS, 5, GL11.GL_STENCIL_BITS, 0,
				GL11.GL_SUBPIXEL_BITS, 4 };
		for (int i = 0; i < single.length; i += 2)
			SINGLE.put(single[i], single[i + 1]);
		RANGE.put(GL11.GL_ALIASED_POINT_SIZE_RANGE, new int[] { 1, 64 });
		RANGE.put(GL11.GL_ALIASED_LINE_WIDTH_RANGE, new int[] { 1, 8 });
		RANGE.put(GL11.GL_SMOOTH_LINE_WIDTH_RANGE, new int[] { 1, 1 });
		RANGE.put(GL11.GL_SMOOTH_POINT_SIZE_RANGE, new int[] { 1, 1 });
		RANGE.put(GL11.GL_MAX_VIEWPORT_DIMS, new int[] { 1024, 1024 });
	}

	@Implementation
	protected static boolean isInfoExist() {
		return ShadowAlbeTo.infoExists;
	}

	@Implementation
	protected static int getInfoWidth() {
		return ShadowAlbeTo.width;
	}

	@Implementation
	protected static int getInfoHeight() {
		return ShadowAlbeTo.height;
	}

	@Implementation
	protected static int getNumOfGLStrings() {
		return GLBInfo.GLStrings.length;
	}

	@Implementation
	protected static String getGLString(int n) {
		return STRINGS.get(GLBInfo.GLStrings[n].id);
	}

	@Implementation
	protected static int getAttribSingleSize() {
		return GLBInfo.GLCfgAttribsSingle.length;
	}

	@Implementation
	protected static int getAttribSingle(int p0) {
		return SINGLE.getOrDefault(GLBInfo.GLCfgAttribsSingle[p0].id, -1);
	}

	@Implementation
	protected static int getAttribsRangeSize() {
		return GLBInfo.GLCfgAttribsRange.length;
	}

	@Implementation
	protected static int getAttribsRangeMin(int p0) {
		return RANGE.get(GLBInfo.GLCfgAttribsRange[p0].id)[0];
	}

	@Implementation
	protected static int getAttribsRangeMax(int p0) {
		return RANGE.get(GLBInfo.GLCfgAttribsRange[p0].id)[1];
	}
}
