/*
 * Checks the travel guide list: its startup requests, the rows built from the stub's default
 * article_list reply, filtering by search text and then by city, and that tapping a row opens the
 * detail web screen with that guide's URL and title. The single test runs these steps in order on
 * one activity, so each await looks at the most recent article_list call.
 */
package com.dorrizo.fenvavex.activity.travelguide;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.shop.ScreenKit;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TravelGuideListActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
    }

    @Test
    public void showsGuidesSearchesByWordAndCityAndOpensOne() {
        TravelGuideListActivity activity = Robolectric.buildActivity(TravelGuideListActivity.class, new Intent()).setup().get();
        // img_list is awaited before article_list. Here banners use type 3, and articles use type
        // 2 starting from page 1.
        TestServer.awaitCall("app_goods", "img_list");
        StubServer.Call call = TestServer.awaitCall("app_goods", "article_list");
        assertEquals("3", server.last("app_goods", "img_list").field("type"));
        assertEquals("2", call.field("type_id"));
        assertEquals("1", call.field("curpage"));
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ptr_guide_listview)).getRefreshableView();
        assertEquals(2, ScreenKit.rows(list).getCount());
        assertEquals("小鹿", ScreenKit.rowText(list, 0, R.id.tv_author_name));

        ((EditText) activity.findViewById(R.id.et_guide_search)).setText("大理");
        TestServer.await(() -> "大理".equals(server.last("app_goods", "article_list").field("keyword")));
        ScreenKit.pickFirstCity(activity);
        // A city picked after a keyword search sends that city's gc_id and restarts from page 1.
        TestServer.await(() -> "530100".equals(server.last("app_goods", "article_list").field("gc_id")));
        assertEquals("1", server.last("app_goods", "article_list").field("curpage"));

        // Row 0 carries the same URL and title that the detail screen test loads.
        ScreenKit.rows(list).getView(0, null, list).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TravelGuideDetailWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://www.tripapp.example/wap/article.html?id=201", next.getStringExtra("extra_url"));
        assertEquals("三天玩转大理", next.getStringExtra("extra_title"));
    }
}
