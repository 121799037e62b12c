/*
 * Base for the third-party login presenters. It holds the login view through a weak reference, the
 * shared-preferences helper, and the module a subclass creates in login(). Subclasses implement
 * this callback so the module can report back to them.
 */
package com.dorrizo.fenvavex.activity.loginsystem.login.p;

import android.content.Intent;

import com.dorrizo.fenvavex.activity.loginsystem.login.m.IThirdLoginModule;
import com.dorrizo.fenvavex.activity.loginsystem.login.v.ILoginView;
import com.dorrizo.fenvavex.storage.sp.SharedPreferencesUtils;

import java.lang.ref.WeakReference;

/**
 * 类描述：第三方登录戳P层
 */
public abstract class ThirdLoginPresenter implements ThirdLoginCallback {
    /**
     * Because the reference is weak, the presenter does not keep the view alive; get() returns
     * null once the view has been collected.
     */
    protected WeakReference<ILoginView> mLoginView;
    /**
     * Null until a subclass's login() assigns it.
     */
    protected IThirdLoginModule mThirdLoginModule;
    protected SharedPreferencesUtils shPrefUtils;

    public ThirdLoginPresenter(ILoginView loginView) {
        this.mLoginView = new WeakReference<>(loginView);
        this.shPrefUtils = SharedPreferencesUtils.getInstance();
    }

    public abstract void login();

    /**
     * The activity calls this with its activity results so the platform SDK can finish
     * authorisation.
     */
    public abstract void onResult(int requestCode, int resultCode, Intent data);

    public void saveData() {

    }
}
