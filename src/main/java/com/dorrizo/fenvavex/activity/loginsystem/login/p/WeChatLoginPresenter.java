/*
 * Drives WeChat login. login builds a WeChatLoginModuleImpl bound to the hosting activity and
 * attaches it only if prepare succeeds. On success it writes the member data to the memory cache
 * and to shared preferences with login type "3", plus the WeChat unionid, detaches the module and
 * closes the view. On failure it shows the message and detaches.
 */
package com.dorrizo.fenvavex.activity.loginsystem.login.p;

import android.app.Activity;
import android.content.Intent;

import com.dorrizo.fenvavex.activity.loginsystem.entity.object.LoginDatasObj;
import com.dorrizo.fenvavex.activity.loginsystem.login.m.WeChatLoginModuleImpl;
import com.dorrizo.fenvavex.activity.loginsystem.login.v.ILoginView;
import com.dorrizo.fenvavex.utils.MemoryCache;

/**
 * 类描述：微信登录
 */
public class WeChatLoginPresenter extends ThirdLoginPresenter {
    public WeChatLoginPresenter(ILoginView loginView) {
        super(loginView);
    }

    @Override
    public void login() {
        // The view is cast to Activity, so this presenter works only when the ILoginView it was
        // given is an Activity.
        mThirdLoginModule = new WeChatLoginModuleImpl((Activity) mLoginView.get(), this);
        if (mThirdLoginModule.prepare()) {
            mThirdLoginModule.attach();
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onLoading(String msg) {
        mLoginView.get().showLoading(msg);
    }

    @Override
    public void onSuccess(String msg, Object... obj) {
        mLoginView.get().hideLoading();
        mLoginView.get().showToast(msg);
        // This flow expects four positional elements, one more than QQ and Sina: the
        // LoginDatasObj, openid, access token, and the unionid at index 3.
        LoginDatasObj logindata = (LoginDatasObj) obj[0];
        String openid = (String) obj[1];
        String access_token = (String) obj[2];
        String unionid = (String) obj[3];
        //保存到内存
        MemoryCache.Instance.setMemberKey(logindata.key);
        MemoryCache.Instance.setMemberId(logindata.member_info.userid);
        MemoryCache.Instance.setUserName(logindata.member_info.username);
        //保存到本地
        shPrefUtils.putString("member_key", logindata.key);
        shPrefUtils.putString("member_id", logindata.member_info.userid);
        shPrefUtils.putString("member_username", logindata.member_info.username);
        shPrefUtils.putString("member_head_img", logindata.member_info.user_avatar);
        shPrefUtils.putBoolean("member_is_business", "1".equals(logindata.store_owner));
        // "3" marks a WeChat login in the shared login-type key.
        shPrefUtils.putString("member_login_type", "3");
        shPrefUtils.putString("member_openid", openid);
        shPrefUtils.putString("member_access_token", access_token);
        // Of the flows here, only WeChat writes member_wx_unionid.
        shPrefUtils.putString("member_wx_unionid", unionid);
        shPrefUtils.commitValue();
        //释放占用的资源
        mThirdLoginModule.detach();
        //跳转到我的界面
        mLoginView.get().goMyCenter();
    }

    @Override
    public void onFailure(String msg) {
        mLoginView.get().hideLoading();
        mLoginView.get().showToast(msg);
        // Detaching after a failure releases the module whichever way the attempt ends.
        mThirdLoginModule.detach();
    }
}
