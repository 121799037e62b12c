/*
 * Lets a merchant type a new price for one tenement order and submit it. onCreate reads the order
 * object from the intent, then fills in the order number and buyer name, and shows the current
 * amount as the input's hint, so the extra must be present before setData runs. While the merchant
 * types, a text watcher keeps the price in a decimal shape. check() rejects input that is empty or
 * ends in a dot, and submit() posts the price with the member key. Only a response whose datas
 * equals "success" returns RESULT_OK to the caller and closes the screen.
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
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.order.entity.req.BusinessTenementOrderListResBody;
import com.dorrizo.fenvavex.entity.business.reqbody.BusinessChangePriceSubmitReqBody;
import com.dorrizo.fenvavex.entity.business.resbody.BusinessChangePriceSubmitResBody;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessParameter;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessWebService;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;

import okhttp3.Request;

public class BusinessTenementChangePriceActivity extends BaseActivity {

    /**
     * Intent extra key for the Serializable order object read in getDataFromBundle; callers must
     * put the order under this key.
     */
    public static final String EXTRA_ORDER_INFO = "extra_order_info";

    private BusinessTenementOrderListResBody.DatasObj.OrderListObj mOrderObj;

    private TextView mOrderSnTV;
    private TextView mBuyerNameTV;
    private EditText mChangePriceET;
    private Button mSubmitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_tenement_change_price);
        getDataFromBundle();
        initToolbar();
        initView();
        setData();
    }

    private void getDataFromBundle() {
        if (getIntent().getExtras() != null) {
            mOrderObj = (BusinessTenementOrderListResBody.DatasObj.OrderListObj) getIntent().getExtras().getSerializable(EXTRA_ORDER_INFO);
        }
    }

    private void initToolbar() {
        final Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        title.setText("修改价格");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
    }

    private void initView() {
        mOrderSnTV = (TextView) findViewById(R.id.tv_order_sn);
        mBuyerNameTV = (TextView) findViewById(R.id.tv_buyer);
        mChangePriceET = (EditText) findViewById(R.id.et_change_price);
        mChangePriceET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Calling setText inside onTextChanged fires this watcher again with the new text,
                // so each correction is checked once more on the next pass.
                if (s.toString().contains(".")) {
                    // The number of digits after the dot is length - 1 - dotIndex. For "12.345"
                    // that is 6 - 1 - 2 = 3, which is above 2, so the text is cut to substring(0,
                    // 5) = "12.34" and the cursor moves to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().substring(0, s.toString().indexOf(".") + 3);
                        mChangePriceET.setText(s);
                        mChangePriceET.setSelection(s.length());
                    }
                }
                //判断第一个字符是否是 "."
                if (s.toString().trim().startsWith(".")) {
                    // Reassigning s lets the zero check below work on the corrected text. For
                    // example ".5" becomes "0.5", whose second character is the dot, so it is left
                    // as it is.
                    s = "0" + s;
                    mChangePriceET.setText(s);
                    mChangePriceET.setSelection(s.length());
                }

                //判断第一个字符以后是否是多的 "0"
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // A leading zero followed by anything other than a dot collapses the field to
                    // just "0". For "05" the second character is "5", so the text becomes "0" with
                    // the cursor after it.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mChangePriceET.setText(s.subSequence(0, 1));
                        mChangePriceET.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSubmitBtn = (Button) findViewById(R.id.btn_ok);
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check();

            }
        });
    }

    private void setData() {
        mOrderSnTV.setText(mOrderObj.order_sn);
        mBuyerNameTV.setText(mOrderObj.buyer_name);
        // The current order amount appears only as a hint, so the field starts empty and check()
        // requires the merchant to type a value.
        mChangePriceET.setHint(mOrderObj.order_amount);
    }

    private void check() {
        // Input like "12." passes the watcher but fails the second test here; only input that is
        // non-empty and does not end in a dot reaches submit().
        if (TextUtils.isEmpty(mChangePriceET.getText().toString())) {
            UiKit.showToast("请输入修改价格", mContext);
        } else if (mChangePriceET.getText().toString().endsWith(".")) {
            UiKit.showToast("请输入正确价格", mContext);
        } else {
            submit();
        }
    }

    private void submit() {
        BusinessChangePriceSubmitReqBody reqBody = new BusinessChangePriceSubmitReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.order_id = mOrderObj.order_id;
        // The typed string is sent unchanged as goods_amount, and shipping_fee is fixed at "0".
        reqBody.goods_amount = mChangePriceET.getText().toString();
        reqBody.shipping_fee = "0";
        OkHttpClientManager.postAsyn(new BusinessWebService(BusinessParameter.BUSINESS_ORDER_SUBMIT_CHANGE_PRICE_SERVICE).url(), reqBody, new OkHttpClientManager.ResultCallback<BusinessChangePriceSubmitResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                UiKit.showToast(errStr, mContext);
            }

            @Override
            public void onBizError(Request request) {
                UiKit.showToast("操作失败", mContext);
            }

            @Override
            public void onSuccess(BusinessChangePriceSubmitResBody response) {
                // Any other datas value leaves the screen open with no message; the caller
                // receives RESULT_OK only on this path.
                if ("success".equals(response.datas)) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

}
