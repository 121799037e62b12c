/*
 * Lazily created singleton wrapping the JPush SDK calls that start, resume, stop and query push
 * delivery.
 */
package com.dorrizo.fenvavex.activity.push;

import android.content.Context;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.dorrizo.fenvavex.Config;
import com.fenvavex.library.util.PLog;

/**
 * JPush
 */
public class PushHelper {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private volatile static PushHelper instance = null;

    /* large than zero */
    private static final int JPUSH_MAX_NUM = 1;

    private PushHelper() {
    }

    public static PushHelper getInstance() {
        if (instance == null) {
            synchronized (PushHelper.class) {
                if (instance == null) {
                    instance = new PushHelper();
                }
            }
        }
        return instance;
    }

    /**
     * On Android M and later the SDK is first asked to request runtime permissions. If push was
     * stopped it is only resumed; otherwise the SDK is initialised and the tray is limited to
     * JPUSH_MAX_NUM (1) latest notifications.
     */
    public void initPush(Context appContext) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            JPushInterface.requestPermission(appContext);
        }
        JPushInterface.setDebugMode(Config.IS_OPEN_DEBUG);

        if (JPushInterface.isPushStopped(appContext)) {
            JPushInterface.resumePush(appContext);
            PLog.e("Jpush", "resume");
        } else {
            JPushInterface.init(appContext);
            JPushInterface.setLatestNotificationNumber(appContext, PushHelper.JPUSH_MAX_NUM);
            PLog.e("Jpush", "init");
        }
    }

    /**
     * Clears notifications already shown first, then stops the SDK unless it is already stopped.
     */
    public void stopPush(Context appContext) {
        //清除所有通知
        JPushInterface.clearAllNotifications(appContext);
        //关闭到resumePush都不会收到任何通知
        if (!JPushInterface.isPushStopped(appContext)) {
            JPushInterface.stopPush(appContext);
        }
    }

    public boolean isStoped(Context appContext) {
        return JPushInterface.isPushStopped(appContext);
    }
}
