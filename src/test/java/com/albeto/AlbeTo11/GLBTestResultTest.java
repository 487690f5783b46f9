/*
 * Checks the text that get_string gives for each error code and result type, always for a
 * Swapbuffers result. text() fills the six-argument constructor with the type, a length and a
 * value, passing 0 for the two middle arguments.
 */
package com.albeto.AlbeTo11;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GLBTestResultTest {

	private static String text(int type, int length, int result) {
		return new GLBTestResult(GLBTest.GLBLL_SWAPBUFFER, type, 0, 0, length, result).get_string();
	}

	@Test
	public void errorsNameTheirCause() {
		String[] causes = { "", ": File not found", ": Unknown file type", ": Invalid OpenGL ES mode",
				": Texture size limitation", ": Texture unit limitation", ": Unknown error", "" };
		// Error 7 prints Failed with no cause, like the empty entry at index 7. Error 0 is left
		// out here.
		for (int error = 1; error < causes.length; error++)
			assertEquals("Swapbuffers: Failed" + causes[error],
					new GLBTestResult(GLBTest.GLBLL_SWAPBUFFER, error).get_string());
	}

	@Test
	public void percentsPassFromNinetyPercent() {
		// 90 is the pass threshold. PERCENT_10 values are tenths, so 900 shows as 90.0% and
		// passes, while 899 fails.
		assertEquals("Swapbuffers: Success (90%)", text(GLBTestResult.GLB_TESTRESULT_PERCENT, 0, 90));
		assertEquals("Swapbuffers: Fail (89%)", text(GLBTestResult.GLB_TESTRESULT_PERCENT, 0, 89));
		assertEquals("Swapbuffers: Success (90.0%)", text(GLBTestResult.GLB_TESTRESULT_PERCENT_10, 0, 900));
		assertEquals("Swapbuffers: Fail (89.9%)", text(GLBTestResult.GLB_TESTRESULT_PERCENT_10, 0, 899));
	}

	@Test
	public void measuresShowTheirUnits() {
		assertEquals("Swapbuffers: Skipped", new GLBTestResult(GLBTest.GLBLL_SWAPBUFFER, 0, 0).get_string());
		assertEquals("Swapbuffers: 12345 Triangles/s", text(GLBTestResult.GLB_TESTRESULT_TRIANGLESPERSEC, 0, 12345));
		// kTexels is the value divided by 1000 and truncated: 1234567 gives 1234.
		assertEquals("Swapbuffers: 1234 kTexels/s", text(GLBTestResult.GLB_TESTRESULT_TEXELSPERSEC, 0, 1234567));
		// The length is in milliseconds: 600 frames over 20500 ms is 600/20.5 = 29.268293 Fps,
		// shown with six decimals.
		assertEquals("Swapbuffers: 600 Frames (29.268293 Fps)", text(GLBTestResult.GLB_TESTRESULT_FPS, 20500, 600));
		assertEquals("Swapbuffers: 42 Frames", text(GLBTestResult.GLB_TESTRESULT_FRAMES, 0, 42));
		// An unknown type such as 99 shows the bare value.
		assertEquals("Swapbuffers: 5", text(99, 0, 5));
	}
}
