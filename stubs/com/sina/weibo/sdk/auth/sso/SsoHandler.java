package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Stand-in for the Weibo sign-in SDK (no registry serves it). authorize answers on the main looper
 * with the identity that system properties give: sinastub.uid and sinastub.token (both needed;
 * onComplete gets a Bundle of uid, access_token, expires_in); with either unset the user
 * cancels (onCancel). The nickname (sinastub.nickname) is the user's profile on Weibo's open API,
 * which the app asks for itself.
 */
public class SsoHandler {

    public static final String PROP_UID = "sinastub.uid";
    public static final String PROP_TOKEN = "sinastub.token";
    public static final String PROP_NICKNAME = "sinastub.nickname";

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        final String uid = System.getProperty(PROP_UID);
        final String token = System.getProperty(PROP_TOKEN);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (uid == null || token == null) {
                    listener.onCancel();
                    return;
                }
                Bundle values = new Bundle();
                values.putString("uid", uid);
                values.putString("access_token", token);
                values.putString("expires_in", "157679999");
                listener.onComplete(values);
            }
        });
    }

    /** authorize answers directly, so no activity result carries an answer here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
