/*
 * Login screen offering password login and QQ, WeChat and Sina Weibo login. Each button click in
 * onClick builds the matching presenter; password login first checks that both fields are
 * non-empty. onActivityResult forwards every result to the QQ and Sina presenters, then handles
 * the register result. goMyCenter hands the post-login jump url back to the caller as a RESULT_OK
 * result and finishes.
 */
package com.dorrizo.fenvavex.activity.loginsystem.login.v;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.homepage.FenvaVexMainUIActivity;
import com.dorrizo.fenvavex.activity.loginsystem.entity.object.LoginDatasObj;
import com.dorrizo.fenvavex.activity.loginsystem.login.p.LoginPresenterImpl;
import com.dorrizo.fenvavex.activity.loginsystem.login.p.QQLoginPresenter;
import com.dorrizo.fenvavex.activity.loginsystem.login.p.SinaLoginPresenter;
import com.dorrizo.fenvavex.activity.loginsystem.login.p.ThirdLoginPresenter;
import com.dorrizo.fenvavex.activity.loginsystem.login.p.WeChatLoginPresenter;
import com.dorrizo.fenvavex.activity.loginsystem.register.v.RegisterActivity;
import com.dorrizo.fenvavex.activity.loginsystem.resetpswd.v.ResetPasswordActivity;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.fenvavex.library.ui.EditTextWithDelete;

/**
 * 类描述：登录
 */

