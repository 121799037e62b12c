/*
 * Exercises the withdraw screen when it is opened with a balance extra. setUp sets a member key,
 * builds the activity and waits for account_default, whose default reply supplies account 11, so
 * each test starts with that account shown. tearDown drops the account_default override that the
 * no-account test installs. The tests cover how the amount field rewrites typed text, the
 * validation toasts, the pd_cash_add request, and choosing another account through
 * MyAccountListActivity and its result.
 */
package com.dorrizo.fenvavex.activity.wallet;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.wallet.entity.res.MyAccountListResBody;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.dorrizo.fenvavex.utils.MemoryCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    private StubServer server;
    private WithdrawActivity activity;
    private EditText money;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
        MemoryCache.Instance.setMemberKey("k1");
        activity = Robolectric.buildActivity(WithdrawActivity.class,
                new Intent().putExtra("extra_balance", "256.80")).setup().get();
        TestServer.awaitCall("app_member_center", "account_default");
        money = (EditText) activity.findViewById(R.id.et_money);
    }

    @After
    public void tearDown() {
        server.answer("app_member_center", "account_default", null);
    }

    /**
     * Returns what the field holds after its input handling has run, which can differ from the
     * text that was set.
     */
    private String typed(String text) {
        money.setText(text);
        return money.getText().toString();
    }

    @Test
    public void amountKeepsTwoDecimalsAndNoLeadingZeros() {
        // The worked cases are: 12.345 is cut to 12.34, .5 gains a leading zero, 05 becomes 0, and
        // 0.05 is kept as it is.
        assertEquals("12.34", typed("12.345"));
        assertEquals("0.5", typed(".5"));
        assertEquals("0", typed("05"));
        assertEquals("0.05", typed("0.05"));
    }

    @Test
    public void withdrawsToTheDefaultAccount() {
        // The default account shows its type followed by a masked number.
        assertEquals("支付宝  138****8000", ((TextView) activity.findViewById(R.id.tv_account)).getText().toString());
        activity.findViewById(R.id.tv_withdraw_submit).performClick();
        assertEquals("请先填写提现金额", ShadowToast.getTextOfLatestToast());

        // The amount is sent exactly as typed, without being padded to two decimals.
        money.setText("100.5");
        activity.findViewById(R.id.tv_withdraw_submit).performClick();
        StubServer.Call call = TestServer.awaitCall("app_member_center", "pd_cash_add");
        assertEquals("100.5", call.field("pdc_amount"));
        assertEquals("11", call.field("account_id"));
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAccountNothingIsSent() {
        // This reply carries no account, and the activity is rebuilt with it. Clearing the calls
        // drops those made in setUp, so the null check below only sees this activity's requests.
        server.answer("app_member_center", "account_default", "{\"code\":200,\"datas\":{\"money\":\"0\"}}");
        server.clear();
        activity = Robolectric.buildActivity(WithdrawActivity.class,
                new Intent().putExtra("extra_balance", "0")).setup().get();
        TestServer.awaitCall("app_member_center", "account_default");
        ((EditText) activity.findViewById(R.id.et_money)).setText("10");
        activity.findViewById(R.id.tv_withdraw_submit).performClick();
        // An amount alone is not enough: the missing account is checked next, and no request goes
        // out.
        assertEquals("请先选择提现账户", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("app_member_center", "pd_cash_add"));
    }

    @Test
    public void accountChosenInTheListComesBack() {
        // The chooser is started for a result, and the current account, 11, is passed in
        // extra_selected_account.
        activity.findViewById(R.id.rl_choose_account).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        MyAccountListResBody.DatasObj.AccountObj current = (MyAccountListResBody.DatasObj.AccountObj)
                pick.intent.getSerializableExtra("extra_selected_account");
        assertEquals("11", current.account_id);

        MyAccountListActivity accounts = Robolectric.buildActivity(MyAccountListActivity.class, pick.intent).setup().get();
        TestServer.awaitCall("app_member_center", "account_list");
        ListView list = (ListView) accounts.findViewById(R.id.lv_accounts);
        shadowOf(list).populateItems();
        // Row 1 is account 12. Clicking it sets RESULT_OK and puts that account in the result
        // intent.
        list.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(accounts).getResultCode());

        // Passing the list's result back updates both the account shown and the account_id that is
        // later sent.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(accounts).getResultIntent());
        assertEquals("中国银行  6217****1234", ((TextView) activity.findViewById(R.id.tv_account)).getText().toString());
        money.setText("20");
        activity.findViewById(R.id.tv_withdraw_submit).performClick();
        assertEquals("12", TestServer.awaitCall("app_member_center", "pd_cash_add").field("account_id"));
    }
}
