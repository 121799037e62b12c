/*
 * Exercises the regimen push settings screen against the shared stub server. setUp sets a member
 * key and builds the screen, which asks for the hour list with that key. The tests then check the
 * terms list, the followed group and user lists, saving the ticked terms, the per-group push
 * switch and the links in the header. tearDown drops any canned hour_list answer so it does not
 * reach later tests.
 */
package com.dorrizo.fenvavex.activity.member;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.dorrizo.fenvavex.utils.MemoryCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YangShengPushActivityTest {

    private YangShengPushActivity activity;

    @Before
    public void setUp() {
        TestServer.get().clear();
        // The hour_list request must carry this key, as the assertion below checks.
        MemoryCache.Instance.setMemberKey("k1");
        activity = Robolectric.buildActivity(YangShengPushActivity.class).setup().get();
        // Waiting for this request also lets the screen finish loading before any test reads its
        // views.
        assertEquals("k1", TestServer.awaitCall("app_health", "hour_list").field("key"));
    }

    @After
    public void tearDown() {
        // Passing null removes the canned answer set in emptyFollowListsBothShowTheirHint; without
        // it, every later screen would load that one-term answer.
        TestServer.get().answer("app_health", "hour_list", null);
    }

    @Test
    public void emptyFollowListsBothShowTheirHint() {
        // The canned answer has one term and no followed groups or users; a new screen is built
        // because the one from setUp has already loaded the default answer.
        TestServer.get().answer("app_health", "hour_list", "{\"code\":200,\"datas\":{\"list\":[{\"id\":1,\"title\":\"子时\",\"checked\":0}]}}");
        // Clearing the recorded calls makes the awaitCall below match the new screen's request,
        // not the request made in setUp.
        TestServer.get().clear();
        activity = Robolectric.buildActivity(YangShengPushActivity.class).setup().get();
        TestServer.awaitCall("app_health", "hour_list");
        // With nothing followed, each list holds a single child, its hint, rather than data rows.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.lv_care_group)).getChildCount());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.lv_care_user)).getChildCount());
    }

    @Test
    public void showsTermsAndFollowedGroupsAndSavesTheTickedTerms() {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_yangsheng);
        assertEquals(View.VISIBLE, list.getVisibility());
        ViewGroup groups = (ViewGroup) activity.findViewById(R.id.lv_care_group);
        assertEquals("养生之道", ((TextView) groups.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        ViewGroup users = (ViewGroup) activity.findViewById(R.id.lv_care_user);
        assertEquals("圈子2个，文章12篇", ((TextView) users.getChildAt(0).findViewById(R.id.tv_info)).getText().toString());

        // tick the second term (row 2: the header is row 0), then submit
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        ((ViewGroup) activity.findViewById(R.id.ll_menu_container)).getChildAt(0).performClick();
        // check_list[] arrives as a repeated form field, so its values are compared as an ordered
        // list.
        StubServer.Call call = TestServer.awaitCall("app_health", "app_save_hour");
        assertEquals(Arrays.asList("1", "2"), call.fields.get("check_list[]"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupPushSwitchIsSentAtOnce() {
        ViewGroup groups = (ViewGroup) activity.findViewById(R.id.lv_care_group);
        // The switch sends its request as soon as it is tapped, without the submit menu; the tap
        // on the default group (circle 5) is expected to send state 0.
        groups.getChildAt(0).findViewById(R.id.cb_push_switch).performClick();
        StubServer.Call call = TestServer.awaitCall("app_health", "set_push_state");
        assertEquals("5", call.field("circle_id"));
        assertEquals("0", call.field("state"));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void headerOpensHealthStateAndTheRegimenPage() {
        activity.findViewById(R.id.tv_health).performClick();
        // getNextStartedActivity takes the intent off the queue, so the next call sees only the
        // detail link's intent.
        assertEquals(HealthStateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_detail).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(YangShengDetailWebActivity.class.getName(), detail.getComponent().getClassName());
        // FROM_SETTING is the origin under which the detail screen steps back through its history
        // before closing.
        assertEquals(YangShengDetailWebActivity.FROM_SETTING, detail.getIntExtra("extra_from", 0));
    }
}
