/*
 * Tests the goods list screen against the shared stub server. setUp builds the screen and waits
 * for its two startup requests, banners (img_list) and the first goods_list page. One test checks
 * the first request, the rows, and the new queries sent after typing a word and after picking a
 * city. The other checks the key and order each sort tab sends. tap() clears the recorded calls
 * first, so the call it returns belongs to that tap.
 */
package com.dorrizo.fenvavex.activity.shop;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ShopListActivityTest {

    private StubServer server;
    private ShopListActivity activity;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
        activity = Robolectric.buildActivity(ShopListActivity.class, new Intent()).setup().get();
        // Both startup requests must have arrived before the tests read server.last or the list
        // rows.
        TestServer.awaitCall("app_goods", "img_list");
        TestServer.awaitCall("app_goods", "goods_list");
    }

    /** Taps a sort tab and returns the list request it sent. */
    private StubServer.Call tap(int tab) {
        server.clear();
        activity.findViewById(tab).performClick();
        return TestServer.awaitCall("app_goods", "goods_list");
    }

    @Test
    public void listsGoodsOfTheWordAndCityPicked() {
        assertEquals("4", server.last("app_goods", "img_list").field("type"));
        StubServer.Call call = server.last("app_goods", "goods_list");
        assertEquals("1", call.field("goods_type_id"));
        assertEquals("1", call.field("curpage"));
        // No sort key is sent until a sort tab is tapped.
        assertNull(call.field("key"));
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ptr_shop_listview)).getRefreshableView();
        // rows() unwraps the header and footer adapter, so 2 counts only goods rows, and position
        // 1 is the second goods item.
        assertEquals(2, ScreenKit.rows(list).getCount());
        assertEquals("石林一日游", ScreenKit.rowText(list, 1, R.id.tv_title));

        ((EditText) activity.findViewById(R.id.et_shop_search)).setText("茶");
        // Typing alone sends a new request carrying the word; await polls until the latest
        // goods_list request has it.
        TestServer.await(() -> "茶".equals(server.last("app_goods", "goods_list").field("keyword")));
        ScreenKit.pickFirstCity(activity);
        // Picking a city sends its code as gc_id, and the keyword goes back to the empty string,
        // as the next line checks.
        TestServer.await(() -> "530100".equals(server.last("app_goods", "goods_list").field("gc_id")));
        assertEquals("", server.last("app_goods", "goods_list").field("keyword"));
        assertEquals(2, ScreenKit.rows(list).getCount());
    }

    @Test
    public void sortTabsSendTheirCodeAndFlipTheDirectionOnEachTap() {
        // The first tap on price sends key 3 and order 1, and restarts at page 1.
        StubServer.Call call = tap(R.id.tv_filter_price);
        assertEquals("3", call.field("key"));
        assertEquals("1", call.field("order"));
        assertEquals("1", call.field("curpage"));
        // Each further tap on the same tab flips order between 1 and 2: the taps give 1, 2, 1.
        assertEquals("2", tap(R.id.tv_filter_price).field("order"));
        assertEquals("1", tap(R.id.tv_filter_price).field("order"));

        call = tap(R.id.tv_filter_sales);
        assertEquals("1", call.field("key"));
        assertEquals("1", call.field("order"));
        // Popularity starts at order 1 even though sales was just sent with order 1, so the
        // direction is not carried over from another tab.
        call = tap(R.id.tv_filter_popularity);
        assertEquals("2", call.field("key"));
        assertEquals("1", call.field("order"));
        assertEquals("2", tap(R.id.tv_filter_popularity).field("order"));

        // The new-product tab sends neither a sort key nor an order.
        call = tap(R.id.tv_filter_new_product);
        assertNull(call.field("key"));
        assertNull(call.field("order"));
    }
}
