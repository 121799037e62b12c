/*
 * A WebView that configures its own settings and clients and places itself inside a FrameLayout,
 * which also holds a hidden container for full-screen content. The internal WebViewClient forwards
 * page callbacks to methods that subclasses override. Full-screen requests come through
 * FileChooserWebChromeClient, which calls showCustomView and releaseCustomView to swap the WebView
 * and the container. destory tears both down in order.
 */
package com.dorrizo.fenvavex.widget.customwebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * 封装好设置的WebView：页面事件（shouldOverrideUrlLoading、onPageStarted、onPageFinished、onDownloadStart）
 * 由子类覆写；getLayout()返回包含WebView和全屏视频容器的布局，加到页面上的是它而不是WebView本身。
 */
public class CustomWebView extends WebView implements DownloadListener {

    /** WebView和全屏（视频）视图的共同容器 */
    private FrameLayout mLayout;
    /** 全屏视图的容器，平时隐藏 */
    private FrameLayout mCustomViewContainer;
    /**
     * Non-null only while full-screen content is shown; it doubles as the flag that one is already
     * active.
     */
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    public CustomWebView(Context context) {
        super(context);
        init(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        mLayout = new FrameLayout(context);
        // The WebView now has a parent, so callers must add getLayout() to their view hierarchy;
        // adding the WebView itself would throw, because a view can have only one parent.
        mLayout.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mCustomViewContainer = new FrameLayout(context);
        mCustomViewContainer.setVisibility(View.GONE);
        // Added second so it draws above the WebView once made visible.
        mLayout.addView(mCustomViewContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        setOverScrollMode(OVER_SCROLL_NEVER);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return CustomWebView.this.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                CustomWebView.this.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                CustomWebView.this.onPageFinished(view, url);
            }
        });
        // A plain client here; a FileChooserWebChromeClient set later replaces it and is attached
        // through the override below.
        setWebChromeClient(new WebChromeClient());
        setDownloadListener(this);
    }

    /**
     * 页面内的跳转，返回true表示已处理（WebView不再加载）
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
    }

    /**
     * 设置的WebChromeClient若是FileChooserWebChromeClient，它的全屏视图显示在本控件的布局里
     */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Attaching gives the client a back-reference, so its onShowCustomView can use this view's
        // container.
        if (client instanceof FileChooserWebChromeClient) {
            ((FileChooserWebChromeClient) client).attach(this);
        }
        super.setWebChromeClient(client);
    }

    /**
     * @return 加到页面上的布局（含本WebView）
     */
    public View getLayout() {
        return mLayout;
    }

    /** 全屏显示网页给出的视图（如视频） */
    void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one custom view at a time: a second request is refused by telling its callback at
        // once that it was hidden.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }
        mCustomView = view;
        mCustomViewCallback = callback;
        mCustomViewContainer.addView(view);
        mCustomViewContainer.setVisibility(View.VISIBLE);
        // Hiding the WebView leaves the container as the only visible child of the layout.
        setVisibility(View.GONE);
    }

    /**
     * 退出全屏视图（没有时什么也不做）
     */
    public void releaseCustomView() {
        if (mCustomView == null) {
            return;
        }
        mCustomViewContainer.removeView(mCustomView);
        mCustomViewContainer.setVisibility(View.GONE);
        mCustomView = null;
        // The callback tells the page that full screen has ended; it is cleared so it is not
        // called twice.
        if (mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * 销毁：先从布局中移除再释放WebView
     */
    public void destory() {
        // Full screen is left first, so its callback fires while the WebView is still alive; then
        // loading stops and the view is detached before destroy().
        releaseCustomView();
        stopLoading();
        mLayout.removeView(this);
        removeAllViews();
        destroy();
    }
}
