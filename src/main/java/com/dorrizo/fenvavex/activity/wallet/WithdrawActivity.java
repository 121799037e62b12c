/*
 * Runs the withdrawal screen. It reads the available balance from the launching intent, preselects
 * the member's default payout account with an asynchronous request, and posts the typed amount and
 * the chosen account id to the submit endpoint. The chosen account lives in mAccountObj, which is
 * filled either by the default-account reply or by the result of MyAccountListActivity, and submit
 * refuses to send until that account has an account_id. While the user types, the amount field is
 * kept to at most two decimals and no redundant leading zero. The order of onCreate matters: the
 * balance must be read before initView builds its text, and the views must exist before the
 * account reply arrives.
 */
package com.dorrizo.fenvavex.activity.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.wallet.entity.req.OnlyKeyReqBody;
import com.dorrizo.fenvavex.activity.wallet.entity.req.SubmitWithdrawReqBody;
import com.dorrizo.fenvavex.activity.wallet.entity.res.MyAccountListResBody;
import com.dorrizo.fenvavex.activity.wallet.entity.res.SubmitWithdrawResBody;
import com.dorrizo.fenvavex.activity.wallet.entity.res.WithdrawResBody;
import com.dorrizo.fenvavex.activity.wallet.entity.webservice.MyWalletParameter;
import com.dorrizo.fenvavex.activity.wallet.entity.webservice.MyWalletWebService;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.fenvavex.library.ui.toolbar.CustomToolbar;

import okhttp3.Request;

/**
 * 提现页面
 *
 */
public class WithdrawActivity extends BaseActivity implements View.OnClickListener {
    private CustomToolbar mToolbar;
    private RelativeLayout mChooseAccountRL;
    private TextView mSelectedAccountTV;
    private EditText mMoneyET;
    private TextView mTotalMoneyTV;
    private TextView mSubmitTV;

    /**
     * Currently chosen payout account. It is null until the default-account reply or the account
     * picker supplies one, and it is passed to the picker so the picker can show the current
     * choice.
     */
    private MyAccountListResBody.DatasObj.AccountObj mAccountObj;

    /**
     * Request code that onActivityResult matches to recognise the account picker's result.
     */
    private static final int REQ_CODE_ACCOUNT = 10;

    /**
     * Bundle key used both to send the current account to the picker and to read the chosen
     * account back.
     */
    public static final String EXTRA_SELECTED_ACCOUNT = "extra_selected_account";

