package cn.jpush.android.a;

import android.content.Context;

import org.json.JSONArray;

/** Stand-in for a piece of the JPush SDK that cn.jpush.android.a.d (held in the tree, unused by the app) calls: cell info, none here. */
class b {
    b(Context context) {
    }

    boolean e() {
        return false;
    }

    JSONArray b() {
        return null;
    }

    JSONArray c() {
        return null;
    }
}
