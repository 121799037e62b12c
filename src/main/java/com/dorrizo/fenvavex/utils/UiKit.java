/*
 * Shows short toasts from any thread by sending calls made off the main thread through a Handler
 * on the main looper.
 */
package com.dorrizo.fenvavex.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 界面工具
 */
public class UiKit {

    /**
     * Bound to the main looper, so runnables posted to it run on the UI thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * 显示短提示，可在任意线程调用；空消息不显示
     */
    public static void showToast(final String msg, Context ctx) {
        if (TextUtils.isEmpty(msg) || ctx == null) {
            return;
        }
        // Prefer the application context so a pending toast does not keep an activity alive.
        final Context appContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
