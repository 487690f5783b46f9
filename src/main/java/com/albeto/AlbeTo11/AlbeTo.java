/*
 * Runs a sequence of native graphics tests on a dedicated renderer thread that draws into this
 * SurfaceView. launch() starts the thread, and run() waits in initEgl() until the surface exists
 * and the window has focus. It then sets up EGL and the native side, and renders each test's
 * frames until the native code reports the test finished. After each test it reads the newest
 * native result into a row for GLBActivityManager.stopBenchmark. The UI-thread callbacks share
 * state with the renderer through the volatile flags isSurfaceReady, hasFocus and done, and
 * surfaceDestroyed() waits for the thread to end.
 */
package com.albeto.AlbeTo11;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.albeto.GLBCommon;

import dalvik.system.VMRuntime;

import java.io.File;

import javax.microedition.khronos.egl.EGL10;

public class AlbeTo extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	int WINDOW_WIDTH, WINDOW_HEIGHT;
	GLBTest test;
	GLBGl gl;
	GLBEgl egl;
	boolean running;
	/**
	 * Written on the UI thread by surfaceCreated() and onWindowFocusChanged(), and polled from the
	 * renderer thread in initEgl(), hence volatile.
	 */
	private volatile boolean isSurfaceReady = false;
	private volatile boolean hasFocus = false;

	
	static {
		// Loaded in the static initializer so the native methods below are bound before any
		// instance can call them.
		System.loadLibrary("albeto11");
	}

	public AlbeTo(Context context) {
		super(context);
		GLBCommon.logFine("[" + Thread.currentThread().getName() +"] AlbeTo CREATE" );
		init();

	}

	public AlbeTo(Context context, AttributeSet attrs) {
		super(context, attrs);
		GLBCommon.logFine("[" + Thread.currentThread().getName() +"] AlbeTo CREATE" );
		init();

	}
	
	/**
	 * Must be called before launch(): run() sizes its result array from this array and reads
	 * entries until it meets GLB_TEST_END, so the array has to contain that marker.
	 */
	public static void setTestSequence(int testIndexes[]) {
		tests = testIndexes;
	}
	private static int tests [] = null;

	/**
	 * Static, so initEgl() hands GLBEgl the holder of whichever view ran init() most recently.
	 */
	static SurfaceHolder graphics;
	
	/**
	 * Repeats finalization, soft-reference clearing and System.gc() at minimum priority until free
	 * heap is back to at least its starting value or one second has passed, with at least one
	 * pass. For example, 3 MB free at entry and 4 MB after the first pass stops at once.
	 * GLBActivityManager.benchmarkActivity must be set, and the caller's priority is restored
	 * afterwards.
	 */
	public void collectGarbage() {
		final int priority = Thread.currentThread().getPriority();
		long startTime = System.currentTimeMillis();
		
		VMRuntime vm = VMRuntime.getRuntime();
		Runtime runtime = Runtime.getRuntime();
		
		ActivityManager activityManager = 
			(ActivityManager) GLBActivityManager.benchmarkActivity.
				getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo ();
		activityManager.getMemoryInfo(mInfo);
		mInfo.lowMemory = true;
		
		long freeMem = runtime.freeMemory();
		
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		do {
			GLBCommon.logFiner("[" + Thread.currentThread().getName() +"] gc attempt; free memorry: " + runtime.freeMemory() );
			vm.runFinalizationSync();
			vm.gcSoftReferences();
			System.gc();
			
			Thread.yield();
		} while(System.currentTimeMillis() - startTime < 1000 && 
				freeMem > runtime.freeMemory());
		GLBCommon.logFiner("[" + Thread.currentThread().getName() +"] gc finished; lowMemory: " + mInfo.lowMemory + ", free memorry: " + runtime.freeMemory() );
		
		Thread.currentThread().setPriority(priority);
		mInfo.lowMemory = false;
	}
	
	/**
	 * Never reset to null, so launch() creates at most one renderer thread per view.
	 */
	Thread t = null;
	/**
	 * Written by the lifecycle callbacks on the UI thread and read by both render loops on every
	 * pass.
	 */
	volatile boolean done = false;
	private int lastKeyPressed;
	
	/**
	 * Wall-clock start of the current test; each frame is given the time elapsed since it.
	 */
	long begintime;
	
	@Override
	public void run() {

		Context context = getContext();
		File tmpDir = context.getDir("AlbeToTmp", Context.MODE_WORLD_READABLE);
		final String tmpPath = tmpDir.getPath() + '/';
		String apkFile = null;
		PackageManager pm = context.getPackageManager();
		try {
			// If the package lookup fails, apkFile stays null and is still passed to
			// nativePreInit().
			apkFile = pm.getApplicationInfo("com.albeto.AlbeTo11",
					0).sourceDir;
		} catch (PackageManager.NameNotFoundException e) {
		}
		GLBCommon.logFine("apkFile:" + apkFile);

		// Blocks until the surface exists and the window has focus, so EGL is created against a
		// live surface.
		initEgl();
		boolean all_done = false;
		// One slot per entry of tests; slots for tests never started stay null, while a test cut
		// short by done still gets its row.
		Object[][] results = new Object[tests.length][];

		try {
			// A negative init result ends the benchmark as not finished, with every result slot
			// still null.
			if (egl.init(EGL10.EGL_DEFAULT_DISPLAY) < 0) {
				GLBActivityManager.stopBenchmark(false, results);
				running = false;
				return;
			}

			// Width and height are the values last stored by surfaceCreated() or surfaceChanged().
			nativePreInit(WINDOW_WIDTH, WINDOW_HEIGHT, tmpPath, apkFile);

			int current_test = 0;
			// A stop from the lifecycle callbacks ends the current test and the rest of the sequence.
			done = false;
			while (!done && tests[current_test] != GLBTest.GLB_TEST_END) {
				GLBCommon.logFine("[" + Thread.currentThread().getName()
						+ "] running test: "
						+ GLBTest.glb_test_get_name(tests[current_test]));

				// The returned handle identifies this test in the render, result and release calls
				// below.
				int testObj = nativeInit(tests[current_test]);

				GLBCommon.logFiner("renderingstarts");

				begintime = System.currentTimeMillis();
				all_done = false;
				while (!done && !all_done) {
					long time = System.currentTimeMillis() - begintime;

					// animate and render one frame
					if (!nativeAnimateAndRender(testObj, time))
						all_done = true;

					// Swaps after every frame, including the one on which the native side reports
					// the test finished.
					GLBEgl.egl10.eglSwapBuffers(GLBEgl.display, GLBEgl.surface);

				}
				
				// Waits for queued GL work to complete before reading the end time, so the
				// measured length covers rendering still pending.
				GLBEgl.egl10.eglWaitGL();
				long endtime = System.currentTimeMillis();
				nativeAddResult(testObj, endtime - begintime);
				// The result just added is the last one; with three stored results the new one is
				// index 2.
				int resID = nativeGetNumberOfResults() - 1;

				int error = nativeGetTestError(resID);
				int type = nativeGetTestType(resID);
				int value = nativeGetTestValue(resID);
				long startup = nativeGetTestStartup(resID);

				// Row layout handed to stopBenchmark: test id, error, type, value and startup
				// time, boxed as Objects.
				results[current_test] = new Object[] { tests[current_test],
						error, type, value, startup };
				// Released only after its result has been read.
				nativeRelease(testObj);
				current_test++;
			}
			egl.release(null);
			// all_done is true if the native side ended the last test and false if done stopped the
			// sequence.
			GLBActivityManager.stopBenchmark(all_done, results);

		} catch (Throwable t) {
			// An exception ends the run with only a log entry; running is still cleared below.
			GLBCommon.logException(t);
		}

		running = false;

	}

	native private static void nativeAddResult(int testObj, long time);

	native private static int nativeInit(int testId);

	native private static void nativeRelease(int testObj);

	native private static boolean nativeAnimateAndRender(int testObj, long time);

	native private static int nativeGetTestValue(int resID);

	native private static int nativeGetTestError(int resID);

	native private static int nativeGetTestType(int resID);

	native private static long nativeGetTestStartup(int resID);

	native private static int nativeGetNumberOfResults();

	/**
	 * Called once per run(), after EGL is up and before the first nativeInit().
	 */
	native private static void nativePreInit(int width, int height,
			String workingDir, String apkFile);

	protected final void setLastKeyPressed(int keyCode) {
		lastKeyPressed = keyCode;
	}

	public void init() {
		GLBCommon.logFine("[" + Thread.currentThread().getName() +"] AlbeTo.init" );
		graphics = getHolder();
		graphics.addCallback(this);
		graphics.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	public void launch() {
		GLBCommon.logFine("[" + Thread.currentThread().getName() +"] AlbeTo.launch" );
		// The thread is created only while t is null; running is cleared again when run() returns.
		if (!running) {
			running = true;

			if (t == null) {
				t = new Thread(this);
				t.setName("renderer");
				t.start();
			}

		}
	}

	private void initEgl() {

		// Polls every 100 ms; an interrupt is printed and the wait continues.
		if (!isSurfaceReady || !hasFocus) {
			GLBCommon.logFine("GLThread waiting");
			while (!isSurfaceReady || !hasFocus) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		egl = new GLBEgl(graphics);
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int w,
			int h) {
		GLBCommon.logFiner("[" + Thread.currentThread().getName() +"] AlbeTo.surfaceChanged" );
		// Only the fields change; sizes arriving after nativePreInit() has run do not reach the
		// native side.
		WINDOW_WIDTH = w;
		WINDOW_HEIGHT = h;
		
		GLBCommon.logFiner("canvas: " + WINDOW_WIDTH + "x" + WINDOW_HEIGHT);

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		GLBCommon.logFine("[" + Thread.currentThread().getName() +"] AlbeTo.surfaceCreated" );

		// These are written before the volatile isSurfaceReady, so the renderer that sees the flag
		// in initEgl() also sees these sizes.
		WINDOW_WIDTH = this.getWidth();
		WINDOW_HEIGHT = this.getHeight();

		GLBCommon.logFine("canvas2: " + WINDOW_WIDTH + "x" + WINDOW_HEIGHT);
		isSurfaceReady = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		GLBCommon.logFine("[" + Thread.currentThread().getName() +"] AlbeTo.surfaceDestroyed" );
		
		// Ends the current test and the sequence, then blocks this thread until run() returns.
		done = true;
		
		// Joining keeps the renderer from drawing to the surface after this callback returns, when
		// the surface is no longer valid.
		if  (t != null && t.isAlive()) {
			GLBCommon.logFine("waiting for rendering thread to finish");
			try {
				t.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			GLBCommon.logFine("rendering thread finished");
		} else GLBCommon.logFine("rendering thread already finished");
		
	}

	public void onResume() {
		GLBCommon.logFine("[" + Thread.currentThread().getName() +"] AlbeTo.onResume" );
	}

	public void onPause() {		
		GLBCommon.logFine("[" + Thread.currentThread().getName() +"] AlbeTo.onPause" );
		// onPause, focus loss and detach all set done, which ends the current test and the sequence.
		done = true;		

	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		GLBCommon.logFine("[" + Thread.currentThread().getName() +"] AlbeTo.onWindowFocusChanged" );
		hasFocus = hasWindowFocus;
		// Gaining focus only updates hasFocus, which releases the wait in initEgl(); losing it
		// stops the run.
		if (!hasWindowFocus) {
			done = true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		GLBCommon.logFine("[" + Thread.currentThread().getName() +"] AlbeTo.onDetachedFromWindow" );
		done = true;
	}

}
