/*
 * Builds a scrollable two-column table of device details: Build fields, screen size, GL strings,
 * single config attributes, min/max attribute pairs and EGL strings, with each group after the
 * Build fields opened by a blank 15-pixel row. The names come from the static tables in GLBInfo,
 * and the values come from GLBGetInfoNative getters under the same index i, so each table must
 * have at least as many entries as the native count. When GLBGetInfoNative.isInfoExist() is false,
 * the table has the single row "No content". The activity registers with GLBActivityManager only
 * after its content is set.
 */
package com.albeto.AlbeTo11;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class InfoActivity extends Activity 
{
	TextView tv = null;
	int MENU_BACK = 1;
	int MENU_EXIT = 6;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
    	ScrollView scrollView = new ScrollView(this);
   		scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    	TableLayout infoTable = new TableLayout(this);

    	if (GLBGetInfoNative.isInfoExist())
    	{
			addRow(infoTable, "BOARD", Build.BOARD);
			addRow(infoTable, "BRAND", Build.BRAND);
			addRow(infoTable, "DEVICE", Build.DEVICE);
			addRow(infoTable, "DISPLAY", Build.DISPLAY);
			addRow(infoTable, "FINGERPRINT", Build.FINGERPRINT);
			addRow(infoTable, "HOST", Build.HOST);
			addRow(infoTable, "ID", Build.ID);
			addRow(infoTable, "PRODUCT", Build.PRODUCT);
			addRow(infoTable, "TAGS", Build.TAGS);
			addRow(infoTable, "TYPE", Build.TYPE);
			addRow(infoTable, "USER", Build.USER);
			// Build.TIME is a long, so it is turned into text with Long.toString before it goes
			// into a row.
			addRow(infoTable, "TIME", Long.toString(Build.TIME));
			addRow(infoTable, "VERSION.INCREMENTAL", Build.VERSION.INCREMENTAL);
			addRow(infoTable, "VERSION.RELEASE", Build.VERSION.RELEASE);
			addRow(infoTable, "VERSION.SDK", Build.VERSION.SDK);
			
			// A spacer row: a bare View with minimum height 15 placed in its own TableRow to
			// separate groups.
			View infoStart = new View(this);
			infoStart.setMinimumHeight(15);
			TableRow tr = new TableRow(this);
			tr.addView(infoStart);
			infoTable.addView(tr);
			
    		addRow(infoTable, "Screen size", Integer.toString(GLBGetInfoNative.getInfoWidth()) + "x" + Integer.toString(GLBGetInfoNative.getInfoHeight()));

			View glsm = new View(this);
			glsm.setMinimumHeight(15);
			TableRow tr1 = new TableRow(this);
			tr1.addView(glsm);
			infoTable.addView(tr1);
    		
    		// getGLString(i) is called once for the null test and again for the value; a null is
    		// shown as the text "NULL".
    		for (int i = 0; i < GLBGetInfoNative.getNumOfGLStrings(); i++)
    		{

    			String testName = GLBInfo.GLStrings[i].name;
    			if (GLBGetInfoNative.getGLString(i) != null)
    			{
    				String testValue = GLBGetInfoNative.getGLString(i);
        			addRow(infoTable, testName, testValue);	
    			}
    			else
    			{
    				String testValue = "NULL";
        			addRow(infoTable, testName, testValue);
    			}
    		}
    		
    		View config = new View(this);
    		config.setMinimumHeight(15);
			TableRow tr2 = new TableRow(this);
			tr2.addView(config);
			infoTable.addView(tr2);
    		
    		for (int i = 0; i < GLBGetInfoNative.getAttribSingleSize(); i++)
    		{
    			String testName = GLBInfo.GLCfgAttribsSingle[i].name;
    			// -1 marks an attribute with no value, which is shown as "INVALID" instead of a
    			// number.
    			if(GLBGetInfoNative.getAttribSingle(i) != -1)
    			{
    				String testValue = Integer.toString(GLBGetInfoNative.getAttribSingle(i));
    				addRow(infoTable, testName, testValue);
    			}
    			else
    			{
    				String testValue = "INVALID";
    				addRow(infoTable, testName, testValue);
    			}
    		}
    		
    		View attribs = new View(this);
    		attribs.setMinimumHeight(15);
			TableRow tr3 = new TableRow(this);
			tr3.addView(attribs);
			infoTable.addView(tr3);
    		
    		for (int i = 0; i < GLBGetInfoNative.getAttribsRangeSize(); i++)
    		{
    			String testNameMin = GLBInfo.GLCfgAttribsRange[i].name_min;
    			String testNameMax = GLBInfo.GLCfgAttribsRange[i].name_max;
    			// The numbers are shown if either end is not -1, so min = -1, max = 8 shows "-1"
    			// and "8"; only when both are -1 do both rows read "INVALID".
    			if(GLBGetInfoNative.getAttribsRangeMin(i) != -1 || GLBGetInfoNative.getAttribsRangeMax(i) != -1)
    			{			
    				String testValueMin = Integer.toString(GLBGetInfoNative.getAttribsRangeMin(i));
    				String testValueMax = Integer.toString(GLBGetInfoNative.getAttribsRangeMax(i));
    				addRow(infoTable, testNameMin, testValueMin);
    				addRow(infoTable, testNameMax, testValueMax);
    			}
    			else
    			{
	        		String testValue = "INVALID";
	    			addRow(infoTable, testNameMin, testValue);
	    			addRow(infoTable, testNameMax, testValue);
    			}
    		}
    		
    		View eglStartSeparator = new View(this);
    		eglStartSeparator.setMinimumHeight(15);
			TableRow eglSep = new TableRow(this);
			eglSep.addView(eglStartSeparator);
			infoTable.addView(eglSep);
    		
    		// EGL data comes from a fresh GLBInfo after glb_info_query_egl(); the loop bound is
    		// egl_strings.length, and the names come from GLBInfo.EGLStrings under the same index.
    		GLBInfo info = new GLBInfo();
    		info.glb_info_query_egl();
    		for (int i = 0; i < info.egl_strings.length; ++i)
    		{
    			String testName = GLBInfo.EGLStrings[i].name;
    			
    			if (info.egl_strings[i] != null)
    			{
    				String testValue = info.egl_strings[i];
        			addRow(infoTable, testName, testValue);	
    			}
    			else
    			{
    				String testValue = "NULL";
    				addRow(infoTable, testName, testValue);
    			}
    		}
    	}
    	else
    	{
			addRow(infoTable, "No content", "");
    	}
    	
    	// Shrinking lets long values such as the fingerprint fit the screen width, and stretching
    	// spreads the columns over any spare width.
    	infoTable.setShrinkAllColumns(true);
    	infoTable.setStretchAllColumns(true);
    	
    	scrollView.addView(infoTable);
        setContentView(scrollView);
        
    	GLBActivityManager.registerInfo(this);
    }
    
    /**
     * Appends one row of two wrap-content TextViews, the name and then the value; the 10-pixel
     * left padding on the value keeps it apart from a long name.
     */
    private void addRow(TableLayout tl, String testName, String testValue)
    {
		TableRow tr = new TableRow(this);
		
		TextView label = new TextView(this);
		label.setText(testName);
		label.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
		tr.addView(label);
		TextView value = new TextView(this);
		value.setPadding(10, 0, 0, 0);
		value.setText(testValue);
		value.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
		tr.addView(value);
		tr.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
		tl.addView(tr);

    }
    
    public static void initText()
    {
    }
	public void setText(String newText)
	{
		this.tv.setText(newText);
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
