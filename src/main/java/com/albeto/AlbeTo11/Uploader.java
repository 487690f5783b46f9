/*
 * Runs an upload as a background thread: run first logs in with a GET carrying the stored
 * credentials, then form-encodes the result and info maps into one body and POSTs it. When an
 * UploadActivity is given, progress is reported to it. The static login, password and device
 * values are shared by every instance and are copied into the result map at construction. A
 * session cookie captured from the login reply is sent back with the upload. Both requests reuse
 * the same connection and stream fields, so close must run between them and again when the thread
 * ends.
 */
package com.albeto.AlbeTo11;

import com.albeto.GLBCommon;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

public class Uploader extends Thread
{
	/**
	 * Shared by all instances and set through the static setters before constructing, because
	 * Hashtable.put in the constructor throws NullPointerException on a null value.
	 */
	private static String login = null;
	private static String password = null;
	private static String device = null;
	
	/**
	 * Used only as keys in the result map, under which the constructor stores the password and the
	 * user; run reads them back for login.
	 */
	private static String GLB_HDR_PASSWORD = "cinema";	
	private static String GLB_HDR_USER = "movie";
	
	private String url = "";
	private String loginUrl = "";
	
	private Hashtable info = null;
	private Hashtable result = null;
	
	/**
	 * True from the start of run until its finally block, so callers can poll whether an upload is
	 * still running.
	 */
	public boolean progressing = false;

	private static final int METHOD_GET = 0;
	
	/**
	 * Cookie string of the form JSESSIONID=value captured from the login reply, and sent as the
	 * Cookie header on later requests.
	 */
	private String sessionId = null;
	
	/**
	 * Status code of the most recent HTTP request, written by both login and sendDataInBody.
	 */
	private int rc = 0;
	
	private ByteArrayOutputStream baos = null;
	private DataOutputStream dos = null;
	private InputStream is = null;
	private OutputStream os = null;
	/**
	 * Only one connection is held at a time; close releases it and its streams and nulls the
	 * fields, so calling close twice is harmless.
	 */
	private HttpURLConnection connection = null;

	private UploadActivity myActivity = null;

	/**
	 * The credential and device entries are added to the result map here, so they are uploaded in
	 * the body as well as used for login; result must not be null.
	 */
	public Uploader( Hashtable _info, Hashtable _result, UploadActivity act, String _url, String _loginUrl )
	{
		url = _url;
		loginUrl = _loginUrl;
		
		myActivity = act;
		
		info = _info;
		result = _result;
		
		GLBCommon.logFine("uploader initialised");
		
		result.put( GLB_HDR_USER, login );
		result.put( GLB_HDR_PASSWORD, password );
		
		result.put( "GLBPD_DEVICE_NAME_USER", device );
	}
        
	public static final void setLogin(String login) {
		Uploader.login = login;
	}
	public static final void setPassword(String password) {
		Uploader.password = password;
	}
	public static final void setDevice(String device) {
		Uploader.device = device;
	}
	
	@Override
	public void run()
	{
		progressing = true;
		boolean success = false;
		if( myActivity != null )
		{
			myActivity.showProgress( true );
			myActivity.clearInfo();
		}
		if( myActivity != null )
			myActivity.addInfo( "Upload started.\n" );
		
		try
		{
			// Any exception lands in the catch below and leaves success false, including the bare
			// Exception thrown when composing fails and the IOException from a non-200 upload.
			if( login( (String)result.get(GLB_HDR_USER), (String)result.get(GLB_HDR_PASSWORD) ) )
			{
				if( myActivity != null )
					myActivity.addInfo( "Preparing data.\n" );
				
				byte[] sendData = composeMessage();
				
				if( sendData == null )
				{
					if( myActivity != null )
						myActivity.addInfo( "Unable to send result!\n" );
					throw new Exception();
				}
				
				if( myActivity != null )
					myActivity.addInfo( "Establishing connection with www.upload-service.example...\n" );
				
				sendDataInBody( sendData );
				success = true;
			}
		} catch( Throwable t ) {
			GLBCommon.logException( t );
		} finally {
			progressing = false;
			try
			{
				// free repeats close; the second call finds every field already null and does
				// nothing.
				close();
				free();
			} catch( Throwable t ) {
				GLBCommon.logException( t );
			}
			
			if (myActivity != null)
			{
				// Only a completed upload moves the global state to uploaded and opens the results
				// screen; otherwise the error dialog is shown.
				if( success )
				{
					GLBActivityManager.state = GLBActivityManager.STATE_UPLOADED;
					myActivity.showProgress( false );
					ResultActivity.bAfterUpload = true;
					GLBActivityManager.showResults();
				} else {
					myActivity.addInfo( "Sorry, uploading was not successful!\n" );
					myActivity.dialog( UploadActivity.DIALOG_UPLOAD_ERROR );
				}
			}
		}
	}
	
