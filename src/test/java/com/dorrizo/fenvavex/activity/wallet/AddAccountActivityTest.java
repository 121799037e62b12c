/*
 * Walks the add-account form through its validation order and on to the account_add request. A
 * member key is set first, and the account type list is fetched through bank_list at startup. The
 * type is then chosen from a RecyclerView inside a popup, and each missing field produces its own
 * toast until submit finally goes through. On success the activity sets RESULT_OK and finishes.
 */
package com.dorrizo.fenvavex.activity.wallet;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.dorrizo.fenvavex.utils.MemoryCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddAccountActivityTest {

    @Test
    public void typeIsPickedFromThePopupThenTheAccountIsAdded() {
        TestServer.get().clear();
        MemoryCache.Instance.setMemberKey("k1");
        AddAccountActivity activity = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        TestServer.awaitCall("app_member_center", "bank_list");

        // With no type chosen, submit stops at the first check and shows the type prompt.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择账户类别", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.rl_select_account_type).performClick();
        RecyclerView types = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_account_type);
        // A RecyclerView creates no view holders until it has been measured and laid out, so
        // findViewHolderForAdapterPosition would return null without these two calls.
        types.measure(0, 0);
        types.layout(0, 0, 600, 400);
        // Position 1 picks the bank type, and the platform label then shows the bank's name.
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestServer.await(() -> "中国银行".equals(((TextView) activity.findViewById(R.id.tv_account_platfrom)).getText().toString()));

        ((EditText) activity.findViewById(R.id.et_account_number)).setText("6217000011112222");
        activity.findViewById(R.id.tv_submit).performClick();
        // With the type and the number filled in, the holder's name is the next missing field.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_account_username)).setText("张三");
        activity.findViewById(R.id.tv_submit).performClick();

        StubServer.Call call = TestServer.awaitCall("app_member_center", "account_add");
        // The bank choice sends ac_way "bank", the label as ac_name, the number as bank_account
        // and the holder's name as bank_name.
        assertEquals("bank", call.field("ac_way"));
        assertEquals("中国银行", call.field("ac_name"));
        assertEquals("6217000011112222", call.field("bank_account"));
        assertEquals("张三", call.field("bank_name"));
        // Idling the main looper runs the work queued after the reply, so the result code and
        // finishing state can then be read.
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
