/*
 * Shows the join-review state after a merchant submits their details. The state line starts with
 * the pending text. One request with the member key then replaces it with the text for the
 * returned state code and fills the message line. A failed request or an empty response leaves the
 * pending text, and the finish button only closes the screen.
 */
package com.dorrizo.fenvavex.activity.business.register;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.entity.business.reqbody.BusinessJoinStateReqBody;
import com.dorrizo.fenvavex.entity.business.resbody.BusinessJoininStateResBody;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessParameter;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessWebService;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;

import okhttp3.Request;

/**
 * 商家注册-提交完成页面：资料提交后查询入驻审核状态
 */
public class BusinessSubmitInfoActivity extends BaseActivity {

    private TextView tv_state;
    private TextView tv_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_submit_info);
        initUI();
        requestState();
    }

    private void initUI() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText("提交审核");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_message = (TextView) findViewById(R.id.tv_message);
        findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shown before the request answers. null falls through to the pending text.
        tv_state.setText(stateText(null));
    }

    private void requestState() {
        BusinessJoinStateReqBody reqBody = new BusinessJoinStateReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        OkHttpClientManager.postAsyn(new BusinessWebService(BusinessParameter.BUSINESS_JOIN_STATE_SERVICE).url(), reqBody,
                new OkHttpClientManager.ResultCallback<BusinessJoininStateResBody>() {
                    // A network failure leaves the pending text in place and shows no error.
                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                    }

                    @Override
                    public void onSuccess(BusinessJoininStateResBody response) {
                        if (response == null || response.datas == null) {
                            return;
                        }
                        // The message line stays empty until a response with datas arrives.
                        tv_state.setText(stateText(response.datas.joinin_state));
                        tv_message.setText(response.datas.joinin_message);
                    }
                });
    }

    /**
     * 入驻状态：20/40 审核通过，30/31 审核失败，其余（含未知）为已提交待审核
     */
    static String stateText(String state) {
        // Exact, null-safe string compares through TextUtils.equals. For example, "20" gives
        // approved and "31" gives rejected, while "10", "" or null all give the pending text.
        if (TextUtils.equals("20", state) || TextUtils.equals("40", state)) {
            return "审核通过";
        } else if (TextUtils.equals("30", state) || TextUtils.equals("31", state)) {
            return "审核未通过";
        }
        return "资料已提交，请耐心等待审核";
    }
}
