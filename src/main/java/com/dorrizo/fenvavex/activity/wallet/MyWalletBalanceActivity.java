/*
 * Shows the account balance handed in by the caller and links to withdrawal, withdrawal history
 * and reward history screens. The balance arrives as a string extra under EXTRA_BALANCE and is
 * read in onCreate before the views are set up. It is both displayed and passed on unchanged to
 * WithdrawActivity, while the toolbar menu item opens MyRewardHistoryListActivity.
 */
package com.dorrizo.fenvavex.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.fenvavex.library.ui.toolbar.CustomToolbar;
import com.fenvavex.library.ui.toolbar.CustomToolbarItemMenu;

/**
 * 账户余额
 */
public class MyWalletBalanceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 余额金额
     */
    public static final String EXTRA_BALANCE = "extra_balance";

    /**
     * 标题栏
     */
    private CustomToolbar mToolbar;

    /**
     * 账户余额
     */
    private TextView mBalanceTV;
    /**
     * 提现
     */
    private TextView mWithdrawTV;
    /**
     * 提现记录
     */
    private TextView mWithdrawHistoryTV;

    /**
     * 余额
     */
    private String mBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_balance);

        // Must run before initView, which formats mBalance into the label; a missing extra leaves
        // it null, which %s renders as "null元".
        getDataFromBundle();
        initToolbar();
        initView();

    }

    private void getDataFromBundle(){
        if(getIntent() != null){
            mBalance = getIntent().getStringExtra(EXTRA_BALANCE);
        }
    }

    private void initToolbar() {
        mToolbar = (CustomToolbar) findViewById(R.id.view_toolbar);
        // A title-only menu item; tapping it opens the reward history list.
        CustomToolbarItemMenu item = new CustomToolbarItemMenu(mContext, CustomToolbarItemMenu.Mode.SHOW_TITLE);
        item.setMenuTitle(getString(R.string.account_balance_reward_detail));
        item.setMenuTitleColorList(R.color.selector_menu_green_color);
        item.setOnMenuItemClickListener(new CustomToolbarItemMenu.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick() {
                startActivity(new Intent(MyWalletBalanceActivity.this,MyRewardHistoryListActivity.class));
            }
        });
        mToolbar.setMenuItem(item);
        mToolbar.setNavigationClickListener(new CustomToolbar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }
        });
    }

    private void initView(){
        mBalanceTV = (TextView) findViewById(R.id.tv_balance);
        mWithdrawTV = (TextView) findViewById(R.id.tv_withdraw);
        mWithdrawHistoryTV = (TextView) findViewById(R.id.tv_withdraw_history);
        //余额
        mBalanceTV.setText(String.format("%s元",mBalance));
        // Both text views go to onClick, which tells them apart by comparing the view with each
        // field.
        mWithdrawTV.setOnClickListener(this);
        mWithdrawHistoryTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mWithdrawTV) {
            //提现
            Intent intent = new Intent(this,WithdrawActivity.class);
            // The literal key equals EXTRA_BALANCE, so the balance string is passed on exactly as
            // this screen received it.
            intent.putExtra("extra_balance",mBalance);
            startActivity(intent);
        } else if(v == mWithdrawHistoryTV){
            //提现记录
            startActivity(new Intent(this,WithdrawRecordListActivity.class));
        }
    }
}
