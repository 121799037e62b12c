/*
 * Defines two fixed int ids: _all is 0 and title is 1.
 */
package com.dorrizo.fenvavex;

public class BR {
  public static final int _all = 0x00000000;

  public static final int title = 0x00000001;
}
