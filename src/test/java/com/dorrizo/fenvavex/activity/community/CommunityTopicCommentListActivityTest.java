/*
 * Checks the screen that lists every comment of a topic. It is opened with topic id 501 and group
 * id 11, and it must ask the server for page 1 of that topic's replies. It then shows three
 * comment rows, and a tap on a row starts the reply list with that row's index, the group id and
 * the comment object of the row.
 */
package com.dorrizo.fenvavex.activity.community;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.community.entity.reqbody.CommunityTopicDetailResBody;
import com.dorrizo.fenvavex.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static com.dorrizo.fenvavex.activity.community.CommunityKit.holder;
import static com.dorrizo.fenvavex.activity.community.CommunityKit.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityTopicCommentListActivityTest {

    @Test
    public void showsAllCommentsAndOpensTheRepliesOfOne() {
        StubServer server = TestServer.get();
        // Recorded calls are cleared before the screen is built, so the awaited reply_list request
        // can only come from this activity.
        server.clear();
        Intent intent = new Intent();
        intent.putExtra("extra_topic_id", "501");
        intent.putExtra("extra_group_id", "11");
        CommunityTopicCommentListActivity activity =
                Robolectric.buildActivity(CommunityTopicCommentListActivity.class, intent).setup().get();
        // awaitCall returns the recorded request, so its form fields can be checked: theme_id is
        // the topic id from the intent and curpage starts at 1.
        StubServer.Call call = TestServer.awaitCall("app_circle", "reply_list");
        assertEquals("501", call.field("theme_id"));
        assertEquals("1", call.field("curpage"));

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_community_topic_comment);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = holder(list, 0).itemView;
        assertEquals("阿梅", text(first, R.id.tv_author));
        assertEquals("1条回复", text(first, R.id.tv_reply_count));

        // Row 2 is tapped, so the index passed on (2) differs both from the -1 default used in the
        // read and from 0, and the carried comment must be the one with reply id 902.
        CommunityKit.tapRow(list, 2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommunityTopicReplyListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("extra_comment_index", -1));
        assertEquals("11", next.getStringExtra("extra_group_id"));
        assertEquals("902", ((CommunityTopicDetailResBody.DatasObj.ReplyListObj)
                next.getSerializableExtra("extra_comment_obj")).reply_id);
    }
}
