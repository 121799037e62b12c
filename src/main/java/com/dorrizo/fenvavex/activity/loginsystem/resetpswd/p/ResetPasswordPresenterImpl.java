/*
 * Connects the reset-password screen to the module. Each method reads the current field values
 * from the view, hands them to the module, and turns the module's callbacks into toasts,
 * loading-dialog changes and closing the screen. The module is created in the constructor, so the
 * view passed in must be able to answer its getters whenever a method is called.
 */
package com.dorrizo.fenvavex.activity.loginsystem.resetpswd.p;

import com.dorrizo.fenvavex.activity.loginsystem.resetpswd.m.IResetPasswordModule;
import com.dorrizo.fenvavex.activity.loginsystem.resetpswd.m.ResetPasswordModuleImpl;
import com.dorrizo.fenvavex.activity.loginsystem.resetpswd.v.IResetPasswordView;
import com.fenvavex.library.ui.SimpleCountDownTimer;

public class ResetPasswordPresenterImpl implements IResetPasswordPresenter {

    private IResetPasswordModule mResetPasswordModule;
    private IResetPasswordView mResetPasswordView;

    public ResetPasswordPresenterImpl(IResetPasswordView iResetPasswordView){
        this.mResetPasswordView=iResetPasswordView;
        this.mResetPasswordModule=new ResetPasswordModuleImpl();
    }


    @Override
    public void getAuthCode() {
        mResetPasswordModule.getAuthCode(mResetPasswordView.getPhoneNum(), new GetResetPasswordAuthCodeCallback() {

            @Override
            public void onSuccess(String msg) {
                mResetPasswordView.showToast(msg);
                // A new timer is started on the auth-code button with the value 60 only after the
                // server confirms the send, not when validation or the request fails.
                SimpleCountDownTimer mCountDownTimer = new SimpleCountDownTimer(mResetPasswordView.getAuthcodeButton(), 60);
                mCountDownTimer.start();
            }

            @Override
            public void onError(String msg) {
                mResetPasswordView.showToast(msg);
            }

            @Override
            public void onBizError(String msg) {
                mResetPasswordView.showToast(msg);
            }

        });
    }

    @Override
    public void resetPassword() {
        mResetPasswordModule.resetPassword(mResetPasswordView.getPassword(),
                mResetPasswordView.getPassword2(),mResetPasswordView.getPhoneNum(),
                mResetPasswordView.getAuthCode(), new ResetPasswordReqestCallback() {
                    @Override
                    public void onLoading(String msg) {
                        mResetPasswordView.showLoading(msg);
                    }

                    @Override
                    public void onSuccess(String msg) {
                        mResetPasswordView.hideLoading();
                        mResetPasswordView.showToast(msg);
                        // The screen is closed only on a server-confirmed success, after the
                        // message has been shown.
                        mResetPasswordView.finishActivity();
                    }

                    @Override
                    public void onError(String msg) {
                        mResetPasswordView.hideLoading();
                        mResetPasswordView.showToast(msg);
                    }

                    @Override
                    public void onBizError(String msg) {
                        // Local validation failures also arrive here, before onLoading has run, so
                        // hideLoading may be called with no dialog showing.
                        mResetPasswordView.hideLoading();
                        mResetPasswordView.showToast(msg);
                    }
                });
    }
}
