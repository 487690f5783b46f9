/*
 * Holds an id with a minimum name and a maximum name.
 */
package com.albeto.AlbeTo11;

class GLBRange {
	int id; 
	String name_min; 
	String name_max;
	GLBRange(int r_id, String r_name_min, String r_name_max) { 
		id = r_id; name_min = r_name_min; name_max = r_name_max; 
	}
}
