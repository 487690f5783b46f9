/*
 * Builds the main screen: a scrolling vertical list with two text lines and one checkbox per
 * selectable test from GLBTest.GLBTestNames, and handles the options menu. The checkbox at index k
 * stands for GLBTestNames[k + 1]; the first and last names get no checkbox. The start item turns
 * the ticked boxes into a sequence of test ids, hands it to AlbeTo.setTestSequence, and only then
 * calls GLBActivityManager.startTest. The menu handlers read checkBoxes, so they rely on onCreate
 * having filled it.
 */
package com.albeto.AlbeTo11;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.albeto.GLBCommon;

public class AlbeTo11 extends Activity 
{
	/**
	 * Public and static, so other classes can read it without an instance of this activity.
	 */
	static public String version = "1.1.2";
	/**
	 * Stays null until onCreate runs; after that it holds GLBTestNames.length - 2 boxes, where box
	 * k matches GLBTestNames[k + 1].
	 */
	CheckBox[] checkBoxes = null;
	/**
	 * Menu ids are added in onCreateOptionsMenu and matched in onOptionsItemSelected, so the six
	 * values must stay distinct; HelpActivity and InfoActivity also use 6 for exit.
	 */
	int MENU_START = 1;
	int MENU_HELP = 2;
	int MENU_ABOUT = 3;
	int MENU_SELECT_ALL = 4;
	int MENU_SELECT_NONE = 5;
	int MENU_EXIT = 6;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		GLBCommon.logFine("[" + Thread.currentThread().getName() + "] AlbeTo11.onCreate started");
		int width = ViewGroup.LayoutParams.FILL_PARENT;
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		ScrollView scrollView = new ScrollView(this);
		scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    TextView tv = new TextView(this);
	    tv.setText(R.string.edition_community);
	    ll.addView(tv, new LinearLayout.LayoutParams(width, height));
	    TextView tv1 = new TextView(this);
	    tv1.setText(R.string.copyright);
	    ll.addView(tv1, new LinearLayout.LayoutParams(width, height));
	    // the first and the last test are not selectable
	    checkBoxes = new CheckBox[GLBTest.GLBTestNames.length - 2];
	    // Skips index 0 and the last index; with 5 names the loop runs i = 1..3 and fills boxes
	    // 0..2.
	    for (int i = 1; i < GLBTest.GLBTestNames.length - 1; ++i)
	    {
	    	CheckBox checkBox = new CheckBox(this);
	    	// The view id equals the array slot, i - 1, so id and checkBoxes index agree.
	    	checkBox.setId(i - 1);
	    	checkBox.setText(GLBTest.GLBTestNames[i].name);
	    	ll.addView(checkBox);
	    	if (checkBox.isChecked())
	    		checkBox.setChecked(false);
	    	checkBoxes[i - 1] = checkBox;
	    }
	    // Registers this activity with GLBActivityManager before the view is set, so the manager's
	    // static calls can reach the main screen.
	    GLBActivityManager.registerMain(this);
		GLBCommon.logFiner("[" + Thread.currentThread().getName() + "] AlbeTo11.onCreate finished");
		scrollView.addView(ll);
		setContentView(scrollView);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		GLBCommon.logFiner("[" + Thread.currentThread().getName() + "] AlbeTo11.onPrepareOptionsMenu");
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);

		menu.add(0, MENU_START, 0, R.string.cmd_start);
		menu.add(0, MENU_HELP, 0, R.string.cmd_help);
		menu.add(0, MENU_ABOUT, 0, R.string.cmd_about);
		menu.add(0, MENU_SELECT_ALL, 0, R.string.cmd_select_all);
		menu.add(0, MENU_SELECT_NONE, 0, R.string.cmd_select_none);
		menu.add(0, MENU_EXIT, 0, R.string.cmd_exit);
		GLBCommon.logFiner("[" + Thread.currentThread().getName() + "] AlbeTo11.onCreateOptionsMenu");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    // The superclass result is ignored; only the ids below decide the return value.
	    super.onOptionsItemSelected(item);
	    if (item.getItemId() == MENU_SELECT_ALL)
	    {
			GLBCommon.logFiner("[" + Thread.currentThread().getName() + "] AlbeTo11.onOptionsItemSelected (select all)");
	    	for (int i = 0; i < checkBoxes.length; ++i)
	    		checkBoxes[i].setChecked(true);
	    	return true;
	    }
	    else if (item.getItemId() == MENU_SELECT_NONE)
	    {
			GLBCommon.logFiner("[" + Thread.currentThread().getName() + "] AlbeTo11.onOptionsItemSelected (select none)");
	    	for (int i = 0; i < checkBoxes.length; ++i)
	    		checkBoxes[i].setChecked(false);
	    	return true;
	    }
	    else if (item.getItemId() == MENU_START)
	    {
			GLBCommon.logFiner("[" + Thread.currentThread().getName() + "] AlbeTo11.onOptionsItemSelected (start)");
			// Parallel to checkBoxes, with the same length, so allFlag[i] is the state of box i
			// and of test i + 1.
			boolean[] allFlag = new boolean[GLBTest.GLBTestNames.length - 2];
			int selectedElements = 0;
			int i = 0;
		    for (i = 0; i < checkBoxes.length; ++i)
		    {
		    	if (checkBoxes[i].isChecked())
					++selectedElements;
		    	allFlag[i] = checkBoxes[i].isChecked();
		    }
		    // selected tests in reverse order, followed by the last test
		    int[] testsToRun = new int[selectedElements + 1];
		    int index = 0;
	    	// Walks backwards, so the ids go in reverse list order; with 5 names and boxes {on,
	    	// off, on}, testsToRun = [id of names[3], id of names[1], id of names[4]].
	    	for(i = allFlag.length - 1; i >= 0; --i)
	    		if (allFlag[i])
	    		{
					testsToRun[index] = GLBTest.GLBTestNames[i + 1].id;
	    			index++;
	    		}
    		// After the loop, index equals selectedElements, the one slot left; with nothing
    		// ticked, the sequence is just the last test.
    		testsToRun[index] = GLBTest.GLBTestNames[GLBTest.GLBTestNames.length - 1].id;
    		AlbeTo.setTestSequence(testsToRun);
	    	GLBActivityManager.startTest();
	    	return true;
	    } 
	    else if (item.getItemId() == MENU_ABOUT)
	    {
			GLBCommon.logFiner("[" + Thread.currentThread().getName() + "] AlbeTo11.onOptionsItemSelected (about)");
		    GLBActivityManager.showAbout();
		    return true;
	    }
	    else if (item.getItemId() == MENU_HELP)
	    {
			GLBCommon.logFiner("[" + Thread.currentThread().getName() + "] AlbeTo11.onOptionsItemSelected (help)");
	    	GLBActivityManager.showHelp();
	    	return true;
	    }
	    else if (item.getItemId() == MENU_EXIT)
	    {
			GLBCommon.logFiner("[" + Thread.currentThread().getName() + "] AlbeTo11.onOptionsItemSelected (exit)");
	    	GLBActivityManager.finishApplication();
	    	return true;
	    }
		// Unknown ids return false, leaving the item unconsumed.
		return false;
	}
}
