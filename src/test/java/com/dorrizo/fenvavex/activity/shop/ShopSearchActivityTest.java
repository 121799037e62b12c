/*
 * Tests the goods search screen against the shared stub server. setUp builds the screen and waits
 * for its first searchNormalGoods request. One test covers searching by a typed word and opening a
 * result. The other checks that a pull whose answer cannot be parsed, or is refused, shows a toast
 * and stops the refresh spinner. tearDown drops any canned answer so it does not reach later
 * tests.
 */
package com.dorrizo.fenvavex.activity.shop;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.web.WebViewActivity;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopSearchActivityTest {

    private StubServer server;
    private ShopSearchActivity activity;
    private PullToRefreshListView ptr;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
        activity = Robolectric.buildActivity(ShopSearchActivity.class, new Intent()).setup().get();
        TestServer.awaitCall("app_goods", "searchNormalGoods");
        ptr = (PullToRefreshListView) activity.findViewById(R.id.ptr_shop_search_list);
    }

    @After
    public void tearDown() {
        server.answer("app_goods", "searchNormalGoods", null);
    }

    @Test
    public void searchesByTheTypedWordAndOpensAResult() {
        StubServer.Call first = server.last("app_goods", "searchNormalGoods");
        // On opening, the screen searches with an empty word from page 1.
        assertEquals("", first.field("s"));
        assertEquals("1", first.field("curpage"));
        ListView list = ptr.getRefreshableView();
        assertEquals(2, ScreenKit.rows(list).getCount());

        ((EditText) activity.findViewById(R.id.et_search)).setText("茶");
        View search = activity.findViewById(R.id.tv_search);
        // The search button is visible once a word has been typed.
        assertEquals(View.VISIBLE, search.getVisibility());
        // Clearing first makes awaitCall match the tapped search, not the one made when the screen
        // opened.
        server.clear();
        search.performClick();
        TestServer.awaitCall("app_goods", "searchNormalGoods");
        assertEquals("茶", server.last("app_goods", "searchNormalGoods").field("s"));
        assertEquals("1", server.last("app_goods", "searchNormalGoods").field("curpage"));
        // The new page-1 results replace the old rows rather than being added to them, so the
        // count stays at 2.
        assertEquals(2, ScreenKit.rows(list).getCount());

        // The row is bound off-screen through the unwrapped adapter and clicked; it opens the web
        // screen with that goods item's link.
        ScreenKit.rows(list).getView(0, null, list).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://www.tripapp.example/wap/goods.html?id=301", next.getStringExtra("extra_url"));
    }

    @Test
    public void aFailedPullEndsTheSpinner() {
        server.answer("app_goods", "searchNormalGoods", "not json");
        server.clear();
        // The list is put into the refreshing state first, so the final assertion shows that the
        // failure path ended it.
        ptr.setRefreshing();
        // pullFromEnd calls the refresh listener directly, as a released pull at the list's end
        // would.
        ScreenKit.pullFromEnd(ptr);
        TestServer.awaitCall("app_goods", "searchNormalGoods");
        // For an answer that cannot be parsed, any toast counts.
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(ptr.isRefreshing());

        server.answer("app_goods", "searchNormalGoods", "{\"code\":400,\"datas\":{\"error\":\"x\"}}");
        server.clear();
        ptr.setRefreshing();
        ScreenKit.pullFromEnd(ptr);
        TestServer.awaitCall("app_goods", "searchNormalGoods");
        // A refused answer shows a fixed message, not the server's error text "x".
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
        assertFalse(ptr.isRefreshing());
    }
}