	/**
	 * Builds the request body as one application/x-www-form-urlencoded string. Result pairs are
	 * joined with &, and each info pair is prefixed with &, so appending info after result keeps
	 * the separators right: result {a=1} and info {b=x y} yield a=1&b=x+y. Both maps must hold
	 * String keys and values. Hashtable key order is not fixed, so the order of pairs can vary.
	 * Returns null if writing fails.
	 */
	private byte[] composeMessage()
	{
		String resultString = null;
		
		Enumeration en = null;
		
		if( result != null )
		{
			en = result.keys();
			StringBuffer sb = new StringBuffer();
			boolean first = true;
			while( en.hasMoreElements() )
			{
				String key = (String)en.nextElement();
				String value = (String)result.get(key);
				
				if( !first )
					sb = sb.append("&");
				
				sb = sb.append(URLEncoder.encode(key)).append("=").append(URLEncoder.encode(value));
				first = false;
			}
			
			resultString = sb.toString();
		}
		System.gc();
		
		String infoString = null;
		if( info != null )
		{
			en = info.keys();
			StringBuffer sb = new StringBuffer();
			while( en.hasMoreElements() )
			{
				String key = (String)en.nextElement();
				String value = (String)info.get(key);
				
				// NUL characters in info values become spaces before encoding.
				value = value.replace('\000',' ');
				sb = sb.append("&").append(URLEncoder.encode(key)).append("=").append(URLEncoder.encode(value));
			}
			
			infoString = sb.toString();
		}
		
		byte[] out = null;
		try
		{
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream( baos );
			
			if( resultString != null )
			{
				// URL-encoded text is plain ASCII, so getBytes with the default charset yields one
				// byte per character.
				byte[] temp = resultString.getBytes();
				
				dos.write( temp );
			}
			dos.flush();
			System.gc();
			
			if( infoString != null )
			{
				byte[] temp = infoString.getBytes();
				
				dos.write( temp );
			}
			dos.flush();
			System.gc();
			
			out = baos.toByteArray();
			
			dos.close();
			
			baos = null;
			dos = null;
		} catch( Throwable t ) {
			GLBCommon.logSevere("Error during composing data:");
			GLBCommon.logException( t );
			out = null;
		}
		
		return out;
	}
	
	private void free()
	{
		close();
		
		url = null;
		loginUrl = null;
		info = null;
		result = null;
		sessionId = null;
	}
	
	private void close()
	{
			if( is != null )
			{
				try
				{
					is.close();
				} catch( Throwable t ) {
					GLBCommon.logException( t );
				}
				
				is = null;
			}
			
			if( os != null )
			{
				try
				{
					os.close();
				} catch( Throwable t ) {
					GLBCommon.logException( t );
				}
				os = null;
			}
			
			if( connection != null )
			{
				try
				{
					connection.disconnect();
				} catch( Throwable t ) {
					GLBCommon.logException( t );
				}
				connection = null;
			}
	}
	
