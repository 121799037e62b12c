/*
 * Shows a detail page that is opened either from a notification or from settings. The back key
 * behaves differently depending on that origin, which is read once from the launching Intent. From
 * a notification, back first returns to the URL_TWELVE_YANGSHENG page. After that it either pops
 * normally or restarts the app through the splash screen. From settings, back returns to that page
 * and closes only when already on it.
 */
package com.dorrizo.fenvavex.activity.member;

import android.content.Intent;
import android.os.Bundle;

import com.dorrizo.fenvavex.activity.appguide.SplashActivity;
import com.dorrizo.fenvavex.activity.homepage.FenvaVexMainUIActivity;
import com.dorrizo.fenvavex.activity.web.WebViewActivity;
import com.dorrizo.fenvavex.utils.Urls;
import com.fenvavex.library.util.AppUtils;

/**
 * 十二养生详情WEB页面(用于通知和设置)
 */
public class YangShengDetailWebActivity extends WebViewActivity {

    public static final int FROM_PUSH = 1;
    public static final int FROM_SETTING = 2;
    /**
     * This Intent extra key holds FROM_PUSH or FROM_SETTING.
     */
    public static final String EXTRA_FROM = "extra_from";

    /** Activity从哪里来 */
    private int from = FROM_PUSH;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData();
        setToolbarVisible(false);
        setProgressBarVisible(true);
    }

    private void getData(){
        if(getIntent()!=null){
            // A missing extra falls back to FROM_PUSH, so the notification behaviour applies.
            from = getIntent().getIntExtra(EXTRA_FROM,FROM_PUSH);
        }
    }

    @Override
    public void onBackPressed() {
        switch (from) {
            case FROM_PUSH:
                // With history present and a different page showing, the target page is loaded
                // directly instead of stepping back, so one press lands there.
                if(mWebView.canGoBack()&&!Urls.URL_TWELVE_YANGSHENG.equals(mWebView.getUrl())){
                    mWebView.loadUrl(Urls.URL_TWELVE_YANGSHENG);
                }else{
                    if(AppUtils.isAppAlive(mContext,"com.dorrizo.fenvavex")){
                        // A normal back is used only when the task is not empty and still holds
                        // the main activity. Otherwise the splash screen is started to rebuild the
                        // app.
                        if(!AppUtils.isEmptyTasks(mContext)&&AppUtils.isExsitActivity(mContext,FenvaVexMainUIActivity.class)){
                            super.onBackPressed();
                        }else{
                            Intent mainIntent = new Intent(mContext, SplashActivity.class);
                            mainIntent.setAction(Intent.ACTION_MAIN);
                            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            // NEW_TASK with CLEAR_TOP starts the splash screen as a launcher entry
                            // and clears the activities above it, and then this screen finishes.
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            YangShengDetailWebActivity.this.startActivity(mainIntent);
                            finish();
                        }
                    }else{
                        // When the app process is not alive, the splash screen is started as a
                        // launcher entry without extra flags.
                        Intent mainIntent = new Intent(mContext, SplashActivity.class);
                        mainIntent.setAction(Intent.ACTION_MAIN);
                        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        startActivity(mainIntent);
                        finish();
                    }
                }
                break;
            case FROM_SETTING:
                // Back on the URL_TWELVE_YANGSHENG page closes the screen. On any other page it
                // returns there.
                if(Urls.URL_TWELVE_YANGSHENG.equals(mWebView.getUrl())){
                    finish();
                }else {
                    mWebView.loadUrl(Urls.URL_TWELVE_YANGSHENG);
                }
                break;
        }
    }


}
