/*
 * Implements all three QQ UI listener callbacks as no-ops, so a subclass overrides only the ones
 * it needs.
 */
package com.dorrizo.fenvavex.activity.loginsystem.login.p;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 类描述：QQ登录回调，默认什么都不做，需要的回调由子类覆写
 */
public class QQLoginCallback implements IUiListener {

    @Override
    public void onComplete(Object value) {
    }

    @Override
    public void onError(UiError uiError) {
    }

    @Override
    public void onCancel() {
    }
}
