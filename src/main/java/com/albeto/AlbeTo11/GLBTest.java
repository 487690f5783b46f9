/*
 * Defines the numeric ids of the benchmark tests, a display-name table, and two parallel arrays
 * that translate between these ids and a second id scheme. All lookups are linear scans. Name
 * lookup searches GLBTestNames. Each id translation finds an index in one array and returns the
 * entry at that index in the other, so both arrays must keep the same length and matching order.
 * The abstract class also gives subclasses default no-op lifecycle hooks and declares the
 * accessors each concrete test provides for errors, warnings, details and timing.
 */
package com.albeto.AlbeTo11;

public abstract class GLBTest {

	/**
	 * Ids within a family share their hundreds digit, for example 600 to 613 for the lighting
	 * tests; GLB_TEST_END closes a test sequence in AlbeTo.run() and closes glIds.
	 */
	static final int
	GLB_TEST_UNKNOWN = 0,
	GLBLL_SWAPBUFFER = 100,
	GLB_HD_1_0 = 200,
	GLB_HD_1_1 = 201,
	GLB_PRO_1_0 = 300,
	GLB_PRO_1_1 = 301,
	GLBLL_PERSPECTIVEQUALITY = 400,
	GLBLL_FILTERQUALITY_BILINEAR = 401,
	GLBLL_FILTERQUALITY_TRILINEAR = 402,
	GLBLL_RENDERQUALITY_ZBUFFER = 403,
	GLBLL_SUBPIXELQUALITY = 404,
	GLBLL_FILLRATE_SINGLETEX_4X1 = 500,
	GLBLL_FILLRATE_MULTITEX_2X2  = 501,
	GLBLL_FILLRATE_MULTITEX_4X2  = 502,
	GLBLL_LIGHTS_AMBIENT1   = 600,
	GLBLL_LIGHTS_OMNI1      = 601,
	GLBLL_LIGHTS_PARALLEL1  = 602,
	GLBLL_LIGHTS_PARALLEL2  = 603,
	GLBLL_LIGHTS_PARALLEL4  = 604,
	GLBLL_LIGHTS_PARALLEL8  = 605,
	GLBLL_LIGHTS_SPOT1      = 606,
	GLBLL_TEX_BASE_NEAREST    = 700,
	GLBLL_TEX_BASE_LINEAR     = 701,
	GLBLL_TEX_NEAREST_NEAREST = 702,
	GLBLL_TEX_NEAREST_LINEAR  = 703,
	GLBLL_TEX_LINEAR_NEAREST  = 704,
	GLBLL_TEX_LINEAR_LINEAR   = 705,
	GLBLL_TEX_TEXSIZE_64      = 706,
	GLBLL_TEX_TEXSIZE_128     = 707,
	GLBLL_TEX_TEXSIZE_256     = 708,
	GLBLL_TEX_TEXSIZE_512     = 709,
	GLBLL_TEX_TEXSIZE_1024    = 710,
	GLBLL_TRIANGLES_FLAT_COLOR    = 800,
	GLBLL_TRIANGLES_SMOOTH_COLOR  = 801,
	GLBLL_TRIANGLES_TEX   = 802,
	GLBLL_TRIANGLES_TEX_COLOR   = 803,
	GLB_CPU_FLOAT   = 900,
	GLB_CPU_INT   = 901,
	GLB_HD_1_1_NO_GPU_SKIN  = 202,
	GLB_PRO_1_1_NO_GPU_SKIN   = 302,
	GLBLL_FILLRATE_SINGLETEX_1_1              = 503,
	GLBLL_FILLRATE_MULTITEX_1_1               = 504,
	GLBLL_LIGHTS_AMBIENT1_1_1   = 607,
	GLBLL_LIGHTS_OMNI1_1_1      = 608,
	GLBLL_LIGHTS_PARALLEL1_1_1  = 609,
	GLBLL_LIGHTS_PARALLEL2_1_1  = 610,
	GLBLL_LIGHTS_PARALLEL4_1_1  = 611,
	GLBLL_LIGHTS_PARALLEL8_1_1  = 612,
	GLBLL_LIGHTS_SPOT1_1_1      = 613,
	GLBLL_TEX_BASE_NEAREST_1_1    = 711,
	GLBLL_TEX_BASE_LINEAR_1_1     = 712,
	GLBLL_TEX_NEAREST_NEAREST_1_1 = 713,
	GLBLL_TEX_NEAREST_LINEAR_1_1  = 714,
	GLBLL_TEX_LINEAR_NEAREST_1_1  = 715,
	GLBLL_TEX_LINEAR_LINEAR_1_1   = 716,
	GLBLL_TEX_TEXSIZE_64_1_1      = 717,
	GLBLL_TEX_TEXSIZE_128_1_1     = 718,
	GLBLL_TEX_TEXSIZE_256_1_1     = 719,
	GLBLL_TEX_TEXSIZE_512_1_1     = 720,
	GLBLL_TEX_TEXSIZE_1024_1_1    = 721,
	GLBLL_TRIANGLES_FLAT_COLOR_1_1    = 804,
	GLBLL_TRIANGLES_SMOOTH_COLOR_1_1  = 805,
	GLBLL_TRIANGLES_TEX_1_1   = 806,
	GLBLL_TRIANGLES_TEX_COLOR_1_1   = 807,
	GLB_TEST_END                              = 1000;

