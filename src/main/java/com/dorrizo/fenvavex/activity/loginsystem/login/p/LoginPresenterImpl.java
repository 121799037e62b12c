/*
 * Runs an account-and-password login. memberLogin shows a progress dialog and passes the view's
 * username and password to a LoginModelImpl, then reacts to one of three callback outcomes. Every
 * outcome hides the dialog and shows the returned text as a toast. Only success also has the view
 * store the member data and leave the login screen.
 */
package com.dorrizo.fenvavex.activity.loginsystem.login.p;

import com.dorrizo.fenvavex.activity.loginsystem.entity.object.LoginDatasObj;
import com.dorrizo.fenvavex.activity.loginsystem.login.m.ILoginModel;
import com.dorrizo.fenvavex.activity.loginsystem.login.m.LoginModelImpl;
import com.dorrizo.fenvavex.activity.loginsystem.login.v.ILoginView;

/**
 * 类描述：登录的MVP的P层
 */

public class LoginPresenterImpl {
    private ILoginView loginView;
    private ILoginModel loginModel;

    /**
     * The model is created here rather than passed in, so each presenter owns its own
     * LoginModelImpl.
     */
    public LoginPresenterImpl(ILoginView loginView) {
        this.loginView = loginView;
        this.loginModel = new LoginModelImpl();
    }

    public void memberLogin() {
        loginView.showLoading("正在登录。。。");
        // Credentials are read from the view at call time, so the caller must validate them first;
        // LoginActivity checks both for emptiness before it builds this presenter.
        loginModel.login(loginView.getUserName(), loginView.getPassword(), new LoginRequestCallback() {
            @Override
            public void onLoginSuccess(String msg, LoginDatasObj loginDatasObj) {
                loginView.hideLoading();
                loginView.showToast(msg);
                // The data is saved before goMyCenter because goMyCenter finishes the activity.
                loginView.saveMemberData(loginDatasObj);
                loginView.goMyCenter();
            }

            @Override
            public void onLoginBizError(String msg) {
                loginView.hideLoading();
                loginView.showToast(msg);
            }

            @Override
            public void onLoginError(String error) {
                loginView.hideLoading();
                loginView.showToast(error);
            }
        });
    }
}
