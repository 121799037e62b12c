/*
 * Tests the replies under one comment. start() opens the screen with the comment's row position, a
 * comment object built by comment() for topic 501, and group 11, then waits for the replyComments
 * request; reply() types into the box and taps send. replyCount() reads a row's reply count label
 * on a topic detail screen opened by CommunityTopicDetailActivityTest.start(). This lets the last
 * test check that a reply made here updates the other screen. tearDown logs out.
 */
package com.dorrizo.fenvavex.activity.community;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.community.entity.reqbody.CommunityTopicDetailResBody.DatasObj.ReplyListObj;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static com.dorrizo.fenvavex.activity.community.CommunityKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CommunityTopicReplyListActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
    }

    @After
    public void tearDown() {
        CommunityKit.logOut();
    }

    /**
     * Fills only the fields these tests read. replySum is a string count such as "2", which the
     * header shows as "2条回复".
     */
    private static ReplyListObj comment(String replyId, String replySum) {
        ReplyListObj obj = new ReplyListObj();
        obj.reply_id = replyId;
        obj.reply_sum = replySum;
        obj.theme_id = "501";
        obj.member_name = "小雪";
        obj.reply_content = "还要带防晒霜";
        return obj;
    }

    /**
     * index is the row the comment holds on the screen it was opened from; the last test shows
     * that this index, together with the comment id, decides which row elsewhere is updated.
     */
    private CommunityTopicReplyListActivity start(int index, ReplyListObj obj) {
        Intent intent = new Intent();
        intent.putExtra("extra_comment_index", index);
        intent.putExtra("extra_comment_obj", obj);
        intent.putExtra("extra_group_id", "11");
        CommunityTopicReplyListActivity activity =
                Robolectric.buildActivity(CommunityTopicReplyListActivity.class, intent).setup().get();
        TestServer.awaitCall("app_circle", "replyComments");
        return activity;
    }

    private void reply(CommunityTopicReplyListActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_topic_comment)).setText(text);
        activity.findViewById(R.id.tv_topic_comment_send).performClick();
    }

    /**
     * Builds the row view through the adapter instead of reading the list's children, so it works
     * without a layout pass.
     */
    private static String replyCount(CommunityTopicDetailActivity detail, int position) {
        ListView list = CommunityTopicDetailActivityTest.comments(detail);
        return text(CommunityKit.rows(list).getView(position, null, list), R.id.tv_reply_count);
    }

    @Test
    public void showsTheRepliesAndReplies() {
        CommunityTopicReplyListActivity activity = start(1, comment("901", "2"));
        // The request names the topic and the comment (reply_id 901) and asks for page 1.
        StubServer.Call call = server.last("app_circle", "replyComments");
        assertEquals("501", call.field("theme_id"));
        assertEquals("901", call.field("reply_id"));
        assertEquals("1", call.field("curpage"));
        assertEquals("还要带防晒霜", text(activity, R.id.tv_content));
        assertEquals("2条回复", text(activity, R.id.tv_reply_count));
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ptr_topic_comment_reply_list)).getRefreshableView();
        assertEquals(2, CommunityKit.rows(list).getCount());
        assertEquals("帽子也要带", text(CommunityKit.rows(list).getView(1, null, list), R.id.tv_content));

        CommunityKit.logIn();
        // A single space is refused with a toast before any request, so no join-state call is
        // recorded.
        reply(activity, " ");
        assertEquals("请先填写评论内容", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("app_circle_member", "circleJoinState"));

        // Calls are cleared so the awaits below see only this send. It checks group 11's join
        // state, then sends saveReply with answer_id set to comment 901. The header count rises
        // from 2 to 3, and replies reload from page 1, still 2 rows.
        server.clear();
        reply(activity, "谢谢提醒");
        assertEquals("11", TestServer.awaitCall("app_circle_member", "circleJoinState").field("circle_id"));
        StubServer.Call sent = TestServer.awaitCall("app_circle_member", "saveReply");
        assertEquals("901", sent.field("answer_id"));
        assertEquals("501", sent.field("theme_id"));
        assertEquals("谢谢提醒", sent.field("replycontent"));
        assertEquals("key21", sent.field("key"));
        assertEquals("3条回复", text(activity, R.id.tv_reply_count));
        assertEquals("1", TestServer.awaitCall("app_circle", "replyComments").field("curpage"));
        assertEquals(2, CommunityKit.rows(list).getCount());
    }

    @Test
    public void refusedAnswersEndTheLoadingAndTheSendingDialog() {
        // Both endpoints answer with code 400. Loading must end with the loading view hidden and
        // the error view shown, and a failed send must leave the failure message in the request
        // dialog.
        server.answer("app_circle", "replyComments", "{\"code\":400,\"datas\":{\"error\":\"x\"}}");
        server.answer("app_circle_member", "saveReply", "{\"code\":400,\"datas\":{\"error\":\"x\"}}");
        // finally resets both answers, since tearDown only logs out.
        try {
            CommunityTopicReplyListActivity activity = start(1, comment("901", "2"));
            assertEquals(View.GONE, activity.findViewById(R.id.ll_loading).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_err).getVisibility());

            CommunityKit.logIn();
            reply(activity, "谢谢提醒");
            TestServer.awaitCall("app_circle_member", "saveReply");
            assertEquals("回复失败！", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_request_msg));
        } finally {
            server.answer("app_circle", "replyComments", null);
            server.answer("app_circle_member", "saveReply", null);
        }
    }

    /**
     * The topic screen starts with rows showing 0 and 2 replies. A reply to comment 901 from index
     * 1 raises row 1 to 3 and leaves row 0. A reply to comment 900 from index 0 changes neither
     * row, so an index alone does not pick the row to update.
     */
    @Test
    public void aReplyRaisesTheCountOfThatCommentOnTheTopic() {
        CommunityTopicDetailActivity detail = CommunityTopicDetailActivityTest.start();
        assertEquals("0条回复", replyCount(detail, 0));
        assertEquals("2条回复", replyCount(detail, 1));
        CommunityKit.logIn();

        // opened from the topic: comment 901 is row 1 there
        reply(start(1, comment("901", "2")), "谢谢");
        TestServer.awaitCall("app_circle_member", "saveReply");
        assertEquals("3条回复", replyCount(detail, 1));
        assertEquals("0条回复", replyCount(detail, 0));

        // opened from all comments: comment 900 is row 0 there and not on the topic screen
        server.clear();
        reply(start(0, comment("900", "1")), "谢谢");
        TestServer.awaitCall("app_circle_member", "saveReply");
        assertEquals("0条回复", replyCount(detail, 0));
        assertEquals("3条回复", replyCount(detail, 1));
    }
}
