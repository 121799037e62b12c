/*
 * Connects the registration screen to the model: it pulls form values from the view, starts
 * requests, and turns each result into toasts, loading-dialog changes and, on success, a stored
 * session. The auth-code flow uses a one-off anonymous callback. Registration passes the presenter
 * itself as the RegisterRequestCallback, so the showLoading in register is matched by hideLoading
 * in each of the three callbacks the model can invoke.
 */
package com.dorrizo.fenvavex.activity.loginsystem.register.p;

import com.dorrizo.fenvavex.activity.loginsystem.entity.object.RegisterResDatasObj;
import com.dorrizo.fenvavex.activity.loginsystem.register.m.IRegisterModel;
import com.dorrizo.fenvavex.activity.loginsystem.register.m.RegisterModelImpl;
import com.dorrizo.fenvavex.activity.loginsystem.register.v.IRegisterView;
import com.dorrizo.fenvavex.storage.sp.SharedPreferencesUtils;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.fenvavex.library.ui.SimpleCountDownTimer;

public class RegisterPresenterImpl implements IRegisterPresenter, RegisterRequestCallback {
    private IRegisterModel registerModel;
    private IRegisterView registerView;
    private SharedPreferencesUtils shPrefUtils;

    public RegisterPresenterImpl(IRegisterView view) {
        registerView = view;
        registerModel = new RegisterModelImpl();
        shPrefUtils = SharedPreferencesUtils.getInstance();
    }

    public void getAuthCode() {
        registerModel.getAuthCode(registerView.getPhoneNum(), new GetRegisterAuthCodeCallback() {
            @Override
            public void onGetAuthcodeSuccess() {
                registerView.showToast("验证码已发送");
                // Each successful send builds and starts a new timer on the view's auth-code
                // button with the value 60.
                SimpleCountDownTimer mCountDownTimer = new SimpleCountDownTimer(registerView.getAuthcodeButton(), 60);
                mCountDownTimer.start();
            }

            @Override
            public void onGetAuthcodeError() {
                registerView.showToast("发送失败！");
            }

            @Override
            public void onGetAuthcodeBizError(String msg) {
                registerView.showToast(msg);
            }
        });
    }

    @Override
    public void register() {
        registerView.showLoading();
        // Values are read from the view at call time; the activity has already checked that they
        // are non-empty and that the passwords match.
        registerModel.register(registerView.getUserName(), registerView.getPassword(), registerView.getPassword2(), registerView.getPhoneNum(), registerView.getAuthCode(), this);
    }

    @Override
    public void onRegisterSuccess(String msg, RegisterResDatasObj obj) {
        registerView.hideLoading();
        registerView.showToast(msg);
        //注册成功，跳转
        MemoryCache.Instance.setMemberKey(obj.key);
        MemoryCache.Instance.setUserName(obj.user_name);
        MemoryCache.Instance.setMemberId(obj.user_id);
        shPrefUtils.putString("member_key", obj.key);
        shPrefUtils.putString("member_id", obj.user_id);
        shPrefUtils.putString("member_password", registerView.getPassword());
        shPrefUtils.putString("member_username", obj.user_name);
        shPrefUtils.putString("member_head_img", obj.user_image);
        shPrefUtils.putString("member_login_type", "0");
        shPrefUtils.commitValue();
        registerView.finishActivity();
    }

    @Override
    public void onRegisterError(String msg) {
        registerView.hideLoading();
        registerView.showToast(msg);
    }

    @Override
    public void onRegisterBizError(String msg) {
        registerView.hideLoading();
        registerView.showToast(msg);
    }
}
