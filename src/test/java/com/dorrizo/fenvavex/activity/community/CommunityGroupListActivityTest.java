/*
 * Tests the community group list. setUp opens CommunityGroupListActivity, waits for circle_list
 * and takes the inner ListView of the pull-to-refresh view. tearDown clears the member id and key
 * set through CommunityKit, so one test's login does not carry into the next. The first test
 * checks the rows and their add or remove icon, then a join sent as apply with the member key, and
 * a quit behind a confirm dialog. The second checks that a logged-out join starts LoginActivity
 * for a result without sending apply, and that an OK result reloads page 1.
 */
package com.dorrizo.fenvavex.activity.community;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.loginsystem.login.v.LoginActivity;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

import static com.dorrizo.fenvavex.activity.community.CommunityKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityGroupListActivityTest {

    private StubServer server;
    private CommunityGroupListActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
        activity = Robolectric.buildActivity(CommunityGroupListActivity.class, new Intent()).setup().get();
        TestServer.awaitCall("app_circle", "circle_list");
        list = ((PullToRefreshListView) activity.findViewById(R.id.lv_community_group)).getRefreshableView();
    }

    @After
    public void tearDown() {
        CommunityKit.logOut();
    }

    private View row(int position) {
        // Rows come from the wrapped adapter, so header rows of the pull-to-refresh list do not
        // shift positions; each call builds a fresh bound view.
        return CommunityKit.rows(list).getView(position, null, list);
    }

    private int icon(View row) {
        // Gives the drawable resource the add or quit icon was created from, compared against
        // icon_community_add and icon_community_remove.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_add_or_quit)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsTheGroupsAndJoinsAndQuitsThem() {
        assertEquals("1", server.last("app_circle", "circle_list").field("curpage"));
        ListAdapter rows = CommunityKit.rows(list);
        assertEquals(3, rows.getCount());
        View first = row(0);
        assertEquals("丽江自由行", text(first, R.id.tv_title));
        assertEquals("36", text(first, R.id.tv_huati_count));
        // Row 0 is a group not yet joined, so it offers add; row 1 is joined, so it offers remove.
        assertEquals(R.drawable.icon_community_add, icon(first));
        assertEquals(R.drawable.icon_community_remove, icon(row(1)));

        // Logged in before the click, so the join is sent instead of opening login.
        CommunityKit.logIn();
        first.findViewById(R.id.iv_add_or_quit).performClick();
        StubServer.Call join = TestServer.awaitCall("app_circle_member", "apply");
        assertEquals("11", join.field("circle_id"));
        // The key sent is the member key set by logIn.
        assertEquals("key21", join.field("key"));
        // The icon is swapped on the same row view the click was made on.
        assertEquals(R.drawable.icon_community_remove, icon(first));

        // quitting asks first; cancel sends nothing, confirm sends the quit
        View second = row(1);
        second.findViewById(R.id.iv_add_or_quit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您真的要退出“普洱茶友会”圈子吗?", text(dialog.getWindow().getDecorView(), R.id.tv_dialog_msg));
        // The left button cancels, and no quit request is recorded.
        dialog.findViewById(R.id.tv_dialog_left).performClick();
        assertNull(server.last("app_circle_member", "quit"));
        // Each click opens a new dialog, so the right button is found on the latest one.
        second.findViewById(R.id.iv_add_or_quit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        assertEquals("12", TestServer.awaitCall("app_circle_member", "quit").field("circle_id"));
        assertEquals(R.drawable.icon_community_add, icon(second));
    }

    @Test
    public void loggedOutJoinAsksForLoginAndReloadsAfterIt() {
        // No login happened in this test and tearDown cleared the member earlier, so the join
        // opens login instead.
        row(0).findViewById(R.id.iv_add_or_quit).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertNull(server.last("app_circle_member", "apply"));

        // Cleared so the awaited circle_list below must be a new request sent after the result.
        server.clear();
        // Delivering RESULT_OK for the login intent makes the list load page 1 again.
        shadowOf(activity).receiveResult(login.intent, android.app.Activity.RESULT_OK, null);
        TestServer.awaitCall("app_circle", "circle_list");
        assertEquals("1", server.last("app_circle", "circle_list").field("curpage"));
        assertEquals(3, CommunityKit.rows(list).getCount());
    }
}