	/**
	 * Only some ids have names here, so glb_test_get_name() returns null for others such as
	 * GLB_HD_1_0 or GLBLL_FILLRATE_SINGLETEX_4X1. The scan ignores order, and the first matching
	 * entry wins.
	 */
	static final GLBPair GLBTestNames[] = {
		new GLBPair(GLB_TEST_UNKNOWN, "Unknown Test"),
		new GLBPair(GLBLL_SWAPBUFFER, "Swapbuffers"),
		new GLBPair(GLB_HD_1_1, "AlbeTo HD ES 1.1"),
		new GLBPair(GLB_PRO_1_1, "AlbeTo PRO ES 1.1"),
		new GLBPair(GLBLL_PERSPECTIVEQUALITY, "3D Rendering Quality: Perspective Correction"),
		new GLBPair(GLBLL_FILTERQUALITY_BILINEAR, "3D Rendering Quality: Bilinear Filter"),
		new GLBPair(GLBLL_FILTERQUALITY_TRILINEAR, "3D Rendering Quality: Trilinear Filter"),
		new GLBPair(GLBLL_RENDERQUALITY_ZBUFFER, "3D Rendering Quality: Z-buffer Precision"),
		new GLBPair(GLBLL_SUBPIXELQUALITY, "3D Rendering Quality: Sub Pixel Precision"),
		new GLBPair(GLB_CPU_FLOAT, "CPU: Float performance"),	
		new GLBPair(GLB_CPU_INT, "CPU: Integer performance"),
		new GLBPair(GLB_HD_1_1_NO_GPU_SKIN, "AlbeTo HD ES 1.1 no GPU Skinning"),
		new GLBPair(GLB_PRO_1_1_NO_GPU_SKIN, "AlbeTo PRO ES 1.1 no GPU Skinning"),
		new GLBPair(GLBLL_FILLRATE_SINGLETEX_1_1, "Fill Rate: Single-textured 1.1"),
		new GLBPair(GLBLL_FILLRATE_MULTITEX_1_1, "Fill Rate: Multi-Textured 1.1"),
		new GLBPair(GLBLL_LIGHTS_AMBIENT1_1_1, "Lights: Ambient x 1 1.1"),
		new GLBPair(GLBLL_LIGHTS_OMNI1_1_1, "Lights: Omni x 1 1.1"),
		new GLBPair(GLBLL_LIGHTS_PARALLEL1_1_1, "Lights: Parallel x 1 1.1"),
		new GLBPair(GLBLL_LIGHTS_PARALLEL2_1_1, "Lights: Parallel x 2 1.1"),
		new GLBPair(GLBLL_LIGHTS_PARALLEL4_1_1, "Lights: Parallel x 4 1.1"),
		new GLBPair(GLBLL_LIGHTS_PARALLEL8_1_1, "Lights: Parallel x 8 1.1"),
		new GLBPair(GLBLL_LIGHTS_SPOT1_1_1, "Lights: Spot x 1 1.1"),
		new GLBPair(GLBLL_TEX_BASE_NEAREST_1_1, "Texture Filter: NEAREST 1.1"),
		new GLBPair(GLBLL_TEX_BASE_LINEAR_1_1, "Texture Filter: LINEAR 1.1"),
		new GLBPair(GLBLL_TEX_NEAREST_NEAREST_1_1, "Texture Filter: NEAREST_MIPMAP_NEAREST 1.1"),
		new GLBPair(GLBLL_TEX_NEAREST_LINEAR_1_1, "Texture Filter: NEAREST_MIPMAP_LINEAR 1.1"),
		new GLBPair(GLBLL_TEX_LINEAR_NEAREST_1_1, "Texture Filter: LINEAR_MIPMAP_NEAREST 1.1"),
		new GLBPair(GLBLL_TEX_LINEAR_LINEAR_1_1, "Texture Filter: LINEAR_MIPMAP_LINEAR 1.1"),
		new GLBPair(GLBLL_TEX_TEXSIZE_64_1_1, "Texture Size: 64x64 1.1"),
		new GLBPair(GLBLL_TEX_TEXSIZE_128_1_1, "Texture Size: 128x128 1.1"),
		new GLBPair(GLBLL_TEX_TEXSIZE_256_1_1, "Texture Size: 256x256 1.1"),
		new GLBPair(GLBLL_TEX_TEXSIZE_512_1_1, "Texture Size: 512x512 1.1"),
		new GLBPair(GLBLL_TEX_TEXSIZE_1024_1_1, "Texture Size: 1024x1024 1.1"),
		new GLBPair(GLBLL_TRIANGLES_FLAT_COLOR_1_1, "Triangles: Flat Shaded + Color 1.1"),
		new GLBPair(GLBLL_TRIANGLES_SMOOTH_COLOR_1_1, "Triangles: Smooth Shaded + Color 1.1"),
		new GLBPair(GLBLL_TRIANGLES_TEX_1_1, "Triangles: Textured 1.1"),
		new GLBPair(GLBLL_TRIANGLES_TEX_COLOR_1_1, "Triangles: Textured + Color 1.1"),
		new GLBPair(GLB_TEST_END, "0")};

