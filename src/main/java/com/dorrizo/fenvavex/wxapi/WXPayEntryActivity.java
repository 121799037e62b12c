/*
 * Receives payment results from the WeChat SDK: onCreate and onNewIntent hand the incoming intent
 * to an IWXAPI created for this activity, and the SDK then calls back into onResp. For a payment
 * response, success, general failure and user cancel show a toast and open GatherActivity at an
 * order list page; the other error codes only show a toast. Handling any response closes the
 * activity.
 */
package com.dorrizo.fenvavex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrizo.fenvavex.activity.GatherActivity;
import com.dorrizo.fenvavex.utils.UiKit;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent instead of the one that first
        // launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from the SDK are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: 支付结果返回
        if (null != resp && resp.getType() == 5) {
            	// Success opens the order list with an extra query filter, while failure and
            	// cancel open the unfiltered list; the page address travels in the url extra.
            	switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    UiKit.showToast( "支付成功", this);
                    Intent intent = new Intent(this, GatherActivity.class);
                    intent.putExtra("url", "http://www.travel-shop.example/wap/tmpl/member/order_list.html?order_state=20");
                    startActivity(intent);
                    break;

                case BaseResp.ErrCode.ERR_COMM:
                    UiKit.showToast("支付失败：", this);
                    intent = new Intent(this,
                            GatherActivity.class);
                    intent.putExtra("url",
                            "http://www.travel-shop.example/wap/tmpl/member/order_list.html");
                    startActivity(intent);
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    UiKit.showToast( "支付取消", this);
                    intent = new Intent(this,
                            GatherActivity.class);
                    intent.putExtra("url",
                            "http://www.travel-shop.example/wap/tmpl/member/order_list.html");
                    startActivity(intent);
                    break;

                // These codes start no activity, so after finish the user returns to the previous
                // screen.
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    UiKit.showToast( "Send failed!", this);
                    break;

                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    UiKit.showToast( "Auth denied!", this);
                    break;

                 case BaseResp.ErrCode.ERR_UNSUPPORT:
                    UiKit.showToast("Unsupport error!", this);
                    break;

                default:
                	UiKit.showToast("未知错误", this);
            	}
        }
        // Runs for every response, including null or non-payment ones.
        finish();
    }
}
