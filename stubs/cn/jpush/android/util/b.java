package cn.jpush.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for a piece of the JPush SDK that cn.jpush.android.a.d (held in the tree, unused by the app) calls: its permission checks. */
public class b {
    /** Whether the app holds the permission. */
    public static boolean c(Context context, String permission) {
        return permission != null
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean w(Context context) {
        return false;
    }
}
