package cn.jpush.android.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Stand-in for a piece of the JPush SDK that cn.jpush.android.a.d (held in the tree, unused by the app) calls: its scan-result receiver, which ignores what it gets. */
class e extends BroadcastReceiver {
    e(d owner, byte unused) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