	/**
	 * Sends a GET to loginUrl with the user and password in custom headers, and treats only HTTP
	 * 200 as success. On success it keeps the first session cookie, reads the whole reply and
	 * shows it. On any other status it closes the connection and returns false. The input stream
	 * is left open until sendDataInBody calls close.
	 */
	private boolean login( String user, String pass ) throws IOException
	{
		GLBCommon.logFine("opening login connection.");
		URL urlConnection = new URL( loginUrl );
		
		connection = (HttpURLConnection)urlConnection.openConnection();
		connection.setUseCaches(false);
		
		connection.setRequestMethod("GET");
		
		connection.setRequestProperty( "Content-Language", "en-US" );  
		connection.setRequestProperty( "Connection", "close" );
		
		connection.setRequestProperty( "x.jb.theater", user );
		
		connection.setRequestProperty( "x.jb.cinema", pass );
		
		connection.setRequestProperty( "x.jb.microedition.platform", "Android");
		
		if( (sessionId != null) && (sessionId.length() > 0) )
		{
			connection.setRequestProperty( "Cookie", sessionId );
			
			GLBCommon.logFiner("sessionId: present");
		} else {
			GLBCommon.logFiner("no session");
		}
		
		// getResponseCode sends the request and blocks until the status line arrives.
		rc = connection.getResponseCode();
		GLBCommon.logFine("response code: " + rc);
		
		if( rc == HttpURLConnection.HTTP_OK ) //received the Acknowledge (OK) from server
		{
			// An existing session is kept, so only the first successful login stores a cookie.
			if( ( sessionId == null ) || ( sessionId.length() <= 0 ) )
				sessionId = readCookie( connection );
			
			GLBCommon.logFine("sess: " + (sessionId != null ? "present" : "none"));
			
			String response = "";
			int currentChar;
			is = connection.getInputStream();
		    int len = connection.getContentLength();
		    // Without a positive Content-Length the body is read byte by byte until end of stream,
		    // each byte taken as one char; otherwise readFully reads exactly len bytes or throws
		    // EOFException.
		    if (len <= 0) {
		    	while ((currentChar = is.read()) != -1) {
		    	    response += (char) currentChar;
		        }
		    } else {
		    	byte[] decode = new byte[len];
		    	new DataInputStream(is).readFully(decode);
		    	response = new String( decode );
		    }
			
			
			GLBCommon.logFiner("response: " + response );
			
			if( myActivity != null )
				myActivity.addInfo(removeChar(response,'\r'));
			
			GLBCommon.logFine("ACK OK");
			
			return true;
		} else {
			close();
			
			if( myActivity != null )
				myActivity.addInfo("Login or password problem.\nPlease retype your login/password or register at www.upload-service.example! ");
			
			GLBCommon.logFine("ACK FAIL");
			
			return false;
		}
	}
	
