/*
 * Holds one int per GLBInfo.EGLCfgAttribs entry for a single EGL config.
 */
package com.albeto.AlbeTo11;

class EGLConfigData
{
	int[] data;

	EGLConfigData()
	{
		data = new int[GLBInfo.EGLCfgAttribs.length];
	}
}
