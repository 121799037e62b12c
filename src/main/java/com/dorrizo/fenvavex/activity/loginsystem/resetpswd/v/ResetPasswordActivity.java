/*
 * Implements the reset-password screen as the presenter's view. It reads the four input fields on
 * demand, shows toasts and a progress dialog when asked, and closes itself with RESULT_OK on
 * success. Its two buttons forward clicks to the presenter, which does the validation and network
 * work.
 */
package com.dorrizo.fenvavex.activity.loginsystem.resetpswd.v;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.loginsystem.resetpswd.p.IResetPasswordPresenter;
import com.dorrizo.fenvavex.activity.loginsystem.resetpswd.p.ResetPasswordPresenterImpl;
import com.dorrizo.fenvavex.utils.UiKit;
import com.fenvavex.library.ui.EditTextWithDelete;

public class ResetPasswordActivity extends BaseActivity implements IResetPasswordView,View.OnClickListener {
    private ProgressDialog dialog;
    private EditTextWithDelete et_phone,et_pswd,et_second_pswd,et_auth_code;
    private Button btn_auth_code,btn_register;

    private IResetPasswordPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Views are looked up before the presenter is created, and the presenter only reads them
        // through the getters when a button is clicked.
        initView();
        presenter = new ResetPasswordPresenterImpl(this);
    }
    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        TextView toolbarText = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarText.setText("重设密码");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation icon behaves like the back key.
                ResetPasswordActivity.this.onBackPressed();
            }
        });
        // One dialog is created here and reused by every showLoading and hideLoading call.
        dialog = new ProgressDialog(this);
        et_phone=(EditTextWithDelete)findViewById(R.id.et_phone);
        et_auth_code=(EditTextWithDelete)findViewById(R.id.et_auth_code);
        et_pswd=(EditTextWithDelete)findViewById(R.id.et_pswd);
        et_second_pswd=(EditTextWithDelete)findViewById(R.id.et_second_pswd);
        btn_auth_code=(Button)findViewById(R.id.btn_auth_code);
        btn_auth_code.setOnClickListener(this);
        btn_register=(Button)findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
    }

    @Override
    public String getPhoneNum() {
        // Returns the raw text without trimming; empty input yields an empty string, which the
        // module treats as missing.
        return et_phone.getText().toString();
    }

    @Override
    public String getAuthCode() {
        return et_auth_code.getText().toString();
    }

    @Override
    public String getPassword() {
        return et_pswd.getText().toString();
    }

    @Override
    public String getPassword2() {
        return et_second_pswd.getText().toString();
    }

    @Override
    public void showToast(String msg) {
        UiKit.showToast(msg,mContext);
    }

    @Override
    public void showLoading(String msg) {
        dialog.setMessage(msg);
        // Touching outside the dialog does not dismiss it while a request is running.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void hideLoading() {
        dialog.dismiss();
    }

    @Override
    public void finishActivity() {
        // An empty Intent with RESULT_OK tells a caller that started this screen for a result that
        // the reset succeeded.
        setResult(RESULT_OK,new Intent());
        finish();
    }

    @Override
    public Button getAuthcodeButton() {
        return btn_auth_code;
    }


    @Override
    public void onClick(View v) {
        // Views are compared by identity; clicks from any other view are ignored.
        if(btn_auth_code==v){
            presenter.getAuthCode();
        }else if(btn_register==v){
            presenter.resetPassword();
        }
    }
}
