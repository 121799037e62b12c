/*
 * Shows the merchant's three promotion list entries and two voucher switches. On creation it loads
 * the current voucher settings and checks each box unless its value is "0". Each tap on a box
 * posts only that setting with the box's new state. The box is reverted if the request fails, if
 * it is rejected as a business error, or if the reply's success value is not "1". Both requests
 * show the same loading overlay through showLoading() and hideLoading(), and the three text
 * entries open their list activities.
 */
package com.dorrizo.fenvavex.activity.business.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.act.entity.BizActParameter;
import com.dorrizo.fenvavex.activity.business.act.entity.BizActWebService;
import com.dorrizo.fenvavex.activity.business.act.entity.req.BizGetVouchersConfigsReqbody;
import com.dorrizo.fenvavex.activity.business.act.entity.req.BizSetVouchersConfigsReqbody;
import com.dorrizo.fenvavex.activity.business.act.entity.res.BizGetVouchersConfigsResbody;
import com.dorrizo.fenvavex.activity.business.act.manjian.BizMJActListActivity;
import com.dorrizo.fenvavex.activity.business.act.vouchers.BizVouchersListActivity;
import com.dorrizo.fenvavex.activity.business.act.xianshizhekou.BizXSZKActListActivity;
import com.dorrizo.fenvavex.entity.Result;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;

import okhttp3.Request;

/**
 * 活动类型界面
 */
public class BizActTypeActivity extends BaseActivity implements View.OnClickListener {
    private TextView xszkTV; //限时折扣
    private TextView vouchersTV; //代金券
    private TextView mjhdTV; //满减活动

    private CheckBox manualPickUpCB; //手动领取
    private CheckBox autoSendVouchersCB; //自动发送代金券

    private RelativeLayout progressBarRL; //加载中布局
    private ContentLoadingProgressBar progressBar; //加载中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_act_type);

