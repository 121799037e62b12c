/*
 * Checks the store system message list and its detail screen. The list requests store_msg index
 * for page 1, shows two messages, and a row click starts BusinessSystemInfoDetailActivity, which
 * requests msg_info by sm_id. When msg_info answers with code 400, the detail still shows the time
 * from the list entry it was given. tearDown passes null for the msg_info answer after each test.
 */
package com.dorrizo.fenvavex.activity.business.system;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessSystemInfoActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
    }

    @After
    public void tearDown() {
        server.answer("store_msg", "msg_info", null);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsMessagesAndARowOpensItsDetail() {
        BusinessSystemInfoActivity activity = Robolectric.buildActivity(BusinessSystemInfoActivity.class).setup().get();
        assertEquals("1", TestServer.awaitCall("store_msg", "index").field("curpage"));
        // PullToRefreshListView wraps the real ListView; getRefreshableView returns the inner
        // list, which holds the adapter and takes item clicks.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listview).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // getView with a null convertView builds a fresh row for position 1 instead of reading one
        // that is on screen.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("结算提醒", text(row, R.id.tv_title));
        assertEquals("4月账单已生成，请确认", text(row, R.id.tv_content));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        BusinessSystemInfoDetailActivity detailActivity = Robolectric.buildActivity(BusinessSystemInfoDetailActivity.class, detail).setup().get();
        // Position 0 holds message 11, as the sm_id on the msg_info request shows.
        assertEquals("11", TestServer.awaitCall("store_msg", "msg_info").field("sm_id"));
        assertEquals("您有一笔新订单（单号 8000000001），请及时发货", text(detailActivity.getWindow().getDecorView(), R.id.tv_content));
    }

    @Test
    public void detailFallsBackToTheListCopyOnAServerError() {
        // Set before either screen starts, so the detail's first msg_info request already gets
        // code 400.
        server.answer("store_msg", "msg_info", "{\"code\":400,\"datas\":{\"error\":\"no\"}}");
        BusinessSystemInfoActivity activity = Robolectric.buildActivity(BusinessSystemInfoActivity.class).setup().get();
        TestServer.awaitCall("store_msg", "index");
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        BusinessSystemInfoDetailActivity detail = Robolectric.buildActivity(BusinessSystemInfoDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TestServer.awaitCall("store_msg", "msg_info");
        // The failed answer carries no message, so this time is taken from the list entry passed
        // in the intent.
        assertEquals("2017-05-01 09:00", text(detail.getWindow().getDecorView(), R.id.tv_time));
    }
}
