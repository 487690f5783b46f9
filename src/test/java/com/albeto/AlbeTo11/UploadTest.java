/*
 * Runs the upload path against a local host.ResultsServer that knows one account, tester with
 * password secret. The HTTPS proxy and trust store system properties send the JDK's HTTPS traffic
 * to that server and accept its certificate. Each test does a two-test run, fills the result form,
 * uploads, then checks what the upload screen shows and what the server recorded.
 */
package com.albeto.AlbeTo11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import host.Launcher;
import host.ResultsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

	private ResultsServer server;

	@Before
	public void startServer() throws Exception {
		ShadowAlbeTo.reset();
		// The port comes back from server.port() rather than being fixed.
		server = new ResultsServer(0, Collections.singletonMap("tester", "secret"));
		System.setProperty("https.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("https.proxyPort", String.valueOf(server.port()));
		System.setProperty("javax.net.ssl.trustStore", ResultsServer.KEYSTORE);
		System.setProperty("javax.net.ssl.trustStorePassword", ResultsServer.STOREPASS);
	}

	@After
	public void stopServer() throws Exception {
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
		server.stop();
		// This static flag is set back so that later tests start with it false.
		ResultActivity.bAfterUpload = false;
	}

	/** After a run of two tests, fills the result form, chooses Upload and waits for its end. */
	private static UploadActivity upload(String device, String login, String password) throws Exception {
		// Fields 0, 1 and 2 are the device name, login and password.
		ResultActivity results = (ResultActivity) BenchmarkTest.run(0, 1);
		List<EditText> form = Launcher.views(results, EditText.class);
		form.get(0).setText(device);
		form.get(1).setText(login);
		form.get(2).setText(password);
		shadowOf(results).clickMenuItem(results.MENU_UPLOAD);
		UploadActivity upload = (UploadActivity) Launcher.startNext().get();
		// Polls up to 500 rounds of 10 ms looper time plus 10 ms real time. It stops as soon as an
		// alert dialog (failure) appears or a next activity (success) is started.
		for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null
				&& shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		return upload;
	}

	@Test
	public void uploadWithAKnownAccountEndsOnTheResultsOfTheRun() throws Exception {
		UploadActivity upload = upload("R&D phone=1", "tester", "secret");
		// Runs the posted work before the upload screen's text is read.
		ShadowLooper.idleMainLooper();
		assertEquals("Results of R&D phone=1 received: 2 tests.\n", BenchmarkTest.texts(upload).get(0));
		List<String> shown = BenchmarkTest.texts(Launcher.startNext().get());

		// Five texts: heading, the HD test's name, its frames line, then Swapbuffers.
		assertEquals(5, shown.size());
		assertEquals("AlbeTo 1.1.2 Community Edition results:", shown.get(0));
		assertEquals("AlbeTo HD ES 1.1", shown.get(1));
		assertTrue(shown.get(2), shown.get(2).matches(" [1-9][0-9]* Frames \\(.* Fps\\)"));
		assertEquals("Swapbuffers", shown.get(3));
		assertEquals(1, server.uploads.size());
		Map<String, String> fields = server.uploads.get(0);
		assertEquals("R&D phone=1", fields.get("GLBPD_DEVICE_NAME_USER"));
		// Each field reads error 0, type 7, a positive value, then 0.
		assertTrue(fields.get("GLB_TEST201").matches("0;7;[1-9][0-9]*;0"));
		assertTrue(fields.get("GLB_TEST100").matches("0;7;[1-9][0-9]*;0"));
	}

	@Test
	public void anEmptyPasswordIsRefusedAndRetryGoesBackToTheForm() throws Exception {
		// An empty password stops the upload before anything reaches the server. An error dialog
		// opens instead.
		UploadActivity upload = upload("Test phone", "tester", "");

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(upload.getString(R.string.alert_dialog_upload_error), shadowOf(dialog).getTitle());
		assertTrue(BenchmarkTest.texts(upload).get(0).contains("Login or password problem"));
		assertTrue(server.uploads.isEmpty());

		// The positive button finishes the upload screen and opens the result form again.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Activity form = Launcher.startNext().get();
		assertTrue(form instanceof ResultActivity);
		assertTrue(upload.isFinishing());
	}

	@Test
	public void anUploadThatTheServerRefusesShowsTheErrorNotTheResults() throws Exception {
		// An empty device name gets past login, as the Hello line shows, but the server records
		// nothing. The screen shows the failure, and no activity is started.
		UploadActivity upload = upload("", "tester", "secret");
		ShadowLooper.idleMainLooper();

		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		String info = BenchmarkTest.texts(upload).get(0);
		assertTrue(info.startsWith("Upload started.\nHello, tester!\nPreparing data."));
		assertTrue(info.endsWith("Sorry, uploading was not successful!\n"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(server.uploads.isEmpty());
	}
}
