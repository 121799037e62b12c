/*
 * Holds the WX app ID and secret as compile-time constants, which are inlined into any class that
 * reads them.
 */
package com.dorrizo.fenvavex.utils;

/**
 * 描述 常量类
 */
public class Constants {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
}
