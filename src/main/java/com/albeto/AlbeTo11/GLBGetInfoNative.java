/*
 * Declares only static native methods for reading GL and EGL strings, EGL config attributes, GL
 * ranges, single values and an info size. Their bodies come through JNI, and calling one before
 * its library is loaded throws UnsatisfiedLinkError.
 */
package com.albeto.AlbeTo11;

class GLBGetInfoNative {
	// get OpenGL Strings like Version, renderer...
	public static native String getGLString(int n);
	public static native int getNumOfGLStrings();
	public static native String getEGLString(int n);
	public static native int getNumOfEGLStrings();
	
	public static native int getNumOfEGLCfgAttribs();
	public static native int getEGLCfgAttribsData(int p0, int p1);
	public static native int getNumOfEGLCfgAttribsDatas();
	
	public static native int getAttribsRangeMin(int p0);
	public static native int getAttribsRangeMax(int p0);
	public static native int getAttribsRangeSize();

	public static native int getAttribSingle(int p0);
	public static native int getAttribSingleSize();

	public static native int getInfoWidth();
	public static native int getInfoHeight();
	public static native boolean isInfoExist();

}
