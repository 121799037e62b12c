/*
 * Robolectric tests for the culture home screen: channel grid, article list, city choice, search
 * and paging against the shared StubServer. start() builds the activity, waits for the channel and
 * list requests, then keeps the pull-to-refresh view and its inner ListView. The tests check the
 * request fields, that a search word restarts paging, and that pulling at the end appends pages
 * until the server reports no more. tearDown gives culture_list its usual answer back.
 */
package com.dorrizo.fenvavex.activity.localculture;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.shop.ScreenKit;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.fenvavex.library.ui.view.pull.PullToRefreshBase;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CultureMainActivityTest {

    private StubServer server;
    private CultureMainActivity activity;
    private PullToRefreshListView ptr;
    private ListView list;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
    }

    @After
    public void tearDown() {
        server.answer("app_culture", "culture_list", null);
    }

    private void start() {
        activity = Robolectric.buildActivity(CultureMainActivity.class, new Intent()).setup().get();
        // Both requests must have returned before views are read, or the list and grid could still
        // be empty.
        TestServer.awaitCall("app_culture", "culture_class_array");
        TestServer.awaitCall("app_culture", "culture_list");
        ptr = (PullToRefreshListView) activity.findViewById(R.id.ptr_culture_main_list);
        list = ptr.getRefreshableView();
    }

    @Test
    public void showsChannelsAndArticlesAndOpensAChannelWithTheCityPicked() {
        start();
        assertEquals("1", server.last("app_culture", "culture_list").field("curpage"));
        assertEquals(3, ScreenKit.rows(list).getCount());
        // Row 1 is the second article of the default answer.
        assertEquals("过桥米线", ScreenKit.rowText(list, 1, R.id.tv_title));
        GridView channels = (GridView) activity.findViewById(R.id.gv_culture_category);
        // The default answer gives five channels.
        assertEquals(5, channels.getAdapter().getCount());

        // Choosing a city reloads the list with that city's id as gc_id.
        ScreenKit.pickFirstCity(activity);
        TestServer.await(() -> "530100".equals(server.last("app_culture", "culture_list").field("gc_id")));
        // Channel 1 carries category id 2; the opened list also receives the chosen city.
        channels.getAdapter().getView(1, null, channels).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CultureListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("cc_id"));
        assertEquals("地方美食", next.getStringExtra("cc_title"));
        assertEquals("530100", next.getStringExtra("city_id"));
    }

    @Test
    public void aSearchWordRestartsTheListFromPageOne() throws Exception {
        start();
        // the answer to a word still being typed is not added to the next word's list
        ((EditText) activity.findViewById(R.id.et_culture_search)).setText("火");
        ((EditText) activity.findViewById(R.id.et_culture_search)).setText("火把");
        // Waits until a request with the complete word has gone out.
        TestServer.await(() -> "火把".equals(server.last("app_culture", "culture_list").field("keyword")));
        // A new word restarts from page one rather than continuing the old paging.
        assertEquals("1", server.last("app_culture", "culture_list").field("curpage"));
        TestServer.await(() -> ScreenKit.rows(list).getCount() == 3);
        // Leaves time for any late answer to the first word, which pump then delivers.
        Thread.sleep(300);
        TestServer.pump();
        // Still three rows: a late answer was not appended to the new word's list.
        assertEquals(3, ScreenKit.rows(list).getCount());
    }

    @Test
    public void aPullAtTheEndAppendsTheNextPageUntilHasmoreIsZero() {
        // One article with hasmore "1", so a further page can be requested.
        server.answer("app_culture", "culture_list",
                "{\"code\":200,\"hasmore\":\"1\",\"datas\":{\"culture_list\":[{\"culture_title\":\"第一页\",\"culture_image\":[]}]}}");
        start();
        assertEquals(1, ScreenKit.rows(list).getCount());
        // The usual answer serves page two with three articles.
        server.answer("app_culture", "culture_list", null);
        ScreenKit.pullFromEnd(ptr);
        // One row from page one plus three from page two gives four.
        TestServer.await(() -> ScreenKit.rows(list).getCount() == 4);
        assertEquals("2", server.last("app_culture", "culture_list").field("curpage"));
        // Row 1 is the first article of page two, appended after the page-one row.
        assertEquals("火把节的由来", ScreenKit.rowText(list, 1, R.id.tv_title));
        // After the last page the pull is turned off, so no further page requests follow.
        assertEquals(PullToRefreshBase.Mode.DISABLED, ptr.getMode());
    }
}
