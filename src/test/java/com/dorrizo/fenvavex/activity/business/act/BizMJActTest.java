/*
 * Exercises the full-reduction promotion screens against the cleared stub server: the tabbed list,
 * the add and edit form, and the rule editor. The list has three tabs, and each loads
 * msActivityList with its own type. A result from the add screen reloads the first tab from page
 * 1, even when that result arrives while the list is being recreated. The form tests drive the
 * date checks through DateTimePick and follow the rule screen's result into the add request.
 * ShadowInstantScroller is installed so the list's pull-to-refresh scroll ends in one step.
 */
package com.dorrizo.fenvavex.activity.business.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.ShadowInstantScroller;
import com.dorrizo.fenvavex.activity.business.act.manjian.BizAddMJActActivity;
import com.dorrizo.fenvavex.activity.business.act.manjian.BizMJActListActivity;
import com.dorrizo.fenvavex.activity.business.act.manjian.BizMJRuleActivity;
import com.dorrizo.fenvavex.testsupport.TestServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashSet;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInstantScroller.class)
public class BizMJActTest {

    /**
     * Next year, so every date picked in these tests lies in a later year than the current one.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
    }

    /**
     * Counts recorded calls whose op is msActivityList, whatever their module. The tab tests wait
     * for the count to reach three, one per tab.
     */
    private int listCalls() {
        int n = 0;
        for (StubServer.Call call : server.calls()) {
            if ("msActivityList".equals(call.op)) n++;
        }
        return n;
    }

