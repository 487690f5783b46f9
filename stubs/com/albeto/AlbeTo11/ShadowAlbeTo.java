/*
 * Stand-in for the native engine "albeto11" (the benchmark's renderer, not written here) behind
 * AlbeTo's native methods, and for the window system's part: Robolectric never creates a
 * SurfaceView's surface, so this calls the holder's callbacks once the view is attached, as a device
 * does. Each test runs for RUN_TIME ms, counting the frames it is asked to render, and draws nothing.
 */
package com.albeto.AlbeTo11;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowSurfaceView;

@DoNotInstrument
@Implements(AlbeTo.class)
public class ShadowAlbeTo extends ShadowSurfaceView {

	static final long RUN_TIME = 1000;

	/** A test run: its test id and the frames rendered so far. */
	static final class Run {
		final int testId;
		int frames;

		Run(int testId) {
			this.testId = testId;
		}
	}

	static boolean infoExists;
	static int width, height;
	static final List<GLBTestResult> results = new ArrayList<GLBTestResult>();
	static final Map<Integer, Run> runs = new HashMap<Integer, Run>();
	private static int handles;

	@RealObject
	private AlbeTo view;

	/** The engine of a new process; Robolectric calls no resetter of a shadow named in its config. */
	public static synchronized void reset() {
		infoExists = false;
		width = height = 0;
		results.clear();
		runs.clear();
	}

	/** The surface exists once the window does, and takes the view's size after layout. */
	@Override
	protected void onAttachedToWindow() {
		FakeSurfaceHolder holder = getFakeSurfaceHolder();
		view.post(() -> {
			for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
				callback.surfaceCreated(holder);
				callback.surfaceChanged(holder, PixelFormat.RGB_565, view.getWidth(), view.getHeight());
			}
		});
	}

	@Implementation
	protected static synchronized void nativePreInit(int width, int height, String workingDir, String apkFile) {
		ShadowAlbeTo.width = width;
		ShadowAlbeTo.height = height;
		infoExists = true;
	}

	@Implementation
	protected static synchronized int nativeInit(int testId) {
		runs.put(++handles, new Run(testId));
		return handles;
	}

	@Implementation
	protected static synchronized boolean nativeAnimateAndRender(int testObj, long time) {
		runs.get(testObj).frames++;
		return time < RUN_TIME;
	}

	@Implementation
	protected static synchronized void nativeAddResult(int testObj, long time) {
		Run run = runs.get(testObj);
		if (GLBTest.glb_test_get_name(run.testId) == null)
			results.add(new GLBTestResult(run.testId, GLBError.GLBERR_UNKNOWN));
		else
			results.add(new GLBTestResult(run.testId, GLBTestResult.GLB_TESTRESULT_FPS, 0, 0, (int) time, run.frames));
	}

	@Implementation
	protected static synchronized void nativeRelease(int testObj) {
		runs.remove(testObj);
	}

	@Implementation
	protected static synchronized int nativeGetNumberOfResults() {
		return results.size();
	}

	@Implementation
	protected static synchronized int nativeGetTestValue(int resID) {
		return results.get(resID).result;
	}

	@Implementation
	protected static synchronized int nativeGetTestError(int resID) {
		return results.get(resID).error;
	}

	@Implementation
	protected static synchronized int nativeGetTestType(int resID) {
		return results.get(resID).type;
	}

	@Implementation
	protected static synchronized long nativeGetTestStartup(int resID) {
		return results.get(resID).startup;
	}
}