public class LoginActivity extends BaseActivity implements ILoginView, View.OnClickListener {
    private ProgressDialog loginDialog;
    private EditTextWithDelete et_username;
    private EditTextWithDelete et_pswd;
    private Button btn_login;
    private TextView tv_register;
    private TextView tv_forget_pswd;
    private ImageView iv_qq_login;
    private ImageView iv_wechat_login;
    private ImageView iv_sina_weibo_login;
    /**
     * The QQ and Sina presenters are kept in fields, unlike the WeChat one, because
     * onActivityResult must forward results to them.
     */
    private ThirdLoginPresenter qqLoginPresenter;
    private ThirdLoginPresenter sinaLoginPresenter;
    /**
     * Read from the starting intent and returned unchanged by goMyCenter; it is null when the
     * extra is absent.
     */
    private String mJumpUrlAfterLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_login);
        getDataFromBundle();
        initView();
    }

    private void getDataFromBundle() {
        mJumpUrlAfterLogin = getIntent().getStringExtra("willbeJumpUrlFromMyCenterActivity");
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // One dialog is created here and reused by every showLoading call.
        loginDialog = new ProgressDialog(this);
        et_username = (EditTextWithDelete) findViewById(R.id.et_username);
        et_pswd = (EditTextWithDelete) findViewById(R.id.et_pswd);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);
        tv_forget_pswd = (TextView) findViewById(R.id.tv_forget_pswd);
        tv_forget_pswd.setOnClickListener(this);
        iv_qq_login = (ImageView) findViewById(R.id.iv_qq_login);
        iv_qq_login.setOnClickListener(this);
        iv_wechat_login = (ImageView) findViewById(R.id.iv_wechat_login);
        iv_wechat_login.setOnClickListener(this);
        iv_sina_weibo_login = (ImageView) findViewById(R.id.iv_sina_weibo_login);
        iv_sina_weibo_login.setOnClickListener(this);
    }

    @Override
    public String getUserName() {
        // The value is trimmed, so "  abc " becomes "abc", and an entry of only spaces counts as
        // empty in the onClick check.
        return et_username.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // The password is trimmed too, so leading and trailing spaces are neither sent nor stored.
        return et_pswd.getText().toString().trim();
    }

    @Override
    public void showLoading(String msg) {
        loginDialog.setMessage(msg);
        // Taps outside the dialog cannot dismiss it while a login request is running.
        loginDialog.setCanceledOnTouchOutside(false);
        loginDialog.show();
    }

    @Override
    public void hideLoading() {
        loginDialog.dismiss();
    }

    @Override
    public void showToast(String msg) {
        UiKit.showToast(msg, mContext);
    }

    /**
     * Writes the same cache entries and preference keys as the third-party flows, but with login
     * type "0" and the trimmed password under member_password. It writes no openid or access
     * token.
     */
    @Override
    public void saveMemberData(LoginDatasObj loginDatasObj) {
        //保存到内存
        MemoryCache.Instance.setMemberKey(loginDatasObj.key);
        MemoryCache.Instance.setMemberId(loginDatasObj.member_info.userid);
        MemoryCache.Instance.setUserName(loginDatasObj.member_info.username);
        //保存到本地
        shPrefUtils.putString("member_key", loginDatasObj.key);
        shPrefUtils.putString("member_id", loginDatasObj.member_info.userid);
        shPrefUtils.putString("member_username", loginDatasObj.member_info.username);
        // The password field is read again at save time, so this stores whatever the field holds
        // when the success callback runs.
        shPrefUtils.putString("member_password", getPassword());
        shPrefUtils.putString("member_head_img", loginDatasObj.member_info.user_avatar);
        shPrefUtils.putString("member_login_type", "0");
        shPrefUtils.putBoolean("member_is_business", "1".equals(loginDatasObj.store_owner));
        shPrefUtils.commitValue();
    }

    /**
     * The intent names the main activity class but is only passed to setResult, so it carries the
     * jump url back to the activity that started this one. finish then delivers RESULT_OK to that
     * caller.
     */
    @Override
    public void goMyCenter() {
        //返回登录结果并关闭登录页
        Intent intent = new Intent(this, FenvaVexMainUIActivity.class);
        intent.putExtra("willbeJumpUrlFromLoginActivity", mJumpUrlAfterLogin);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // The checks run in order, so with both fields empty only the username message
                // appears. break leaves the switch without building a presenter.
                if (TextUtils.isEmpty(getUserName())) {
                    showToast("用户名不能为空");
                    break;
                } else if (TextUtils.isEmpty(getPassword())) {
                    showToast("密码不能为空");
                    break;
                }
                // A new presenter, and with it a new model, is built on every tap.
                LoginPresenterImpl loginPresenter = new LoginPresenterImpl(this);
                loginPresenter.memberLogin();
                break;
            case R.id.tv_register:
                Intent intent = new Intent(this, RegisterActivity.class);
                // The result arrives in onActivityResult, where a RESULT_OK registration closes
                // this screen.
                startActivityForResult(intent, FenvaVexMainUIActivity.REQUEST_CODE_REGISTER);
                break;
            case R.id.tv_forget_pswd:
                intent = new Intent(this, ResetPasswordActivity.class);
                // This result also reaches the third-party presenters, but the switch below has no
                // case for it.
                startActivityForResult(intent, FenvaVexMainUIActivity.REQUEST_CODE_RESET_PASSWORD);
                break;
            case R.id.iv_qq_login:
                // Reassigning the field means a QQ presenter from an earlier tap no longer
                // receives results.
                qqLoginPresenter = new QQLoginPresenter(this);
                qqLoginPresenter.login();
                break;
            case R.id.iv_wechat_login:
                //微信登录
                ThirdLoginPresenter weChatLoginPresenter = new WeChatLoginPresenter(this);
                weChatLoginPresenter.login();
                break;
            case R.id.iv_sina_weibo_login:
                sinaLoginPresenter = new SinaLoginPresenter(this);
                sinaLoginPresenter.login();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, including register and reset-password results, goes to whichever of the QQ
        // and Sina presenters exist. They pass it on without checking the request code.
        super.onActivityResult(requestCode, resultCode, data);
        //QQ开放平台返回
        if (qqLoginPresenter != null) {
            qqLoginPresenter.onResult(requestCode, resultCode, data);
        }
        if (sinaLoginPresenter != null) {
            sinaLoginPresenter.onResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case FenvaVexMainUIActivity.REQUEST_CODE_REGISTER://注册成功跳转到个人中心
                // A successful registration closes this screen the same way a login does and
                // passes on the jump url.
                if (resultCode == Activity.RESULT_OK) {
                    goMyCenter();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
