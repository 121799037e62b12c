/*
 * Fetches whether the current member has a settlement account bound and shows either the stored
 * account or a form for binding an Alipay or WeChat account. The flow starts in onCreate, which
 * builds the views and then calls requestData. Its result sets hasBinded and picks which layout is
 * visible, and invalidateOptionsMenu re-runs onPrepareOptionsMenu to show or hide the submit item.
 * Tapping a row in onClick sets mAccountType. The menu item then runs checkSubmitInfo, which calls
 * submit only when the chosen type's fields are filled. After a successful submit, requestData is
 * called again so the screen switches to the stored-account view.
 */
package com.dorrizo.fenvavex.activity.business.settlement;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.settlement.entity.BusinessTongJiParameter;
import com.dorrizo.fenvavex.activity.business.settlement.entity.BusinessTongJiWebService;
import com.dorrizo.fenvavex.activity.business.settlement.entity.reqbody.BusinessGetTongJiAccountReqBody;
import com.dorrizo.fenvavex.activity.business.settlement.entity.reqbody.BusinessSetTongJiAccountReqBody;
import com.dorrizo.fenvavex.activity.business.settlement.entity.resbody.BusinessGetTongJiAccountResBody;
import com.dorrizo.fenvavex.entity.Result;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;

import okhttp3.Request;

