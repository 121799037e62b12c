/*
 * Drives the manifest's push receiver and checks which screen, if any, each broadcast starts.
 * push() sends the broadcast, idles the main looper so the receiver runs, then returns the next
 * activity the application was asked to start, or null. An opened notification is routed by its
 * extras: a web type with a url, an order type, or a regimen URL with no type. A received cache
 * message clears the cache directory instead, and a missing url or extras that are not JSON start
 * nothing.
 */
package com.dorrizo.fenvavex.activity.push;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorrizo.fenvavex.activity.appguide.SplashActivity;
import com.dorrizo.fenvavex.activity.business.order.BusinessGoodsOrderListActivity;
import com.dorrizo.fenvavex.activity.member.YangShengDetailWebActivity;
import com.dorrizo.fenvavex.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sends the broadcasts the JPush SDK would send to the receiver the manifest registers. */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    /**
     * Broadcasts are sent through the application, and the activities it is asked to start are
     * recorded on its shadow.
     */
    private Application app;

    @Before
    public void setUp() {
        // Touches the shared stub server so it is set up before any screen that these pushes open
        // loads a page.
        TestServer.get();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each push sees only what its own
     * broadcast started, and null when nothing was started.
     */
    private Intent push(String action, String extras) {
        Intent intent = new Intent(action).addCategory("com.dorrizo.fenvavex").setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extras);
        app.sendBroadcast(intent);
        // The receiver runs on the main looper, so the looper must be idled before any started
        // activity shows up.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedPushWithUrlOpensItsPage() {
        String url = "http://127.0.0.1/wap/tmpl/activity.html?id=3";
        // A web-type push with a url opens the push web screen, with the url passed as extra_url.
        Intent started = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"web\",\"url\":\"" + url + "\"}");
        assertEquals(PushWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra("extra_url"));

        // Building the page from the started intent checks that the url actually reaches the web
        // view.
        PushWebActivity page = Robolectric.buildActivity(PushWebActivity.class, started).setup().get();
        assertEquals(url, shadowOf(page.mWebView).getLastLoadedUrl());
        // back without the main screen behind it goes to the launcher screen
        page.onBackPressed();
        Intent launcher = shadowOf(page).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, launcher.getAction());
        assertTrue(page.isFinishing());
    }

    @Test
    public void openedOrderPushOpensTheOrderList() {
        // An order push carries no url; it opens the order list with showPageIndex 2.
        Intent started = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"order\"}");
        assertEquals(BusinessGoodsOrderListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("showPageIndex", -1));
    }

    @Test
    public void regimenPushOpensTheRegimenPage() {
        String url = "http://www.shop.example/wap/tmpl/regimen.html?day=3";
        // There is no type here, so the regimen screen is picked from the URL alone, and the
        // intent is marked FROM_PUSH.
        Intent started = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"url\":\"" + url + "\"}");
        assertEquals(YangShengDetailWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra("extra_url"));
        assertEquals(YangShengDetailWebActivity.FROM_PUSH, started.getIntExtra("extra_from", 0));
    }

    @Test
    public void cacheMessageClearsTheCacheAndOpensNothing() throws Exception {
        // The file exists beforehand so its deletion shows that the cache directory was cleared.
        File cached = new File(app.getCacheDir(), "page.tmp");
        assertTrue(cached.createNewFile());
        // The cache type arrives as a received message rather than an opened notification, and it
        // starts no screen.
        assertNull(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"cache\"}"));
        assertFalse(cached.exists());
    }

    @Test
    public void openedPushWithoutUrlOpensNothing() {
        // A web type without a url starts nothing, where the same type with a url opens a page.
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"web\"}"));
    }

    @Test
    public void extrasThatAreNotJsonAreIgnored() {
        // Extras that cannot be parsed must start nothing and throw nothing, for both actions.
        assertNull(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "not json"));
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "not json"));
    }
}
