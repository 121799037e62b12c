/*
 * Checks the topic list of one group. setUp builds a group object (id 11, 36 topics, 218 members),
 * opens the screen with it, waits for the circle detail request, and only then registers this test
 * with EventBus. Because of that order, events holds only what the test's own actions post.
 * tearDown unregisters and logs out. The tests cover the header counts, row layouts chosen by
 * photo count, joining the group, and the rule that only members may start a topic.
 */
package com.dorrizo.fenvavex.activity.community;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.GatherActivity;
import com.dorrizo.fenvavex.activity.community.entity.obj.CommunityGroupItemObj;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.dorrizo.fenvavex.utils.Urls;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static com.dorrizo.fenvavex.activity.community.CommunityKit.holder;
import static com.dorrizo.fenvavex.activity.community.CommunityKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityTopicListActivityTest {

    private StubServer server;
    private CommunityTopicListActivity activity;
    /**
     * Filled by onEvent; the join tests expect exactly one event after a single join.
     */
    private final List<CommunityGroupListEvent> events = new ArrayList<>();

    /**
     * EventBus calls this with each CommunityGroupListEvent posted while this test object is
     * registered.
     */
    @Subscribe
    public void onEvent(CommunityGroupListEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
        CommunityGroupItemObj group = new CommunityGroupItemObj();
        group.circle_id = "11";
        group.circle_name = "丽江自由行";
        group.circle_desc = "古城、雪山和泸沽湖的玩法";
        group.circle_thcount = "36";
        group.circle_mcount = "218";
        Intent intent = new Intent();
        intent.putExtra(CommunityTopicListActivity.BUNDLE_KEY, group);
        activity = Robolectric.buildActivity(CommunityTopicListActivity.class, intent).setup().get();
        TestServer.awaitCall("app_circle", "circleDetail");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        CommunityKit.logOut();
    }

    @Test
    public void showsTheGroupAndItsTopicsAndJoinsIt() {
        // The screen sends the group id from the intent's group object and asks for page 1.
        StubServer.Call call = server.last("app_circle", "circleDetail");
        assertEquals("11", call.field("circle_id"));
        assertEquals("1", call.field("curpage"));
        assertEquals("丽江自由行", text(activity, R.id.tv_group_name));
        // The topic and member counts are shown as given in the group object, as strings, with no
        // formatting.
        assertEquals("36", text(activity, R.id.tv_topic_count));
        assertEquals("218", text(activity, R.id.tv_topic_member_count));
        // Before joining, the button shows the community_in_group string; the same view is checked
        // again after the join changes it.
        TextView joinQuit = (TextView) activity.findViewById(R.id.tv_add_or_quit_group);
        assertEquals(activity.getString(R.string.community_in_group), joinQuit.getText().toString());

        // header + 3 topics; the row layout follows the photo count 0 / 2 / 3
        RecyclerView topics = (RecyclerView) activity.findViewById(R.id.rv_community_topic);
        assertEquals(4, topics.getAdapter().getItemCount());
        assertTrue(holder(topics, 1) instanceof CommunityMainActivity.TopicViewHolderNoPhoto);
        assertTrue(holder(topics, 2) instanceof CommunityMainActivity.TopicViewHolderOnePhoto);
        assertTrue(holder(topics, 3) instanceof CommunityMainActivity.TopicViewHolderThreePhoto);
        assertEquals("束河古镇住哪里", text(holder(topics, 2).itemView, R.id.tv_title));

        // A logged-in tap sends apply for group 11 with key21, switches the button to the quit
        // label, and posts one group list event.
        CommunityKit.logIn();
        joinQuit.performClick();
        StubServer.Call join = TestServer.awaitCall("app_circle_member", "apply");
        assertEquals("11", join.field("circle_id"));
        assertEquals("key21", join.field("key"));
        assertEquals("退出圈子", joinQuit.getText().toString());
        assertEquals(1, events.size());

        // a member may start a topic: the compose page for this group opens
        CommunityKit.tapMenu(activity);
        // Now a member, the menu opens the compose page: the new topic url with group id 11
        // appended.
        Intent compose = shadowOf(activity).getNextStartedActivity();
        assertEquals(GatherActivity.class.getName(), compose.getComponent().getClassName());
        assertEquals(Urls.URL_NEW_TOPIC + "11", compose.getStringExtra("url"));
    }

    @Test
    public void aNonMemberCannotStartATopic() {
        // Logged in but not joined, the menu only shows the join toast and starts no activity.
        CommunityKit.logIn();
        CommunityKit.tapMenu(activity);
        assertEquals("请先加入圈子", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void leavingWhileAJoinIsOnItsWayEndsQuietly() {
        // A second screen is built from the same intent. Its own circleDetail request is not
        // awaited, and the join tap on it is made before its screen is destroyed.
        ActivityController<CommunityTopicListActivity> controller =
                Robolectric.buildActivity(CommunityTopicListActivity.class, activity.getIntent()).setup();
        CommunityKit.logIn();
        controller.get().findViewById(R.id.tv_add_or_quit_group).performClick();
        controller.pause().stop().destroy();
        // The test passes only if the join still posts its one event after the screen is gone;
        // await returns as soon as the count reaches 1.
        TestServer.await(() -> events.size() == 1);
    }
}
