/*
 * Covers settlement bills and the binding of a settlement account. The bill list loads store_bill
 * index; a row opens the detail, which requests showBill by ob_no and offers billConfirm. A bill
 * in state 4 instead shows its pay note with no confirm button. BusinessBindAccountActivity
 * refuses a missing type or blank name before sending setStoreBankAccount, then shows the bound
 * account. A test that overrides a server answer passes null for it again in a finally block or in
 * tearDown. ShadowInstantScroller is installed for every test through @Config.
 */
package com.dorrizo.fenvavex.activity.business.settlement;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.ShadowInstantScroller;
import com.dorrizo.fenvavex.activity.business.settlement.entity.resbody.BizSettlementListResBody;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.fenvavex.library.ui.titanrv.TitanAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInstantScroller.class)
public class BizSettlementTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
    }

    @After
    public void tearDown() {
        // Runs after every test, also a failing one, so the getStoreBankAccount answer set in
        // anUnboundStoreBindsAnAlipayAccount is overwritten before later tests.
        server.answer("app_manage", "getStoreBankAccount", null);
    }

    /**
     * Builds the intent the detail screen reads, with the bill under EXTRA_SETTLEMENT_DATA, so a
     * test can open the detail of a hand-made bill without going through the list.
     */
    private static Intent detailIntent(BizSettlementListResBody.DatasObj.BillListObj bill) {
        Intent intent = new Intent();
        intent.putExtra(BizSettlementDetailActivity.EXTRA_SETTLEMENT_DATA, bill);
        return intent;
    }

    /** Scrolls the detail list to its footer (confirm button, pay note) and waits until it is laid out. */
    private static void showFooter(final BizSettlementDetailActivity detail) {
        final RecyclerView rv = (RecyclerView) detail.findViewById(R.id.rv_settlement_datail);
        // RecyclerView only creates views for positions it lays out, so the list is scrolled to
        // the last adapter position, where the footer is.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // The footer appears only after layout, so the check is polled until fl_bottom can be
        // found.
        TestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.fl_bottom) != null;
            }
        });
    }

    @Test
    public void aBillOpensItsDetailWhereItIsConfirmed() {
        BizSettlementListActivity list = Robolectric.buildActivity(BizSettlementListActivity.class).setup().get();
        // The adapter is filled from the index answer, so the request is awaited before its two
        // bills are counted.
        TestServer.awaitCall("store_bill", "index");
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_settlement);
        TitanAdapter<?> adapter = (TitanAdapter<?>) rv.getAdapter();
        assertEquals(2, adapter.getData().size());
        // Row views are made during layout, after the data arrives, so the test polls until
        // position 0 has a view holder.
        TestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.findViewHolderForAdapterPosition(0) != null;
            }
        });
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("38565.88", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
        row.performClick();
        Intent started = shadowOf(list).getNextStartedActivity();

        BizSettlementDetailActivity detail = Robolectric.buildActivity(BizSettlementDetailActivity.class,
                started).setup().get();
        // The detail requests showBill with the ob_no the list row passed, and the same number is
        // then shown in tv_settle_no.
        assertEquals("201708155205", TestServer.awaitCall("store_bill", "showBill").field("ob_no"));
        assertEquals("201708155205", ((TextView) detail.findViewById(R.id.tv_settle_no)).getText().toString());
        // tv_submit lives in the footer and cannot be found until the footer is laid out.
        showFooter(detail);
        View submit = detail.findViewById(R.id.tv_submit);
        assertEquals(View.VISIBLE, submit.getVisibility());

        submit.performClick();
        // Confirming sends billConfirm with the bill's ob_no, and the success toast follows the
        // answer.
        assertEquals("201708155205", TestServer.awaitCall("store_bill", "billConfirm").field("ob_no"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmIsOfferedOnlyToABillAwaitingIt() {
        // Overrides the detail answer with a bill in state 4 that has a pay note; the finally
        // block passes null again even if an assertion fails.
        server.answer("store_bill", "showBill", "{\"code\":200,\"datas\":{\"bill_info\":{\"ob_no\":\"201707155101\","
                + "\"ob_state\":\"4\",\"ob_pay_date\":\"2017-08-02\",\"ob_pay_content\":\"已付款\"}}}");
        try {
            // Only ob_no and ob_state are set on the hand-made bill handed to the detail screen.
            BizSettlementListResBody.DatasObj.BillListObj bill = new BizSettlementListResBody.DatasObj.BillListObj();
            bill.ob_no = "201707155101";
            bill.ob_state = "4";
            BizSettlementDetailActivity detail = Robolectric.buildActivity(BizSettlementDetailActivity.class,
                    detailIntent(bill)).setup().get();
            TestServer.awaitCall("store_bill", "showBill");
            showFooter(detail);
            // For state 4 the confirm button is GONE, and the footer shows ob_pay_content from the
            // answer instead.
            assertEquals(View.GONE, detail.findViewById(R.id.tv_submit).getVisibility());
            assertEquals("已付款", ((TextView) detail.findViewById(R.id.tv_pay_note)).getText().toString());
        } finally {
            server.answer("store_bill", "showBill", null);
        }
    }

    @Test
    public void anUnboundStoreBindsAnAlipayAccount() {
        BusinessBindAccountActivity activity = Robolectric.buildActivity(BusinessBindAccountActivity.class).setup().get();
        TestServer.awaitCall("app_manage", "getStoreBankAccount");
        // With the default getStoreBankAccount answer the store has no account, so the edit form
        // ll_edit is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_edit).getVisibility());

        // Binding is sent from the toolbar menu; with no account type chosen it is refused first.
        shadowOf(activity).clickMenuItem(R.id.menu_item_business_bind_account);
        assertEquals("请选择账户类型", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ll_alipay).performClick();
        assertEquals(true, ((CheckBox) activity.findViewById(R.id.cb_alipay)).isChecked());
        ((EditText) activity.findViewById(R.id.et_alipay_name)).setText("  ");
        shadowOf(activity).clickMenuItem(R.id.menu_item_business_bind_account);
        assertEquals("请输入账户姓名", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("app_manage", "setStoreBankAccount"));

        ((EditText) activity.findViewById(R.id.et_alipay_name)).setText("李明");
        ((EditText) activity.findViewById(R.id.et_alipay_account)).setText("li@example.com");
        // Before saving, the getStoreBankAccount answer is switched to a bound alipay account, so
        // reading the account after the save finds the store bound.
        server.answer("app_manage", "getStoreBankAccount", "{\"code\":200,\"datas\":{\"status\":\"1\","
                + "\"info\":{\"type\":\"alipay\",\"name\":\"李明\",\"account\":\"li@example.com\"}}}");
        shadowOf(activity).clickMenuItem(R.id.menu_item_business_bind_account);
        StubServer.Call call = TestServer.awaitCall("app_manage", "setStoreBankAccount");
        // The request carries the type, the holder name under member, and the account.
        assertEquals("alipay", call.field("type"));
        assertEquals("李明", call.field("member"));
        assertEquals("li@example.com", call.field("account"));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The switch to ll_info happens after the save answer is handled, so it is polled rather
        // than asserted at once.
        TestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.ll_info).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("li@example.com", ((TextView) activity.findViewById(R.id.tv_account)).getText().toString());
    }
}
