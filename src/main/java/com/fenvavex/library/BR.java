/*
 * Holds two constant int identifiers: _all as 0 and title as 1.
 */
package com.fenvavex.library;

public class BR {
	public static final int _all = 0;

	public static final int title = 1;

}