	// JB ids, index-aligned with glIds
	static int jbIds[] = {
		146,
		147,
		148,
		149,
		150,
		151,
		152,
		153,
		154,
		155,
		156,
		157,
		158,
		159,
		160,
		161,
		162,
		163,
		164,
		165,
		166,
		167,
		168,
		169,
		170,
		171,
		172,
		173,
		174,
		175,
		176,
		177,
		178,
		179,
		180,
		181,
		182,
		183,
		184,
		185,
		186,
		187,
		188,
		189,
		190,
		191,
		192,
		193,
		194,
		195,
		196,
		197,
		198,
		199,
		200,
		201,
		202,
		203,
		204,
		205,
		206,
		207,
		208,
		-1,
	};
	/**
	 * Entry i is the test id for jbIds[i]: index 0 pairs GLBLL_SWAPBUFFER with 146, and the final
	 * GLB_TEST_END pairs with -1. Both arrays hold 64 entries, so inserting into one without the
	 * other shifts every later pairing.
	 */
	static int glIds[] = {
		GLBLL_SWAPBUFFER,
		GLB_HD_1_0,
		GLB_HD_1_1,
		GLB_PRO_1_0,
		GLB_PRO_1_1,
		GLBLL_PERSPECTIVEQUALITY,
		GLBLL_FILTERQUALITY_BILINEAR,
		GLBLL_FILTERQUALITY_TRILINEAR,
		GLBLL_RENDERQUALITY_ZBUFFER,
		GLBLL_SUBPIXELQUALITY,
		GLBLL_FILLRATE_SINGLETEX_4X1,
		GLBLL_FILLRATE_MULTITEX_2X2,
		GLBLL_FILLRATE_MULTITEX_4X2,
		GLBLL_LIGHTS_AMBIENT1,
		GLBLL_LIGHTS_OMNI1,
		GLBLL_LIGHTS_PARALLEL1,
		GLBLL_LIGHTS_PARALLEL2,
		GLBLL_LIGHTS_PARALLEL4,
		GLBLL_LIGHTS_PARALLEL8,
		GLBLL_LIGHTS_SPOT1,
		GLBLL_TEX_BASE_NEAREST,
		GLBLL_TEX_BASE_LINEAR,
		GLBLL_TEX_NEAREST_NEAREST,
		GLBLL_TEX_NEAREST_LINEAR,
		GLBLL_TEX_LINEAR_NEAREST,
		GLBLL_TEX_LINEAR_LINEAR,
		GLBLL_TEX_TEXSIZE_64,
		GLBLL_TEX_TEXSIZE_128,
		GLBLL_TEX_TEXSIZE_256,
		GLBLL_TEX_TEXSIZE_512,
		GLBLL_TEX_TEXSIZE_1024,
		GLBLL_TRIANGLES_FLAT_COLOR,
		GLBLL_TRIANGLES_SMOOTH_COLOR,
		GLBLL_TRIANGLES_TEX,
		GLBLL_TRIANGLES_TEX_COLOR,
		GLB_CPU_FLOAT,
		GLB_CPU_INT,
		GLBLL_FILLRATE_SINGLETEX_1_1,              
		GLBLL_FILLRATE_MULTITEX_1_1,               
		GLBLL_LIGHTS_AMBIENT1_1_1,
		GLBLL_LIGHTS_OMNI1_1_1,   
		GLBLL_LIGHTS_PARALLEL1_1_1,
		GLBLL_LIGHTS_PARALLEL2_1_1,
		GLBLL_LIGHTS_PARALLEL4_1_1,
		GLBLL_LIGHTS_PARALLEL8_1_1,
		GLBLL_LIGHTS_SPOT1_1_1,        
		GLBLL_TEX_BASE_NEAREST_1_1,    
		GLBLL_TEX_BASE_LINEAR_1_1,     
		GLBLL_TEX_NEAREST_NEAREST_1_1, 
		GLBLL_TEX_NEAREST_LINEAR_1_1,  
		GLBLL_TEX_LINEAR_NEAREST_1_1,  
		GLBLL_TEX_LINEAR_LINEAR_1_1,   
		GLBLL_TEX_TEXSIZE_64_1_1,      
		GLBLL_TEX_TEXSIZE_128_1_1,     
		GLBLL_TEX_TEXSIZE_256_1_1,     
		GLBLL_TEX_TEXSIZE_512_1_1,     
		GLBLL_TEX_TEXSIZE_1024_1_1,    
		GLBLL_TRIANGLES_FLAT_COLOR_1_1,    
		GLBLL_TRIANGLES_SMOOTH_COLOR_1_1,  
		GLBLL_TRIANGLES_TEX_1_1,           
		GLBLL_TRIANGLES_TEX_COLOR_1_1,     
		GLB_HD_1_1_NO_GPU_SKIN,            
		GLB_PRO_1_1_NO_GPU_SKIN,           
		GLB_TEST_END
	};

