/*
 * Stand-in for a device's EGL context (the host's part, not the app's), beside EGLImpl. The
 * platform's one pulls in the native GLImpl; this one's GL is a GL10 and a GL11 that draws nothing.
 */
package com.google.android.gles_jni;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class EGLContextImpl extends EGLContext {

	public EGLContextImpl(long handle) {
	}

	/** Every GL call does nothing and answers its type's zero value. */
	@Override
	public GL getGL() {
		return (GL) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] { GL10.class, GL11.class },
				(proxy, method, args) -> method.getReturnType().isPrimitive() && method.getReturnType() != void.class
						? Array.get(Array.newInstance(method.getReturnType(), 1), 0) : null);
	}
}
