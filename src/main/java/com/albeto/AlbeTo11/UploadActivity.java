/*
 * Shows upload progress as text and as a title-bar spinner, while the upload itself runs on a
 * separate thread. onCreate builds a single text view, registers the activity, stores it in the
 * static that, creates a Handler on the UI thread and then calls sendResults. sendResults puts the
 * test results into one Hashtable and device, OS, GL and EGL properties into another, and starts
 * an Uploader thread with both tables and the activity. addInfo, clearInfo, showProgress and
 * dialog only store a value and post an empty message, so the handler applies the latest stored
 * text, spinner state and pending dialog on the UI thread. onCreateDialog builds the success and
 * error dialogs for the two ids.
 */
package com.albeto.AlbeTo11;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Hashtable;

// Activity which uploads the results and shows the upload progress
public class UploadActivity extends Activity
{

	/**
	 * Ids passed to dialog() and turned into dialogs by onCreateDialog.
	 */
	public static final int DIALOG_UPLOAD_SUCCESS = 0;
	public static final int DIALOG_UPLOAD_ERROR = 2;

	private static GLBInfo info = null;
	/**
	 * Rows read by sendResults: column 0 is an Integer test id, columns 1 to 4 are joined into
	 * that test's value, and a null row ends the list.
	 */
	private static Object[][] results = null;
	
	private static LinearLayout ll = null;
	static int width = ViewGroup.LayoutParams.FILL_PARENT;
	static int height = ViewGroup.LayoutParams.WRAP_CONTENT;
	/**
	 * Latest created instance; the static sendResults passes it to Uploader.
	 */
	private static UploadActivity that = null;
	/**
	 * Text shown in the title view; onCreate does not reset it, so it keeps earlier text until
	 * clearInfo is called.
	 */
	private static String contentString = "";
	private static TextView title = null;
	private static Handler handler = null;
	private static boolean progressBar = false;

//	---- Menu options
	int MENU_INFO = Menu.FIRST + 3;
	int MENU_ABOUT = Menu.FIRST + 4;
	int MENU_EXIT = Menu.FIRST + 5;
	
	/**
	 * -1 means no dialog pending; dialog() sets an id and the handler shows it once.
	 */
	private int currentDialog = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView for the indeterminate progress feature to take effect;
		// progressBar is reset because the static keeps its value from an earlier instance.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		progressBar = false;
		
