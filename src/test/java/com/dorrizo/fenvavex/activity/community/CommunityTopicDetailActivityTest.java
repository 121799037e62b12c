/*
 * Exercises the topic detail screen against the shared server stub. start() opens topic 501 and
 * returns once the detail request is recorded; each test then reads the filled views or drives
 * clicks that must reach the server with the right fields. setUp clears the recorded calls, and
 * tearDown resets the two answers tests replace and logs out, so a replaced answer or a login does
 * not carry into the next test. comments() and start() are also used by the reply list tests to
 * read this screen's comment rows.
 */
package com.dorrizo.fenvavex.activity.community;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.GatherActivity;
import com.dorrizo.fenvavex.activity.loginsystem.login.v.LoginActivity;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.dorrizo.fenvavex.utils.Urls;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityTopicDetailActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
    }

    @After
    public void tearDown() {
        // Passing null for an endpoint is how every test here undoes an answer it set; both
        // replaced endpoints are reset even for tests that did not touch them.
        server.answer("app_circle", "circleThemeDetail", null);
        server.answer("app_circle_member", "circleJoinState", null);
        CommunityKit.logOut();
    }

    /**
     * Static and package-visible so other test classes can open the same topic; waiting for
     * circleThemeDetail means the title, content and comments have been requested before any
     * assertion runs.
     */
    static CommunityTopicDetailActivity start() {
        Intent intent = new Intent();
        intent.putExtra(CommunityTopicDetailActivity.EXTRA_TOPIC_ID, "501");
        CommunityTopicDetailActivity activity =
                Robolectric.buildActivity(CommunityTopicDetailActivity.class, intent).setup().get();
        TestServer.awaitCall("app_circle", "circleThemeDetail");
        return activity;
    }

    static ListView comments(CommunityTopicDetailActivity activity) {
        return (ListView) activity.findViewById(R.id.lv_topic_comment);
    }

    @Test
    public void showsTheTopicItsRewardsCommentsAndRecommendations() {
        CommunityTopicDetailActivity activity = start();
        assertEquals("501", server.last("app_circle", "circleThemeDetail").field("theme_id"));
        assertEquals("雨季去丽江要带什么", text(activity, R.id.tv_topic_title));
        // The topic body is not a TextView: the first child of the webview container is a WebView,
        // and the test checks the HTML it was given through loadDataWithBaseURL.
        WebView content = (WebView) ((ViewGroup) activity.findViewById(R.id.ll_webview_container)).getChildAt(0);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("防滑鞋"));
        assertEquals("阿杰", text(activity, R.id.tv_author));
        assertEquals("8", text(activity, R.id.tv_like));
        // The keyword row holds one view per keyword (2 here), and the reward name row holds one
        // per tipper (3), matching the "3人打赏" count label.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.fbl_keyword)).getChildCount());
        assertEquals("3人打赏", text(activity, R.id.tv_reward_count));
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.fbl_reward_name)).getChildCount());
        ListView list = comments(activity);
        assertEquals(2, CommunityKit.rows(list).getCount());
        assertEquals("冲锋衣最实用", text(CommunityKit.rows(list).getView(0, null, list), R.id.tv_content));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gv_hotel_recommend).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_goods_recommend_title).getVisibility());

        // The first tap is made while logged out and must open the login screen; only after logIn
        // does the same tap open the tip page, whose url is the reward url with topic id 501
        // appended.
        activity.findViewById(R.id.tv_reward).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        CommunityKit.logIn();
        activity.findViewById(R.id.tv_reward).performClick();
        Intent tip = shadowOf(activity).getNextStartedActivity();
        assertEquals(GatherActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals(Urls.URL_TOPIC_REWARD + "501", tip.getStringExtra("url"));

        // The menu action shares the topic: a chooser wraps the real send intent, whose subject is
        // the title and whose text ends with the detail url plus 501.
        CommunityKit.tapMenu(activity);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("雨季去丽江要带什么", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(Urls.URL_TOPIC_DETAIL + "501"));
    }

    @Test
    public void likesTheTopic() {
        CommunityTopicDetailActivity activity = start();
        CommunityKit.logIn();
        // A logged-in like sends themeLike with the topic id and key21, shows the success toast,
        // and raises the count shown from 8 on load to 9.
        activity.findViewById(R.id.ll_like).performClick();
        StubServer.Call like = TestServer.awaitCall("app_circle_member", "themeLike");
        assertEquals("501", like.field("theme_id"));
        assertEquals("key21", like.field("key"));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals("9", text(activity, R.id.tv_like));
    }

    @Test
    public void commentsOnTheTopicOnlyWithTextAndAsAMember() {
        CommunityTopicDetailActivity activity = start();
        CommunityKit.logIn();
        activity.findViewById(R.id.tv_comment).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_comment).getVisibility());
        EditText input = (EditText) activity.findViewById(R.id.et_topic_comment);

        // Two spaces count as empty: the send is refused with a toast before any request, so no
        // join-state call is recorded.
        input.setText("  ");
        activity.findViewById(R.id.tv_topic_comment_send).performClick();
        assertEquals("请先填写评论内容", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("app_circle_member", "circleJoinState"));

        // A join_state of 0 makes the screen refuse the comment after asking whether the user is
        // in group 11, the group id taken from the loaded topic.
        server.answer("app_circle_member", "circleJoinState", "{\"code\":200,\"datas\":{\"join_state\":\"0\"}}");
        input.setText("带上雨衣");
        activity.findViewById(R.id.tv_topic_comment_send).performClick();
        assertEquals("11", TestServer.awaitCall("app_circle_member", "circleJoinState").field("circle_id"));
        assertEquals("请先加入圈子", ShadowToast.getTextOfLatestToast());

        // With the join-state answer back to its default, the send goes through. The text is still
        // the one typed before the refusal, so saveReply must carry it; the join state is checked
        // first, then saveReply is sent, then the topic detail is loaded again and the input is
        // emptied.
        server.answer("app_circle_member", "circleJoinState", null);
        server.clear();
        activity.findViewById(R.id.tv_topic_comment_send).performClick();
        TestServer.awaitCall("app_circle_member", "circleJoinState");
        StubServer.Call comment = TestServer.awaitCall("app_circle_member", "saveReply");
        assertEquals("501", comment.field("theme_id"));
        assertEquals("带上雨衣", comment.field("replycontent"));
        assertEquals("key21", comment.field("key"));
        TestServer.awaitCall("app_circle", "circleThemeDetail");
        assertEquals("", input.getText().toString());
        assertEquals(2, CommunityKit.rows(comments(activity)).getCount());

        // a refused comment ends the sending dialog
        server.answer("app_circle_member", "saveReply", "{\"code\":400,\"datas\":{\"error\":\"x\"}}");
        // try/finally resets the refused saveReply answer even when an assertion fails, since
        // tearDown does not reset that endpoint.
        try {
            server.clear();
            input.setText("再带把伞");
            activity.findViewById(R.id.tv_topic_comment_send).performClick();
            TestServer.awaitCall("app_circle_member", "saveReply");
            // The failure message is read from the request dialog's own view, found through the
            // latest dialog's decor view.
            assertEquals("评论失败！", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_request_msg));
        } finally {
            server.answer("app_circle_member", "saveReply", null);
        }
    }

    @Test
    public void aTopicWithoutKeywordsHidesTheKeywordRow() {
        // A minimal detail with an empty keyword list and an empty recommend object: the title
        // still shows, the keyword row is hidden and the empty view is shown in place of comments.
        String json = "{\"code\":200,\"datas\":{\"theme_info\":{\"theme_name\":\"t\",\"theme_content\":\"c\","
                + "\"circle_id\":\"11\"},\"keyword_list\":[],\"recommend_list\":{}}}";
        server.answer("app_circle", "circleThemeDetail", json);
        CommunityTopicDetailActivity activity = start();
        assertEquals("t", text(activity, R.id.tv_topic_title));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_keyword).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
    }
}
