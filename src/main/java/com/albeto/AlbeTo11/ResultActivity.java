/*
 * Builds a screen in code whose content depends on the static flag bAfterUpload: when it is true,
 * a two-column table of benchmark results read from native code; when it is false, a notice plus a
 * form for device name, login and password. The options menu follows the same flag, and offers an
 * upload item only before upload. Choosing that item asks GLBActivityManager to show the upload
 * screen and copies the three field texts into Uploader's static setters. The activity registers
 * itself with GLBActivityManager once its view is set.
 */
package com.albeto.AlbeTo11;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

// Activity which shows benchmark result
public class ResultActivity extends Activity 
{
	/**
	 * Read in onCreate and onCreateOptionsMenu to choose between the result table and the upload
	 * form; being static, it carries over to later instances, and changing it does not rebuild
	 * views already shown.
	 */
	static public boolean bAfterUpload = false;
	static private String text = null;
	static private GLBInfo info = null;
	
//	---- Menu options
	int MENU_UPLOAD = Menu.FIRST + 2;
	/**
	 * Menu.FIRST is 1, so the ids are 3 (upload), 4, 5 and 6; onOptionsItemSelected matches item
	 * ids against these fields.
	 */
	int MENU_INFO = Menu.FIRST + 3;
	int MENU_ABOUT = Menu.FIRST + 4;
	int MENU_EXIT = Menu.FIRST + 5;
	
	TextView tv = null;
    /**
     * The three fields are created only in the upload-form branch of onCreate, so they stay null
     * when bAfterUpload is true; the upload menu item that reads them is added only in that same
     * case.
     */
    private EditText passwordInput= null;
    private EditText loginInput= null;
    private EditText deviceInput= null;
    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

