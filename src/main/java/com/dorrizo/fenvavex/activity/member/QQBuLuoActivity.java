/*
 * Opens a fixed tribe index page in a WebView with JavaScript and DOM storage on, and keeps all
 * navigation inside the view. The back key walks the WebView history, with one special case. When
 * the current page is the QQ login page and the page before it starts with one of the three stored
 * prefixes, back moves two entries instead of one. Only when the WebView has no history to go back
 * to does back close the activity.
 */
package com.dorrizo.fenvavex.activity.member;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrizo.fenvavex.R;

/**
 * Web Page For QQ Bulo App.
 */
public class QQBuLuoActivity extends AppCompatActivity {

    /**
     * Matched with startsWith against the history entry before the login page, so this whole
     * string must form the start of that entry's URL.
     */
    private static final String mingrentang_prefix_url = "https://buluo.qq.com/mobile/barindex_hof.html?_bid=128&bid=271829&source=tribe&_bid=128";

    private static final String touxiang_prefix_url = "https://buluo.qq.com/node/page/node-cli/app/barinfo?bid=271829#time_redirect=";


    private static final String xiangguanqun_prefix_url = "https://buluo.qq.com/mobile/relativegroup.html?_bid=128&keyword=%E8%8B%8F%E5%B7%9E%E9%9A%8F%E6%84%8F%E8%A1%8C&bid=271829&barname=&act=&source=tribe&_bid=128";

    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qqbu_luo);

        webview = (WebView) findViewById(R.id.webview);

        WebSettings webSettings = webview.getSettings();

        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);

        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccess(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setAppCacheEnabled(true);

        webview.loadUrl("https://buluo.qq.com/p/barindex.html?from=share&bid=271829");

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every link itself instead of handing it to
                // another app; each requested URL is logged.
                Log.e("url", url);
                return false;
            }

        });
    }


    @Override
    public void onBackPressed() {
        if(webview.canGoBack()){
            WebBackForwardList historyList=webview.copyBackForwardList();
            int index=historyList.getCurrentIndex();
            // There must be an entry before the current one to read previousUrl.
            if(index>0){
                String currentUrl=historyList.getItemAtIndex(historyList.getCurrentIndex()).getUrl();
                // currentUrl is the page now shown and previousUrl is the page that led to it.
                String previousUrl=historyList.getItemAtIndex(historyList.getCurrentIndex()-1).getUrl();
                // skip the QQ login page when it was opened from one of the tribe sub pages
                if(currentUrl.contains("://ui.ptlogin2.qq.com")&&(previousUrl.startsWith(xiangguanqun_prefix_url)||
                        previousUrl.startsWith(mingrentang_prefix_url)||
                        previousUrl.startsWith(touxiang_prefix_url))){
                    // Example: with entry 0 the index page, entry 1 a tribe sub page and entry 2
                    // the login page (current), stepping -2 lands on entry 0. This skips both the
                    // login page and the sub page that opened it.
                    webview.goBackOrForward(-2);
                }else{
                    webview.goBack();
                }
            }
        }else{
            // With no back entry in the WebView, the default handling closes the activity.
            super.onBackPressed();
        }
    }
}
