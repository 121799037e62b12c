/*
 * Exposes one JavaScript-callable method that saves the URL a web page passes in under the
 * preferences key member_head_img, writing it with putString and then committing it.
 */
package com.dorrizo.fenvavex.activity.web.jsinterface;

import android.webkit.JavascriptInterface;

import com.dorrizo.fenvavex.storage.sp.SharedPreferencesUtils;

/**
 * html5页面交互，更换会员头像Url
 */
public class JsInterfaceForUpdateAvatars {
    private SharedPreferencesUtils shPrefUtils;

    public JsInterfaceForUpdateAvatars() {
        this.shPrefUtils = SharedPreferencesUtils.getInstance();
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void avatarsUrl(String headImgUrl) {
        shPrefUtils.putString("member_head_img", headImgUrl);
        shPrefUtils.commitValue();
    }

}
