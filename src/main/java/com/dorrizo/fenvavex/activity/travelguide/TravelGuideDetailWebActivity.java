/*
 * Shows a travel guide article in the shared web view screen, with the toolbar and progress bar
 * visible. When the base class asks for page scripts, it first runs share_hide() in the page and
 * then lets the base scripts run. It registers a navigation-bar bridge ahead of the base
 * interfaces, and it reloads the page when the login screen returns RESULT_OK.
 */
package com.dorrizo.fenvavex.activity.travelguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.dorrizo.fenvavex.activity.web.WebViewActivity;
import com.dorrizo.fenvavex.activity.web.jsinterface.JsInterfaceForWebNaviBar;

public class TravelGuideDetailWebActivity extends WebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarVisible(true);
        setProgressBarVisible(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only REQUEST_CODE_LOGIN with RESULT_OK reloads the page; every other result is ignored.
            case REQUEST_CODE_LOGIN:
                if (resultCode == Activity.RESULT_OK) {
                    mWebView.reload();
                }
                break;
        }
    }

    @Override
    public void onLoadJavascript(WebView view, String url) {
        view.loadUrl("javascript:share_hide()");//隐藏分享按钮

        super.onLoadJavascript(view, url);
    }

    @Override
    public void injectJsInterface(WebView view) {
        // Registered under the name initNaviBar, so page scripts reach this object as
        // window.initNaviBar.
        view.addJavascriptInterface(new JsInterfaceForWebNaviBar(), "initNaviBar");
        super.injectJsInterface(view);
    }


}
