/*
 * Captures System.out to check logException's output and its VERBOSE threshold.
 */
package com.albeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.albeto.AlbeTo11.Preprocess;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GLBCommonTest {

	/**
	 * Restores System.out in finally, so a throwing logException cannot leave output redirected.
	 */
	private static String logged(Exception e) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			GLBCommon.logException(e);
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	@Test
	public void logExceptionPrintsAtTheSevereThresholdOnly() {
		int verbose = Preprocess.VERBOSE;
		try {
			String printed = logged(new IllegalStateException("upload broke"));
			// At the default level it prints SEVERE>, the exception, then stack lines from this
			// test.
			assertTrue(printed, printed.startsWith("SEVERE>java.lang.IllegalStateException: upload broke"));
			assertTrue(printed, printed.contains("\tat com.albeto.GLBCommonTest"));

			// At 1001 nothing prints. The static level is restored afterwards for other tests.
			Preprocess.VERBOSE = 1001;
			assertEquals("", logged(new IllegalStateException("upload broke")));
		} finally {
			Preprocess.VERBOSE = verbose;
		}
	}
}
