/*
 * Lets a seller change an order's goods amount, and its shipping fee too when the order's
 * if_modify_price flag is "1", then posts the new values to the change-price service. onCreate
 * reads the serialized order from the intent extras before initUI, because initUI fills the buyer
 * name, the order number and both input hints from that order. Both inputs use the same watcher
 * rules, which keep the text to at most two decimals and stop digits from following a leading
 * zero. The confirm button runs check, which calls submit only when the visible fields are filled
 * in correctly; a "success" reply finishes the activity with RESULT_OK.
 */
package com.dorrizo.fenvavex.activity.business.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.entity.business.object.BusinessOrderListObj;
import com.dorrizo.fenvavex.entity.business.reqbody.BusinessChangePriceSubmitReqBody;
import com.dorrizo.fenvavex.entity.business.resbody.BusinessChangePriceSubmitResBody;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessParameter;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessWebService;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;

import okhttp3.Request;

public class BusinessGoodsChangePriceActivity extends BaseActivity {

    /**
     * Order passed in under the "orderObj" extra; it supplies the order id, the flag and the
     * current amounts used as hints.
     */
    private BusinessOrderListObj mOrderObj;

    private TextView tv_buyer;
    private TextView tv_order_sn;
    private EditText mChangePriceET;
    private LinearLayout mChangeFreightLL;
    private EditText mChangeFreightET;
    private Button btn_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_goods_change_price);

        // Must run before initUI, which reads fields of mOrderObj.
        getDataFromBundle();

        initUI();
    }

    private void getDataFromBundle() {
        mOrderObj = (BusinessOrderListObj) getIntent().getExtras().getSerializable("orderObj");
    }

    private void initUI() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.title_activity_business_change_price));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_buyer = (TextView) findViewById(R.id.tv_buyer);
        tv_buyer.setText(mOrderObj.buyer_name);

        tv_order_sn = (TextView) findViewById(R.id.tv_order_sn);
        tv_order_sn.setText(mOrderObj.order_sn);

        mChangePriceET = (EditText) findViewById(R.id.et_change_price);
        // The current goods amount is only a hint, so the field starts empty and check forces the
        // user to type a value.
        mChangePriceET.setHint(mOrderObj.goods_amount);
        mChangePriceET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts the text to two decimals: "12.345" has its "." at index 2 and length 6, so
                // 6-1-2=3 is over 2 and substring(0,5) gives "12.34"; setText fires the watcher
                // again, and that pass leaves the text as it is.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().substring(0,
                                s.toString().indexOf(".") + 3);
                        mChangePriceET.setText(s);
                        mChangePriceET.setSelection(s.length());
                    }
                }
                // Adds a zero in front of a bare decimal point, so ".5" becomes "0.5" and the
                // cursor moves to the end.
                if (s.toString().trim().startsWith(".")) {
                    s = "0" + s;
                    mChangePriceET.setText(s);
                    mChangePriceET.setSelection(s.length());
                }
                // A leading "0" may only be followed by ".", so "05" is cut back to "0" with the
                // cursor after it; "0.5" passes this check.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mChangePriceET.setText(s.subSequence(0, 1));
                        mChangePriceET.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mChangeFreightLL = (LinearLayout) findViewById(R.id.ll_change_freight);
        mChangeFreightET = (EditText) findViewById(R.id.et_change_freight);
        // Holds the current shipping fee; submit sends this hint back unchanged when the fee row
        // is hidden.
        mChangeFreightET.setHint(mOrderObj.shipping_fee);
        // Same two-decimal, leading-dot and leading-zero rules as the price field.
        mChangeFreightET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().substring(0,
                                s.toString().indexOf(".") + 3);
                        mChangeFreightET.setText(s);
                        mChangeFreightET.setSelection(s.length());
                    }
                }
                if (s.toString().trim().startsWith(".")) {
                    s = "0" + s;
                    mChangeFreightET.setText(s);
                    mChangeFreightET.setSelection(s.length());
                }
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mChangeFreightET.setText(s.subSequence(0, 1));
                        mChangeFreightET.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The freight row is shown only when the flag is "1"; check and submit branch on the same
        // comparison, so what is checked and sent matches what is shown.
        if ("1".equals(mOrderObj.if_modify_price)) {
            mChangeFreightLL.setVisibility(View.VISIBLE);
        } else {
            mChangeFreightLL.setVisibility(View.GONE);
        }

        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check();
            }
        });
    }

    /**
     * 本地检查
     */
    private void check() {
        // Checks run in order (price empty, price ending in ".", then the same for freight), and
        // the first one that fails shows its toast and stops; an input like "12." passes the
        // watcher while typing but is rejected here.
        if ("1".equals(mOrderObj.if_modify_price)) {
            if (TextUtils.isEmpty(mChangePriceET.getText().toString())) {
                UiKit.showToast("请输入修改价格", mContext);

            } else if (mChangePriceET.getText().toString().endsWith(".")) {
                UiKit.showToast("请输入正确价格", mContext);

            } else if (TextUtils.isEmpty(mChangeFreightET.getText().toString())) {
                UiKit.showToast("请输入修改运费", mContext);

            } else if (mChangeFreightET.getText().toString().endsWith(".")) {
                UiKit.showToast("请输入正确运费", mContext);

            } else {
                submit();
            }
        } else {
            // With the freight row hidden, only the price field is checked.
            if (TextUtils.isEmpty(mChangePriceET.getText().toString())) {
                UiKit.showToast("请输入修改价格", mContext);

            } else if (mChangePriceET.getText().toString().endsWith(".")) {
                UiKit.showToast("请输入正确价格", mContext);

            } else {
                submit();
            }
        }
    }

    private void submit() {
        BusinessChangePriceSubmitReqBody reqBody = new BusinessChangePriceSubmitReqBody();
        // Member key from MemoryCache identifies the seller to the service.
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.order_id = mOrderObj.order_id;
        reqBody.goods_amount = mChangePriceET.getText().toString();
        if ("1".equals(mOrderObj.if_modify_price)) {
            reqBody.shipping_fee = mChangeFreightET.getText().toString();
        } else {
            // Sends the order's original shipping fee, which initUI put into the hint.
            reqBody.shipping_fee = mChangeFreightET.getHint().toString();
        }
        OkHttpClientManager.postAsyn(new BusinessWebService(BusinessParameter.BUSINESS_ORDER_SUBMIT_CHANGE_PRICE_SERVICE).url(), reqBody, new OkHttpClientManager.ResultCallback<BusinessChangePriceSubmitResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                // On a network or parse error the screen stays open, so the user can press confirm
                // again.
                UiKit.showToast("修改价格失败，请重试", mContext);
            }

            @Override
            public void onSuccess(BusinessChangePriceSubmitResBody response) {
                // Any reply other than "success" leaves the screen open without a message.
                if ("success".equals(response.datas)) {
                    Intent intent = new Intent();
                    // The caller gets RESULT_OK with an empty intent.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

}
