/*
 * Prints level-tagged messages to standard output, filtered by Preprocess.VERBOSE. A message is
 * printed when VERBOSE is at most its level, so VERBOSE 800 prints severe, warning and info
 * messages but not config, fine, finer or finest.
 */
package com.albeto;

import com.albeto.AlbeTo11.Preprocess;

public class GLBCommon
{

	public static final void logSevere(String msg) {
		if (Preprocess.VERBOSE <= 1000)
			System.out.println("SEVERE>" + msg);
	}

	public static final void logWarning(String msg) {
		if (Preprocess.VERBOSE <= 900)
			System.out.println("WARNIN>" + msg);
	}

	public static final void logInfo(String msg) {
		if (Preprocess.VERBOSE <= 800)
			System.out.println("INFO>  " + msg);
	}

	public static final void logConfig(String msg) {
		if (Preprocess.VERBOSE <= 700)
			System.out.println("CONF>  " + msg);
	}

	public static final void logFine(String msg) {
		if (Preprocess.VERBOSE <= 500)
			System.out.println("FINE>  " + msg);
	}

	public static final void logFiner(String msg) {
		if (Preprocess.VERBOSE <= 400)
			System.out.println("FINER> " + msg);
	}

	public static final void logFinest(String msg) {
		if (Preprocess.VERBOSE <= 300)
			System.out.println("FINEST>" + msg);
	}

	public static final void logException(Throwable ts) {
		if (Preprocess.VERBOSE <= 1000) {
			System.out.print("SEVERE>");
			ts.printStackTrace(System.out);
		}
	}

	public static final void logException(Exception e) {
		// The cast selects the Throwable overload; without it, this call would resolve to itself
		// and recurse.
		logException((Throwable) e);
	}
}
