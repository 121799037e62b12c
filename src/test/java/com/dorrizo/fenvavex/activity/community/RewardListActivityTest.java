/*
 * Opens the tip list with topic 501 and the title and author passed as extras. It checks that page
 * 1 of theme_reword is requested for that topic, and that the passed title and author are shown.
 * It also checks the three tippers with row 2's name and amount, and that pulling is switched off
 * once the last page has arrived.
 */
package com.dorrizo.fenvavex.activity.community;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.fenvavex.library.ui.view.pull.PullToRefreshBase;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static com.dorrizo.fenvavex.activity.community.CommunityKit.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RewardListActivityTest {

    @Test
    public void showsWhoTippedTheTopic() {
        StubServer server = TestServer.get();
        server.clear();
        Intent intent = new Intent();
        intent.putExtra(RewardListActivity.EXTRA_ARTICLE_NAME, "雨季去丽江要带什么");
        intent.putExtra(RewardListActivity.EXTRA_AUTHOR_NAME, "阿杰");
        intent.putExtra(RewardListActivity.EXTRA_TOPIC_ID, "501");
        RewardListActivity activity = Robolectric.buildActivity(RewardListActivity.class, intent).setup().get();
        // awaitCall also ensures the list is requested before any row is read.
        StubServer.Call call = TestServer.awaitCall("app_circle", "theme_reword");
        assertEquals("501", call.field("theme_id"));
        assertEquals("1", call.field("curpage"));

        assertEquals("雨季去丽江要带什么", text(activity, R.id.tv_article));
        assertEquals("阿杰", text(activity, R.id.tv_author));
        assertEquals("3人打赏", text(activity, R.id.tv_reward_count));
        PullToRefreshListView ptr = (PullToRefreshListView) activity.findViewById(R.id.ptr_reward_list);
        ListView list = ptr.getRefreshableView();
        // Rows are built through the adapter, so the check does not depend on which rows are laid
        // out.
        assertEquals(3, CommunityKit.rows(list).getCount());
        View row = CommunityKit.rows(list).getView(2, null, list);
        assertEquals("阿梅", text(row, R.id.tv_reward_name));
        // The amount label shows two decimals followed by 元.
        assertEquals("10.00元", text(row, R.id.tv_money));
        // the last page switches pulling off
        assertEquals(PullToRefreshBase.Mode.DISABLED, ptr.getMode());
    }
}
