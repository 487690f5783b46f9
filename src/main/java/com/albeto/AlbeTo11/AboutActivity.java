/*
 * Shows a static about screen. onCreate registers the activity with GLBActivityManager, inflates
 * the about layout and writes an edition text into its editionText view. An options menu offers
 * Back, which finishes only this screen, and Exit, which asks GLBActivityManager to finish every
 * registered activity.
 */
package com.albeto.AlbeTo11;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.albeto.GLBCommon;

public class AboutActivity extends Activity
{
	/**
	 * Menu item ids only need to differ from each other, so MENU_EXIT is an offset from
	 * Menu.FIRST.
	 */
	int MENU_BACK = Menu.FIRST;
	int MENU_EXIT = Menu.FIRST + 5;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		String strEdition;

		GLBCommon.logFine("[" + Thread.currentThread().getName() + "] AboutActivity CREATE");

		super.onCreate(savedInstanceState);

		// Registering lets GLBActivityManager.finishApplication close this screen later.
		GLBActivityManager.registerAbout(this);

		setContentView(R.layout.about);

		TextView textview = (TextView) findViewById(R.id.editionText);

		strEdition = "AlbeTo 1.1.2 Community Edition (OpenGL ES Benchmark)\n";

		strEdition += "Visit\n";

		strEdition += "http://wap.benchmark-vendor.example\n";
		strEdition += "(from your mobile phone)\n";

		strEdition += "or\n";

		strEdition += "http://www.benchmark-vendor.example\n";
		strEdition += "(from PC)\n";

		strEdition += "for more information.\n\n";

		strEdition += "Copyright 2010 Example Studio Ltd.\n";
		strEdition += "All rights reserved.";

		textview.setText(strEdition);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);

		menu.add(0, MENU_BACK, 0, R.string.cmd_back);
		menu.add(0, MENU_EXIT, 0, R.string.cmd_exit);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);
		// The superclass result is ignored; true is returned only for the two ids added in
		// onCreateOptionsMenu, and false for any other item.
		boolean result = false;

		if (item.getItemId() == MENU_BACK)
		{
			this.finish();
			result = true;
		} else if (item.getItemId() == MENU_EXIT)
		{
			GLBActivityManager.finishApplication();
			result = true;
		}

		return result;
	}
}
