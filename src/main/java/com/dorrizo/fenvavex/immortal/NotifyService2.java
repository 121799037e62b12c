package com.dorrizo.fenvavex.immortal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Second keep-alive service started by the main screen beside NotifyService: it does no work and
 * only keeps the process running (sticky, so the system restarts it after killing the process).
 */
public class NotifyService2 extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
