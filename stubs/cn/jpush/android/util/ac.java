package cn.jpush.android.util;

/** Stand-in for a piece of the JPush SDK that cn.jpush.android.a.d (held in the tree, unused by the app) calls: its logger, silent here. */
public class ac {
    public static void b() {
    }

    public static void d() {
    }
}
