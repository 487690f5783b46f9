/*
 * Shows the help layout, registers itself with GLBActivityManager, and offers a two-item menu.
 * Back finishes only this activity, while exit asks the manager to end the whole application.
 */
package com.albeto.AlbeTo11;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public class HelpActivity extends Activity 
{
	int MENU_BACK = 1;
	/**
	 * Same value as the main screen's exit id, so both screens use one id for exit.
	 */
	int MENU_EXIT = 6;
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

    	// Registered before the content view is set, so the manager can reach this screen even
    	// while it is being built.
    	GLBActivityManager.registerHelp(this);
        setContentView(R.layout.help);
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
	    if (item.getItemId() == MENU_BACK) {
	    	finish();
	    	return true;
	    }
	    else if (item.getItemId() == MENU_EXIT)
	    {
	    	GLBActivityManager.finishApplication();
	    	return true;
	    }
		return false;
	}
	
	
}