    @Test
    public void eachTabLoadsItsTypeAndANewActRefreshesTheFirst() {
        BizMJActListActivity activity = Robolectric.buildActivity(BizMJActListActivity.class).setup().get();
        TestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listCalls() == 3;
            }
        });
        HashSet<String> types = new HashSet<>();
        for (StubServer.Call call : server.calls()) {
            // Gathers the type field of every recorded call. The assert below needs exactly 1, 2
            // and 3, so any other call with a different or missing type would fail it.
            types.add(call.field("type"));
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("1", "2", "3")), types);

        // FragmentPagerAdapter tags its pages as android:switcher:<pager id>:<position>, so this
        // tag finds the first tab's fragment.
        BaseBizActFragment first = (BaseBizActFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        final RecyclerView rv = first.mRecyclerView;
        TestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Rows bind only after the list answer is handled, so the test waits until
                // position 0 has a view holder.
                return rv.findViewHolderForAdapterPosition(0) != null;
            }
        });
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("国庆满减", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // Each rule is shown as one text line in the row's rule container. The first line is built
        // from the stub's 100 threshold and 10 reduction.
        assertEquals("单笔订单满100元，立减10元", ((TextView) ((LinearLayout) row.findViewById(R.id.ll_rule_container))
                .getChildAt(0)).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.menu_item_biz_act_add);
        ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BizAddMJActActivity.class.getName(), add.intent.getComponent().getClassName());
        // Clearing the server here means the call awaited below can only come from the reload.
        server.clear();
        shadowOf(activity).receiveResult(add.intent, Activity.RESULT_OK, null);
        // Runs two seconds of virtual time on the main looper, so delayed posts from handling the
        // result get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StubServer.Call reload = TestServer.awaitCall("app_manage", "msActivityList");
        assertEquals("1", reload.field("type"));
        // The reload asks for the first tab's type, starting again from page 1.
        assertEquals("1", reload.field("curpage"));
    }

    @Test
    public void aNewActAddedWhileTheListWasRecreatedRefreshesTheFirstTab() {
        ActivityController<BizMJActListActivity> first = Robolectric.buildActivity(BizMJActListActivity.class).setup();
        TestServer.await(() -> listCalls() == 3);
        Bundle state = new Bundle();
        // Saves state and tears down the first instance, so the next controller restores from the
        // same Bundle, as a recreated screen would.
        first.saveInstanceState(state).pause().stop().destroy();
        ActivityController<BizMJActListActivity> again = Robolectric.buildActivity(BizMJActListActivity.class)
                .create(state).start().restoreInstanceState(state).postCreate(state);
        server.clear();
        // the add screen's result arrives before the recreated list resumes
        shadowOf(again.get()).callOnActivityResult(22, Activity.RESULT_OK, null);
        again.resume().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Even though the result arrived before resume, the first tab's type is reloaded.
        assertEquals("1", TestServer.awaitCall("app_manage", "msActivityList").field("type"));
    }

    @Test
    public void anEditedActWithANewStartNeedsItsEndPickedAgain() {
        BizMJActListActivity list = Robolectric.buildActivity(BizMJActListActivity.class).setup().get();
        final RecyclerView rv = ((BaseBizActFragment) list.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":0")).mRecyclerView;
        // Waits for the first row, then taps it to open the form in edit mode with the intent the
        // list started.
        TestServer.await(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        BizAddMJActActivity activity = Robolectric.buildActivity(BizAddMJActActivity.class, edit).setup().get();
        activity.findViewById(R.id.ll_start_time).performClick();
        // Picking a new start on an existing act drops its end. Submit then asks for an end, and
        // msActivityUpdate is never sent.
        DateTimePick.pick(YEAR, 1, 10, 10, 0);
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先选择结束时间", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("app_manage", "msActivityUpdate"));
    }

    @Test
    public void aNewActNeedsAStartAndALaterEndAndSendsItsRules() throws Exception {
        BizAddMJActActivity activity = Robolectric.buildActivity(BizAddMJActActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_act_name)).setText("新年满减");
        ((EditText) activity.findViewById(R.id.et_act_desc)).setText("全店通用");
        // With the name and description filled but no start, submit is refused; tapping the end
        // field is refused the same way.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先选择开始时间", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ll_end_time).performClick();
        assertEquals("请先选择开始时间", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.ll_start_time).performClick();
        DateTimePick.pick(YEAR, 1, 10, 10, 0);
        activity.findViewById(R.id.ll_end_time).performClick();
        // An end of Jan 9, before the Jan 10 start, is refused and not kept, as the next submit
        // shows.
        DateTimePick.pick(YEAR, 1, 9, 10, 0);
        assertEquals("结束时间必须晚于开始时间", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先选择结束时间", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.ll_end_time).performClick();
        // A valid end: Jan 20 at 18:30, later than the Jan 10 10:00 start.
        DateTimePick.pick(YEAR, 1, 20, 18, 30);

        activity.findViewById(R.id.ll_manjian_rule).performClick();
        ShadowActivity.IntentForResult rules = shadowOf(activity).getNextStartedActivityForResult();
        // The rule screen is built from the intent the form started, and its result intent is fed
        // back through receiveResult.
        BizMJRuleActivity ruleScreen = Robolectric.buildActivity(BizMJRuleActivity.class, rules.intent).setup().get();
        ((EditText) ruleScreen.findViewById(R.id.et_xiaofeijine)).setText("100");
        ((EditText) ruleScreen.findViewById(R.id.et_lijianjine)).setText("15");
        ruleScreen.findViewById(R.id.tv_submit).performClick();
        shadowOf(activity).receiveResult(rules.intent, Activity.RESULT_OK, shadowOf(ruleScreen).getResultIntent());
        // Returning rules sends nothing to the server; only submit does.
        assertNull(server.last("app_manage", "msActivityAdd"));

        activity.findViewById(R.id.tv_submit).performClick();
        // The add body is JSON. Times are sent as yyyy-MM-dd HH:mm:ss with the seconds at 00, and
        // the rule row becomes a price and discount pair in mansong_rule.
        JSONObject sent = new JSONObject(TestServer.awaitCall("app_manage", "msActivityAdd").body);
        assertEquals("新年满减", sent.getString("mansong_name"));
        assertEquals(YEAR + "-01-10 10:00:00", sent.getString("start_time"));
        assertEquals(YEAR + "-01-20 18:30:00", sent.getString("end_time"));
        assertEquals("100", sent.getJSONArray("mansong_rule").getJSONObject(0).getString("price"));
        assertEquals("15", sent.getJSONArray("mansong_rule").getJSONObject(0).getString("discount"));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // On success the form finishes with RESULT_OK, the result that makes the list reload in
        // the first test.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ruleRowsStopAtThreeAndMustBeFilled() {
        BizMJRuleActivity activity = Robolectric.buildActivity(BizMJRuleActivity.class).setup().get();
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.ll_rule_container);
        View add = activity.findViewById(R.id.tv_add_rule);
        // The screen opens with one rule row whose delete icon is hidden, so that single row
        // cannot be removed.
        assertEquals(1, rows.getChildCount());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.iv_delete).getVisibility());

        add.performClick();
        add.performClick();
        // Three rows is the cap: the add control hides at three and comes back once a row is
        // deleted.
        assertEquals(3, rows.getChildCount());
        assertEquals(View.GONE, add.getVisibility());

        rows.getChildAt(2).findViewById(R.id.iv_delete).performClick();
        assertEquals(2, rows.getChildCount());
        assertEquals(View.VISIBLE, add.getVisibility());

        ((EditText) rows.getChildAt(0).findViewById(R.id.et_xiaofeijine)).setText("100");
        // One filled field in a row is not enough, so submit shows the incomplete-rule toast and
        // the screen stays open.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写完整优惠信息", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }
}
