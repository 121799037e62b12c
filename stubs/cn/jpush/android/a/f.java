package cn.jpush.android.a;

import android.os.Handler;

/** Stand-in for a piece of the JPush SDK that cn.jpush.android.a.d (held in the tree, unused by the app) calls: its message handler, which handles nothing. */
class f extends Handler {
}
