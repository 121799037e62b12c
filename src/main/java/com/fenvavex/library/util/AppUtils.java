/*
 * Static queries about apps and this app's state, each reading from the PackageManager,
 * Settings.Secure or ActivityManager. isInstalled uses the CustomApplication singleton instead of
 * a passed Context.
 */
package com.fenvavex.library.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.fenvavex.library.CustomApplication;

import java.util.List;

/**
 * 应用信息
 */
public class AppUtils {

    /**
     * @return 版本名，取不到时为空串
     */
    public static String getVersion(Context context) {
        try {
            // Looks up this app's own package with flags 0. If the lookup throws, the method
            // returns the empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceID(Context context) {
        // The ANDROID_ID setting is returned exactly as the resolver gives it.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not found, which
            // becomes false.
            CustomApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 应用进程是否在运行
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list counts as not running.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Exact match on process name, so processes named with a suffix after the package
                // name do not match.
                if (info.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 本应用是否没有任务栈
     */
    public static boolean isEmptyTasks(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getAppTasks lists only this app's own tasks. Null or empty counts as having no tasks.
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        return tasks == null || tasks.isEmpty();
    }

    /**
     * 该 Activity 是否在本应用的任务栈中
     */
    public static boolean isExsitActivity(Context context, Class<?> cls) {
        // Null means no activity in this package matches the class, so it cannot be in any task.
        ComponentName target = new Intent(context, cls).resolveActivity(context.getPackageManager());
        if (target == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            // Only the base and top activity of each task are compared, so an activity sitting in
            // the middle of a stack is not found.
            if (target.equals(info.baseActivity) || target.equals(info.topActivity)) {
                return true;
            }
        }
        return false;
    }
}
