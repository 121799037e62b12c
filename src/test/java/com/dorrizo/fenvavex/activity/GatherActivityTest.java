/*
 * Robolectric tests for GatherActivity, which hosts a CustomWebView. Each test starts the activity
 * with a URL from the local test server. It then drives the web view's shadow clients and checks
 * the result: the loaded URL, the JS bridges, login and map link handling, file chooser results,
 * and back navigation.
 */
package com.dorrizo.fenvavex.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.dorrizo.fenvavex.activity.loginsystem.login.v.LoginActivity;
import com.dorrizo.fenvavex.activity.web.jsinterface.JsInterfaceForUpdateAvatars;
import com.dorrizo.fenvavex.storage.sp.SharedPreferencesUtils;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.dorrizo.fenvavex.utils.Urls;
import com.dorrizo.fenvavex.widget.customwebview.CustomWebView;
import com.dorrizo.fenvavex.widget.customwebview.FileChooserWebChromeClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GatherActivityTest {

    private String url;
    private GatherActivity activity;
    private CustomWebView web;

    @Before
    public void setUp() {
        // The page path is appended to the test server's host, and the same value is compared
        // against later loads.
        url = TestServer.get().host() + "wap/tmpl/member/order_list.html";
        activity = Robolectric.buildActivity(GatherActivity.class, new Intent().putExtra("url", url)).setup().get();
        // The web view is located by position as the first child of the first child of
        // rl_container, so this lookup follows the layout's nesting.
        web = (CustomWebView) ((android.view.ViewGroup) ((android.view.ViewGroup) activity
                .findViewById(com.dorrizo.fenvavex.R.id.rl_container)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void loadsThePageWithItsBridges() {
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        // A bridge named "wxpay" must be registered.
        assertNotNull(shadow.getJavascriptInterface("wxpay"));

        JsInterfaceForUpdateAvatars avatars = (JsInterfaceForUpdateAvatars) shadow.getJavascriptInterface("updateAvatars");
        // Calling the bridge directly as page script would, and the avatar URL is expected in
        // shared preferences under "member_head_img".
        avatars.avatarsUrl("http://img.example/a.png");
        assertEquals("http://img.example/a.png", SharedPreferencesUtils.getInstance().getString("member_head_img", ""));
    }

    @Test
    public void loginPageOpensLoginThenReloadsTheOriginalPage() {
        // True means the client handled the login URL itself instead of loading it. It should have
        // started LoginActivity for a result.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Urls.URL_LOGIN));
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        // An OK result from login must make the web view reload the page it was opened with.
        shadow.receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void baiduNavigationWithoutTheMapAppToasts() {
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "baidumap://map/direction?destination=30.2,120.1&mode=driving"));
        // Running the main looper lets any posted toast appear before the text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请先安装百度地图", ShadowToast.getTextOfLatestToast());
        // With no map app available, no activity may be started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fileChooserResultReachesThePage() {
        // A one-slot array lets the anonymous callback hand its value back to the test.
        final Uri[][] got = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                got[0] = value;
            }
        }, null);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser must be started with the chrome client's own request code, which is how the
        // activity routes the result back.
        assertEquals(FileChooserWebChromeClient.REQUEST_CODE_CHOOSE_FILE, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());

        Uri picked = Uri.parse("content://media/external/images/1");
        // The picked URI, sent as the result's data, must reach the page callback as its first
        // element.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, got[0][0]);
    }

    @Test
    public void backStepsThroughTheWebHistoryFirst() {
        // With web history available, back must go back one page and leave the activity open.
        shadowOf(web).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(!activity.isFinishing());
    }
}
