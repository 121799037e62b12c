/*
 * Application entry point that, on creation, stores itself as the static instance and installs a
 * crash handler that kills the process. It then registers receivers for map SDK errors and the
 * minute time tick, initializes the map, crash-reporting and push services, and registers itself
 * for activity lifecycle callbacks. Separately, it keeps a map of activities, filled by join and
 * emptied by leave, which destory uses to finish every tracked activity and exit the process.
 */
package com.dorrizo.fenvavex.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.dorrizo.fenvavex.activity.push.PushHelper;
import com.dorrizo.fenvavex.utils.BuglyUtil;
import com.fenvavex.library.CustomApplication;

import java.util.concurrent.ConcurrentHashMap;

/**
 * App application
 */
public class FenvaVexApplication extends CustomApplication implements Application.ActivityLifecycleCallbacks {

    /**
     * Set in onCreate, so getInstance returns null before the application is created.
     */
    protected static FenvaVexApplication mInstance;//唯一实例

    /**
     * Keyed by the activity's simple class name, so joining a second instance of the same class
     * replaces the first, and leave removes whichever one is stored under that name.
     */
    private final ConcurrentHashMap<String, Activity> activityMaps = new ConcurrentHashMap<>();//所有活动的activity

    /**
     * 获取当前唯一实例
     */
    public static FenvaVexApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate so that getInstance already returns this object while the
        // parent's onCreate runs.
        mInstance = this;
        super.onCreate();
        // Becomes the handler for every thread that has no handler of its own, so any uncaught
        // exception ends the process through CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());//抓取未正常结束的异常现象

        registerReceiver();

        SDKInitializer.initialize(this);//初始化百度地图

        BuglyUtil.getInstance().initBugly(this);//初始化Bugly云平台

        PushHelper.getInstance().initPush(this);//初始化推送

        registerActivityLifecycleCallbacks(this);
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        /**
         * 百度地图监听错误消息的广播
         */
        IntentFilter bdSDKFilter = new IntentFilter();
        // These actions are matched as plain strings in bdSDKReceiver, so the three strings here
        // must stay identical to the ones checked there.
        bdSDKFilter.addAction("permission check error");
        bdSDKFilter.addAction("network error");
        bdSDKFilter.addAction("error_code");
        registerReceiver(bdSDKReceiver, bdSDKFilter);

        /**
         * 系统时间改变广播
         */
        IntentFilter timeTickFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        // ACTION_TIME_TICK is broadcast once a minute and can only be received by a receiver
        // registered in code, as it is here.
        registerReceiver(timeTickReceiver, timeTickFilter);
    }

    /**
     * 百度地图监听错误消息的广播
     */
    private BroadcastReceiver bdSDKReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("permission check error")) {
                Log.e("application", "权限问题，相应处理");
            }
            else if (action.equals("network error")) {
                Log.e("application", "网络错误处理");
            }
            else if (action.equals("error_code")) {
                Log.e("application", "key验证失败，相应处理");
            }
        }
    };

    /**
     * 系统时间改变广播
     */
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {//系统时间检测
            String action = intent.getAction();
            if (Intent.ACTION_TIME_TICK.equals(action)){

            }

        }
    };

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (bdSDKReceiver != null) {
            unregisterReceiver(bdSDKReceiver);
        }
    }

    @Override   //Activity生命周期回调开始
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }  //Activity生命周期回调结束

//*******************************以下为内部自定义方法,管理活动Activity****************************/

    public void join(Activity activity) {
        activityMaps.put(activity.getClass().getSimpleName(), activity);
    }

    public void leave(Activity activity) {
        activityMaps.remove(activity.getClass().getSimpleName());
    }

    /**
     * 结束所有的activity
     */
    public void destory() {
        try {
            // Iterating a ConcurrentHashMap does not throw ConcurrentModificationException if
            // leave removes entries while activities finish.
            for (String key : activityMaps.keySet()) {
                activityMaps.get(key).finish();
            }
            activityMaps.clear();
            ActivityManager activityMgr = (ActivityManager) this
                    .getSystemService(ACTIVITY_SERVICE);
            // Any exception along the way falls through to the catch, which still exits the
            // process, but with status 1 instead of 0.
            activityMgr.killBackgroundProcesses(this.getPackageName());
            System.exit(0);
        } catch (Exception e) {
            System.exit(1);
        }
    }

    /**
     * 系统内存不足时调用system.gc()
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }
//**********************************以下为异常处理机制自定义****************************************/

    /**
     * 未捕捉的异常
     */
    private class CrashHandler implements Thread.UncaughtExceptionHandler {

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            /*杀死进程*/
            android.os.Process.killProcess(android.os.Process.myPid());
            // Reached only if killProcess has not already ended the process.
            System.exit(1);
        }
    }


}
