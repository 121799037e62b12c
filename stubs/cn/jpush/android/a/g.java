package cn.jpush.android.a;

import android.content.Context;

/** Stand-in for a piece of the JPush SDK that cn.jpush.android.a.d (held in the tree, unused by the app) calls: the location collector, which has no location. */
class g {
    g(Context context) {
    }

    boolean a() {
        return false;
    }

    void b() {
    }

    void c() {
    }

    String d() {
        return null;
    }

    long e() {
        return 0L;
    }
}
