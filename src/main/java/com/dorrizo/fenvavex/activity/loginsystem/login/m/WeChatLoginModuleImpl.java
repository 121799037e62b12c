/*
 * Runs WeChat login through the WeChat SDK and an event bus. attach sends an authorization
 * request, and the response comes back as a BaseResp event. The code in it is exchanged over HTTP
 * for openid, access token and unionid, the user profile is fetched, and everything is posted to
 * the WECHAT_BIND_ACCOUNT action. The constructor registers the SDK and subscribes this object to
 * the default EventBus, so detach must be called to unsubscribe it. Results go to the
 * ThirdLoginCallback.
 */
package com.dorrizo.fenvavex.activity.loginsystem.login.m;

import android.app.Activity;

import com.dorrizo.fenvavex.activity.loginsystem.entity.reqbody.WeChatBindAccountReqBody;
import com.dorrizo.fenvavex.activity.loginsystem.entity.resbody.LoginResBody;
import com.dorrizo.fenvavex.activity.loginsystem.entity.webservice.LoginParameter;
import com.dorrizo.fenvavex.activity.loginsystem.entity.webservice.LoginService;
import com.dorrizo.fenvavex.activity.loginsystem.login.p.ThirdLoginCallback;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;


import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WeChatLoginModuleImpl implements IThirdLoginModule {
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    // 系统属性 wechat.api 可指定微信登录接口地址（如本机的服务端替身）
    private static final String WECHAT_API = System.getProperty("wechat.api", "https://api.weixin.qq.com/");
    private IWXAPI mWXApi;
    private ThirdLoginCallback callback;

    public WeChatLoginModuleImpl(Activity activity, ThirdLoginCallback callback) {
        this.callback = callback;
        //微信SDK注册
        mWXApi = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID);
        mWXApi.registerApp(WECHAT_APP_ID);
        //注册事件总线
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean prepare() {
        boolean result;
        // Login cannot start without the WeChat app installed; in that case the failure is
        // reported here and false is returned.
        if (!mWXApi.isWXAppInstalled()) {
            callback.onFailure("未安装微信客户端");
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void attach() {
        callback.onLoading("正在授权。。。");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is a fixed prefix plus the current time in milliseconds, so requests made in
        // different milliseconds carry different values.
        req.state = "wechat_sampleapp_android_" + System.currentTimeMillis();
        mWXApi.sendReq(req);
    }

    @Override
    public void detach() {
        // Clearing the API and the callback and unregistering from the bus means no later event
        // reaches this instance.
        mWXApi = null;
        callback = null;
        EventBus.getDefault().unregister(this);
    }


    /**
     * Handles every BaseResp posted on the default bus, on the posting thread. Only cancel, denial
     * and success are acted on; any other code ends with no callback.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                callback.onFailure("登录取消");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                callback.onFailure("认证失败");
                break;
            case BaseResp.ErrCode.ERR_OK:
                // On success the response is cast to SendAuth.Resp to read the authorization code.
                String code = ((SendAuth.Resp) resp).code;
                getAccessTokenByCode(code);
                break;
            default:
                break;
        }
    }

    private void getAccessTokenByCode(String code) {
        // Both this URL and the profile URL are built by appending paths to WECHAT_API, so that
        // base must end with a slash. The token request carries the app id, the secret and the
        // code, with grant_type authorization_code.
        String url = WECHAT_API + "sns/oauth2/access_token?appid=" + WECHAT_APP_ID +
                "&secret=" + WECHAT_APP_SECRET +
                "&code=" + code +
                "&grant_type=authorization_code";
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                callback.onFailure("获取授权信息失败");
            }

            @Override
            public void onSuccess(String response) {
                String openId;
                String accessToken;
                String unionid;
                // All three fields must be present. A missing openid, access_token or unionid
                // throws, and the flow stops with a parse-failure message.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    openId = jsonObject.getString("openid");
                    accessToken = jsonObject.getString("access_token");
                    unionid = jsonObject.getString("unionid");
                    getUserInfo(openId, accessToken, unionid);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure("授权信息解析失败！");
                }
            }
        });
    }

    private void getUserInfo(final String openId, final String accessToken, final String unionid) {
        callback.onLoading("正在获取用户信息。。。");
        // The profile is requested with the token and openid from the exchange, and its raw JSON
        // body is handed to bindAccount.
        String url = WECHAT_API + "sns/userinfo?" +
                "access_token=" + accessToken +
                "&openid=" + openId;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                callback.onFailure("获取用户信息失败");
            }

            @Override
            public void onSuccess(String response) {
                bindAccount(openId, accessToken, unionid, response);
            }
        });
    }

    /**
     * Reads headimgurl and nickname and posts them together with the ids and the token. If either
     * field is missing, the request is never sent and a parse failure is reported.
     */
    private void bindAccount(final String openId, final String accessToken, final String unionid, String userInfo) {
        String headImg;
        String nickName;

        try {
            JSONObject jsonObject = new JSONObject(userInfo);
            headImg = jsonObject.getString("headimgurl");
            nickName = jsonObject.getString("nickname");

            WeChatBindAccountReqBody reqBody = new WeChatBindAccountReqBody();
            reqBody.client = "android";
            reqBody.openid = openId;
            reqBody.access_token = accessToken;
            reqBody.unionid = unionid;
            reqBody.figureurl_wx = headImg;
            reqBody.nickname = nickName;


            LoginService loginService = new LoginService(LoginParameter.WECHAT_BIND_ACCOUNT);
            OkHttpClientManager.postAsyn(loginService.url(), reqBody, new OkHttpClientManager.ResultCallback<LoginResBody>() {
                @Override
                public void onError(Request request, String errStr, Exception e) {
                    callback.onFailure("绑定失败");
                }

                @Override
                public void onSuccess(LoginResBody response) {
                    // Success only requires a datas object; the openid, token and unionid are all
                    // passed to the callback.
                    if (response.datas != null) {
                        callback.onSuccess("登录成功", response.datas, openId, accessToken, unionid);
                    } else {
                        callback.onFailure("绑定失败");
                    }
                }
            });
        } catch (JSONException e) {
            callback.onFailure("用户信息解析失败！");
        }
    }
}
