/*
 * Requests a Weibo user's profile by uid through the Weibo SDK's async runner, sending the app key
 * through WeiboParameters and the access token given at construction. The response goes to the
 * caller's RequestListener.
 */
package com.dorrizo.fenvavex.activity.loginsystem.login.sinaopenapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 类描述：微博开放接口 users/show（获取用户信息），通过微博SDK的请求器异步请求
 */
public class UsersAPI {
    private static final String URL_USERS_SHOW = "https://api.weibo.com/2/users/show.json";

    private Context mContext;
    private String mAppKey;
    private Oauth2AccessToken mAccessToken;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        mContext = context;
        mAppKey = appKey;
        mAccessToken = accessToken;
    }

    /**
     * 根据用户ID获取用户信息
     */
    public void show(long uid, RequestListener listener) {
        WeiboParameters params = new WeiboParameters(mAppKey);
        params.put("uid", uid);
        // The token is read when show is called, so the access token passed in must not be null.
        params.put("access_token", mAccessToken.getToken());
        new AsyncWeiboRunner(mContext).requestAsync(URL_USERS_SHOW, params, "GET", listener);
    }
}
