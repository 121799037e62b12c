/*
 * Compound view that hosts a WebView together with a progress bar, a loading panel and an error
 * panel, and switches among them as a page loads. The WebView is built in code and added to a
 * container from the inflated layout. The public methods model one load cycle: showLoading when a
 * load starts, updateProgress as it advances, then either loadFinished or showError, whose retry
 * button goes back to showLoading and reloads. isShowProgressBar decides whether the bar appears
 * at all.
 */
package com.dorrizo.fenvavex.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.widget.LoadErrLayout;

public class WebViewLayout extends LinearLayout {

	private LinearLayout mWebViewContainer;
	private ProgressBar mProgressBar;
	private WebView mWebView;
	private Context mContext;
	private LoadErrLayout rl_err;
	private LinearLayout ll_loading;
	// 用于Activity中设置是否显示ProgressBar
	private boolean isShowProgressBar = true;

	public WebViewLayout(Context context) {
		this(context, null);
	}

	public WebViewLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WebViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		init();
	}

	private void init() {
		inflate(mContext, R.layout.layout_zzb_webview, this);
		mWebViewContainer = (LinearLayout) findViewById(R.id.ll_wv_container);
		// Created with the application context, not the context passed to the constructor, and
		// added to fill the container.
		mWebView = new WebView(mContext.getApplicationContext());
		mWebView.setOverScrollMode(OVER_SCROLL_NEVER);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mWebViewContainer.addView(mWebView, lp);

		mProgressBar = (ProgressBar) findViewById(R.id.wv_pb);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		rl_err = (LoadErrLayout) findViewById(R.id.rl_err);
	}

	/**
	 * 开始载入页面调用的，我们可以设定一个loading的页面，告诉用户程序在等待网络响应。
	 */

	public void showLoading() {

		// The flag is read only here and in updateProgress, so changing it takes effect on the
		// next of these calls.
		if (isShowProgressBar)
			mProgressBar.setVisibility(View.VISIBLE);
		else
			mProgressBar.setVisibility(View.INVISIBLE);
		// 顺便看看WebView是不是被显示了，是的话把它干掉!
		if (mWebViewContainer.getVisibility() == View.VISIBLE)
			mWebViewContainer.setVisibility(View.GONE);
		if (rl_err.getVisibility() == View.VISIBLE)
			rl_err.setVisibility(View.GONE);
		if (ll_loading.getVisibility() != View.VISIBLE)
			ll_loading.setVisibility(View.VISIBLE);
	}

	/**
	 * 更新进度条，进度达到100时隐藏进度条。
	 */

	public void updateProgress(int newProgress) {

		if (isShowProgressBar) {

			mProgressBar.setVisibility(View.VISIBLE);
			mProgressBar.setProgress(newProgress);
			// At 100 or more the bar is hidden right after being set, e.g. 40 leaves it visible at
			// 40 while 100 hides it.
			if (newProgress >= 100) {
				mProgressBar.setVisibility(View.INVISIBLE);
			}
		} else {
			mProgressBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 显示错误页面... 重新加载...
	 */
	public void showError(final WebView view) {

		// loading gone...
		if (ll_loading.getVisibility() == View.VISIBLE)
			ll_loading.setVisibility(View.GONE);
		// webview gone...
		if (mWebViewContainer.getVisibility() == View.VISIBLE)
			mWebViewContainer.setVisibility(View.GONE);
		// err visible..
		if (rl_err.getVisibility() != View.VISIBLE)
			rl_err.setVisibility(View.VISIBLE);

		// Each call replaces the previous retry listener, and the listener keeps the WebView
		// passed in, which need not be mWebView.
		rl_err.setErrClickListener(new LoadErrLayout.ErrClickListener() {

			@Override
			public void errBtnClick() {
				
				// Switching back to loading first hides the error panel, so a later loadFinished
				// can reveal the page again.
				showLoading();
				view.reload();
			}
		});
	}

	/**
	 * 加载完毕后调用的，在这个地方我们可以把loading的画面去掉。 如果加载成功，进度条应该消失，展示webview...
	 * 如果加载失败显示加载失败画面...
	 */
	public void loadFinished() {

		if (mProgressBar.getVisibility() == View.VISIBLE)
			mProgressBar.setVisibility(View.INVISIBLE);

		// While the error panel shows, finishing a load only hides the bar and keeps the error
		// screen, so a failed load does not reveal the WebView.
		if (rl_err.getVisibility() != View.VISIBLE) {
			// loading gone...
			if (ll_loading.getVisibility() == View.VISIBLE)
				ll_loading.setVisibility(View.GONE);
			// webview visible..
			if (mWebViewContainer.getVisibility() != View.VISIBLE)
				mWebViewContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * ProgressBar 是否显示
	 * 
	 * @param visible
	 */
	public void setProgressBarVisible(boolean visible) {
		// Only stored; the bar's current visibility changes on the next showLoading or
		// updateProgress.
		isShowProgressBar = visible;
	}

	/**
	 * 获取ProgressBar状态
	 * 
	 * @return
	 */
	public boolean getProgressBarVisible() {
		return isShowProgressBar;
	}

	/**
	 * 获取WebView
	 * 
	 * @return
	 */
	public WebView getWebView() {
		return mWebView;
	}
}
