/*
 * Abstract activity that hosts a WebView inside a WebViewLayout and wires page events to both.
 * onCreate runs a fixed sequence: it reads the URL extra, sets the subclass view, lets the
 * subclass assign mWebView and mWebViewLayout, installs the clients, injects JS, applies settings
 * and then loads. The two inner clients update the layout's loading, progress and error states and
 * forward each event to mWebViewCallback, which is this activity unless replaced. On destroy the
 * history is cleared and the WebView is torn down later on the UI thread.
 */
package com.dorrizo.fenvavex.activity.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.widget.webview.WebViewCallback;
import com.dorrizo.fenvavex.widget.webview.WebViewLayout;
import com.fenvavex.library.util.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 不带toolbar的webview activity，如果需要此功能的webview activity继承此抽象类并显示
 */
public abstract class SimpleWebViewActivity extends BaseActivity implements WebViewCallback {
    public static final String EXTRA_URL = "extra_url";

    public WebView mWebView;

    private WebViewCallback mWebViewCallback;

    public WebViewLayout mWebViewLayout;
    private String mUrl;

    private String mCurrentUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDataFromBundle();
        setContentView(getContentView());
        initView();
        setWebViewClient();
        injectJsInterface(mWebView);
        initWebSettings();
        onPreLoadUrl();
        onLoadUrl();

    }

    /**
     * Installs both inner clients and routes their events to this activity as the callback; a
     * later setWebViewCallback call can replace it.
     */
    private void setWebViewClient() {
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        setWebViewCallback(this);
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //禁用长按
                return true;
            }
        });
    }

    /**
     * 从Bundle获取数据和实例化view之前做一些初始化操作
     */
    public void getDataFromBundle() {
        // Without an intent, mUrl stays null and onLoadUrl then loads nothing; a subclass
        // overriding this must call super to keep mUrl.
        if (getIntent() != null) {
            mUrl = getIntent().getStringExtra(EXTRA_URL);
        }
    }


    private void initWebSettings() {
        // On API level 19 the WebView renders in software; on any other level from 11 up its layer
        // is removed.
        if (Build.VERSION.SDK_INT == 19) {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else if (Build.VERSION.SDK_INT >= 11) {
            mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        }

        WebSettings webSettings = mWebView.getSettings();

        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setJavaScriptEnabled(true); // 设置WebView属性, 能够执行Javascript脚本

        webSettings.setDomStorageEnabled(true); // 启用DOM存储

        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setAllowFileAccess(true);

        // 下面两句设置自适应屏幕(仅具有宽视图的页面并且将视口放在概览模式中)
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setBlockNetworkImage(true); // 把图片加载放在最后来加载渲染

        webSettings.setAppCacheEnabled(true); // 开启 Application Caches 功能
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // On Wi-Fi, pages follow normal cache rules; on any other network type, cached copies are
        // used even when expired, and the network is used only on a miss.
        int type = NetworkUtils.getType(mContext.getApplicationContext());
        if (type == NetworkUtils.TYPE_WIFI) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    /**
     * 加载url或者加载字符串前做一些初始化
     */
    public void onPreLoadUrl() {
    }

    /**
     * 加载url或者加载字符串
     */
    public void onLoadUrl() {
        // A null or empty URL loads nothing; a subclass can override this to load a string
        // instead.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    /**
     * Returns the URL from the intent extra, unlike getCurrentUrl, which is updated only from
     * shouldOverrideUrlLoading and stays null until then.
     */
    public String getInitialUrl() {
        return mUrl;
    }

    public String getCurrentUrl() {
        return mCurrentUrl;
    }

    public void setCurrtentUrl(String url) {
        mCurrentUrl = url;
    }

    public void setProgressBarVisible(boolean visible) {
        mWebViewLayout.setProgressBarVisible(visible);
    }

    public void setWebViewCallback(WebViewCallback webViewCallback) {
        mWebViewCallback = webViewCallback;
    }

    /**
     * Mirrors progress into the layout and forwards progress and geolocation prompts to the
     * callback; with no callback, a prompt gets no answer.
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mWebViewLayout.updateProgress(newProgress);
            if (mWebViewCallback != null) {
                mWebViewCallback.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (mWebViewCallback != null) {
                mWebViewCallback.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The URL is recorded before delegating, even when the callback handles it and the
            // WebView never loads it.
            setCurrtentUrl(url);
            if (mWebViewCallback != null) {
                return mWebViewCallback.shouldOverrideUrlLoading(view, url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mWebViewLayout.showLoading();
            if (mWebViewCallback != null) {
                mWebViewCallback.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mWebViewLayout.loadFinished();
            // Lifts the image block set in initWebSettings, so network images load only after the
            // page itself has finished.
            view.getSettings().setBlockNetworkImage(false);
            // The subclass's JavaScript hook runs before the callback's onPageFinished.
            onLoadJavascript(view, url);
            if (mWebViewCallback != null) {
                mWebViewCallback.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling refuses the page on any certificate error, so that page is not loaded.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            //使用自定义的error管理
            view.stopLoading();// 停止加载
            view.clearView();// 清除webview
            // The page is stopped and blanked first, so the layout's error view shows instead of
            // the WebView's own error page.
            mWebViewLayout.showError(view);
        }
    }

    /**
     * 注入JS接口
     *
     * @param webview
     */
    public abstract void injectJsInterface(WebView webview);

    /**
     * 加载JS方法
     *
     * @param webView
     * @param url
     */
    public abstract void onLoadJavascript(WebView webView, String url);

    /**
     * Must assign mWebView and mWebViewLayout; onCreate and the clients use both right after this
     * returns.
     */
    public abstract void initView();

    /**
     * The returned view is set as content before initView runs, so initView can find views in it.
     */
    public abstract View getContentView();

    @Override
    protected void onDestroy() {
        clearHistory();
        // The WebView is destroyed after the zoom-controls timeout rather than now;
        // super.onDestroy runs at once, so the activity goes first.
        long destroyDelay = ViewConfiguration.getZoomControlsTimeout();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                destoryWebView();
                timer.cancel();
            }
        }, destroyDelay);
        super.onDestroy();
    }

    private void clearHistory() {
        if (mWebView != null) {
            mWebView.clearHistory();
        }
    }

    private void destoryWebView() {
        if (mWebView != null) {
            // The TimerTask runs on the timer's thread, so the teardown is posted to the UI
            // thread, where WebView calls belong.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.stopLoading();
                    mWebView.removeAllViews();
                    mWebView.clearCache(true);
                    mWebView.destroyDrawingCache();
                    mWebView.destroy();
                    mWebViewLayout.removeAllViews();
                }
            });
        }
    }
}
