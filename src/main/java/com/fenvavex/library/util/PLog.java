/*
 * Error logging that swaps a null message for the text "null".
 */
package com.fenvavex.library.util;

import android.util.Log;

/**
 * 日志
 */
public class PLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }
}
