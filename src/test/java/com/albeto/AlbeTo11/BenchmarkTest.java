/*
 * Drives the whole benchmark flow under Robolectric and checks what it leaves behind. start()
 * ticks main-screen boxes and clicks MENU_START, finish() advances the main looper while the
 * benchmark view's render thread is alive, and run() chains the two and returns the screen opened
 * next. The tests then check three things: the result rows kept in UploadActivity's static
 * results, the rows of the info screen, and a pause during the first of two tests. The frames and
 * results come from ShadowAlbeTo's static state, which is shared by every test in the JVM.
 */
package com.albeto.AlbeTo11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGL10;

import host.Launcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BenchmarkTest {

	@Before
	public void newProcess() {
		// ShadowAlbeTo keeps runs and results in static fields that outlive a test. Without this
		// reset, earlier runs would add to counts such as the single result expected after a
		// pause.
		ShadowAlbeTo.reset();
	}

	/** Ticks the given boxes on the main screen and starts the run; gives its controller. */
	static ActivityController<? extends Activity> start(int... boxes) throws Exception {
		AlbeTo11 main = (AlbeTo11) Launcher.launch();
		for (int box : boxes)
			main.checkBoxes[box].setChecked(true);
		shadowOf(main).clickMenuItem(main.MENU_START);
		return Launcher.startNext();
	}

	/** Moves the clock until the render thread ends. */
	static void finish(ActivityController<? extends Activity> benchmark) throws Exception {
		Thread renderer = ((BenchmarkActivity) benchmark.get()).benchmarkView.t;
		// Each round moves the main looper's clock 100 ms, so posted work such as the surface
		// callbacks runs, then sleeps 5 ms so the render thread progresses in real time. The
		// 1000-round cap keeps a renderer that never ends from hanging the test; a later assertion
		// fails instead.
		for (int i = 0; i < 1000 && renderer.isAlive(); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(5);
		}
	}

	/** A run of the given boxes, up to the screen that it opens. */
	static Activity run(int... boxes) throws Exception {
		ActivityController<? extends Activity> benchmark = start(boxes);
		finish(benchmark);
		// The benchmark screen must have finished itself before the screen it started is taken.
		assertTrue(benchmark.get().isFinishing());
		return Launcher.startNext().get();
	}

	/** The label and value texts of every row that a screen shows, in order. */
	static List<String> texts(Activity screen) {
		List<String> texts = new ArrayList<String>();
		for (TextView view : Launcher.views(screen, TextView.class))
			texts.add(view.getText().toString());
		return texts;
	}

	@Test
	public void runOfTwoTestsEndsOnResultsWithTheirRowsInReverseOrder() throws Exception {
		Activity results = run(0, 1);

		assertTrue(results instanceof ResultActivity);
		// results is a static field, so it is read with field.get(null) after setAccessible.
		java.lang.reflect.Field field = UploadActivity.class.getDeclaredField("results");
		field.setAccessible(true);
		Object[][] rows = (Object[][]) field.get(null);
		// Two ticked boxes give two filled rows plus a trailing null row. The rows come in reverse
		// order of the boxes: box 1's GLB_HD_1_1 first, then box 0's Swapbuffers.
		assertEquals(3, rows.length);
		assertEquals(GLBTest.GLB_HD_1_1, rows[0][0]);
		assertEquals(GLBTest.GLBLL_SWAPBUFFER, rows[1][0]);
		for (int i = 0; i < 2; i++) {
			// Columns are error, type and value. A value above 0 is the frame count that
			// ShadowAlbeTo.nativeAddResult stores for a named test.
			assertEquals(0, rows[i][1]);
			assertEquals(GLBTestResult.GLB_TESTRESULT_FPS, rows[i][2]);
			assertTrue((Integer) rows[i][3] > 0);
		}
		assertNull(rows[2]);
	}

	private static String valueOf(List<String> rows, String label) {
		// Rows alternate label and value, so the value is the text after the label. An absent
		// label gives indexOf -1, so the first text is returned.
		return rows.get(rows.indexOf(label) + 1);
	}

	@Test
	public void infoShowsNoContentBeforeARunAndTheDeviceAfterIt() throws Exception {
		// After the reset, a directly built info screen shows only these two texts.
		assertEquals(Arrays.asList("No content", ""), texts(Robolectric.buildActivity(InfoActivity.class).setup().get()));

		ResultActivity results = (ResultActivity) run(0);
		shadowOf(results).clickMenuItem(results.MENU_INFO);
		List<String> info = texts(Launcher.startNext().get());

		assertEquals(Build.BOARD, valueOf(info, "BOARD"));
		assertEquals(Build.VERSION.SDK, valueOf(info, "VERSION.SDK"));
		assertTrue(valueOf(info, "Screen size").matches("[1-9][0-9]*x[1-9][0-9]*"));
		// These values come from ShadowGLBGetInfoNative's tables. GL_MAX_PALETTE_MATRICES_OES is
		// not in SINGLE, so it reads -1 and shows as INVALID. The viewport height 1024 is the
		// second value of GL_MAX_VIEWPORT_DIMS.
		assertEquals("Stand-in vendor", valueOf(info, "GL_VENDOR"));
		assertEquals("OpenGL ES-CM 1.1", valueOf(info, "GL_VERSION"));
		assertEquals(info.indexOf("GL_VERSION"), info.lastIndexOf("GL_VERSION"));
		assertEquals("GL_OES_byte_coordinates GL_OES_fixed_point GL_OES_read_format", valueOf(info, "GL_EXTENSIONS"));
		assertEquals("1024", valueOf(info, "GL_MAX_TEXTURE_SIZE"));
		assertEquals("INVALID", valueOf(info, "GL_MAX_PALETTE_MATRICES_OES"));
		assertEquals("1024", valueOf(info, "GL_MAX_VIEWPORT_HEIGHT"));
		assertEquals(GLBEgl.egl10.eglQueryString(GLBEgl.display, EGL10.EGL_VENDOR), valueOf(info, "EGL_VENDOR"));
	}

	/**
	 * ShadowAlbeTo's methods are static synchronized, so taking the class lock keeps this read of
	 * runs from racing the render thread's frame counting.
	 */
	private static boolean rendering() {
		synchronized (ShadowAlbeTo.class) {
			return ShadowAlbeTo.runs.values().stream().anyMatch(run -> run.frames > 0);
		}
	}

	@Test
	public void pausingDuringTheFirstOfTwoTestsEndsTheRunAndTheAppInsteadOfShowingResults() throws Exception {
		ActivityController<? extends Activity> benchmark = start(0, 1);
		Activity manager = GLBActivityManager.that;
		// Waits up to 1000×5 ms for a first frame, so the pause lands inside the first test and
		// not before it starts.
		for (int i = 0; i < 1000 && !rendering(); i++)
			Thread.sleep(5);

		benchmark.pause();
		finish(benchmark);

		// Only the first test's result exists. The manager and benchmark screens finish, and no
		// results screen is started.
		assertEquals(GLBActivityManager.STATE_DONE, GLBActivityManager.state);
		assertEquals(1, ShadowAlbeTo.results.size());
		assertTrue(manager.isFinishing());
		assertTrue(benchmark.get().isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
