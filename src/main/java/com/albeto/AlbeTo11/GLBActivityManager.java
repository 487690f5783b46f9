/*
 * Launcher activity that drives screen navigation through static state: onCreate stores itself in
 * that, and every show method and startTest start their Intent from that instance. Each screen
 * registers itself through a register method so that transitions can finish the screen being left.
 * finishApplication closes all registered screens and then the manager. state follows the run:
 * LIST at start, TESTING in startTest, DONE in stopBenchmark and UPLOADING in showUpload.
 */
package com.albeto.AlbeTo11;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.albeto.GLBCommon;

public class GLBActivityManager extends Activity
{
	/**
	 * Set in onCreate and cleared by finishApplication; the show methods and startTest need it to
	 * be non-null.
	 */
	static GLBActivityManager that = null;

	public static Resources resource = null;

	/**
	 * One tracked instance per screen type; registering again replaces the reference, and
	 * finishing code sets it to null.
	 */
	static AlbeTo11 mainActivity = null;
	static HelpActivity helpActivity = null;
	static AboutActivity aboutActivity = null;
	static ResultActivity resultActivity = null;
	static BenchmarkActivity benchmarkActivity = null;
	static InfoActivity infoActivity = null;
	static UploadActivity uploadActivity = null;

	public static final int STATE_LIST = 0;
	public static final int STATE_TESTING = 1;
	public static final int STATE_DONE = 2;
	public static final int STATE_UPLOADING = 3;
	public static final int STATE_UPLOADED = 0;

	public static int state = STATE_LIST;

	private int showNumber = 0;

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		that = this;
		resource = getResources();
		state = STATE_LIST;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// showNumber belongs to this instance. The first onStart opens the main screen, and any
		// later onStart, such as on returning to this activity, finishes the whole application.
		if (showNumber == 0){
			showMain();
			showNumber++;
		}
		else
			finishApplication();
	}
	

	/**
	 * Finishes each registered screen and clears its reference, then finishes the manager last and
	 * sets that to null, so a second call finds nothing left to finish.
	 */
	public static void finishApplication()
	{

		if (mainActivity != null)
		{
			mainActivity.finish();
			mainActivity = null;
		}

		if (helpActivity != null)
		{
			helpActivity.finish();
			helpActivity = null;
		}

		if (aboutActivity != null)
		{
			aboutActivity.finish();
			aboutActivity = null;
		}

		if (resultActivity != null)
		{
			resultActivity.finish();
			resultActivity = null;
		}

		if (benchmarkActivity != null){
			benchmarkActivity.finish();
			benchmarkActivity = null;
		}

		if (infoActivity != null)
		{
			infoActivity.finish();
			infoActivity = null;
		}

		if (uploadActivity != null)
		{
			uploadActivity.finish();
			uploadActivity = null;
		}
		if (that != null)
		{
			that.finish();
			that = null;
		}
	}

	static public void showMain()
	{
		Intent i = new Intent(that, AlbeTo11.class);
		that.startActivity(i);
	}

	static public void showAbout()
	{
		Intent i = new Intent(that, AboutActivity.class);
		that.startActivity(i);
	}

	static public void showResults()
	{
		Intent i = new Intent(that, ResultActivity.class);
		that.startActivity(i);
	}

	static public void showHelp()
	{
		Intent i = new Intent(that, HelpActivity.class);
		that.startActivity(i);
	}

	static public void showInfo()
	{
		Intent i = new Intent(that, InfoActivity.class);
		that.startActivity(i);
	}

	static public void showUpload()
	{
		state = STATE_UPLOADING;
		Intent i = new Intent(that, UploadActivity.class);
		that.startActivity(i);

		// finish old ResultActivity
		if (resultActivity != null)
		{
			resultActivity.finish();
			resultActivity = null;
		}
	}

	static public void registerMain(AlbeTo11 activity)
	{
		mainActivity = activity;
	}

	static public void registerHelp(HelpActivity activity)
	{
		helpActivity = activity;
	}

	static public void registerAbout(AboutActivity activity)
	{
		aboutActivity = activity;
	}

	static public void registerResult(ResultActivity activity)
	{
		resultActivity = activity;
	}

	static public void registerBenchmark(BenchmarkActivity activity)
	{
		benchmarkActivity = activity;
	}

	static public void registerInfo(InfoActivity activity)
	{
		infoActivity = activity;
	}

	static public void registerUpload(UploadActivity activity)
	{
		uploadActivity = activity;
	}

	static public void stopBenchmark(boolean regular_finish, Object[][] glb_results)
	{
		GLBCommon.logFine("[" + Thread.currentThread().getName()
				+ "] GLBActivityManager.stopBenchmark");

		state = STATE_DONE;

		// A regular finish prepares the text of the result, info and upload screens before the
		// result screen is shown, passing glb_results only to the upload screen. Any other finish
		// closes the whole application.
		if (regular_finish)
		{
			ResultActivity.initText();
			InfoActivity.initText();
			UploadActivity.initText(glb_results);
			showResults();

			// ResultActivity created, BenchmarkActivity finished
			if (benchmarkActivity != null)
			{
				benchmarkActivity.finish();
				benchmarkActivity = null;
			}
		} else
		{
			finishApplication();
		}
	}

	static public void startTest()
	{
		GLBCommon.logFine("[" + Thread.currentThread().getName()
				+ "] GLBActivityManager.startTest");
		state = STATE_TESTING;
		// state is set before the benchmark screen starts, so it already reads TESTING while that
		// screen is created.
		Intent i = new Intent(that, BenchmarkActivity.class);
		that.startActivity(i);

		// AlbeTo (main) activity destroyed...
		if (mainActivity != null)
		{
			mainActivity.finish();
			mainActivity = null;
		}
	}

}