	GLBTest() {}
	/**
	 * Marks a new test as not yet initialised; the no-argument form leaves id at 0, which is
	 * GLB_TEST_UNKNOWN.
	 */
	GLBTest(int r_id) { id = r_id; inited = false; }

	/**
	 * Finds the first index whose jbIds entry matches and returns glIds at that index, or -1 if
	 * none matches. For example, 148 is at index 2 and yields GLB_HD_1_1. Passing -1 matches the
	 * last entry and yields GLB_TEST_END rather than the not-found value.
	 */
	public static int getTestIdByJBId(int jbId) {
		boolean found = false;
		int idx = 0;
		while(!found && idx < jbIds.length) {
			if(jbIds[idx] == jbId) found = true;
			else idx++;
		}

		if(!found) return -1;

		return glIds[idx];
	}

	/**
	 * Reverse of getTestIdByJBId(): GLB_PRO_1_0 sits at index 3 and yields 149. GLB_TEST_END
	 * yields -1, the same value returned for an unlisted id such as GLB_TEST_UNKNOWN.
	 */
	public static int getJBIdByTestId(int glId) {
		boolean found = false;
		int idx = 0;
		while(!found && idx < glIds.length) {
			if(glIds[idx] == glId) found = true;
			else idx++;
		}

		if(!found) return -1;

		return jbIds[idx];
	}

	/**
	 * Returns the name of the first table entry with this id, or null when the id is absent;
	 * callers that concatenate the result then get the text null.
	 */
	static String glb_test_get_name(int id) {
		for(int i = 0; i < GLBTestNames.length; i++)
			if(GLBTestNames[i].id == id) return GLBTestNames[i].name;
		return null;
	}

	/**
	 * Default hooks for subclasses: init reports 0, animate reports no further frames, result
	 * gives none, and render and delete do nothing.
	 */
	int init(GLBEgl egl) { return 0; }

	boolean animate(long time) { return false;	}

	public void render() {}

	GLBTestResult result() { return null; }
	void delete() {}

	/**
	 * Per-test state for subclasses; id is set only by the one-argument constructor.
	 */
	int id;
	boolean inited = false;
	boolean finished = false;

	int frames;
	int animation_time;
	
	/**
	 * Each concrete test reports its errors, warnings, extra detail text and timing figures
	 * through these.
	 */
	abstract public int getErrorNumber();
	abstract public String getErrorString();
	abstract public int getWarningNumber();
	abstract public String getWarningString();
	abstract public String getDetails();
	abstract public long getAdditionalStartupTime();
	abstract public long getIterations();
	abstract public long getRealRunLength();
}
