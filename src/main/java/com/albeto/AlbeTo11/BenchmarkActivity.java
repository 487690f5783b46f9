/*
 * Hosts the full-screen benchmark view. onCreate builds an AlbeTo view, launches it, keeps the
 * screen on and makes it the whole content, then registers the activity with GLBActivityManager so
 * the manager can finish it. Resume and pause are forwarded to the view, and every key press is
 * handed to it.
 */
package com.albeto.AlbeTo11;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.albeto.GLBCommon;

public class BenchmarkActivity extends Activity
{

	AlbeTo benchmarkView = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		GLBCommon.logFine("[" + Thread.currentThread().getName()
				+ "] BenchmarkActivity.onCreate");

		benchmarkView = new AlbeTo(this);

		benchmarkView.launch();

		benchmarkView.setKeepScreenOn(true);

		benchmarkView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		// Window features must be requested before setContentView adds content, so these calls
		// stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		GLBCommon.logFine("[" + Thread.currentThread().getName()
				+ "] BenchmarkActivity.onCreate: width="
				+ getResources().getDisplayMetrics().widthPixels);

		GLBCommon.logFine("[" + Thread.currentThread().getName()
				+ "] BenchmarkActivity.onCreate: height="
				+ getResources().getDisplayMetrics().heightPixels);

		setContentView(benchmarkView);

		GLBActivityManager.registerBenchmark(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		GLBCommon.logFine("[" + Thread.currentThread().getName()
				+ "] BenchmarkActivity.onResume");
		benchmarkView.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		GLBCommon.logFine("[" + Thread.currentThread().getName()
				+ "] BenchmarkActivity.onPause");
		benchmarkView.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true marks every key as handled, so the default Activity handling does not
		// run, including Back finishing the screen; the view only records the code.
		benchmarkView.setLastKeyPressed(keyCode);
		return true;
	}
}
