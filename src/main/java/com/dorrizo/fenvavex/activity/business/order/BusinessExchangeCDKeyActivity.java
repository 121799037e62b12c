/*
 * Sends a redemption code typed by the member to the server and shows the server's reply as a
 * toast. The submit button runs checkCDKey, which rejects an empty field. submitCDKey then builds
 * the request from the stored member key and the field text, and posts it while a loading dialog
 * is shown. No path here finishes the activity, so the screen stays open whatever the outcome.
 */
package com.dorrizo.fenvavex.activity.business.order;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.order.entity.BusinessOrderParameter;
import com.dorrizo.fenvavex.activity.business.order.entity.BusinessOrderWebService;
import com.dorrizo.fenvavex.activity.business.order.entity.req.BusinessExchangeCDKeyReqBody;
import com.dorrizo.fenvavex.activity.business.order.entity.res.BusinessExchangeCDKeyResBody;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;

import okhttp3.Request;

/**
 * 兑换码兑换
 */

public class BusinessExchangeCDKeyActivity extends BaseActivity {
    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    private EditText mCDKeyET;
    private TextView mSubmitTV;
    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_exchange_cdkey);
        initView();
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        mToolbarTitle.setText("兑换码兑换");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mSubmitTV = (TextView) findViewById(R.id.tv_submit);
        mSubmitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                checkCDKey();
            }
        });
        mCDKeyET = (EditText) findViewById(R.id.et_cdkey);
    }

    /**
     * Blank input stops here with a prompt toast, and nothing is sent.
     */
    private void checkCDKey() {
        String cdKey = mCDKeyET.getText().toString();
        if (TextUtils.isEmpty(cdKey)) {
            UiKit.showToast("请输入正确兑换码", mContext);
            return;
        } else {
            submitCDKey();
        }
    }

    private void submitCDKey() {
        final BusinessExchangeCDKeyReqBody reqBody = new BusinessExchangeCDKeyReqBody();

        // With no stored member key, the method returns without a request or any message.
        String key = MemoryCache.Instance.getMemberKey();
        if (TextUtils.isEmpty(key)) {
            return;
        } else {
            String cdKey = mCDKeyET.getText().toString();
            // The field is read again and rechecked here before its text goes into vr_code.
            if (TextUtils.isEmpty(cdKey)) {
                UiKit.showToast("请输入正确兑换码", mContext);
                return;
            }
            reqBody.key = key;
            reqBody.vr_code = mCDKeyET.getText().toString();
        }
        OkHttpClientManager.postAsyn(new BusinessOrderWebService(BusinessOrderParameter.BUSINESS_EXCHANGE_CDKEY_SERVICE).url(), reqBody, new OkHttpClientManager.ResultCallback<BusinessExchangeCDKeyResBody>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The dialog is built on the first request and reused on later ones.
                if (mLoadingDialog == null) {
                    mLoadingDialog = new ProgressDialog(mContext);
                    mLoadingDialog.setMessage(getResources().getString(R.string.loading));
                    mLoadingDialog.setCanceledOnTouchOutside(false);
                }
                mLoadingDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mLoadingDialog.dismiss();
            }

            @Override
            public void onError(Request request, String errStr, Exception e) {
                // On a request error, the toast says the redemption result is unknown and asks the
                // member to retry later.
                UiKit.showToast("网络异常，兑换结果未知，请稍后重试", mContext);
            }

            @Override
            public void onSuccess(BusinessExchangeCDKeyResBody response) {
                // A non-empty error message takes precedence over the success message. With no
                // datas, or with both fields empty, nothing is shown.
                if (response.datas != null) {

                    if (!TextUtils.isEmpty(response.datas.error)) {
                        UiKit.showToast(response.datas.error, mContext);
                    } else if (!TextUtils.isEmpty(response.datas.success)) {
                        UiKit.showToast(response.datas.success, mContext);
                    }
                }
            }

        });


    }
}
