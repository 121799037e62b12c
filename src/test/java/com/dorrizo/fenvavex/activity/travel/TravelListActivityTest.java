/*
 * Drives the travel list screen against the shared stub server and checks both the requests it
 * sends and the rows it shows. Each test builds the activity through start(), which waits for the
 * banner request (img_list) and the first goods_list page before looking up the pull-to-refresh
 * list, so every assertion sees a bound first page. setUp clears the recorded calls so last() only
 * sees this test's requests. Some tests override the goods_list reply, and tearDown passes null to
 * drop that override before the next test.
 */
package com.dorrizo.fenvavex.activity.travel;

import android.content.Intent;
import android.widget.ListView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.GatherActivity;
import com.dorrizo.fenvavex.activity.shop.ScreenKit;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TravelListActivityTest {

    private StubServer server;
    private TravelListActivity activity;
    /**
     * Set by start(). ptr wraps list, and list is the ListView whose adapter ScreenKit reads rows
     * from.
     */
    private PullToRefreshListView ptr;
    private ListView list;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
    }

    @After
    public void tearDown() {
        server.answer("app_goods", "goods_list", null);
    }

    /**
     * The view lookups come after both startup calls have been seen, so the list already holds the
     * first page when a test reads it.
     */
    private void start() {
        activity = Robolectric.buildActivity(TravelListActivity.class, new Intent()).setup().get();
        TestServer.awaitCall("app_goods", "img_list");
        TestServer.awaitCall("app_goods", "goods_list");
        ptr = (PullToRefreshListView) activity.findViewById(R.id.ptr_travel_listview);
        list = ptr.getRefreshableView();
    }

    @Test
    public void showsHotRoutesThenSceneryThenRoutesOfThePickedCity() {
        start();
        // The first tab asks for banners of type 1 and goods of type 5 from page 1, with no city
        // filter.
        assertEquals("1", server.last("app_goods", "img_list").field("type"));
        StubServer.Call call = server.last("app_goods", "goods_list");
        assertEquals("5", call.field("goods_type_id"));
        assertEquals("1", call.field("curpage"));
        assertNull(call.field("gc_id"));
        // The default stub reply holds two goods. Row 0's price text is checked exactly as
        // rendered.
        assertEquals(2, ScreenKit.rows(list).getCount());
        assertEquals("￥1280.00", ScreenKit.rowText(list, 0, R.id.tv_price));
        // Clicking a row starts GatherActivity and passes that goods' page URL in the url extra.
        ScreenKit.rows(list).getView(0, null, list).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GatherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://www.tripapp.example/wap/goods.html?id=1", next.getStringExtra("url"));

        // Switching to the scenery tab sends a new goods_list request with type 3. The reply
        // arrives asynchronously, so await polls the latest call instead of reading it at once.
        activity.findViewById(R.id.header_tab).findViewById(R.id.tv_hot_scenery).performClick();
        TestServer.await(() -> "3".equals(server.last("app_goods", "goods_list").field("goods_type_id")));

        // Picking a city filters by that city's gc_id and goes back to type 5 from page 1, so a
        // city choice resets both the tab and the paging.
        ScreenKit.pickFirstCity(activity);
        TestServer.await(() -> "530100".equals(server.last("app_goods", "goods_list").field("gc_id")));
        assertEquals("5", server.last("app_goods", "goods_list").field("goods_type_id"));
        assertEquals("1", server.last("app_goods", "goods_list").field("curpage"));
    }

    @Test
    public void reachingTheLastRowAppendsTheNextPage() {
        // The first page reports hasmore "1", so reaching its end should ask for page 2.
        server.answer("app_goods", "goods_list",
                "{\"code\":200,\"hasmore\":\"1\",\"datas\":{\"goods_list\":[{\"goods_name\":\"第一页\",\"goods_price\":\"1\"}]}}");
        start();
        // Later pages get the default reply again. Clearing the calls here lets the count below
        // see only paging requests.
        server.answer("app_goods", "goods_list", null);
        server.clear();
        ScreenKit.lastItemVisible(ptr);
        ScreenKit.lastItemVisible(ptr);           // again while that page is on its way
        // The one row from page 1 plus the two rows of the default reply make 3 once page 2 has
        // been appended.
        TestServer.await(() -> ScreenKit.rows(list).getCount() == 3);
        // Pending work is pumped first, so a single recorded call proves the second trigger was
        // ignored while page 2 was loading.
        TestServer.pump();
        assertEquals(1, server.calls().size());
        assertEquals("2", server.last("app_goods", "goods_list").field("curpage"));
        assertEquals(3, ScreenKit.rows(list).getCount());
        server.clear();
        ScreenKit.lastItemVisible(ptr);           // hasmore "0": nothing more is asked
        assertNull(server.last("app_goods", "goods_list"));
    }

    @Test
    public void sceneryChosenInTheHeaderLoadsItsNextPageAtTheEnd() {
        // The override is set after start(), so only the scenery request gets hasmore "1" and the
        // first routes page keeps the default reply.
        start();
        server.answer("app_goods", "goods_list",
                "{\"code\":200,\"hasmore\":\"1\",\"datas\":{\"goods_list\":[{\"goods_name\":\"景点一\",\"goods_price\":\"1\"}]}}");
        activity.findViewById(R.id.header_tab).findViewById(R.id.tv_hot_scenery).performClick();
        TestServer.await(() -> "3".equals(server.last("app_goods", "goods_list").field("goods_type_id")));
        server.answer("app_goods", "goods_list", null);
        server.clear();
        // Paging from the scenery tab keeps type 3 rather than falling back to the routes type.
        ScreenKit.lastItemVisible(ptr);
        StubServer.Call next = TestServer.awaitCall("app_goods", "goods_list");
        assertEquals("3", next.field("goods_type_id"));
        assertEquals("2", next.field("curpage"));
    }
}
