/*
 * Opens the guide detail screen with a URL extra and a title extra. It checks that the web view
 * loads that URL, that the toolbar is visible, and that a JsInterfaceForWebNaviBar is registered
 * under the name initNaviBar.
 */
package com.dorrizo.fenvavex.activity.travelguide;

import android.content.Intent;
import android.view.View;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.web.jsinterface.JsInterfaceForWebNaviBar;
import com.dorrizo.fenvavex.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TravelGuideDetailWebActivityTest {

    @Test
    public void loadsTheGuideWithTheToolbarShownAndTheNaviBarBridge() {
        // get() is called only for its setup effect; the returned server is not used here.
        TestServer.get();
        String url = "http://www.tripapp.example/wap/article.html?id=201";
        Intent intent = new Intent().putExtra("extra_url", url).putExtra("extra_title", "三天玩转大理");
        TravelGuideDetailWebActivity activity = Robolectric.buildActivity(TravelGuideDetailWebActivity.class, intent).setup().get();
        assertEquals(url, shadowOf(activity.mWebView).getLastLoadedUrl());
        // WebViewActivity keeps its toolbar hidden until the page asks for it, but this screen
        // shows it from the start.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wv_toolbar).getVisibility());
        assertTrue(shadowOf(activity.mWebView).getJavascriptInterface("initNaviBar") instanceof JsInterfaceForWebNaviBar);
    }
}
