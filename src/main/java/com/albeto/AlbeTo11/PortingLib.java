/*
 * Static helpers for buffer and resource handling. allocateDirectByteBuffer makes a direct buffer
 * and sets it to native byte order through orderByteBuffer. getImageData and getFileAsInputStream
 * read classpath resources found through PortingLib.class.
 */
package com.albeto.AlbeTo11;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PortingLib 
{
	public static final ByteBuffer allocateDirectByteBuffer(int capacity) 
	{
		ByteBuffer result = ByteBuffer.allocateDirect(capacity);
		return orderByteBuffer(result);
	}
	
	public static final ByteBuffer orderByteBuffer(ByteBuffer buffer)
	{
		return buffer.order(ByteOrder.nativeOrder());
	}
	
	/**
	 * Returns {Integer width, Integer height, int[] pixels}, where each int is one packed ARGB
	 * pixel with a row stride of width; a 4x2 image gives 8 ints. The resource stream is closed by
	 * try-with-resources once decoding finishes.
	 */
	public static final Object[] getImageData(String unfiltered_file_name) throws IOException 
	{
		Bitmap bimage;
		try (InputStream in = PortingLib.class.getResourceAsStream(unfiltered_file_name)) {
			bimage = BitmapFactory.decodeStream(in);
		}
		int width = bimage.getWidth();
		int height = bimage.getHeight();
		int[] imageData = new int[width * height];
		bimage.getPixels(imageData, 0, width, 0, 0, width, height);
		return new Object[] { width, height, imageData };
	}
	
	public static final InputStream getFileAsInputStream(String unfiltered_file_name)
	{
		return PortingLib.class.getResourceAsStream(unfiltered_file_name);
	}
}
