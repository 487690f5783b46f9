/*
 * Defines error codes as small ints; each code also indexes errorStrings, so
 * GLBERR_INVALID_ES_MODE, which is 3, picks its matching message.
 */
package com.albeto.AlbeTo11;

public class GLBError {
	static final int GLB_SUCCESS				= 0x0;
	static final int GLBERR_FILE_NOT_FOUND		= 0x1;

	static final int GLBERR_UNKNOWN_FILE_TYPE	= 0x2;

	static final int GLBERR_INVALID_ES_MODE		= 0x3;

	static final int GLBERR_TEXSIZE				= 0x4;

	static final int GLBERR_TEXUNITS			= 0x5;

	static final int GLBERR_UNKNOWN				= 0x6;

	public static final String[] errorStrings = {"", "File not found", "Unknown file type", "Invalid ES mode", "Texture size", "Texture units", "Unknown"};
}
