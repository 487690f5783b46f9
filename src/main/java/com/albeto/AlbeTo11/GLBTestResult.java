/*
 * Holds one test outcome and formats it as a line of text. The constructors build a skipped
 * result, an error result or a full measured result. get_string() starts from the test's name in
 * GLBTest and appends a status chosen by type.
 */
package com.albeto.AlbeTo11;

public class GLBTestResult {

	static final int 
	GLB_TESTRESULT_UKNOWN = 0,
	GLB_TESTRESULT_ERROR = 1,
	GLB_TESTRESULT_SKIPPED = 2,
	GLB_TESTRESULT_PERCENT = 3,
	GLB_TESTRESULT_PERCENT_10 = 4,  // Percent * 10 (e.g. 1052 = 105.2%)
	GLB_TESTRESULT_TRIANGLESPERSEC = 5,
	GLB_TESTRESULT_TEXELSPERSEC = 6,
	GLB_TESTRESULT_FPS = 7,
	GLB_TESTRESULT_CPU = 8,
	GLB_TESTRESULT_FRAMES = 9;

	int id;
	long startup;
	int error,type,result,test_length;
	/**
	 * Set only by the skipped-result constructor.
	 */
	int testObj;

	GLBTestResult() {}
	
	/**
	 * The third argument is ignored; the result is marked skipped, with every measurement zero.
	 */
	GLBTestResult(int r_id, int r_testObj, int r_unused) { id = r_id; testObj = r_testObj; type = GLB_TESTRESULT_SKIPPED; error = 0; startup=0; test_length=0; result=0; }
	GLBTestResult(int r_id, int r_error) { id = r_id; type = GLB_TESTRESULT_ERROR; error = r_error; startup=0; test_length=0; result=0;  }
	
	GLBTestResult(int r_id, int r_type, int r_error, long r_startup, int r_test_length, int r_result){
		id = r_id;
		type = r_type;
		error = r_error;
		startup = r_startup;
		test_length = r_test_length;
		result = r_result;
	}
	
	String get_string() {
		String id_string = GLBTest.glb_test_get_name(id);
		String ret = id_string;
		
		switch(type) {
		
		    case GLB_TESTRESULT_ERROR:
		    	ret += ": Failed";
		    	// A known GLBError code adds its reason after Failed; any other code leaves just
		    	// Failed.
		    	switch(error) {
		    	case GLBError.GLBERR_FILE_NOT_FOUND:
		    		ret += ": File not found"; break;
		    	case GLBError.GLBERR_UNKNOWN_FILE_TYPE:
		    		ret += ": Unknown file type"; break;
		    	case GLBError.GLBERR_INVALID_ES_MODE:
		    		ret += ": Invalid OpenGL ES mode"; break;
		    	case GLBError.GLBERR_TEXSIZE:
		    		ret += ": Texture size limitation"; break;
		    	case GLBError.GLBERR_TEXUNITS:
		    		ret += ": Texture unit limitation"; break;
		    	case GLBError.GLBERR_UNKNOWN:
		    		ret += ": Unknown error"; break;
		    	default:
		    		break;
		    	}
		    	break;
		    	
		    case GLB_TESTRESULT_SKIPPED:
		    	ret += ": Skipped";
		    	break;
		    	
		    case GLB_TESTRESULT_PERCENT:
		    	// Percent results pass from 90 up: 90 prints Success (90%), 89 prints Fail (89%).
		    	if(result >= 90) ret += ": Success (" + result + "%)"; 
		    	else ret += ": Fail (" + result + "%)";
		    	break;
		    	
		    case GLB_TESTRESULT_PERCENT_10:
		    	// The same threshold in tenths: 905 prints Success (90.5%), 899 prints Fail
		    	// (89.9%).
		    	if(result >= 900) ret += ": Success (" + (float)result / 10.0f + "%)"; 
		    	else ret += ": Fail (" + (float)result / 10.0f + "%)";
		    	break;
		    	
		    case GLB_TESTRESULT_TRIANGLESPERSEC:
		    	ret += ": " + result + " Triangles/s"; 
		    	break;
		    	
		    case GLB_TESTRESULT_TEXELSPERSEC:
		    	// Integer division drops the remainder: 2,500,999 texels/s prints 2500 kTexels/s.
		    	ret += ": " + result/1000 + " kTexels/s"; 
		    	break;
		    	
		    case GLB_TESTRESULT_FPS: {
		    	// Frames over the test length in fractional seconds: 600 frames over 20500 ms
		    	// gives about 29.3 Fps.
		    	ret += ": " + result + " Frames (" + (float)result / (test_length / 1000.0f) + " Fps)"; 
		    	break;
		    }
		    case GLB_TESTRESULT_FRAMES: {
		    	ret += ": " + result + " Frames"; 
		    	break;
		    }
		    // Types without a case of their own, such as GLB_TESTRESULT_CPU, print the raw number.
		    case GLB_TESTRESULT_UKNOWN:
		    default:
		    	ret += ": " + result;
		    	break;
		}
		
		return ret;
	}
}
