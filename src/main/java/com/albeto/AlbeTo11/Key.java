/*
 * Plain data holder: a long time plus four int components x, y, z, w.
 */
package com.albeto.AlbeTo11;

class Key
{
	long time;
	int x, y, z, w;
}
