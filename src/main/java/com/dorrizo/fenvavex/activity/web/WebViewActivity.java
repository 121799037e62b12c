/*
 * Shows a web page with an optional toolbar and turns known site URLs into native screens. It
 * extends SimpleWebViewActivity by supplying the view lookup and acting as the WebViewCallback, so
 * navigation, page-start and geolocation events arrive here. A subscribed event of type 100 sets
 * up the navigation bar with share data through a lazily built NaviBarHandler. Login links open
 * the login screen for a result, and a successful login reloads the page; the back action first
 * walks the WebView's history.
 */
package com.dorrizo.fenvavex.activity.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.community.CommunityTopicDetailActivity;
import com.dorrizo.fenvavex.activity.homepage.FenvaVexMainUIActivity;
import com.dorrizo.fenvavex.activity.localculture.CultureMainActivity;
import com.dorrizo.fenvavex.activity.loginsystem.login.v.LoginActivity;
import com.dorrizo.fenvavex.activity.share.ShareUtil;
import com.dorrizo.fenvavex.activity.shop.ShopMainActivity;
import com.dorrizo.fenvavex.activity.travel.TravelListActivity;
import com.dorrizo.fenvavex.activity.travelguide.TravelGuideListActivity;
import com.dorrizo.fenvavex.activity.web.callbackhandler.NaviBarHandler;
import com.dorrizo.fenvavex.activity.web.entity.ShareObj;
import com.dorrizo.fenvavex.activity.web.entity.WebNaviBarObj;
import com.dorrizo.fenvavex.activity.web.entity.WebViewEvent;
import com.dorrizo.fenvavex.utils.Tools;
import com.dorrizo.fenvavex.utils.Urls;
import com.dorrizo.fenvavex.widget.webview.WebViewLayout;
import com.fenvavex.library.ui.toolbar.CustomToolbar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewActivity extends SimpleWebViewActivity implements IWebapp {
    public static final String EXTRA_TITLE = "extra_title";

    public static final int REQUEST_CODE_LOGIN = 3;

    public String mTitle;

    private CustomToolbar mToolbar;
    private View mHidingBackView;

    private NaviBarHandler mNaviBarHandler;

    @Override
    public View getContentView() {
        // Inflated with no parent; the base class sets it as the content view.
        return layoutInflater.inflate(R.layout.activity_web_view, null);
    }

    @Override
    public void getDataFromBundle() {
        // super runs first, so mUrl is read as well as the title.
        super.getDataFromBundle();
        if (getIntent() != null) {
            mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        }
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so events reach only a live activity.
        EventBus.getDefault().register(this);
        mToolbar = (CustomToolbar) findViewById(R.id.wv_toolbar);
        mToolbar.setNavigationClickListener(new CustomToolbar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }
        });

        mWebViewLayout = (WebViewLayout) findViewById(R.id.webviewlayout);
        // The base class needs mWebView and mWebViewLayout set here before it installs the clients
        // and settings.
        mWebView = mWebViewLayout.getWebView();

        mHidingBackView = findViewById(R.id.view_hiding_back);
        mHidingBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Starts without the toolbar, leaving only the bare back view for leaving the page.
        setToolbarVisible(false);
        setProgressBarVisible(true);
    }

    /**
     * 设置toolbar是否显示
     *
     * @param visible
     */
    public void setToolbarVisible(boolean visible) {
        // Exactly one of the toolbar and the bare back view is visible at any time.
        if (visible) {
            mToolbar.setVisibility(View.VISIBLE);
            mHidingBackView.setVisibility(View.GONE);
        } else {
            mToolbar.setVisibility(View.GONE);
            mHidingBackView.setVisibility(View.VISIBLE);
        }
    }

    public CustomToolbar getToolbar() {
        // Throws if called before initView has found the toolbar.
        if (mToolbar == null) {
            throw new RuntimeException("CustomToolbar is not initialized!");
        }
        return mToolbar;
    }

    @Override
    public void injectJsInterface(WebView webview) {
    }

    @Override
    public void onLoadJavascript(WebView webView, String url) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WebViewEvent event) {
        // Only type 100 is handled and other types are ignored; the share data uses the intent
        // URL, not the current one.
        switch (event.getType()) {
            // set navi bar info
            case 100: {

                ShareObj shareObj = new ShareObj();
                shareObj.url = getInitialUrl();
                shareObj.title = mTitle;
                shareObj.imgUrl = ShareUtil.getInstance(mContext).getDefaultShareImgPath();

                // The event object must be a WebNaviBarObj, or the cast throws.
                getNaviBarHandler().initNaviBar((WebNaviBarObj) event.getObj(), shareObj);
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Opened for a result, so onActivityResult can reload the page after login; the WebView
        // does not load this URL.
        if (url.startsWith(Urls.URL_LOGIN)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
        } else if (url.equals(Urls.URL_INDEX) || url.equals(Urls.URL_INDEX + "index.html")) {
            Intent intent = new Intent(this, FenvaVexMainUIActivity.class);
            startActivity(intent);
        } else if (url.equals(Urls.URL_THIRD)) {
            Intent intent = new Intent(this, ShopMainActivity.class);
            startActivity(intent);
        } else if (url.equals(Urls.URL_HOT_ROUTE) || url.equals(Urls.URL_HOT_SCENERY)) {
            Intent intent = new Intent(this, TravelListActivity.class);
            startActivity(intent);
        } else if (url.equals(Urls.URL_LOCAL_CULTURE)) {
            Intent intent = new Intent(this, CultureMainActivity.class);
            startActivity(intent);
        } else if (url.equals(Urls.URL_TRAVEL_GUIDE)) {
            Intent intent = new Intent(this, TravelGuideListActivity.class);
            startActivity(intent);
        } else if (url.startsWith(Urls.URL_TOPIC_DETAIL)) {
            //获取theme_id后的跳转
            Intent intent = new Intent(this, CommunityTopicDetailActivity.class);
            String theme_id = "";
            // Keeps the value of the last theme_id in the URL: for a=1&theme_id=42&x=1 the group
            // is 42; with no theme_id, the extra is an empty string.
            Pattern pattern = Pattern.compile("theme_id=([^&]*)(&|$)");
            Matcher matcher = pattern.matcher(url);

            while (matcher.find()) {
                theme_id = matcher.group(1);
            }
            intent.putExtra("extra_topic_id", theme_id);
            startActivity(intent);
        } else {
            // false lets the WebView load any URL not matched above; every matched URL returns
            // true and is not loaded in the page.
            return false;
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Cookies are added for each page that starts, and the toolbar title shows the loading
        // text.
        Tools.addCookie(mContext.getApplicationContext(), url);
        mToolbar.setTitle(getString(R.string.web_bar_loading));
    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Each geolocation request from a page asks the user through the dialog below.
        askForLocation(this, origin, callback);
    }

    /**
     * Asks the user before a page's origin is given the location; the answer goes to callback.
     */
    public static void askForLocation(Activity activity, final String origin,
                                      final GeolocationPermissions.Callback callback) {
        // The third invoke argument is false, so the answer is not remembered; the dialog cannot
        // be cancelled, so it closes only through a button that answers.
        new AlertDialog.Builder(activity)
                .setMessage(origin + " wants to use your location.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Built on first use; synchronized so concurrent first calls share one handler.
     */
    public synchronized NaviBarHandler getNaviBarHandler() {
        if (mNaviBarHandler == null) {
            mNaviBarHandler = new NaviBarHandler(this);
        }
        return mNaviBarHandler;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only after a successful login started from shouldOverrideUrlLoading; other
        // results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_LOGIN: {
                    mWebView.reload();
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first and leaves the activity only when no
        // history is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public WebViewActivity getWebViewActivity() {
        return WebViewActivity.this;
    }
}
