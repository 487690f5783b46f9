/*
 * Checks the two-way mapping between JB ids and test ids, and the null name of a test that has
 * none.
 */
package com.albeto.AlbeTo11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class GLBTestTest {

	@Test
	public void jbIdsAndTestIdsMapBothWays() {
		assertEquals(GLBTest.GLBLL_SWAPBUFFER, GLBTest.getTestIdByJBId(146));
		assertEquals(GLBTest.GLB_HD_1_1, GLBTest.getTestIdByJBId(148));
		// JB id -1 maps to GLB_TEST_END, while an unmapped id such as 145 gives -1. Going back,
		// GLB_TEST_END gives -1 just like the unknown test 99.
		assertEquals(GLBTest.GLB_TEST_END, GLBTest.getTestIdByJBId(-1));
		assertEquals(-1, GLBTest.getTestIdByJBId(145));

		assertEquals(146, GLBTest.getJBIdByTestId(GLBTest.GLBLL_SWAPBUFFER));
		assertEquals(148, GLBTest.getJBIdByTestId(GLBTest.GLB_HD_1_1));
		assertEquals(-1, GLBTest.getJBIdByTestId(GLBTest.GLB_TEST_END));
		assertEquals(-1, GLBTest.getJBIdByTestId(99));
	}

	@Test
	public void aTestWithoutANameHasNone() {
		assertEquals("Swapbuffers", GLBTest.glb_test_get_name(GLBTest.GLBLL_SWAPBUFFER));
		// ShadowAlbeTo.nativeAddResult turns such a null name into a GLBERR_UNKNOWN result.
		assertNull(GLBTest.glb_test_get_name(GLBTest.GLB_HD_1_0));
	}
}
