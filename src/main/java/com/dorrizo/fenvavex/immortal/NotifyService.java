package com.dorrizo.fenvavex.immortal;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.File;

/**
 * Keep-alive service started by the main screen. While it runs it receives the app's
 * download-finished broadcast ("com.dorrizo.fenvavex.install", extra "download_apk_path", sent by
 * the update downloads) and opens the system installer for that APK.
 */
public class NotifyService extends Service {

    public static final String ACTION_INSTALL = "com.dorrizo.fenvavex.install";
    public static final String EXTRA_APK_PATH = "download_apk_path";

    private final BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String path = intent.getStringExtra(EXTRA_APK_PATH);
            if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
                return;
            }
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(installReceiver, new IntentFilter(ACTION_INSTALL), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(installReceiver, new IntentFilter(ACTION_INSTALL));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky, so the system restarts it after killing the process.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(installReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
