/*
 * Pairs a GL or EGL enum id with its printable name.
 */
package com.albeto.AlbeTo11;

class GLBPair {
	int id;
	String name;

	GLBPair(int id, String name) {
		this.id = id;
		this.name = name;
	}
}
