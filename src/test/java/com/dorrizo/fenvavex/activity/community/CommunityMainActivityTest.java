/*
 * Checks the community home screen, which requests app_circle index on start through start(). The
 * hot group strip shows each group's title, topic count and member count. The topic list has a
 * header at position 0, and each topic row uses a holder type picked by its image count. A topic
 * tap opens the topic detail with its id, and the more link opens the group list. An answer with
 * code 200 but no datas shows the error layout and hides the loading view. tearDown passes null
 * for the index answer after each test.
 */
package com.dorrizo.fenvavex.activity.community;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.dorrizo.fenvavex.widget.LoadErrLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static com.dorrizo.fenvavex.activity.community.CommunityKit.holder;
import static com.dorrizo.fenvavex.activity.community.CommunityKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityMainActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
    }

    @After
    public void tearDown() {
        server.answer("app_circle", "index", null);
    }

    /**
     * Every test needs the index answer handled before it reads views, so the helper waits for the
     * call before returning.
     */
    private CommunityMainActivity start() {
        CommunityMainActivity activity = Robolectric.buildActivity(CommunityMainActivity.class, new Intent()).setup().get();
        TestServer.awaitCall("app_circle", "index");
        return activity;
    }

    @Test
    public void showsHotGroupsAndTopicsAndOpensATopic() {
        CommunityMainActivity activity = start();
        assertEquals("1", server.last("app_circle", "index").field("curpage"));

        // hot groups: the topic count and the member count each in its own place
        RecyclerView groups = (RecyclerView) activity.findViewById(R.id.rv_community_main_hot_group);
        assertEquals(2, groups.getAdapter().getItemCount());
        // holder creates and binds a holder off-screen, so row content can be read without layout.
        View group = holder(groups, 0).itemView;
        assertEquals("丽江自由行", text(group, R.id.tv_title));
        assertEquals("36", text(group, R.id.tv_huati_count));
        assertEquals("218", text(group, R.id.tv_member_count));

        // hot topics after the header: row layout chosen from theme_img_sum 0 / 1 / 3
        RecyclerView topics = (RecyclerView) activity.findViewById(R.id.rv_community_main);
        // Four items: the header plus three topics with 0, 1 and 3 images, in that order.
        assertEquals(4, topics.getAdapter().getItemCount());
        assertTrue(holder(topics, 1) instanceof CommunityMainActivity.TopicViewHolderNoPhoto);
        assertTrue(holder(topics, 2) instanceof CommunityMainActivity.TopicViewHolderOnePhoto);
        RecyclerView.ViewHolder three = holder(topics, 3);
        assertTrue(three instanceof CommunityMainActivity.TopicViewHolderThreePhoto);
        assertEquals("古城夜景随手拍", text(three.itemView, R.id.tv_title));
        assertEquals("20", text(three.itemView, R.id.tv_message_count));

        // tapRow clicks the row the list laid out, after scrolling it into view, rather than a
        // holder made off-screen.
        CommunityKit.tapRow(topics, 2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommunityTopicDetailActivity.class.getName(), next.getComponent().getClassName());
        // The topic at position 2 has id 502, passed under extra_topic_id.
        assertEquals("502", next.getStringExtra("extra_topic_id"));

        activity.findViewById(R.id.tv_group_more).performClick();
        assertEquals(CommunityGroupListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAnswerWithoutDataShowsTheError() {
        // A success code without a datas field still counts as a failed load.
        server.answer("app_circle", "index", "{\"code\":200,\"hasmore\":\"0\"}");
        CommunityMainActivity activity = start();
        LoadErrLayout err = (LoadErrLayout) activity.findViewById(R.id.rl_err);
        assertEquals(View.VISIBLE, err.getVisibility());
        assertEquals("请求出错！", text(err, R.id.tv_title));
        // The loading view is hidden once the error layout is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_loading).getVisibility());
    }
}
