/*
 * Checks that the reward history screen loads received rewards when it opens, then fills the count
 * header, the user name and the first giver's row. Clicking the send tab then loads sent rewards
 * from page 1 into the same ListView.
 */
package com.dorrizo.fenvavex.activity.wallet;

import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyRewardHistoryListActivityTest {

    @Test
    public void receivedTabThenSentTab() {
        TestServer.get().clear();
        MyRewardHistoryListActivity activity = Robolectric.buildActivity(MyRewardHistoryListActivity.class).setup().get();
        TestServer.awaitCall("app_member_center", "reword_list");
        assertEquals("收到2个打赏", ((TextView) activity.findViewById(R.id.tv_receive_num)).getText().toString());
        assertEquals("zhangsan", ((TextView) activity.findViewById(R.id.tv_username)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.ptr_listview).findViewById(android.R.id.list);
        // populateItems makes the shadow ListView create its child views, so getChildAt returns
        // real rows.
        shadowOf(list).populateItems();
        assertEquals("lisi", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // The send tab calls my_reword_list, a separate call from reword_list, which the received
        // tab uses.
        activity.findViewById(R.id.ll_send).performClick();
        assertEquals("1", TestServer.awaitCall("app_member_center", "my_reword_list").field("curpage"));
        shadowOf(list).populateItems();
        assertEquals("zhaoliu", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }
}
