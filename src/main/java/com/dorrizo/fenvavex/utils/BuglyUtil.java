/*
 * Provides a lazily created singleton that sets up Bugly crash reporting with a fixed channel,
 * version, package name and report delay, then tags reports with the device ID.
 */
package com.dorrizo.fenvavex.utils;

import android.content.Context;

import com.dorrizo.fenvavex.Config;
import com.tencent.bugly.crashreport.CrashReport;
import com.fenvavex.library.util.AppUtils;

/**
 * Bugly工具类
 */
public class BuglyUtil {

    private volatile static BuglyUtil sInstance = null;

    /**
     * Uses double-checked locking; the volatile field stops another thread from seeing a
     * half-built instance.
     */
    public static BuglyUtil getInstance() {
        if (sInstance == null) {
            synchronized (BuglyUtil.class) {
                if (sInstance == null) {
                    sInstance = new BuglyUtil();
                }
            }
        }
        return sInstance;
    }

    private BuglyUtil() {
    }

    /**
     * Call this with the application context before any crashes need to be captured; debug mode
     * follows Config.IS_OPEN_DEBUG.
     */
    public void initBugly(Context appContext) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext);
        // 刷新渠道号
        strategy.setAppChannel("channel_yingyongbao");
        // 刷新版本号
        strategy.setAppVersion("1.2.18");
        // 设置包名
        strategy.setAppPackageName("com.dorrizo.fenvavex");
        // 设置接收Crash延时
        strategy.setAppReportDelay(2000);

        //appid,是否是debug模式
        CrashReport.initCrashReport(appContext,"YOUR_BUGLY_APP_ID",Config.IS_OPEN_DEBUG,strategy);
        CrashReport.setUserId(AppUtils.getDeviceID(appContext));
    }

}
