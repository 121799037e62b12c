/*
 * Holds the app-scoped JPUSH_MESSAGE permission name as a string constant.
 */
package com.dorrizo.fenvavex;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.dorrizo.fenvavex.permission.JPUSH_MESSAGE";
  }
}
