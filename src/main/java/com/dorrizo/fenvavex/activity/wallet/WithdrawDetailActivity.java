/*
 * Shows one withdrawal record that the caller hands over as a Serializable extra under
 * EXTRA_WITHDRAW_DETAIL. onCreate reads the record, wires the toolbar's back arrow, looks up the
 * views and then fills them, so the extra must be read before bindData runs. A payment state of
 * "1" counts as success and switches three things together: the status text, its icon and the
 * finish-time row.
 */
package com.dorrizo.fenvavex.activity.wallet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.wallet.entity.res.WithdrawRecordListResBody;
import com.fenvavex.library.ui.toolbar.CustomToolbar;
import com.fenvavex.library.ui.view.textview.DrawableCenterTextView;

public class WithdrawDetailActivity extends AppCompatActivity {
    /**
     * Key under which the caller puts the record; WithdrawRecordListActivity uses it when a row is
     * tapped.
     */
    public static final String EXTRA_WITHDRAW_DETAIL = "extra_withdraw_detail";
    private CustomToolbar mToolbar;

    private DrawableCenterTextView mstatusTV;
    private TextView mMoneyTV;
    private TextView tv_order_sn;//收款单号
    private TextView tv_gathering_platform;//收款平台
    private TextView tv_gathering_account;//收款账号
    private TextView tv_gathering_name;//收款人
    private TextView tv_start_time;//申请时间
    private TextView tv_finish_time;//完成时间
    private RelativeLayout rl_finish_time;

    private WithdrawRecordListResBody.DatasObj.CashListObj mWithdrawDetailObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_detail);
        getDataFromBundle();
        initToolbar();
        initView();
        bindData();
    }

    private void getDataFromBundle() {
        // Without extras the record stays null. bindData reads the record unconditionally, so
        // every launch must carry the extra.
        if (getIntent().getExtras() != null) {
            mWithdrawDetailObj = (WithdrawRecordListResBody.DatasObj.CashListObj) getIntent().getExtras().getSerializable(EXTRA_WITHDRAW_DETAIL);
        }
    }

    private void initToolbar() {
        mToolbar = (CustomToolbar) findViewById(R.id.view_toolbar);
        mToolbar.setNavigationClickListener(new CustomToolbar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }
        });
    }

    private void initView() {
        mstatusTV = (DrawableCenterTextView) findViewById(R.id.tv_status);
        mMoneyTV = (TextView) findViewById(R.id.tv_money);
        tv_order_sn = (TextView) findViewById(R.id.tv_order_sn);
        tv_gathering_platform = (TextView) findViewById(R.id.tv_gathering_platform);
        tv_gathering_account = (TextView) findViewById(R.id.tv_gathering_account);
        tv_gathering_name = (TextView) findViewById(R.id.tv_gathering_name);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);
        rl_finish_time = (RelativeLayout) findViewById(R.id.rl_finish_time);
    }

    private void bindData() {
        // Only the exact string "1" counts as success; any other value, null included, shows the
        // under-review text and icon.
        boolean isSuccess = TextUtils.equals("1", mWithdrawDetailObj.pdc_payment_state);
        mstatusTV.setText(isSuccess ? "提现成功" : "正在审核中");
        mstatusTV.setCompoundDrawablesWithIntrinsicBounds(isSuccess ? R.drawable.icon_withdraw_success : R.drawable.icon_withdraw_check, 0, 0, 0);
        // The amount is shown exactly as the server sent it, with "元" appended and no number
        // formatting.
        mMoneyTV.setText(String.format("%s元", mWithdrawDetailObj.pdc_amount));
        tv_order_sn.setText(mWithdrawDetailObj.pdc_sn);
        tv_gathering_platform.setText(mWithdrawDetailObj.pdc_bank_name);
        tv_gathering_account.setText(mWithdrawDetailObj.pdc_bank_no);
        tv_gathering_name.setText(mWithdrawDetailObj.pdc_member_name);
        tv_start_time.setText(mWithdrawDetailObj.pdc_add_time);
        // The finish-time row is filled and shown only for a successful record. Otherwise it is
        // hidden with GONE, so it takes no space.
        if (isSuccess) {
            tv_finish_time.setText(mWithdrawDetailObj.pdc_payment_time);
            rl_finish_time.setVisibility(View.VISIBLE);
        } else {
            rl_finish_time.setVisibility(View.GONE);
        }
    }
}
