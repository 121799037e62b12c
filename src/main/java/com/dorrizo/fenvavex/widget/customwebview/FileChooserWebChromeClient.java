/*
 * Answers a page's file-input requests by building an ACTION_GET_CONTENT chooser and handing it to
 * a host Callback to launch. The page's pending ValueCallback is held until the host passes the
 * activity result to receiveResult or calls reset, and each of these answers it once and clears
 * it. Once attached to a CustomWebView, it also routes full-screen show and hide requests to that
 * view.
 */
package com.dorrizo.fenvavex.widget.customwebview;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 支持网页<input type="file">选择文件的WebChromeClient：选择文件的Intent交给Callback去启动
 * （请求码REQUEST_CODE_CHOOSE_FILE），结果经receiveResult回传给网页，取消时调用reset。
 */
public class FileChooserWebChromeClient extends WebChromeClient {

    /**
     * Hosts match this against the request code in onActivityResult to route the result to
     * receiveResult.
     */
    public static final int REQUEST_CODE_CHOOSE_FILE = 550;

    public interface Callback {
        void chooseFile(Intent intent, int requestCode);
    }

    private final Callback mCallback;
    /**
     * Set by CustomWebView.setWebChromeClient; null until then.
     */
    private CustomWebView mWebView;
    /** 旧版WebView（5.0以下）的回调 */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback for onShowFileChooser; at most one of the two callbacks is pending, since
     * each new request first calls reset.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    public FileChooserWebChromeClient(Callback callback) {
        mCallback = callback;
    }

    void attach(CustomWebView webView) {
        mWebView = webView;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // An earlier request that was never answered gets null first, so its callback is not left
        // waiting.
        reset();
        mFilePathCallback = filePathCallback;
        String[] types = fileChooserParams == null ? null : fileChooserParams.getAcceptTypes();
        boolean multiple = fileChooserParams != null && fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE;
        startChooser(types == null || types.length == 0 ? null : types[0], multiple);
        // True tells the WebView that the chooser is handled here and the callback will be
        // answered later.
        return true;
    }

    /** 5.0以下的WebView调用的隐藏方法 */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        reset();
        mUploadMessage = uploadMsg;
        startChooser(acceptType, false);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        openFileChooser(uploadMsg, acceptType, null);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, null, null);
    }

    private void startChooser(String acceptType, boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Falls back to images when the page names no type.
        intent.setType(TextUtils.isEmpty(acceptType) ? "image/*" : acceptType);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        mCallback.chooseFile(Intent.createChooser(intent, "选择文件"), REQUEST_CODE_CHOOSE_FILE);
    }

    /**
     * 把选择结果交给网页
     */
    public void receiveResult(Activity activity, int resultCode, Intent data) {
        Uri[] uris = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            // Multiple picks arrive as ClipData, so three images give a three-element array;
            // otherwise a single result comes from getData.
            if (clip != null && clip.getItemCount() > 0) {
                uris = new Uri[clip.getItemCount()];
                for (int i = 0; i < uris.length; i++) {
                    uris[i] = clip.getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                uris = new Uri[]{data.getData()};
            }
        }
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(uris);
            mFilePathCallback = null;
        }
        if (mUploadMessage != null) {
            // The old-style callback takes one Uri, so only the first pick is passed on.
            mUploadMessage.onReceiveValue(uris == null ? null : uris[0]);
            mUploadMessage = null;
        }
    }

    /**
     * 取消选择：网页的回调必须收到一次结果（null），否则下次不能再选
     */
    public void reset() {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (mWebView != null) {
            mWebView.showCustomView(view, callback);
        } else {
            // Without an attached CustomWebView the request is refused at once, so the page does
            // not wait for full screen.
            callback.onCustomViewHidden();
        }
    }

    @Override
    public void onHideCustomView() {
        if (mWebView != null) {
            mWebView.releaseCustomView();
        }
    }
}