  		int width = ViewGroup.LayoutParams.FILL_PARENT;
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		
	    ScrollView scrollView = new ScrollView(this);
	    scrollView.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
	    		ViewGroup.LayoutParams.WRAP_CONTENT));
		
	    // LinearLayout, parent for the content
	    LinearLayout ll = new LinearLayout(this);
	    ll.setOrientation( LinearLayout.VERTICAL );
	    ll.setLayoutParams(new ViewGroup.LayoutParams(
	    		ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	    
	    if (bAfterUpload)
	    {
		    TextView title = new TextView(this);
		    title.setText("AlbeTo 1.1.2 Community Edition results:");
		    ll.addView(title, new LinearLayout.LayoutParams( width, height));
	    }
	    
	    if (bAfterUpload)
	    {
		    TableLayout resultTable = new TableLayout(this);
		    // Without native info the table gets a single "No content" row and no spacer.
		    if (GLBGetInfoNative.isInfoExist())
		    {
			    // The count is fetched again on every pass, and indices 0 to count-1 are passed to
			    // nativeGetResultString.
			    for (int i=0; i<nativeGetNumberOfResults(); ++i)
			    {
			    	String result = nativeGetResultString(i);
			    	
			    	// Each result must contain a colon, or indexOf gives -1 and substring(0, -1)
			    	// throws; the split is at the first colon, so "A:1:2" gives name "A" and value
			    	// "1:2".
			    	int startResultIdx = result.indexOf(":");
			    	
			    	String testName = result.substring(0, startResultIdx);
			    	String testValue = result.substring(startResultIdx+1);
			    	
			    	addRow(resultTable,testName,testValue);
			    }
			    
			    // A spacer row with a minimum height of 15 pixels goes under the last result.
			    View spacer = new View(this);
			    spacer.setMinimumHeight(15);
			    TableRow tr = new TableRow(this);
			    tr.addView(spacer);
			    resultTable.addView(tr);
		    }
		    else
		    {
		    	addRow(resultTable,"No content","");
		    }
		    // do the layout
		    resultTable.setShrinkAllColumns(true);
		    resultTable.setStretchAllColumns(true);
	
		    ll.addView(resultTable);
	    }	    
	    // notice that results are shown only after they are uploaded
	    if (!bAfterUpload)
	    {
		    TextView title = new TextView(this);
		    title.setText("This is AlbeTo 1.1.2 Community Edition, " +
		    		"if you want to see your results, you have to upload them first to our servers.\n"+
		    		"(Corporate Edition lets you on-device benchmarking.)");
		    ll.addView(title, new LinearLayout.LayoutParams( width, height));
	    }
	    
	    if (!bAfterUpload)
	    {
		    // Each of the three blocks below builds one row of a label plus an input field, and
		    // stores that field in its member so the menu handler can read it later.
		    TableLayout uploadTable = new TableLayout(this);
		    
		      {
			    TableRow tr = new TableRow( this );
		    	TextView label = new TextView( this );
			    label.setText("Device name");
			    label.setLayoutParams( new TableRow.LayoutParams( 
			    	ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ));
			    tr.addView(label);
	
		    	deviceInput = new EditText(this);
		    	deviceInput.setPadding(10, 0, 0, 0);
		    	deviceInput.setLayoutParams( new TableRow.LayoutParams( 
		    			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ));
	
		    	tr.addView(deviceInput);
			    
		    	tr.setLayoutParams( new TableLayout.LayoutParams( 
		    			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ));
	
			    uploadTable.addView(tr);
		      }
		    
		    {
			    TableRow tr = new TableRow( this );
		    	TextView label = new TextView( this );
			    label.setText("upload-server.example login");
			    label.setLayoutParams( new TableRow.LayoutParams( 
			    	ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ));
			    tr.addView(label);
	
		    	loginInput = new EditText(this);
		    	loginInput.setPadding(10, 0, 0, 0);
		    	loginInput.setLayoutParams( new TableRow.LayoutParams( 
		    			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ));
	
		    	tr.addView(loginInput);
			    
		    	tr.setLayoutParams( new TableLayout.LayoutParams( 
		    			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ));
	
			    uploadTable.addView(tr);
		      }
		    
		    {
			    TableRow tr = new TableRow( this );
		    	TextView label = new TextView( this );
			    label.setText("Password");
			    label.setLayoutParams( 
			    	new TableRow.LayoutParams( 
			    	ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ));
			    tr.addView(label);
	
		    	passwordInput = new EditText(this);
		    	// Masks the typed characters; getText still returns the plain password for the
		    	// upload menu action.
		    	passwordInput.setTransformationMethod(
		    		PasswordTransformationMethod.getInstance());
		    	passwordInput.setPadding(10, 0, 0, 0);
		    	passwordInput.setLayoutParams( 
		    		new TableRow.LayoutParams( 
		    			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ));
	
		    	tr.addView(passwordInput);
			    
		    	tr.setLayoutParams( new TableLayout.LayoutParams( 
		    			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ));
	
			    uploadTable.addView(tr);
		      }
	
		    uploadTable.setShrinkAllColumns(true);
		    uploadTable.setStretchAllColumns(true);
	
		    ll.addView(uploadTable);
	    }
	      
	    // bind the layout to the activity
	    scrollView.addView(ll);
	    // The scroll view is the root so that a long result table or form can be scrolled.
	    setContentView(scrollView);	    
	    
	    // Called after setContentView, so the registered activity already shows its content.
	    GLBActivityManager.registerResult(this);
	}
	
	/**
	 * Appends a row with the name on the left and the value in a second cell padded 10 pixels on
	 * the left; both cells and the row wrap their content.
	 */
	private void addRow(TableLayout tl, String testName, String testValue)
	{
		TableRow tr = new TableRow( this );
    	TextView label = new TextView( this );
	    label.setText(testName);
	    label.setLayoutParams( new TableRow.LayoutParams( 
	    	ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ));
	    tr.addView(label);

	    TextView tv = new TextView( this );
	    tv.setPadding(10, 0, 0, 0);
	    tv.setText(testValue);
	    tv.setLayoutParams(new TableRow.LayoutParams( 
	    	ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ));
	    tr.addView(tv);
	    
	    tr.setLayoutParams( new TableLayout.LayoutParams( 
	    		ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ));

	    tl.addView(tr);
		
	}
	
	public void setText(String text) 
	{
		tv.setText(text);
	}
	
	static public void initText(String text)
	{
		ResultActivity.text = text;
	}
	
	static public void initText()
	{		
	}
	

	@Override   
	public boolean onPrepareOptionsMenu(Menu menu) 
	{   
		return super.onPrepareOptionsMenu(menu);   
	} 
	
	// Menu creation
	@Override   
	public boolean onCreateOptionsMenu(Menu menu)
	{   	
		super.onCreateOptionsMenu(menu);      

		// The upload item exists only before upload, which is also the only case in which the
		// input fields exist.
		if (!bAfterUpload)
		{
			menu.add(0, MENU_UPLOAD, 0, R.string.cmd_upload);
		}
		menu.add(0, MENU_INFO, 0, R.string.cmd_info);
		menu.add(0, MENU_ABOUT, 0, R.string.cmd_about);
		menu.add(0, MENU_EXIT, 0, R.string.cmd_exit);

		return true;  
	}    

	@Override   
	public boolean onOptionsItemSelected(MenuItem item)
	{   
		// res stays false for any id not matched below, reporting the item as unhandled.
		super.onOptionsItemSelected(item);
		boolean res = false;

		if (item.getItemId() == MENU_INFO)
		{
			GLBActivityManager.showInfo();
			res = true;
		}
		else
		if (item.getItemId() == MENU_ABOUT)
		{
			GLBActivityManager.showAbout();
			res = true;
		}
		else
		if (item.getItemId() == MENU_UPLOAD)
		{
			// Asks for the upload screen first, then in the same call copies the device, login and
			// password texts into Uploader.
			GLBActivityManager.showUpload();
			
			Uploader.setDevice(deviceInput.getText().toString());
			Uploader.setLogin(loginInput.getText().toString());
			Uploader.setPassword(passwordInput.getText().toString());
			
			res = true;
		}
		else
		if (item.getItemId() == MENU_EXIT)
		{
			GLBActivityManager.finishApplication();
			res = true;
		}
		return res;   
	}
	
	/**
	 * Implemented in native code; onCreate calls these only after GLBGetInfoNative.isInfoExist()
	 * returns true.
	 */
	private static native int nativeGetNumberOfResults();
	
	private static native String nativeGetResultString(int number);
}
