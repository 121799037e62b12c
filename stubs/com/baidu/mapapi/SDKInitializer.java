package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK initialiser (the map SDK is a device service no registry serves).
 * The app shows no map view, so initialising needs no work here.
 */
public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
