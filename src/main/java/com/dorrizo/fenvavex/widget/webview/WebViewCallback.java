/*
 * Groups five WebView event callbacks under one type: page start and finish, a boolean
 * URL-override decision, geolocation permission prompts, and load progress updates.
 */
package com.dorrizo.fenvavex.widget.webview;

import android.graphics.Bitmap;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

public interface WebViewCallback {

	public void onPageStarted(WebView view, String url, Bitmap favicon);

	public boolean shouldOverrideUrlLoading(WebView view, String url);

	public void onPageFinished(WebView view, String url);

	public void onGeolocationPermissionsShowPrompt(
			String origin,GeolocationPermissions.Callback callback);

	public void onProgressChanged(WebView view, int newProgress);
}
