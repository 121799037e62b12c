package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Weibo SDK's open-API request runner (no registry serves the SDK; see
 * auth.sso.SsoHandler). It answers only users/show, on the main looper: for the uid and token that
 * system properties sinastub.uid and sinastub.token give, the profile {"id", "screen_name"
 * (sinastub.nickname), "avatar_hd" (empty)}; for anything else a WeiboException whose message is
 * Weibo's error JSON (21332 invalid token, or 10014 for an unknown API).
 */
public class AsyncWeiboRunner {

    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(final String url, final WeiboParameters params, String httpMethod,
                             final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String uid = System.getProperty(SsoHandler.PROP_UID);
                String token = System.getProperty(SsoHandler.PROP_TOKEN);
                try {
                    if (!url.endsWith("/users/show.json")) {
                        listener.onWeiboException(new WeiboException(error("10014", "api not supported", url)));
                    } else if (uid == null || token == null || !uid.equals(params.get("uid"))
                            || !token.equals(params.get("access_token"))) {
                        listener.onWeiboException(new WeiboException(error("21332", "invalid_access_token", "/2/users/show.json")));
                    } else {
                        listener.onComplete(new JSONObject().put("id", uid)
                                .put("screen_name", System.getProperty(SsoHandler.PROP_NICKNAME, ""))
                                .put("avatar_hd", "").toString());
                    }
                } catch (JSONException e) {
                    listener.onWeiboException(new WeiboException(e.getMessage()));
                }
            }
        });
    }

    private static String error(String code, String error, String request) throws JSONException {
        return new JSONObject().put("error", error).put("error_code", code).put("request", request).toString();
    }
}
