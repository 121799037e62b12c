package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ sign-in SDK (no registry serves it). QQ is taken as installed. login answers
 * on the main looper with the identity that system properties give: qqstub.openid and
 * qqstub.token (both needed; onComplete gets {"openid","access_token","expires_in"}); with
 * either unset the user cancels (onCancel). com.tencent.connect.UserInfo answers the profile
 * (qqstub.nickname) for a token that has them.
 */
public class Tencent {

    public static final String PROP_OPEN_ID = "qqstub.openid";
    public static final String PROP_TOKEN = "qqstub.token";
    public static final String PROP_NICKNAME = "qqstub.nickname";

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSupportSSOLogin(Activity activity) {
        return true;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        final String openId = System.getProperty(PROP_OPEN_ID);
        final String accessToken = System.getProperty(PROP_TOKEN);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (openId == null || accessToken == null) {
                    listener.onCancel();
                    return;
                }
                try {
                    listener.onComplete(new JSONObject().put("openid", openId)
                            .put("access_token", accessToken).put("expires_in", "7776000"));
                } catch (JSONException e) {
                    listener.onError(new UiError(-1, e.getMessage(), null));
                }
            }
        });
        return 0;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    /** login answers directly, so no activity result carries an answer here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
