/*
 * Checks three PortingLib helpers against the test resource pixels.png: image decoding, raw file
 * streams and direct buffers.
 */
package com.albeto.AlbeTo11;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PortingLibTest {

	@Test
	public void imageDataIsTheSizeAndOneArgbIntPerPixelRowByRow() throws Exception {
		// The result is width, height, then pixels. pixels.png is 3×2, so there are six ARGB ints
		// row by row: red, green and blue on top, then white, black and gray.
		Object[] image = PortingLib.getImageData("pixels.png");

		assertEquals(3, image[0]);
		assertEquals(2, image[1]);
		assertArrayEquals(new int[] { 0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFFFF, 0xFF000000, 0xFF808080 },
				(int[]) image[2]);
	}

	@Test
	public void fileStreamGivesTheFilesBytesOrNullWhenItIsMissing() throws Exception {
		try (InputStream in = PortingLib.getFileAsInputStream("pixels.png")) {
			// The path is relative to the working directory, so this compares against the
			// resource's raw bytes read straight from disk.
			assertArrayEquals(Files.readAllBytes(Paths.get("src/test/resources/com/albeto/AlbeTo11/pixels.png")),
					in.readAllBytes());
		}
		// A missing file gives null instead of an exception.
		assertNull(PortingLib.getFileAsInputStream("missing.png"));
	}

	@Test
	public void directBufferIsInThePlatformsByteOrder() {
		// A 16-byte direct buffer must keep its capacity and use the JVM's native byte order.
		ByteBuffer buffer = PortingLib.allocateDirectByteBuffer(16);

		assertTrue(buffer.isDirect());
		assertEquals(16, buffer.capacity());
		assertEquals(ByteOrder.nativeOrder(), buffer.order());
	}
}
