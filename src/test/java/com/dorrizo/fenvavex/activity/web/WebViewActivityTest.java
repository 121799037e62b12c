/*
 * Tests the general web screen. setUp stores a username and a member key in SharedPreferences and
 * opens the activity on a product page served from the stub host. tearDown removes both values and
 * clears the MemoryCache copies, so later tests start logged out. The tests cover the loaded URL
 * and the cookies set when a page starts, the navi bar bridge that shows the toolbar, interception
 * of the login URL into LoginActivity for a result followed by a reload, and other pages loading
 * in place.
 */
package com.dorrizo.fenvavex.activity.web;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.loginsystem.login.v.LoginActivity;
import com.dorrizo.fenvavex.activity.web.jsinterface.JsInterfaceForWebNaviBar;
import com.dorrizo.fenvavex.storage.sp.SharedPreferencesUtils;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.Urls;
import com.fenvavex.library.ui.toolbar.CustomToolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private String url;
    private WebViewActivity activity;

    @Before
    public void setUp() {
        // The page lives on the stub host, which receives the login cookies, while the other-site
        // check below uses a different host.
        url = TestServer.get().host() + "wap/tmpl/product_detail.html?goods_id=7";
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
        prefs.putString("member_username", "zhangsan");
        prefs.putString("member_key", "k123");
        // The values are committed before the activity is built, so they are in place when the
        // page starts.
        prefs.commitValue();
        activity = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra(WebViewActivity.EXTRA_URL, url).putExtra(WebViewActivity.EXTRA_TITLE, "好物")).setup().get();
    }

    @After
    public void tearDown() {
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
        prefs.removeValue("member_username");
        prefs.removeValue("member_key");
        prefs.commitValue();
        // The in-memory copies are cleared as well; otherwise a later test would still see a
        // logged-in user.
        MemoryCache.Instance.setUserName(null);
        MemoryCache.Instance.setMemberKey(null);
    }

    @Test
    public void loadsThePageWithTheAppAndLoginCookies() {
        ShadowWebView web = shadowOf(activity.mWebView);
        assertEquals(url, web.getLastLoadedUrl());
        assertTrue(activity.mWebView.getSettings().getJavaScriptEnabled());

        // the engine starts the page
        web.getWebViewClient().onPageStarted(activity.mWebView, url, null);

        // The app flag and version cookies are set on the stub host together with the login pair.
        String cookies = CookieManager.getInstance().getCookie(url);
        assertTrue(cookies, cookies.contains("globalApp=1"));
        assertTrue(cookies, cookies.contains("app_version=1.2.18"));
        assertTrue(cookies, cookies.contains("username=zhangsan"));
        assertTrue(cookies, cookies.contains("key=k123"));
        // a link to another site gets no login cookies
        String other = "http://www.shop.example/page.html";
        web.getWebViewClient().onPageStarted(activity.mWebView, other, null);
        assertFalse(CookieManager.getInstance().getCookie(other).contains("key="));
        // no toolbar until the page asks for one
        assertEquals(View.GONE, activity.findViewById(R.id.wv_toolbar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_hiding_back).getVisibility());
    }

    @Test
    public void naviBarBridgeShowsTheToolbarWithThePageTitle() {
        // The malformed payload must not prevent the valid one that follows from taking effect.
        new JsInterfaceForWebNaviBar().getNaviBarInfo("{bad");
        new JsInterfaceForWebNaviBar().getNaviBarInfo("{\"title\":\"西湖攻略\",\"share\":true}");
        // Idling the looper runs the UI work the bridge queued, so the toolbar can then be read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        CustomToolbar toolbar = activity.getToolbar();
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals("西湖攻略", toolbar.getTitle());
        // The back overlay shown on load is hidden once the toolbar is up.
        assertEquals(View.GONE, activity.findViewById(R.id.view_hiding_back).getVisibility());
    }

    @Test
    public void loginPageOpensLoginAndReloadsAfterIt() {
        // A return value of true means the activity handled the URL itself. The login URL still
        // matches when a query string is added.
        assertTrue(activity.shouldOverrideUrlLoading(activity.mWebView, Urls.URL_LOGIN + "?from=x"));

        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(WebViewActivity.REQUEST_CODE_LOGIN, login.requestCode);

        // A RESULT_OK from login makes the page reload exactly once.
        shadow.receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        assertEquals(1, shadowOf(activity.mWebView).getReloadInvocations());
    }

    @Test
    public void otherPagesStayInTheWebView() {
        // A return value of false leaves the navigation to the web view.
        assertEquals(false, activity.shouldOverrideUrlLoading(activity.mWebView, url + "&page=2"));
    }
}
