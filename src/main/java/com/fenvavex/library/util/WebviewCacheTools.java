/*
 * Clears WebView storage on a background task: it deletes two WebView databases by name, then
 * removes the files under three cache folders in internal storage and, when external storage is
 * mounted, under the same three folders there. clearWebViewCache is the only public entry; it
 * passes clearCache to CacheUtils.excuteWithAsync, and clearCache calls deleteFile for each folder
 * that exists.
 */
package com.fenvavex.library.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.fenvavex.library.CustomApplication;
import com.fenvavex.library.cache.CacheUtils;

import java.io.File;

public class WebviewCacheTools {
    private static String TAG = "WebviewCacheTools";

    public static void clearWebViewCache() {
        CacheUtils.excuteWithAsync(new Runnable() {
            @Override
            public void run() {
                // Any exception escaping clearCache, including one raised while building an
                // external path, silently ends the remaining deletions.
                try {
                    clearCache();
                } catch (Exception ignored) {
                }
            }
        });
    }

    private static void clearCache() {
        Context mContext = CustomApplication.getInstance();
        // This has its own try block so that a failure while deleting the databases still lets the
        // folder removal below run.
        try {
            boolean bDelWebview = mContext.deleteDatabase("webview.db");
            boolean bDelWebviewCache = mContext.deleteDatabase("webviewCache.db");

            Log.i(TAG, "del webview:" + bDelWebview + " webviewCache:" + bDelWebviewCache);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each path is built by appending a fixed folder name to the app's internal files or cache
        // directory.
        File appCacheDir = new File(mContext.getFilesDir().getAbsolutePath() + "/webcache");
        File webviewCacheDir = new File(mContext.getCacheDir().getAbsolutePath() + "/webviewCache");
        File webviewCacheChromiumDir = new File(mContext.getCacheDir().getAbsolutePath() + "/webviewCacheChromium");

        Log.e(TAG, "appCacheDir path:" + appCacheDir.getAbsolutePath());
        Log.e(TAG, "webviewCacheDir path:" + webviewCacheDir.getAbsolutePath());
        Log.e(TAG, "webviewCacheChromiumDir path:" + webviewCacheChromiumDir.getAbsolutePath());

        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        if (webviewCacheChromiumDir.exists()) {
            deleteFile(webviewCacheChromiumDir);
        }

        // External folders are handled only when the storage state equals MEDIA_MOUNTED, so
        // read-only or removed storage skips them.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalAppCacheDir = new File(mContext.getExternalFilesDir(null).getAbsolutePath() + "/webcache");
            File externalWebviewCacheDir = new File(mContext.getExternalCacheDir().getAbsolutePath() + "/webviewCache");
            File externalWebviewCacheChromiumDir = new File(mContext.getExternalCacheDir().getAbsolutePath() + "/webviewCacheChromium");

            Log.e(TAG, "appCacheDir path:" + externalAppCacheDir.getAbsolutePath());
            Log.e(TAG, "webviewCacheDir path:" + externalWebviewCacheDir.getAbsolutePath());
            Log.e(TAG, "webviewCacheChromiumDir path:" + externalWebviewCacheChromiumDir.getAbsolutePath());

            if (externalWebviewCacheDir.exists()) {
                deleteFile(externalWebviewCacheDir);
            }
            if (externalWebviewCacheChromiumDir.exists()) {
                deleteFile(externalWebviewCacheChromiumDir);
            }

            if (externalAppCacheDir.exists()) {
                deleteFile(externalAppCacheDir);
            }
        }
    }

    /**
     * Deletes a plain file; for a directory it recurses into each child, so files at any depth are
     * deleted, then it logs the directory's own path. A path that does not exist is only logged.
     */
    private static void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                Log.i(TAG, "del file =" + file.getAbsolutePath());
                file.delete();
            } else {
                if (file.isDirectory()) {
                    File files[] = file.listFiles();
                    // listFiles gives null when the directory cannot be listed; such a directory
                    // is skipped without error.
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            deleteFile(files[i]);
                        }
                    }
                }
                Log.i(TAG, "file path:" + file.getAbsolutePath());
            }
        } else {
            Log.e(TAG, "delete file no exists " + file.getAbsolutePath());
        }
    }
}