	    ScrollView scrollView = new ScrollView(this);
	    scrollView.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
	    		ViewGroup.LayoutParams.WRAP_CONTENT));
		
	    // LinearLayout, parent for the content
	    ll = new LinearLayout(this);
	    ll.setOrientation( LinearLayout.VERTICAL );
	    ll.setLayoutParams(new ViewGroup.LayoutParams(
	    		ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	    
	    title = new TextView(this);
	    title.setText("");
	    ll.addView(title, new LinearLayout.LayoutParams( width, height));
	    

	    // bind the layout to the activity
	    scrollView.addView(ll);
	    setContentView(scrollView);
	    
	    GLBActivityManager.registerUpload(this);
	    
	    // that and handler are set before sendResults so the Uploader gets this instance and its
	    // early messages are not skipped by the handler null checks.
	    that = this;

        // refreshes the text, progress indicator and pending dialog on the UI thread
        handler = new Handler() 
		{
            @Override
            public void handleMessage(Message msg) 
            {
    	    	if (title!=null)
    	    	{		    		
    	    		title.setText(contentString);
    	    	}
            	UploadActivity.this.setProgressBarIndeterminateVisibility(progressBar);
            	
                // Resetting to -1 after showDialog means later refresh messages do not reopen the
                // same dialog.
                if (currentDialog>=0)
                {
                	showDialog(currentDialog);
                	currentDialog = -1;
                }
            }        
        };
	    sendResults();
	}
		
	/**
	 * Appends to the shared text; if the handler does not exist yet, the text still grows and
	 * appears at the next refresh.
	 */
	public void addInfo(String info)
	{
		contentString+=info;
	    if (handler!=null)
	    {
	    	handler.sendEmptyMessage(0);
	    }
		
    	// Only a scheduling hint to let other threads, such as the UI thread, run.
    	Thread.yield();
	}
	
	public void clearInfo()
	{
		contentString = "";
	    if (handler!=null)
	    {
	    	handler.sendEmptyMessage(0);
	    }
	
    	Thread.yield();
	}
	
	public void showProgress(boolean bVisible)
	{
		progressBar = bVisible;
	    if (handler!=null)
	    {
	    	handler.sendEmptyMessage(0);
	    }
		
    	Thread.yield();
	}

	public void dialog(int which)
	{
		currentDialog = which;
	    if (handler!=null)
	    {
	    	handler.sendEmptyMessage(0);
	    }
    	Thread.yield();
	}
	
	/**
	 * Must be called before onCreate for the results to be sent; a null array sends no test
	 * entries.
	 */
	static public void initText(Object[][] results)
	{
		UploadActivity.results = results;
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

		menu.add(0, MENU_INFO, 0, R.string.cmd_info);
		menu.add(0, MENU_ABOUT, 0, R.string.cmd_about);
		menu.add(0, MENU_EXIT, 0, R.string.cmd_exit);

		return true;  
	}  

	@Override   
	public boolean onOptionsItemSelected(MenuItem item)
	{   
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
		if (item.getItemId() == MENU_EXIT)
		{
			GLBActivityManager.finishApplication();
			res = true;
		}

		return res;   
	}
	
	public static void sendResults()
	{
		Hashtable table = new Hashtable();
		int i = 0;
		
		// Stops at the end of the array, at the first null row, or at once when results is null.
		while ((results!=null)&&(i<results.length)&&(results[i]!=null))
		{
			// Rows with an id of 0 or less are skipped; a row {5, "a", "b", "c", "d"} becomes key
			// "GLB_TEST5" with value "a;b;c;d".
			if ((Integer)results[i][0]>0)
			{
				table.put("GLB_TEST"+results[i][0], results[i][1]+";"+
					results[i][2]+";"+results[i][3]+";"+
					results[i][4]);
			}
			++i;
		}
        
		table.put("GLB_VERSION", AlbeTo11.version);
		table.put("GLBPD_OS", "Android");

		Hashtable sysProperties = new Hashtable();
		
		// Formatted as width, " x ", height, for example "480 x 800".
		sysProperties.put("GLB_SCREEN_SIZE", GLBGetInfoNative.getInfoWidth()+" x "+GLBGetInfoNative.getInfoHeight());
		sysProperties.put("GLBPD_OS_BUILD_BOARD", Build.BOARD);		
		sysProperties.put("GLBPD_OS_BUILD_BRAND", Build.BRAND);		
		sysProperties.put("GLBPD_OS_BUILD_DEVICE", Build.DEVICE);		
		sysProperties.put("GLBPD_OS_BUILD_DISPLAY", Build.DISPLAY);		
		sysProperties.put("GLBPD_OS_BUILD_FINGERPRINT", Build.FINGERPRINT);		
		sysProperties.put("GLBPD_OS_BUILD_HOST", Build.HOST);		
		sysProperties.put("GLBPD_OS_BUILD_ID", Build.ID);		
		sysProperties.put("GLBPD_OS_BUILD_MODEL", Build.MODEL);		
		sysProperties.put("GLBPD_OS_BUILD_PRODUCT", Build.PRODUCT);		
		sysProperties.put("GLBPD_OS_BUILD_TAGS", Build.TAGS);		
		sysProperties.put("GLBPD_OS_BUILD_TYPE", Build.TYPE);		
		sysProperties.put("GLBPD_OS_BUILD_USER", Build.USER);		
		sysProperties.put("GLBPD_OS_BUILD_TIME", Build.TIME+"");		
		sysProperties.put("GLBPD_OS_BUILD_VERSION.INCREMENTAL", Build.VERSION.INCREMENTAL);
		sysProperties.put("GLBPD_OS_BUILD_VERSION.RELEASE", Build.VERSION.RELEASE);
		sysProperties.put("GLBPD_OS_BUILD_VERSION.SDK", Build.VERSION.SDK);

		// GL strings, EGL data and config attributes are added only when native info exists;
		// otherwise only the screen size and Build fields are sent.
		if (GLBGetInfoNative.isInfoExist())
		{
			for (i=0; i<GLBGetInfoNative.getNumOfGLStrings(); ++i)
			{
				// Native index i matches GLBInfo.GLStrings[i], which supplies the key; null or
				// empty strings are left out.
				if ((GLBGetInfoNative.getGLString(i)!=null)&&(GLBGetInfoNative.getGLString(i).length()>0))
				{
					sysProperties.put(GLBInfo.GLStrings[i].name, GLBGetInfoNative.getGLString(i));
				}
			}
			
			GLBInfo info = new GLBInfo();
			
			// gather EGL information
			info.glb_info_query_egl();

			for (i=0; i<info.egl_strings.length; ++i)
			{
				if ((info.egl_strings[i]!=null)&&(info.egl_strings[i].length()>0))
				{
					sysProperties.put(GLBInfo.EGLStrings[i].name, info.egl_strings[i]);
				}
			}

			for (i=0; i<GLBGetInfoNative.getAttribSingleSize(); ++i)
			{
				sysProperties.put(GLBInfo.GLCfgAttribsSingle[i].name,  GLBGetInfoNative.getAttribSingle(i)+"");
			}
			
			for (i=0; i<GLBGetInfoNative.getAttribsRangeSize(); ++i)
			{
				sysProperties.put(GLBInfo.GLCfgAttribsRange[i].name_min,GLBGetInfoNative.getAttribsRangeMin(i)+"");
				sysProperties.put(GLBInfo.GLCfgAttribsRange[i].name_max,GLBGetInfoNative.getAttribsRangeMax(i)+"");
			}
			
			String configs = "";
			// Each config's ints are joined by spaces and followed by "; ", so configs {1, 2} and
			// {3} give "1 2 ; 3 ; ".
			for (i=0; i<info.egl_cfg_attrib.length; ++i)
			{
				int[] cfgs = info.egl_cfg_attrib[i].data;
				
				for (int j=0; j<cfgs.length; ++j)
				{
					configs+=cfgs[j]+" ";
				}

				
				configs+="; ";
			}
			
			sysProperties.put("EGL_CONFIGS", configs);
		}
		
		// The upload runs on a new thread, so onCreate returns without waiting for it.
		Uploader uploader = new Uploader(sysProperties, table, that,
	    		"https://www.upload-server.example/gl11upload.jsp",
	    		"https://www.check-server.example/hello.jsp");

		Thread thread = new Thread(uploader);
		
		thread.start();
	}

	/**
	 * Replaces every match found in original; later matches are moved by the size change of
	 * earlier ones, so replacing "." with "--" in "x.y.z" deletes at 1, then at 3+1=4, giving
	 * "x--y--z".
	 */
	protected static String replaceInString(
		String original, String nameToReplace, String newName)
	{
		StringBuffer res = new StringBuffer(original);
		
		int replaceCounter = 0;
		
		int pos = -1;
		while ((pos=original.indexOf(nameToReplace, pos+1)) > -1)
		{
			// positions in the buffer shift by the length difference of each earlier replacement
			int offset = 
				(newName.length()-nameToReplace.length())*replaceCounter;
			res.delete(pos+offset, pos+offset+nameToReplace.length());
			res.insert(pos+offset, newName);
			++replaceCounter;
		}
		
		return res.toString();
	}
	
	/**
	 * Called through showDialog from the handler; ids other than the two constants yield null.
	 */
	public Dialog onCreateDialog(int id) 
	{
	    switch (id) 
	    {
		    case DIALOG_UPLOAD_SUCCESS: 
		    return new AlertDialog.Builder(this)
		        .setTitle(R.string.alert_dialog_upload_success)
		        .setPositiveButton(R.string.alert_dialog_ok, 
		                new DialogInterface.OnClickListener() 
		        {
		            public void onClick(DialogInterface dialog, int whichButton) 
		            {		            	
		            	UploadActivity.this.dismissDialog(DIALOG_UPLOAD_SUCCESS);
		            }
		        })
		        .create();
		        
		    case DIALOG_UPLOAD_ERROR: 
		    return new AlertDialog.Builder(this)
		        .setTitle(R.string.alert_dialog_upload_error)
		        .setPositiveButton(R.string.alert_dialog_retry, 
                new DialogInterface.OnClickListener() 
		        {
		            public void onClick(DialogInterface dialog, int whichButton) 
		            {		            	
		            	UploadActivity.this.dismissDialog(DIALOG_UPLOAD_ERROR);

		            	// Retry returns to the results screen and closes this one, so a new upload
		            	// starts only when this activity is created again.
		            	GLBActivityManager.showResults();
		            	finish();
		            }
		        })
	        .setNegativeButton(R.string.alert_dialog_cancel, 
            new DialogInterface.OnClickListener() 
	        {
	            public void onClick(DialogInterface dialog, int whichButton) 
	            {		            	
	            	GLBActivityManager.finishApplication();
	            }
	        })
		        .create();
	    }
	    return null;
	}
}