	/**
	 * POSTs the composed body to url, reusing the session cookie, and also gives its byte length
	 * in an x.jb.length header. A non-200 status throws IOException so that run reports failure.
	 * On 200 the reply is read the same way as in login. Any trailer after the -END- marker is
	 * split off and parsed, and only the part before the marker is shown.
	 */
	private void sendDataInBody( byte[] sendData ) throws IOException
	{
		String response;
		GLBCommon.logFine("opening connection");
		// Releases the login connection first.
		close();
		
		URL urlConnection = new URL( url );
		
		connection = (HttpURLConnection)urlConnection.openConnection();
		
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setUseCaches(false);

		GLBCommon.logFine("connection opened");
		
		connection.setRequestMethod("POST");

		connection.setRequestProperty( "Content-Language", "en-US" );  
		connection.setRequestProperty( "Connection", "close" );
		
		connection.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded" );
		connection.setRequestProperty( "x.jb.method", Integer.toString( METHOD_GET ) );
		connection.setRequestProperty( "x.jb.deflate", "0" );
		connection.setRequestProperty( "x.jb.length", Integer.toString( sendData.length ) );
		connection.setRequestProperty( "User-Agent", "myagent" );
		
		if( (sessionId != null) && (sessionId.length() > 0) )
		{
			connection.setRequestProperty( "Cookie", sessionId );
			
			GLBCommon.logFiner("sessionId: present");
		} else {
			GLBCommon.logFiner("no session");
		}

		GLBCommon.logFiner("opening output stream");
		// getOutputStream opens the connection, so every request header must be set before this
		// line.
		os = connection.getOutputStream();
		
		if( myActivity != null )
			myActivity.addInfo( "Connected, sending data...\n" );
		
		GLBCommon.logFiner("output stream opened");
		
		GLBCommon.logFiner("writing data");
		os.write( sendData, 0, sendData.length );
		GLBCommon.logFine("data sent");
		
		GLBCommon.logFiner("output stream flushed");
		
		// The body is fully written here; getResponseCode completes the request and reads the
		// status.
		rc = connection.getResponseCode();
		GLBCommon.logFine("response code: " + rc );
		
		if( rc == HttpURLConnection.HTTP_OK )
		{
			int currentChar;
			is = connection.getInputStream();
		    int len = connection.getContentLength();
		    response = "";
		    
		    if (len <= 0) {
				while ((currentChar = is.read()) != -1) {
			    	response += (char) currentChar;
			    }
			} else {
				byte[] decode = new byte[len];
				new DataInputStream(is).readFully(decode);
				response = new String( decode );
			}
		    
			if( myActivity != null )
			{
				myActivity.addInfo( "Closing connection...\n" );
			
				myActivity.addInfo( "Finished.\n" );
				myActivity.clearInfo();
				// profiler data after "-END-": "<count>;<v>,<v>,...;<v>,...;"
				int normalPos = response.indexOf("-END-");
				if (normalPos != -1)
				{
	            	String profilerData = response.substring(normalPos + "-END-".length());
	            	
	            	response = response.substring(0, normalPos);
	            	
	            	
	            	// The text up to the first semicolon is the count: for -END-2;1,2,3,4;5,6,7,8;
	            	// the count is 2 and 1,2,3,4;5,6,7,8; remains. A missing semicolon or a
	            	// non-numeric count throws, and run then reports failure.
	            	normalPos = profilerData.indexOf(";");
	            	String testPassedString = profilerData.substring(0,normalPos);
	            	
	            	profilerData = profilerData.substring(normalPos+1);
	            	int testPassedCount = Integer.valueOf(testPassedString);
	            	// Each value takes at least one character, so a negative count, or one whose
	            	// four slots per test exceed the remaining text, is treated as 0. The long
	            	// product avoids int overflow. In the example, 8 slots fit within 16
	            	// characters.
	            	if (testPassedCount < 0 || (long)testPassedCount * 4 > profilerData.length())
	            		testPassedCount = 0;
	            	long[] profilerTestPassed = new long[testPassedCount*4];
	            	int passedIndex = 0;
	            	
	            	while ( (normalPos = profilerData.indexOf(";")) != -1)
	            	{
		            	String oneTestData = profilerData.substring(0,normalPos);
		            	// The trailing comma lets the inner loop take the last value of each group
		            	// like the others; values beyond the array's length are skipped.
		            	oneTestData += ",";
		            	profilerData = profilerData.substring(normalPos+1);
		            	
		            	while ( passedIndex < profilerTestPassed.length && (normalPos = oneTestData.indexOf(",")) != -1)
		            	{
		            		String val = oneTestData.substring(0,normalPos);
		            		oneTestData = oneTestData.substring(normalPos+1);
		            		
		            		profilerTestPassed[passedIndex] = Long.parseLong(val); 
		            		passedIndex++;
		            	}
	            	}
	            	
		}
		
				// Carriage returns are turned into spaces before display.
				myActivity.addInfo(removeChar(response,'\r'));
			}
		} else {
			if( myActivity != null )
				myActivity.addInfo("Sorry: uploading was not successful!\n");
			throw new IOException("upload answered " + rc);
		}
	}

	/**
	 * Walks the Set-Cookie header's semicolon-separated parts and returns the first one starting
	 * with JSESSIONID=, name included, ready to send back as a Cookie header. For Path=/;
	 * JSESSIONID=abc; HttpOnly, the first pass drops Path=/ and the second returns JSESSIONID=abc.
	 * Returns null when the header is absent or the case-sensitive prefix never appears.
	 */
	private String readCookie( HttpURLConnection conn ) throws IOException
	{
		String value = conn.getHeaderField("set-cookie");
		
		while( value != null )
		{
			String[] substrs = split( value, ';' );
			if( substrs[0].startsWith( "JSESSIONID=" ) )
				return substrs[0];

			value = substrs[1];
		}
		
		return null;
	}

	/**
	 * Splits at the first ch only and trims both sides; when ch is absent the second element stays
	 * null, which ends the loop in readCookie.
	 */
	private static String[] split(String in, char ch)
	{
		String[] result = new String[2];
		
		int pos = in.indexOf(ch);
		
		if (pos != -1)
		{
			result[0] = in.substring(0, pos).trim();
			result[1] = in.substring(pos + 1).trim();
		} else {
			result[0] = in.trim();
		}
		
		return result;
	}
	
	/**
	 * Replaces every occurrence of c with a space, so the length is unchanged; a\r\nb becomes a
	 * \nb.
	 */
	private static final String removeChar( String s, char c )
	{
		int pos = s.indexOf(c);
		while(pos > -1 )
		{
			s = s.replace(c, ' ');
			pos = s.indexOf(c);
		}
		
		return s;
	}
}
