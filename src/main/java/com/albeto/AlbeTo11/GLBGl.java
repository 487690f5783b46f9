/*
 * Shared holder of the current GL object and its typed views, set by GLBEgl.init; gl11, gl10ext
 * and gl11ext are null when unsupported.
 */
package com.albeto.AlbeTo11;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL10Ext;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class GLBGl {

	public static GL gl;
	public static GL10 gl10;
	public static GL10Ext gl10ext;
	public static GL11 gl11;
	public static GL11Ext gl11ext;

}
