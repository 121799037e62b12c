/*
 * Web screen opened from a push notification, shown without the toolbar and with the progress bar
 * visible. Back navigation steps through web history first. When none is left it returns normally
 * only if the app process is alive, has tasks and the main activity exists; otherwise it launches
 * SplashActivity and finishes, so the user lands in the app rather than leaving it.
 */
package com.dorrizo.fenvavex.activity.push;

import android.content.Intent;
import android.os.Bundle;

import com.dorrizo.fenvavex.activity.appguide.SplashActivity;
import com.dorrizo.fenvavex.activity.homepage.FenvaVexMainUIActivity;
import com.dorrizo.fenvavex.activity.web.WebViewActivity;
import com.fenvavex.library.util.AppUtils;

/**
 * 推送打开的网页；返回时若主界面不存在则启动启动页
 */
public class PushWebActivity extends WebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarVisible(false);
        setProgressBarVisible(true);
    }

    /**
     * Each fallback builds a launcher intent (MAIN action, LAUNCHER category) for SplashActivity;
     * only the branch where the app is not alive leaves out the NEW_TASK and CLEAR_TOP flags.
     */
    @Override
    public void onBackPressed() {
        if (!mWebView.canGoBack()) {//webview不能再后退时，根据应用状态决定返回去向
            if (AppUtils.isAppAlive(mContext, "com.dorrizo.fenvavex")) {
                if (!AppUtils.isEmptyTasks(mContext)) {
                    if (AppUtils.isExsitActivity(mContext, FenvaVexMainUIActivity.class)) {
                        super.onBackPressed();
                    } else {
                        Intent mainIntent = new Intent(mContext, SplashActivity.class);
                        mainIntent.setAction(Intent.ACTION_MAIN);
                        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mainIntent);
                        finish();
                    }
                } else {
                    Intent mainIntent = new Intent(mContext, SplashActivity.class);
                    mainIntent.setAction(Intent.ACTION_MAIN);
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainIntent);
                    finish();
                }
            } else {
                Intent mainIntent = new Intent(mContext, SplashActivity.class);
                mainIntent.setAction(Intent.ACTION_MAIN);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                startActivity(mainIntent);
                finish();
            }
        } else {
            // While web history remains, back is handed to WebViewActivity.
            super.onBackPressed();
        }
    }
}