public class BusinessBindAccountActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mEditLL;//未绑定情况下的输入信息LinearLayout

    private LinearLayout mAlipayLL;//支付宝账号选择
    private CheckBox mAlipayCB;//支付宝选择CheckBox
    private LinearLayout mEditAlipayLL;//编辑支付宝账号信息
    private EditText mAlipayNicknameET;//编辑支付宝账号姓名
    private EditText mAlipayAccountET;//编辑支付宝账号账号

    private LinearLayout mWechatLL;//微信账号选择
    private CheckBox mWechatCB;//微信选择CheckBox
    private LinearLayout mEditWechatLL;//编辑微信账号信息
    private EditText mWechatNicknameET;//编辑微信账号姓名
    private EditText mWechatAccountET;//编辑微信账号账号

    private LinearLayout mInfoLL;//已绑定后的信息显示LinearLayout
    private TextView mAccountTypeTV;//账号类型
    private TextView mNicknameTV;//账户姓名
    private TextView mAccountTV;//账户账号

    private String mAccountType;//alipay 支付宝   wxpay 微信账号
    /**
     * Starts true, so the submit item stays hidden until a fetch reports a status other than "1".
     */
    private boolean hasBinded = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_bind_account);
        initToolbar();
        initView();
        // Runs after initView because the response callback writes straight into the views found
        // there.
        requestData();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView titleTV = toolbar.findViewById(R.id.toolbar_title);
        titleTV.setText(getString(R.string.title_activity_business_bind_account));
        // An empty default title leaves only the custom title TextView showing text.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.business_bind_account_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The item is enabled and shown only while unbound. This runs again whenever the fetch
        // callback calls invalidateOptionsMenu.
        menu.findItem(R.id.menu_item_business_bind_account).setEnabled(!hasBinded);
        menu.findItem(R.id.menu_item_business_bind_account).setVisible(!hasBinded);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_business_bind_account:
                checkSubmitInfo();
                break;
        }
        // The item is still passed to super, and its return value is what the method returns.
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        mEditLL = findViewById(R.id.ll_edit);

        mAlipayLL = findViewById(R.id.ll_alipay);
        // Only the two row layouts get this listener, so the CheckBoxes change state only through
        // onClick.
        mAlipayLL.setOnClickListener(this);
        mAlipayCB = findViewById(R.id.cb_alipay);
        mEditAlipayLL = findViewById(R.id.ll_edit_alipay);
        mAlipayNicknameET = findViewById(R.id.et_alipay_name);
        mAlipayAccountET = findViewById(R.id.et_alipay_account);

        mWechatLL = findViewById(R.id.ll_wechat);
        mWechatLL.setOnClickListener(this);
        mWechatCB = findViewById(R.id.cb_wechat);
        mEditWechatLL = findViewById(R.id.ll_edit_wechat);
        mWechatNicknameET = findViewById(R.id.et_wechat_nickname);
        mWechatAccountET = findViewById(R.id.et_wechat_account);

        mInfoLL = findViewById(R.id.ll_info);
        mAccountTypeTV = findViewById(R.id.tv_type);
        mNicknameTV = findViewById(R.id.tv_nickname);
        mAccountTV = findViewById(R.id.tv_account);

    }

    /**
     * Posts the member key from MemoryCache. The reply's datas.status and datas.info decide the
     * visible layout.
     */
    private void requestData() {
        BusinessGetTongJiAccountReqBody reqBody = new BusinessGetTongJiAccountReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();

        OkHttpClientManager.postAsyn(
                new BusinessTongJiWebService(
                        BusinessTongJiParameter.BUSINESS_GET_TONGJI_ACCOUNT)
                        .url(), reqBody,
                new OkHttpClientManager.ResultCallback<BusinessGetTongJiAccountResBody>() {
                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        // A failed request is logged and reported with a toast. Layouts and the
                        // menu keep their current state.
                        Log.e("BusinessBindAccount", errStr);
                        UiKit.showToast("获取账户信息失败", mContext);
                    }

                    @Override
                    public void onSuccess(BusinessGetTongJiAccountResBody response) {
                        // If datas is null, nothing changes: hasBinded keeps its last value and
                        // both layouts stay as they were.
                        if (response.datas != null) {
                            // Only the exact string "1" counts as bound. For example, "0" or a
                            // null status gives false, which shows the submit item and the edit
                            // form.
                            hasBinded = TextUtils.equals("1", (response.datas).status);
                            invalidateOptionsMenu();
                            if (hasBinded) {
                                // If the account is bound but info is null, the menu is hidden yet
                                // neither layout is switched.
                                if (response.datas.info != null) {
                                    mInfoLL.setVisibility(View.VISIBLE);
                                    mEditLL.setVisibility(View.GONE);
                                    mAccountTypeTV.setText(response.datas.info.type);
                                    mNicknameTV.setText(response.datas.info.name);
                                    mAccountTV.setText(response.datas.info.account);
                                }
                            } else {
                                mEditLL.setVisibility(View.VISIBLE);
                                mInfoLL.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    private void checkSubmitInfo() {
        // mAccountType stays null until a row is tapped, so submitting first shows the choose-type
        // toast.
        if (TextUtils.isEmpty(mAccountType)) {
            UiKit.showToast("请选择账户类型", mContext);
        } else {
            if (TextUtils.equals("alipay", mAccountType)) {
                // Spaces are removed only for the name check, so a name made only of spaces is
                // rejected. The account check keeps spaces, so " " passes.
                if (mAlipayNicknameET.getText().toString().replace(" ", "").isEmpty()) {
                    UiKit.showToast("请输入账户姓名", mContext);
                    return;
                } else {
                    if (mAlipayAccountET.getText().toString().isEmpty()) {
                        UiKit.showToast("请输入账户账号", mContext);
                        return;
                    }
                }
            } else if (TextUtils.equals("wxpay", mAccountType)) {
                if (mWechatNicknameET.getText().toString().replace(" ", "").isEmpty()) {
                    UiKit.showToast("请输入账户姓名", mContext);
                    return;
                } else {
                    if (mWechatAccountET.getText().toString().isEmpty()) {
                        UiKit.showToast("请输入账户账号", mContext);
                        return;
                    }
                }
            }
            // Reached only when the selected type's name and account are both non-empty. The
            // onClick cases set mAccountType only to "alipay" or "wxpay".
            submit();
        }
    }

    /**
     * Sends the type plus the selected pair of fields exactly as typed, with no trimming. Text
     * left in the hidden pair's fields is never read.
     */
    private void submit() {
        BusinessSetTongJiAccountReqBody reqBody = new BusinessSetTongJiAccountReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.type = mAccountType;
        if (TextUtils.equals("alipay", mAccountType)) {
            reqBody.member = mAlipayNicknameET.getText().toString();
            reqBody.account = mAlipayAccountET.getText().toString();
        } else if (TextUtils.equals("wxpay", mAccountType)) {
            reqBody.member = mWechatNicknameET.getText().toString();
            reqBody.account = mWechatAccountET.getText().toString();
        }
        // A transport failure (onError), a business error (onBizError) and a success value other
        // than "1" all end in the same failure toast.
        OkHttpClientManager.postAsyn(
                new BusinessTongJiWebService(
                        BusinessTongJiParameter.BUSINESS_SET_TONGJI_ACCOUNT)
                        .url(), reqBody,
                new OkHttpClientManager.ResultCallback<Result>() {
                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        UiKit.showToast("设置失败", mContext);
                    }

                    @Override
                    public void onBizError(Request request) {
                        UiKit.showToast("设置失败", mContext);
                    }

                    @Override
                    public void onSuccess(Result response) {
                        // A success value of "1" confirms the binding. The account is then fetched
                        // again, so the screen switches to the stored-account view. Any other
                        // value is reported as a failure.
                        if (TextUtils.equals("1", response.datas.success)) {
                            UiKit.showToast("设置成功", mContext);
                            requestData();
                        } else {
                            UiKit.showToast("设置失败", mContext);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Choosing one row checks its box and shows its input fields, and unchecks and hides the
        // other. The last tap decides mAccountType.
        switch (v.getId()) {
            case R.id.ll_alipay:
                mAccountType = "alipay";
                mAlipayCB.setChecked(true);
                mEditAlipayLL.setVisibility(View.VISIBLE);
                mWechatCB.setChecked(false);
                mEditWechatLL.setVisibility(View.GONE);
                break;
            case R.id.ll_wechat:
                mAccountType = "wxpay";
                mAlipayCB.setChecked(false);
                mEditAlipayLL.setVisibility(View.GONE);
                mWechatCB.setChecked(true);
                mEditWechatLL.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