    /**
     * Balance text from the "extra_balance" extra. It may be null when the extra is absent, and it
     * is only displayed and copied into the amount field, never parsed.
     */
    private String mBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // Must run before initView, which puts mBalance into the balance text and into its click
        // handler.
        getDataFromBundle();
        initToolbar();
        initView();
        // Sent last so the account TextView already exists when the reply calls setAccountInfo.
        requestData();
    }

    private void getDataFromBundle() {
        if (getIntent() != null) {
            mBalance = getIntent().getStringExtra("extra_balance");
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
        mChooseAccountRL = (RelativeLayout) findViewById(R.id.rl_choose_account);
        mSelectedAccountTV = (TextView) findViewById(R.id.tv_account);
        mMoneyET = (EditText) findViewById(R.id.et_money);
        mTotalMoneyTV = (TextView) findViewById(R.id.tv_total_money);
        mSubmitTV = (TextView) findViewById(R.id.tv_withdraw_submit);

        mChooseAccountRL.setOnClickListener(this);
        mSubmitTV.setOnClickListener(this);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // With a balance of "12.50" this builds 7 + 5 + 2 + 4 = 18 characters, so the span below
        // covers indexes 14 to 18, which are the final four characters "全部提现".
        ssb.append("可提现金额为：").append(mBalance == null ? "" : mBalance).append("元，全部提现");

        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Clicking the "withdraw all" link copies the balance text into the amount field,
                // and that text then passes through the watcher below.
                mMoneyET.setText(mBalance);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.toolbar_green));
                ds.setUnderlineText(false);
            }
        }, ssb.length() - 4, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        mTotalMoneyTV.setText(ssb);
        mTotalMoneyTV.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the ClickableSpan receives no clicks; the transparent
        // highlight on the line above hides the tap background.
        mTotalMoneyTV.setMovementMethod(LinkMovementMethod.getInstance());
        mMoneyET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each correction calls setText, which fires this listener again with the
                // corrected text; that second pass finds nothing to change, and setSelection keeps
                // the caret at the end.
                if (s.toString().contains(".")) {
                    // The number of digits after the point is length - 1 - index of the point. For
                    // "3.456" that is 5 - 1 - 1 = 3, which is above 2, so the text is cut to
                    // "3.45".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().substring(0, s.toString().indexOf(".") + 3);
                        mMoneyET.setText(s);
                        mMoneyET.setSelection(s.length());
                    }
                }

                // A leading point is given a zero, so ".5" becomes "0.5".
                if (s.toString().trim().startsWith(".")) {
                    s = 0 + s.toString();
                    mMoneyET.setText(s);
                    mMoneyET.setSelection(s.length());
                }

                // A zero followed by anything but a point collapses to the single "0". Typing "05"
                // therefore leaves "0", and only "0." can continue the number.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mMoneyET.setText(s.subSequence(0, 1));
                        mMoneyET.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Asks for the member's default payout account using the cached member key. Errors are
     * ignored, so after a failure the account line stays empty until the user picks an account.
     */
    private void requestData() {
        OnlyKeyReqBody reqBody = new OnlyKeyReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();

        OkHttpClientManager.postAsyn(
                new MyWalletWebService(MyWalletParameter.WITHDRAW_DEFAULT_ACCOUNT).url(),
                reqBody,
                new OkHttpClientManager.ResultCallback<WithdrawResBody>() {
                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                    }

                    @Override
                    public void onBizError(Request request) {
                        super.onBizError(request);
                    }

                    @Override
                    public void onSuccess(WithdrawResBody response) {
                        // The account is set only when both datas and account_info are present;
                        // otherwise any earlier choice is kept.
                        if (response.datas != null && response.datas.account_info != null) {
                            mAccountObj = response.datas.account_info;
                            setAccountInfo();
                        }
                    }
                });
    }

    /**
     * Shows the account name and number separated by two spaces, and does nothing while no account
     * is chosen.
     */
    private void setAccountInfo() {
        if (mAccountObj != null) {
            mSelectedAccountTV.setText(mAccountObj.account_name + "  " + mAccountObj.account_no);
        }
    }

    private void submit() {
        // The guards run in order, account first and then amount, and each one shows a toast and
        // returns early.
        if (mAccountObj == null || TextUtils.isEmpty(mAccountObj.account_id)) {
            UiKit.showToast("请先选择提现账户", mContext);
            return;
        }

        if (TextUtils.isEmpty(mMoneyET.getText())) {
            UiKit.showToast("请先填写提现金额", mContext);
            return;
        }

        SubmitWithdrawReqBody reqBody = new SubmitWithdrawReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        // The amount goes out as the typed string, already shaped by the watcher to at most two
        // decimals.
        reqBody.pdc_amount = mMoneyET.getText().toString();
        reqBody.account_id = mAccountObj.account_id;

        OkHttpClientManager.postAsyn(
                new MyWalletWebService(MyWalletParameter.SUBMIT_WITHDRAW).url(),
                reqBody,
                new OkHttpClientManager.ResultCallback<SubmitWithdrawResBody>() {
                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        // The message tells the user the request failed and asks them to check the
                        // network and then look up the withdrawal result.
                        UiKit.showToast("提现请求失败，请检查网络后查看提现结果", mContext);
                    }

                    @Override
                    public void onSuccess(SubmitWithdrawResBody response) {
                        // A success toast appears only when success is exactly "1". Any other
                        // value produces no feedback; a network error shows a failure toast.
                        if (response.datas != null && !TextUtils.isEmpty(response.datas.success)) {
                            if ("1".equals(response.datas.success)) {
                                UiKit.showToast("提现成功", mContext);
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choose_account:
                Intent intent = new Intent(WithdrawActivity.this, MyAccountListActivity.class);
                Bundle bundle = new Bundle();
                // mAccountObj may still be null here, in which case the picker receives a null
                // extra.
                bundle.putSerializable(EXTRA_SELECTED_ACCOUNT, mAccountObj);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQ_CODE_ACCOUNT);
                break;
            case R.id.tv_withdraw_submit:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing result data leaves the current account unchanged.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQ_CODE_ACCOUNT) {
                // Expects the picker to put the chosen account in the result's extras under
                // EXTRA_SELECTED_ACCOUNT.
                mAccountObj = (MyAccountListResBody.DatasObj.AccountObj) data.getExtras().getSerializable(EXTRA_SELECTED_ACCOUNT);
                setAccountInfo();
            }
        }
    }
}
