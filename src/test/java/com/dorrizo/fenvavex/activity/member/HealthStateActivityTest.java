/*
 * Checks the health-state screen, which loads a symptom list with health_list and submits the
 * ticked rows with app_save_health. setUp sets a member key in memory, builds the activity and
 * waits until the row at position 2 is bound, so every test can click rows by position. Submitting
 * means clicking the first child of the menu container.
 */
package com.dorrizo.fenvavex.activity.member;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.storage.sp.SharedPreferencesUtils;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.dorrizo.fenvavex.utils.MemoryCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class HealthStateActivityTest {

    private HealthStateActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        TestServer.get().clear();
        MemoryCache.Instance.setMemberKey("k1");
        activity = Robolectric.buildActivity(HealthStateActivity.class).setup().get();
        TestServer.awaitCall("app_health", "health_list");
        list = (RecyclerView) activity.findViewById(R.id.rv_health_state);
        // Rows bind only after the list reply is handled, so waiting for position 2 guarantees
        // that at least three holders exist.
        TestServer.await(() -> list.findViewHolderForAdapterPosition(2) != null);
    }

    private void submit() {
        ((ViewGroup) activity.findViewById(R.id.ll_menu_container)).getChildAt(0).performClick();
    }

    @Test
    public void otherSymptomNeedsItsText() {
        // Ticking the other-symptom row without typing anything must block the save with a prompt,
        // and no save request may be recorded.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        submit();
        assertEquals("请先输入症状", ShadowToast.getTextOfLatestToast());
        assertNull(TestServer.get().last("app_health", "app_save_health"));

        // Waits for the text field to exist before typing into it.
        TestServer.await(() -> activity.findViewById(R.id.et_health_state) != null);
        ((EditText) activity.findViewById(R.id.et_health_state)).setText("头晕");
        submit();
        StubServer.Call call = TestServer.awaitCall("app_health", "app_save_health");
        // check_list[] is a repeated field, so it is read as a list through fields.get; the save
        // sends ids 2 and 3, with the typed text as msg.
        assertEquals(Arrays.asList("2", "3"), call.fields.get("check_list[]"));
        assertEquals("头晕", call.field("msg"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void untickingRemovesASymptom() {
        // Clicking row 1 unticks it, and the save then carries neither check_list[] entries nor a
        // msg.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        submit();
        StubServer.Call call = TestServer.awaitCall("app_health", "app_save_health");
        assertNull(call.fields.get("check_list[]"));
        assertNull(call.field("msg"));
    }

    @Test
    public void aSaveAfterTheMemoryLostItsKeySendsTheSavedKey() {
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
        prefs.putString("member_key", "k2");
        prefs.commitValue();
        // With the in-memory key cleared, the save must fall back to the member_key stored in
        // preferences.
        MemoryCache.Instance.setMemberKey(null);
        try {
            submit();
            assertEquals("k2", TestServer.awaitCall("app_health", "app_save_health").field("key"));
        } finally {
            prefs.removeValue("member_key");
            prefs.commitValue();
        }
    }
}
