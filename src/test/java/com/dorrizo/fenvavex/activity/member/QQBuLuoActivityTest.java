/*
 * Two small screen checks: the tribe page web view loads a fixed url and closes on back when it
 * has no history, and the add-address screen shows its title.
 */
package com.dorrizo.fenvavex.activity.member;

import android.webkit.WebView;

import com.dorrizo.fenvavex.R;
import com.fenvavex.library.ui.toolbar.CustomToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The QQ tribe page and the unfinished add-address screen, as far as their code goes. */
@RunWith(RobolectricTestRunner.class)
public class QQBuLuoActivityTest {

    @Test
    public void opensTheTribePageAndBackWithoutHistoryCloses() {
        QQBuLuoActivity activity = Robolectric.buildActivity(QQBuLuoActivity.class).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.webview);
        // getLastLoadedUrl reports the url most recently passed to the web view for loading.
        assertEquals("https://buluo.qq.com/p/barindex.html?from=share&bid=271829", shadowOf(web).getLastLoadedUrl());
        // With no page history in the web view, back finishes the activity instead of going back a
        // page.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addAddressShowsItsTitle() {
        AddAddressActivity activity = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        assertEquals("新增地址", ((CustomToolbar) activity.findViewById(R.id.view_toolbar)).getTitle());
    }
}