        initView();
        // Runs after initView() because its callbacks use the progress views and checkboxes that
        // initView() assigns.
        requestData();
    }

    private void initView(){
        //Toolbar相关
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        ((TextView)toolbar.findViewById(R.id.toolbar_title)).setText("选择活动");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BizActTypeActivity.this.onBackPressed();
            }
        });

        xszkTV = (TextView) findViewById(R.id.tv_xszk);
        xszkTV.setOnClickListener(this);
        mjhdTV = (TextView) findViewById(R.id.tv_mj);
        mjhdTV.setOnClickListener(this);
        vouchersTV = (TextView) findViewById(R.id.tv_vouchers);
        vouchersTV.setOnClickListener(this);

        manualPickUpCB = (CheckBox) findViewById(R.id.cb_manual_pickup);
        manualPickUpCB.setOnClickListener(this);
        autoSendVouchersCB = (CheckBox) findViewById(R.id.cb_auto_send_vouchers);
        autoSendVouchersCB.setOnClickListener(this);

        progressBarRL = (RelativeLayout) findViewById(R.id.rl_progressbar);
        progressBar = (ContentLoadingProgressBar) findViewById(R.id.pb_loading);
    }

    private void requestData(){
        BizGetVouchersConfigsReqbody reqbody = new BizGetVouchersConfigsReqbody();
        // The member key from MemoryCache is sent with both requests to identify the account.
        reqbody.key = MemoryCache.Instance.getMemberKey();

        OkHttpClientManager.postAsyn(new BizActWebService(BizActParameter.BIZ_GET_VOUCHERS_CONFIGS).url(), reqbody,
                new OkHttpClientManager.ResultCallback<BizGetVouchersConfigsResbody>() {
                    @Override
                    public void onBefore(Request request) {
                        // onBefore and onAfter bracket each request with the loading overlay.
                        // onError and onBizError also hide it and show a toast.
                        showLoading();
                    }

                    @Override
                    public void onAfter() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        UiKit.showToast(errStr, mContext);
                        hideLoading();
                    }

                    @Override
                    public void onBizError(Request request) {
                        UiKit.showToast("数据异常", mContext);
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(BizGetVouchersConfigsResbody response) {
                        if (response.datas != null){
                            // Any value other than "0" checks the box, including null, because
                            // TextUtils.equals("0", null) is false. If datas is null, both boxes
                            // keep their layout state.
                            manualPickUpCB.setChecked(!TextUtils.equals("0", response.datas.voucher_hand));
                            autoSendVouchersCB.setChecked(!TextUtils.equals("0", response.datas.voucher_auto));
                        }
                    }
                });
    }

    /**
     * type 0 sets only voucher_hand, and any other value sets only voucher_auto, so the other
     * field is left unset in the request. isOpen is the state the box already shows after the tap.
     */
    private void submitVouchersConfigs(final int type, final boolean isOpen){
        BizSetVouchersConfigsReqbody reqbody = new BizSetVouchersConfigsReqbody();
        reqbody.key = MemoryCache.Instance.getMemberKey();
        if (type == 0){ //手动领取
            reqbody.voucher_hand = isOpen ? "1" : "0";
        }else { //自动发送
            reqbody.voucher_auto = isOpen ? "1" : "0";
        }

        OkHttpClientManager.postAsyn(new BizActWebService(BizActParameter.BIZ_SET_VOUCHERS_CONFIGS).url(), reqbody,
                new OkHttpClientManager.ResultCallback<Result>() {
                    // Uses the same overlay handling as the config request.
                    @Override
                    public void onBefore(Request request) {
                        showLoading();
                    }

                    @Override
                    public void onAfter() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        hideLoading();

                        UiKit.showToast(errStr, mContext);
                        // The tap has already toggled the box, so setting it to !isOpen puts it
                        // back to its state before the failed change.
                        if (type == 0){
                            manualPickUpCB.setChecked(!isOpen);
                        }else {
                            autoSendVouchersCB.setChecked(!isOpen);
                        }
                    }

                    @Override
                    public void onBizError(Request request) {
                        hideLoading();

                        UiKit.showToast("数据异常", mContext);
                        // Applies the same revert as in onError, here for a business error.
                        if (type == 0){
                            manualPickUpCB.setChecked(!isOpen);
                        }else {
                            autoSendVouchersCB.setChecked(!isOpen);
                        }
                    }

                    @Override
                    public void onSuccess(Result response) {
                        if (response.datas != null){
                            // Only "1" counts as success. Anything else shows the server's error
                            // text, if there is any, and reverts the box. A reply with null datas
                            // shows nothing and leaves the box as tapped.
                            if ("1".equals(response.datas.success)){
                                UiKit.showToast("设置成功", mContext);
                            }else {
                                if (!TextUtils.isEmpty(response.datas.error)){
                                    UiKit.showToast(response.datas.error, mContext);
                                }
                                if (type == 0){
                                    manualPickUpCB.setChecked(!isOpen);
                                }else {
                                    autoSendVouchersCB.setChecked(!isOpen);
                                }
                            }
                        }
                    }
                });
    }


    /**
     * ContentLoadingProgressBar's hide() and show() apply its own minimum delay and minimum
     * display time, while the container's visibility changes at once. showLoading() reverses the
     * order of the two steps.
     */
    private void hideLoading(){
        progressBar.hide();
        progressBarRL.setVisibility(View.GONE);
    }

    private void showLoading(){
        progressBarRL.setVisibility(View.VISIBLE);
        progressBar.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the text entries open list activities, and the checkboxes submit
        // their new state.
        switch (v.getId()){
            case R.id.tv_xszk:
                startActivity(new Intent(this, BizXSZKActListActivity.class));
                break;
            case R.id.tv_mj:
                startActivity(new Intent(this, BizMJActListActivity.class));
                break;
            case R.id.tv_vouchers:
                startActivity(new Intent(this, BizVouchersListActivity.class));
                break;
            case R.id.cb_manual_pickup: //点击后的选中状态即为要提交的设置
                submitVouchersConfigs(0, manualPickUpCB.isChecked());
                break;
            case R.id.cb_auto_send_vouchers:
                submitVouchersConfigs(1, autoSendVouchersCB.isChecked());
                break;
        }
    }
}
