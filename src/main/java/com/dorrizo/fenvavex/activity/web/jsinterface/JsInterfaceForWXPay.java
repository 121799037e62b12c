/*
 * Accepts a JSON payment order from page JavaScript and parses it into WXPayResBody with Gson. If
 * the WeChat app is installed and recent enough, it copies the order's fields into a PayReq and
 * sends it through the WeChat SDK. At each point where the order cannot go ahead, it shows a toast
 * and stops without paying.
 */
package com.dorrizo.fenvavex.activity.web.jsinterface;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.dorrizo.fenvavex.activity.web.entity.WXPayResBody;
import com.dorrizo.fenvavex.utils.UiKit;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WX支付控制
 *
 */
public class JsInterfaceForWXPay {
    private Activity activity;

    public JsInterfaceForWXPay(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void pay(String resJson) {
        if (TextUtils.isEmpty(resJson)) {
            UiKit.showToast("未取得支付信息", activity);
            return;
        }

        WXPayResBody resBody;
        try {
            // Empty strings were rejected above, but fromJson can still return null, as for the
            // input "null", or throw on malformed JSON. Both cases lead to the same toast below.
            resBody = new Gson().fromJson(resJson, new TypeToken<WXPayResBody>(){}.getType());
        } catch (JsonParseException e) {
            resBody = null;
        }
        if (resBody == null) {
            UiKit.showToast("未取得支付信息", activity);
            return;
        }
        //通过WXAPIFactory工厂获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
        if (!api.isWXAppInstalled()) {
            UiKit.showToast("未安装微信客户端", activity);
        } else {
            //支持支付所需的最低微信SDK版本
            boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
            if(!isPaySupported) {
                UiKit.showToast("您的微信版本过低，请升级至最新版本", activity);
            } else {
                // Registers the same app ID string that was used to create the API before the
                // request is sent.
                api.registerApp("YOUR_WX_APP_ID");

                PayReq request = new PayReq();
                request.appId = resBody.appid;
                request.partnerId = resBody.partnerid;
                request.prepayId = resBody.prepayid;
                request.packageValue = resBody.packagevalue;
                request.nonceStr = resBody.noncestr;
                request.timeStamp = resBody.timestamp;
                request.sign = resBody.sign;
                api.sendReq(request);

                // The activity closes right after sendReq, so pay itself does nothing with the
                // payment result.
                activity.finish();
            }
        }
    }

}
