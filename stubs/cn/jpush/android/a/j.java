package cn.jpush.android.a;

import android.content.Context;
import android.net.wifi.WifiManager;

import org.json.JSONArray;

/** Stand-in for a piece of the JPush SDK that cn.jpush.android.a.d (held in the tree, unused by the app) calls: wifi info, none here. */
class j {
    private final Context context;

    j(Context context) {
        this.context = context.getApplicationContext();
    }

    boolean a() {
        return false;
    }

    WifiManager b() {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    JSONArray c() {
        return null;
    }
}
