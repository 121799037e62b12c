/*
 * Runs Sina Weibo login in a chain of steps. The SsoHandler authorizes the user, and AuthListener
 * parses the OAuth2 token and asks UsersAPI for the user's profile. mListener parses the profile
 * into a User, and bindAccount posts the uid, token, avatar and screen name to the
 * SINA_BIND_ACCOUNT action. Every step reports progress or failure through the same
 * ThirdLoginCallback. prepare always returns true, the handler is built in the constructor, and
 * getSsoHandler exposes it to callers.
 */
package com.dorrizo.fenvavex.activity.loginsystem.login.m;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.dorrizo.fenvavex.activity.loginsystem.entity.reqbody.SinaBindAccountReqBody;
import com.dorrizo.fenvavex.activity.loginsystem.entity.resbody.LoginResBody;
import com.dorrizo.fenvavex.activity.loginsystem.entity.webservice.LoginParameter;
import com.dorrizo.fenvavex.activity.loginsystem.entity.webservice.LoginService;
import com.dorrizo.fenvavex.activity.loginsystem.login.p.ThirdLoginCallback;
import com.dorrizo.fenvavex.activity.loginsystem.login.sinaopenapi.ErrorInfo;
import com.dorrizo.fenvavex.activity.loginsystem.login.sinaopenapi.User;
import com.dorrizo.fenvavex.activity.loginsystem.login.sinaopenapi.UsersAPI;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;

import java.lang.ref.WeakReference;

import okhttp3.Request;

public class SinaLoginModuleImpl implements IThirdLoginModule {
    private WeakReference<Activity> mActivity;
    private SsoHandler mSsoHandler;
    /**
     * Set when authorization completes and read later by bindAccount and its response handler, so
     * it must keep the token until the bind request answers.
     */
    private Oauth2AccessToken mAccessToken;
    private ThirdLoginCallback sinaLoginCallback;


    public SinaLoginModuleImpl(Activity activity, ThirdLoginCallback callback) {
        mActivity = new WeakReference<>(activity);
        sinaLoginCallback = callback;
        // The auth info combines the app key, the redirect URL and a comma-separated list of
        // requested scopes.
        AuthInfo mAuthInfo = new AuthInfo(activity, "YOUR_SINA_APP_KEY", "http://www.sampleapp.example/wap/", "email,direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                + "follow_app_official_microblog," + "invitation_write");
        mSsoHandler = new SsoHandler(activity, mAuthInfo);
    }


    @Override
    public boolean prepare() {
        // No client check is done here, unlike the QQ and WeChat modules, so attach can run at
        // once.
        return true;
    }

    @Override
    public void attach() {
        sinaLoginCallback.onLoading("正在授权。。。");
        // The handler runs the authorization and delivers the result to a new AuthListener.
        mSsoHandler.authorize(new AuthListener());
    }

    @Override
    public void detach() {
        sinaLoginCallback = null;
    }

    ///////////////////////////////////  新浪微博 OAuth 授权实现类   //////////////////////////////////////////////

    /**
     * 微博认证授权回调
     */
    class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // With a valid session, the Weibo uid from the token is parsed as a long and used to
            // load the profile. Otherwise the code value from the bundle is reported as the
            // failure text.
            if (mAccessToken.isSessionValid()) {
                sinaLoginCallback.onLoading("正在获取用户信息。。。");
                UsersAPI mUsersAPI = new UsersAPI(mActivity.get(), "YOUR_SINA_APP_KEY", mAccessToken);
                long uid = Long.parseLong(mAccessToken.getUid());
                mUsersAPI.show(uid, mListener);

            } else {
                String code = values.getString("code");
                sinaLoginCallback.onFailure(code);
            }
        }

        @Override
        public void onCancel() {
            sinaLoginCallback.onFailure("授权取消");
        }

        @Override
        public void onWeiboException(WeiboException e) {
            sinaLoginCallback.onFailure("授权异常");
        }
    }

    private RequestListener mListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            // An empty response and a response that User.parse cannot read both end with the same
            // failure message.
            if (!TextUtils.isEmpty(response)) {
                User user = User.parse(response);
                if (user != null) {
                    bindAccount(user);
                } else {
                    // 获取用户信息接口返回错误的 JSON 格式数据
                    sinaLoginCallback.onFailure("获取用户信息失败");
                }
            } else {
                sinaLoginCallback.onFailure("获取用户信息失败");
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // The exception message is parsed as a Weibo error. Its text is reported when it
            // parses, and a generic message otherwise.
            ErrorInfo info = ErrorInfo.parse(e.getMessage());
            if (info != null) {
                sinaLoginCallback.onFailure(info.toString());
            } else {
                sinaLoginCallback.onFailure("获取用户信息失败");
            }
        }
    };

    /**
     * The openid sent to the server is the Weibo uid from the stored token, paired with the token
     * string.
     */
    private void bindAccount(User user) {
        sinaLoginCallback.onLoading("正在登录。。。");
        SinaBindAccountReqBody reqBody = new SinaBindAccountReqBody();
        reqBody.openid = mAccessToken.getUid();
        reqBody.access_token = mAccessToken.getToken();
        reqBody.figureurl_sina = user.avatar_hd;
        reqBody.nickname = user.screen_name;
        reqBody.client = "android";

        LoginService loginService = new LoginService(LoginParameter.SINA_BIND_ACCOUNT);
        OkHttpClientManager.postAsyn(loginService.url(), reqBody, new OkHttpClientManager.ResultCallback<LoginResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                sinaLoginCallback.onFailure("登录失败");
            }

            @Override
            public void onSuccess(LoginResBody response) {
                // Success only requires a datas object; the uid and token go to the callback as
                // the third-party identity.
                if (response.datas != null) {
                    sinaLoginCallback.onSuccess("登录成功", response.datas, mAccessToken.getUid(), mAccessToken.getToken());
                } else {
                    sinaLoginCallback.onFailure("登录失败");
                }
            }
        });
    }


    /**
     * @return 授权用的 SsoHandler
     */
    public SsoHandler getSsoHandler() {
        return mSsoHandler;
    }
}
