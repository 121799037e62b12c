/*
 * Edits a single fixed delivery fee. onCreate reads the business DatasObj from the intent,
 * prefills the amount from its fee_rule.fee_val when a rule exists, and wires the submit button.
 * Submitting an empty amount shakes the field and shows a toast. Otherwise a FeeRuleObj with
 * fee_type "0" and the entered value is posted on the default EventBus, and the screen closes.
 */
package com.dorrizo.fenvavex.activity.business.center;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.center.entity.res.BizCenterResBody;
import com.dorrizo.fenvavex.utils.UiKit;
import com.fenvavex.library.ui.view.edittext.PriceEditText;
import com.fenvavex.library.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置固定运费界面
 *
 */
public class BizSetFixedYunfeiActivity extends BaseActivity {

    /**
     * Same extra key as the dynamic-fee screen; the caller passes a Serializable DatasObj under
     * it.
     */
    public static final String EXTRA_BIZ_DATA = "extra_biz_data";
    private BizCenterResBody.DatasObj mDataObj;

    private PriceEditText mYunfeiET;
    private TextView mSubmitTV;
    /**
     * Result object; only fee_type and fee_val are set on it here before posting.
     */
    private BizCenterResBody.DatasObj.FeeRuleObj mYunfeiObj = new BizCenterResBody.DatasObj.FeeRuleObj();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_set_fixed_yunfei);

        getDataFromBundle();
        initToolbar();
        initViews();
        // setData runs after initViews because it writes into mYunfeiET.
        setData();
    }

    /**
     * 从Intent中获取传递过来的数据
     */
    private void getDataFromBundle() {
        if (getIntent().getExtras() != null) {
            mDataObj = (BizCenterResBody.DatasObj) getIntent().getExtras().getSerializable(EXTRA_BIZ_DATA);
        }
    }

    /**
     * 初始化ToolBar
     */
    private void initToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is looked up inside the toolbar rather than in the whole layout.
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.title_activity_biz_fixed_yunfei));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mYunfeiET = (PriceEditText) findViewById(R.id.et_money);
        mSubmitTV = (TextView) findViewById(R.id.tv_submit);
        mSubmitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is rejected with a shake and a toast, and the screen stays open.
                if (TextUtils.isEmpty(mYunfeiET.getText().toString())) {
                    ViewUtils.setShakeAnim(mYunfeiET);
                    UiKit.showToast("请输入运费", mContext);
                } else {
                    mYunfeiObj.fee_type = "0";
                    mYunfeiObj.fee_val = mYunfeiET.getText().toString();
                    // The posted object reaches EventBus subscribers; finish follows, so the user
                    // returns to the previous screen.
                    EventBus.getDefault().post(mYunfeiObj);
                    finish();
                }
            }
        });

    }

    /**
     * 设置参数
     */
    private void setData() {
        // Without an existing fee_rule, the amount field is left blank.
        if (mDataObj.fee_rule != null) {
            mYunfeiET.setText(mDataObj.fee_rule.fee_val);
        }
    }
}
