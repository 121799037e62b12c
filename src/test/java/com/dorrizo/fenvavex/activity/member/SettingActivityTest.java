/*
 * Tests the settings screen and its logout. The rows come from a setting_list reply and each opens
 * a different screen according to its url. Logout, once confirmed in a dialog, clears the saved
 * member data. setUp installs a three-row answer, stores a logged-in member in both preferences
 * and memory, and waits for the list request before each test; tearDown removes that answer.
 */
package com.dorrizo.fenvavex.activity.member;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.GatherActivity;
import com.dorrizo.fenvavex.storage.sp.SharedPreferencesUtils;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.dorrizo.fenvavex.utils.MemoryCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private StubServer server;
    private SettingActivity activity;

    @Before
    public void setUp() {
        server = TestServer.get();
        // the rows are routed by exact URL, so they carry this server's host
        String wap = server.host() + "wap/tmpl/";
        // The rows point at the personal info, push and address list pages, in that order.
        server.answer("app_member", "setting_list", "{\"code\":200,\"datas\":{\"setting_list\":["
                + "{\"name\":\"个人资料\",\"url\":\"" + wap + "member/person.html\"},"
                + "{\"name\":\"养生推送\",\"url\":\"" + wap + "member/regimen_list.html\"},"
                + "{\"name\":\"收货地址\",\"url\":\"" + wap + "member/address_list.html\"}]}}");
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
        prefs.putString("member_key", "k1");
        prefs.putString("member_login_type", "1");
        // An openid is stored as well so that the logout test can check it is cleared.
        prefs.putString("member_openid", "QQOPENID1");
        prefs.commitValue();
        MemoryCache.Instance.setMemberKey("k1");
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TestServer.awaitCall("app_member", "setting_list");
    }

    @After
    public void tearDown() {
        server.answer("app_member", "setting_list", null);
    }

    @Test
    public void rowsComeFromTheServerAndOpenTheirScreens() {
        ListView list = (ListView) activity.findViewById(R.id.lv_setting);
        shadowOf(list).populateItems();
        // The adapter holds exactly the three rows from the installed reply.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("养生推送", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

        // Each click's intent is read with getNextStartedActivity before the next click, since
        // that call takes the intent off the queue.
        list.getChildAt(0).performClick();
        Intent userInfo = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoWebActivity.class.getName(), userInfo.getComponent().getClassName());
        assertTrue(userInfo.getStringExtra("extra_url").endsWith("member/person.html"));
        list.getChildAt(1).performClick();
        // Row 1 opens YangShengPushActivity and row 2 opens GatherActivity.
        assertEquals(YangShengPushActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        list.getChildAt(2).performClick();
        assertEquals(GatherActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutAfterConfirmClearsTheMember() {
        activity.findViewById(R.id.tv_loginout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking the positive button confirms the logout, and idling the looper runs any work it
        // posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
        // The key and openid now read as the empty default, and the in-memory key is null.
        assertEquals("", prefs.getString("member_key", ""));
        assertEquals("", prefs.getString("member_openid", ""));
        assertNull(MemoryCache.Instance.getMemberKey());
        assertEquals("已注销", ShadowToast.getTextOfLatestToast());
        // Logout ends with the logged-out toast, RESULT_OK and the activity finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
