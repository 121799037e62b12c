/*
 * Parses navigation-bar JSON from page JavaScript into a WebNaviBarObj and posts it on the default
 * EventBus as a WebViewEvent with code 100. Malformed JSON is dropped without notice.
 */
package com.dorrizo.fenvavex.activity.web.jsinterface;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.dorrizo.fenvavex.activity.web.entity.WebNaviBarObj;
import com.dorrizo.fenvavex.activity.web.entity.WebViewEvent;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

/**
 * Web页面上点击不同触发事件的执行方式
 *
 */
public class JsInterfaceForWebNaviBar {
    @JavascriptInterface
    public void getNaviBarInfo(String json) {
        Type type = new TypeToken<WebNaviBarObj>(){}.getType();
        WebNaviBarObj obj;
        try {
            obj = new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            return;
        }
        // obj can be null here when json is null or the text "null", and it is posted anyway.
        EventBus.getDefault().post(new WebViewEvent(obj, 100));
    }

}
