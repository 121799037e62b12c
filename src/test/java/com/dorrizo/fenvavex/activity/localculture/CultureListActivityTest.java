/*
 * Robolectric tests for the culture list screen, opened with a category id, title and city id in
 * its intent. start() builds the activity, waits for both the sub-category request and the first
 * list request, then takes the filter tab row and the inner ListView. The tests check request
 * fields, filtering from tabs and a dropdown, and that retrying after a failed list does not
 * duplicate tabs. tearDown gives culture_list its usual answer back because the server is shared.
 */
package com.dorrizo.fenvavex.activity.localculture;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.shop.ScreenKit;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.fenvavex.library.ui.toolbar.CustomToolbar;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CultureListActivityTest {

    private StubServer server;
    private CultureListActivity activity;
    private LinearLayout tabs;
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
        // cc_id, cc_title and city_id are what the screen reads; city_id is sent on as gc_id.
        Intent intent = new Intent().putExtra("cc_id", "1").putExtra("cc_title", "民俗风情").putExtra("city_id", "530100");
        activity = Robolectric.buildActivity(CultureListActivity.class, intent).setup().get();
        // Views are read only after both requests have returned, so the tabs and rows exist.
        TestServer.awaitCall("app_culture", "culture_class_list");
        TestServer.awaitCall("app_culture", "culture_list");
        tabs = (LinearLayout) activity.findViewById(R.id.ll_top_filter);
        // The pull-to-refresh wrapper holds the real ListView, which the row checks need.
        list = ((PullToRefreshListView) activity.findViewById(R.id.ptr_culture_listview)).getRefreshableView();
    }

    @Test
    public void showsTheCategoryInTheCityAndFiltersBySubCategory() {
        start();
        // The sub-category request uses the category id from the intent.
        assertEquals("1", server.last("app_culture", "culture_class_list").field("cc_id"));
        StubServer.Call call = server.last("app_culture", "culture_list");
        assertEquals("1", call.field("cc_id"));
        assertEquals("530100", call.field("gc_id"));
        assertEquals("1", call.field("curpage"));
        assertEquals(3, ScreenKit.rows(list).getCount());
        // The default answer has two sub-categories; a divider is added between them, giving three
        // children.
        assertEquals(3, tabs.getChildCount());   // two tabs and the line between them

        // Tabs are tagged by their index; this tab has children, so it opens a dropdown whose
        // first row is the all choice.
        tabs.findViewWithTag(0).performClick();  // has children: opens the dropdown ("全部" first)
        ListView dropdown = (ListView) activity.findViewById(R.id.lv_filter);
        assertEquals("全部", ScreenKit.rowText(dropdown, 0, R.id.tv_culture_filter));
        // Builds row 1 through the adapter and clicks it, choosing the first real sub-category
        // after the all row.
        dropdown.getAdapter().getView(1, null, dropdown).performClick();
        // Polls until the list is requested again with that sub-category's id, 11.
        TestServer.await(() -> "11".equals(server.last("app_culture", "culture_list").field("cc_id")));
        // The toolbar title takes the chosen sub-category's name.
        assertEquals("节庆", ((CustomToolbar) activity.findViewById(R.id.view_toolbar)).getTitle());

        tabs.findViewWithTag(1).performClick();  // no children: filters at once
        TestServer.await(() -> "13".equals(server.last("app_culture", "culture_list").field("cc_id")));
        // A new filter starts again from page one.
        assertEquals("1", server.last("app_culture", "culture_list").field("curpage"));
    }

    @Test
    public void retryAfterAFailedListKeepsOneSetOfTabs() {
        // An unparsable list answer makes the first load fail and shows the error view.
        server.answer("app_culture", "culture_list", "not json");
        start();
        View err = activity.findViewById(R.id.rl_err);
        assertEquals(View.VISIBLE, err.getVisibility());
        server.answer("app_culture", "culture_list", null);
        // Clearing recorded calls makes the wait below see only requests from the retry.
        server.clear();
        err.findViewById(R.id.tv_btn).performClick();
        // Retry requests the sub-categories again as well as the list.
        TestServer.awaitCall("app_culture", "culture_class_list");
        TestServer.await(() -> ScreenKit.rows(list).getCount() == 3);
        // Still three children: rebuilding the tabs replaced the old ones instead of appending to
        // them.
        assertEquals(3, tabs.getChildCount());
        assertEquals(View.GONE, err.getVisibility());
    }
}
