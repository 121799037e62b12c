/*
 * Runs QQ login in three asynchronous steps: the Tencent SDK authorizes the user, the SDK then
 * fetches the profile, and the openid, token, avatar and nickname are posted to the
 * QQ_BIND_ACCOUNT action. Progress and results go back through the ThirdLoginCallback as
 * onLoading, onFailure and onSuccess. prepare must run before attach, because prepare creates the
 * Tencent instance that attach, the login listener and the profile fetch all use. detach clears
 * that instance and the callback.
 */
package com.dorrizo.fenvavex.activity.loginsystem.login.m;

import android.app.Activity;
import android.text.TextUtils;

import com.dorrizo.fenvavex.activity.loginsystem.entity.reqbody.QQBindAccountReqBody;
import com.dorrizo.fenvavex.activity.loginsystem.entity.resbody.LoginResBody;
import com.dorrizo.fenvavex.activity.loginsystem.entity.webservice.LoginParameter;
import com.dorrizo.fenvavex.activity.loginsystem.entity.webservice.LoginService;
import com.dorrizo.fenvavex.activity.loginsystem.login.p.QQLoginCallback;
import com.dorrizo.fenvavex.activity.loginsystem.login.p.ThirdLoginCallback;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginModuleImpl implements IThirdLoginModule {
    private static final String APP_ID = "YOUR_QQ_APP_ID";// 腾讯AppID
    private Tencent mTencent;
    /**
     * The activity is held weakly so it can be collected; after that, get returns null.
     */
    private WeakReference<Activity> mActivity;
    private ThirdLoginCallback callback;

    public QQLoginModuleImpl(Activity activity, ThirdLoginCallback callback) {
        mActivity = new WeakReference<>(activity);
        this.callback = callback;
    }

    @Override
    public boolean prepare() {
        boolean result;
        mTencent = Tencent.createInstance(APP_ID, mActivity.get());
        // Fails when the SDK returns no instance or the QQ client cannot do single sign-on, and
        // reports that QQ is not installed.
        if (mTencent == null || !mTencent.isSupportSSOLogin(mActivity.get())) {
            callback.onFailure("未安装QQ客户端");
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void attach() {
        callback.onLoading("正在授权。。。");
        // The authorization result arrives in qqLoginCallback.
        mTencent.login(mActivity.get(), "all", qqLoginCallback);
    }

    @Override
    public void detach() {
        mTencent = null;
        callback = null;
    }

    /**
     * Receives the authorization result as a JSON object carrying openid, access_token and
     * expires_in.
     */
    private QQLoginCallback qqLoginCallback = new QQLoginCallback() {
        @Override
        public void onComplete(Object value) {
            if (value != null) {
                String openid = "";
                String access_token = "";
                String expires_in = "";
                // If parsing fails partway, the fields read so far keep their values and the rest
                // stay empty strings. The flow still goes on to the profile step.
                try {
                    JSONObject jsonObject = new JSONObject(value.toString());
                    openid = jsonObject.getString("openid");
                    access_token = jsonObject.getString("access_token");
                    expires_in = jsonObject.getString("expires_in");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The token is stored on the Tencent instance before the profile fetch, because
                // UserInfo is built from mTencent.getQQToken().
                mTencent.setOpenId(openid);
                mTencent.setAccessToken(access_token, expires_in);
                getQQUserInfo(openid, access_token);
            }
        }

        @Override
        public void onError(UiError uiError) {
            callback.onFailure("登录失败：" + uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            callback.onFailure("登录取消");
        }
    };

    /**
     * Fetches the QQ profile using the token just stored. A null result ends the flow with no
     * callback.
     */
    private void getQQUserInfo(final String openId, final String accessToken) {
        callback.onLoading("正在获取用户信息。。。");
        UserInfo userInfo = new UserInfo(mActivity.get(), mTencent.getQQToken());
        userInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object value) {
                if (value != null) {
                    bindAccount(value, openId, accessToken);
                }
            }

            @Override
            public void onError(UiError uiError) {
                callback.onFailure("获取用户信息失败");
            }

            @Override
            public void onCancel() {
                callback.onFailure("取消获取用户信息");
            }
        });
    }

    /**
     * Reads figureurl_qq_2 and nickname from the profile. On a parse error they stay empty strings
     * and binding still goes ahead.
     */
    private void bindAccount(Object userInfo, final String openId, final String accessToken) {
        callback.onLoading("正在登录。。。");
        String avatarUrl = "";
        String nickname = "";
        try {
            JSONObject jsonObject = new JSONObject(userInfo.toString());
            avatarUrl = jsonObject.getString("figureurl_qq_2");
            nickname = jsonObject.getString("nickname");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Binding needs both the openid and the access token. If either is empty, the method
        // returns after the loading message, with no request and no further callback.
        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)) {
            QQBindAccountReqBody reqBody = new QQBindAccountReqBody();
            reqBody.openid = openId;
            reqBody.access_token = accessToken;
            reqBody.figureurl_qq_2 = avatarUrl;
            reqBody.nickname = nickname;
            reqBody.client = "android";

            LoginService loginService = new LoginService(LoginParameter.QQ_BIND_ACCOUNT);
            OkHttpClientManager.postAsyn(loginService.url(), reqBody, new OkHttpClientManager.ResultCallback<LoginResBody>() {
                @Override
                public void onError(Request request, String errStr, Exception e) {
                    callback.onFailure("绑定失败");
                }

                @Override
                public void onSuccess(LoginResBody response) {
                    // Any response with a datas object counts as success, and the QQ openid and
                    // token are passed along with it.
                    if (response.datas != null) {
                        callback.onSuccess("登录成功", response.datas, openId, accessToken);
                    } else {
                        callback.onFailure("绑定失败");
                    }
                }
            });
        }
    }


}
