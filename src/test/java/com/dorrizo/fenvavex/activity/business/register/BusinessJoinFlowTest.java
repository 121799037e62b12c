/*
 * Drives the store-join screens under Robolectric against the shared StubServer. The settlement
 * account screen must refuse an empty name and then an empty account, then send step2 and start
 * BusinessInfoActivity. The shop info screen must refuse a missing name, shop category or business
 * category, with the picks made from list dialogs through pickInLatestDialog. It then sends step3
 * and starts BusinessSubmitInfoActivity, which is built from that same intent and shows the state
 * from check_joinin_state.
 */
package com.dorrizo.fenvavex.activity.business.register;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Store join: settlement account, then shop info, then the submitted screen. */
@RunWith(RobolectricTestRunner.class)
public class BusinessJoinFlowTest {

    /**
     * Shared server from TestServer.get(); setUp clears it before each test so requests recorded
     * by earlier tests cannot satisfy last or awaitCall here.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
    }

    /** Clicks row {@code position} of the list in the dialog shown last. */
    public static void pickInLatestDialog(int position) {
        // Only the most recently shown dialog is searched, so the caller must open the dialog it
        // means right before calling this.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The ListView sits somewhere inside the dialog's decor view, so findList walks the whole
        // view tree to reach it.
        ListView list = findList(dialog.getWindow().getDecorView());
        // The clicked view is passed as null and the row position doubles as the id; only position
        // and id reach the item click listener.
        list.performItemClick(null, position, position);
        // Idling the main looper runs whatever the click posted before the caller asserts on the
        // result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search: returns the view itself if it is a ListView, else the first match among
     * the children in index order, else null.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void settlementAccountIsCheckedSentAndLeadsToShopInfo() {
        BusinessSettlementAccountActivity activity = Robolectric.buildActivity(BusinessSettlementAccountActivity.class).setup().get();
        activity.findViewById(R.id.tv_next).performClick();
        // Name is checked before the account: with both empty only the name toast appears.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_alipay_name)).setText("李明");
        activity.findViewById(R.id.tv_next).performClick();
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt reached the server, so no step2 request is recorded.
        assertNull(server.last("store_joinin_c2c", "step2"));

        ((EditText) activity.findViewById(R.id.et_alipay_acount)).setText("li@example.com");
        activity.findViewById(R.id.tv_next).performClick();
        // The third attempt, with name and account filled, is the one that sends step2, carrying
        // the account as settlement_bank_account_number.
        StubServer.Call call = TestServer.awaitCall("store_joinin_c2c", "step2");
        assertEquals("li@example.com", call.field("settlement_bank_account_number"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusinessInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void shopInfoNeedsNameAndBothCategoriesThenOpensTheSubmittedScreen() {
        BusinessInfoActivity activity = Robolectric.buildActivity(BusinessInfoActivity.class).setup().get();
        // An empty form is refused on the name first, then on the shop category, then on the
        // business category.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_shop_name)).setText("山里人家");
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择店铺分类", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.rl_shop_category).performClick();
        // The shop category dialog lists what store_class returns, so the test waits for that call
        // before picking row 1.
        TestServer.awaitCall("store_class", null);
        pickInLatestDialog(1);
        assertEquals("超市", ((TextView) activity.findViewById(R.id.tv_select_shop_category)).getText().toString());
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择经营类目", ShadowToast.getTextOfLatestToast());

        // business category: three levels (the stand-in answers every level with the same list)
        activity.findViewById(R.id.tv_select_business_category).performClick();
        // Kept in a local because the list dialogs opened for each level become the latest dialog,
        // after which getLatestDialog no longer returns this one.
        Dialog categoryDialog = ShadowDialog.getLatestDialog();
        categoryDialog.findViewById(R.id.tv_ok).performClick();
        // Confirming before any level is chosen is refused with the first-level toast.
        assertEquals("请选择一级类目", ShadowToast.getTextOfLatestToast());
        categoryDialog.findViewById(R.id.tv_select_province).performClick();
        TestServer.awaitCall("goods_class", "listClass");
        // Clearing here means the next awaitCall for listClass must be matched by a new request,
        // the one sent after picking row 0, not the one already seen.
        server.clear();
        pickInLatestDialog(0);
        TestServer.awaitCall("goods_class", "listClass");
        // Cleared again so the wait after the second-level pick also needs a fresh listClass
        // request.
        server.clear();
        categoryDialog.findViewById(R.id.tv_select_city).performClick();
        pickInLatestDialog(1);
        TestServer.awaitCall("goods_class", "listClass");
        categoryDialog.findViewById(R.id.tv_select_county).performClick();
        pickInLatestDialog(2);
        categoryDialog.findViewById(R.id.tv_ok).performClick();
        // The field shows the three picked names joined by spaces, level one first.
        assertEquals("食品 茶叶 手工艺品", ((TextView) activity.findViewById(R.id.tv_select_business_category)).getText().toString());

        activity.findViewById(R.id.tv_submit).performClick();
        StubServer.Call call = TestServer.awaitCall("store_joinin_c2c", "step3");
        // Row 1 of the store_class list was picked, and it is sent as sc_id 2.
        assertEquals("2", call.field("sc_id"));
        // store_class_ids[] is a repeated field: rows 0, 1 and 2 of the same list give ids 1, 2
        // and 3, in level order.
        assertEquals(Arrays.asList("1", "2", "3"), call.fields.get("store_class_ids[]"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusinessSubmitInfoActivity.class.getName(), next.getComponent().getClassName());

        // The submitted screen is built from the very intent the info screen started, so any
        // extras it put there reach it.
        BusinessSubmitInfoActivity submitted = Robolectric.buildActivity(BusinessSubmitInfoActivity.class, next).setup().get();
        // The state and message texts are set from the check_joinin_state answer, so they are read
        // only after that request.
        TestServer.awaitCall("store_joinin_c2c", "check_joinin_state");
        assertEquals("资料已提交，请耐心等待审核", ((TextView) submitted.findViewById(R.id.tv_state)).getText().toString());
        assertEquals("资料已提交，工作人员将在3个工作日内审核", ((TextView) submitted.findViewById(R.id.tv_message)).getText().toString());
    }
}
