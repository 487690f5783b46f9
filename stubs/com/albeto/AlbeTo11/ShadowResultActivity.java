/*
 * Stand-in for the native engine "albeto11" behind ResultActivity's native methods: it reads the
 * results that the engine stand-in behind AlbeTo keeps.
 */
package com.albeto.AlbeTo11;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowActivity;

@DoNotInstrument
@Implements(ResultActivity.class)
public class ShadowResultActivity extends ShadowActivity {

	@Implementation
	protected static int nativeGetNumberOfResults() {
		return ShadowAlbeTo.nativeGetNumberOfResults();
	}

	@Implementation
	protected static String nativeGetResultString(int number) {
		synchronized (ShadowAlbeTo.class) {
			return ShadowAlbeTo.results.get(number).get_string();
		}
	}
}
