/*
 * Shows the registration form and acts as the view for RegisterPresenterImpl. Clicks are validated
 * here first: the auth-code button needs only a phone number, while the register button needs all
 * five fields filled and both passwords equal before the presenter is called. The presenter then
 * reads the same fields back through the trimming getters and drives the loading dialog, toasts
 * and finishActivity. An agreement link opens the service agreement URL in GatherActivity.
 */
package com.dorrizo.fenvavex.activity.loginsystem.register.v;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.GatherActivity;
import com.dorrizo.fenvavex.activity.homepage.FenvaVexMainUIActivity;
import com.dorrizo.fenvavex.activity.loginsystem.register.p.IRegisterPresenter;
import com.dorrizo.fenvavex.activity.loginsystem.register.p.RegisterPresenterImpl;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.Urls;

public class RegisterActivity extends BaseActivity implements IRegisterView, View.OnClickListener {
    private EditText et_username, et_phone, et_pswd, et_second_pswd, et_auth_code;
    private Button btn_auth_code, btn_register;
    private ProgressDialog loadingDialog;
    private IRegisterPresenter presenter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        // Created after initView; clicks arrive only after onCreate returns, so presenter is set
        // before onClick can use it.
        presenter = new RegisterPresenterImpl(this);
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation icon behaves like the back key.
                onBackPressed();
            }
        });

        // One dialog is reused for every register attempt; showLoading and hideLoading only show
        // and dismiss it.
        loadingDialog = new ProgressDialog(this);

        et_username = (EditText) findViewById(R.id.et_username);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pswd = (EditText) findViewById(R.id.et_pswd);
        et_second_pswd = (EditText) findViewById(R.id.et_second_pswd);
        et_auth_code = (EditText) findViewById(R.id.et_auth_code);
        btn_auth_code = (Button) findViewById(R.id.btn_auth_code);
        btn_auth_code.setOnClickListener(this);
        btn_register = (Button) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);

        TextView tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        SpannableStringBuilder ssb = new SpannableStringBuilder(getResources().getString(R.string.register_agreement));
        // Characters from index 9 to the end of the agreement string become the link, and the
        // first nine stay plain; for example, a 20-character string gives a clickable range from 9
        // to 20.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RegisterActivity.this, GatherActivity.class);
                intent.putExtra("url", Urls.URL_SERVICE_AGREEMENT);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                // Draws the link in label_blue with no underline or shadow instead of the default
                // link style.
                ds.setColor(getResources().getColor(R.color.label_blue));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, 9, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_agreement.setText(ssb);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps; the transparent
        // highlight keeps the tapped text from flashing a background color.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_agreement.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * All five getters trim, so input of only spaces reads as empty and fails validation, and "abc
     * " and "abc" count as matching passwords.
     */
    public String getUserName() {
        return et_username.getText().toString().trim();
    }

    public String getPhoneNum() {
        return et_phone.getText().toString().trim();
    }

    public String getPassword() {
        return et_pswd.getText().toString().trim();
    }

    public String getPassword2() {
        return et_second_pswd.getText().toString().trim();
    }

    public String getAuthCode() {
        return et_auth_code.getText().toString().trim();
    }

    public void showToast(String string) {
        UiKit.showToast(string, mContext);
    }


    public Button getAuthcodeButton() {
        return btn_auth_code;
    }

    @Override
    public void showLoading() {
        // Tapping outside the dialog does not dismiss it while the request runs.
        loadingDialog.setMessage("正在注册。。。");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    public void finishActivity() {
        // Returns RESULT_OK to the screen that started this one, then closes; the intent naming
        // FenvaVexMainUIActivity is result data, not a launch.
        Intent intent = new Intent(this, FenvaVexMainUIActivity.class);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (btn_auth_code == v) {
            // Only the phone number is checked before an auth code is requested.
            if (TextUtils.isEmpty(getPhoneNum())) {
                showToast("请输入手机号");
            } else {
                presenter.getAuthCode();
            }
        } else if (btn_register == v) {
            // Checks stop at the first empty field in form order and show one toast; the passwords
            // are compared only once all five fields are filled.
            if (TextUtils.isEmpty(getUserName())) {
                showToast("请输入用户名");
            } else if (TextUtils.isEmpty(getPhoneNum())) {
                showToast("请输入手机号");
            } else if (TextUtils.isEmpty(getPassword())) {
                showToast("请输入密码");
            } else if (TextUtils.isEmpty(getPassword2())) {
                showToast("请再次输入密码");
            } else if (TextUtils.isEmpty(getAuthCode())) {
                showToast("请输入验证码");
            } else {
                if (!getPassword().equals(getPassword2())) {
                    showToast("两次密码不一致");
                } else {
                    presenter.register();
                }
            }
        }
    }
}
