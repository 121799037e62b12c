/*
 * Follows the wallet screens in order. The wallet loads account_info with the member key and shows
 * balance, points and coupons, each with a unit suffix. It passes the raw balance to the balance
 * screen, which passes it on to the withdraw screen. The second test makes account_info fail and
 * checks that the same chain still opens, showing an empty amount.
 */
package com.dorrizo.fenvavex.activity.wallet;

import android.content.Intent;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.dorrizo.fenvavex.utils.MemoryCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAccountAndOpensTheBalanceThenWithdraw() {
        TestServer.get().clear();
        MemoryCache.Instance.setMemberKey("k1");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        assertEquals("k1", TestServer.awaitCall("app_member_center", "account_info").field("key"));
        assertEquals("256.80元", text(wallet, R.id.tv_balance));
        assertEquals("1200个", text(wallet, R.id.tv_points));
        assertEquals("3张", text(wallet, R.id.tv_coupons));

        wallet.findViewById(R.id.rl_balance).performClick();
        Intent balanceIntent = shadowOf(wallet).getNextStartedActivity();
        // The extra carries the balance without the unit suffix shown on screen, so the screen
        // shows 256.80元 and the extra holds 256.80.
        assertEquals("256.80", balanceIntent.getStringExtra("extra_balance"));
        MyWalletBalanceActivity balance = Robolectric.buildActivity(MyWalletBalanceActivity.class, balanceIntent).setup().get();
        assertEquals("256.80元", text(balance, R.id.tv_balance));
        balance.findViewById(R.id.tv_withdraw).performClick();
        Intent withdraw = shadowOf(balance).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals("256.80", withdraw.getStringExtra("extra_balance"));
    }

    @Test
    public void aFailedAccountLoadSaysSoAndWithdrawStillOpens() {
        // A reply that is not JSON makes the load fail. The finally block restores the default
        // reply so later tests get valid data.
        TestServer.get().answer("app_member_center", "account_info", "not json");
        try {
            MemoryCache.Instance.setMemberKey("k1");
            MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
            // The failure shows only as a toast, so the test waits for any toast text to appear.
            TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
            wallet.findViewById(R.id.rl_balance).performClick();
            MyWalletBalanceActivity balance = Robolectric.buildActivity(MyWalletBalanceActivity.class,
                    shadowOf(wallet).getNextStartedActivity()).setup().get();
            balance.findViewById(R.id.tv_withdraw).performClick();
            WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class,
                    shadowOf(balance).getNextStartedActivity()).setup().get();
            // With no balance loaded, the amount slot in the withdraw label stays empty.
            assertEquals("可提现金额为：元，全部提现", text(withdraw, R.id.tv_total_money));
        } finally {
            TestServer.get().answer("app_member_center", "account_info", null);
        }
    }
}
