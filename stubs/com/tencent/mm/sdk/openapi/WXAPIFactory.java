package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Stand-in for the WeChat SDK (sign-in and pay; no registry serves it). WeChat is taken as
 * installed (system property wxstub.installed=false says it is not). sendReq answers the way the
 * SDK does: it starts the app's {package}.wxapi.WXEntryActivity (sign-in) or
 * {package}.wxapi.WXPayEntryActivity (pay) with the answer in the intent, and handleIntent there
 * hands it to the IWXAPIEventHandler.
 * - Sign-in (SendAuth.Req): ERR_OK with the code in system property wxstub.auth.code; with none
 *   set, the user cancels (ERR_USER_CANCEL).
 * - Pay (PayReq): unpaid, the user cancels (ERR_USER_CANCEL). No setting changes that; only test
 *   code may change the private field payErrCode (by reflection) to see the paid path.
 */
public class WXAPIFactory {

    public static final String PROP_INSTALLED = "wxstub.installed";
    public static final String PROP_AUTH_CODE = "wxstub.auth.code";
    private static int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    private static final String KEY_TYPE = "_wxapi_command_type";
    private static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String KEY_AUTH_CODE = "_wxapi_sendauth_resp_token";
    private static final String KEY_AUTH_STATE = "_wxapi_sendauth_resp_state";
    private static final String KEY_PREPAY_ID = "_wxapi_payresp_prepayid";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context);
    }

    private static class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return !"false".equals(System.getProperty(PROP_INSTALLED));
        }

        @Override
        public int getWXAppSupportAPI() {
            return isWXAppInstalled() ? 0x22000001 : 0; // 570425345, the first version that pays
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Intent intent = new Intent();
            String entry;
            if (req instanceof PayReq) {
                entry = ".wxapi.WXPayEntryActivity";
                intent.putExtra(KEY_PREPAY_ID, ((PayReq) req).prepayId);
                intent.putExtra(KEY_ERR_CODE, payErrCode);
            } else if (req instanceof SendAuth.Req) {
                entry = ".wxapi.WXEntryActivity";
                String code = System.getProperty(PROP_AUTH_CODE);
                intent.putExtra(KEY_AUTH_CODE, code);
                intent.putExtra(KEY_AUTH_STATE, ((SendAuth.Req) req).state);
                intent.putExtra(KEY_ERR_CODE, code != null ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
            } else {
                return false;
            }
            if (!isWXAppInstalled()) {
                return false;
            }
            intent.putExtra(KEY_TYPE, req.getType());
            intent.setClassName(context.getPackageName(), context.getPackageName() + entry);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(KEY_TYPE)) {
                return false;
            }
            BaseResp resp;
            int type = intent.getIntExtra(KEY_TYPE, 0);
            if (type == PayResp.TYPE) {
                PayResp pay = new PayResp();
                pay.prepayId = intent.getStringExtra(KEY_PREPAY_ID);
                resp = pay;
            } else if (type == SendAuth.TYPE) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(KEY_AUTH_CODE);
                auth.state = intent.getStringExtra(KEY_AUTH_STATE);
                resp = auth;
            } else {
                return false;
            }
            resp.errCode = intent.getIntExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            handler.onResp(resp);
            return true;
        }
    }
}
