/*
 * Checks that each withdraw record shows a matching status in the list and on its detail screen.
 * The list loads pd_cash_list from page 1. The test clicks both rows, builds
 * WithdrawDetailActivity from each started intent and reads its status. For the second record it
 * also checks the amount and the finish time.
 */
package com.dorrizo.fenvavex.activity.wallet;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WithdrawRecordListActivityTest {

    /**
     * Takes a root view rather than an activity, so it works on list rows and on the detail
     * window's decor view alike.
     */
    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void recordsAndTheirDetailShowTheSameStatus() {
        TestServer.get().clear();
        WithdrawRecordListActivity activity = Robolectric.buildActivity(WithdrawRecordListActivity.class).setup().get();
        assertEquals("1", TestServer.awaitCall("app_member_center", "pd_cash_list").field("curpage"));
        ListView list = (ListView) activity.findViewById(R.id.ptr_listview).findViewById(android.R.id.list);
        shadowOf(list).populateItems();
        assertEquals("提现到支付宝账户", text(list.getChildAt(0), R.id.tv_title));
        assertEquals("（审核中）", text(list.getChildAt(0), R.id.tv_status));
        assertEquals("（已完成）", text(list.getChildAt(1), R.id.tv_status));

        // Statuses are collected inside the loop and checked after it, so row 0's review status
        // lines up with detail 0 and row 1's completed status with detail 1.
        String[] detailStatus = new String[2];
        for (int i = 0; i < 2; i++) {
            list.getChildAt(i).performClick();
            Intent detail = shadowOf(activity).getNextStartedActivity();
            WithdrawDetailActivity screen = Robolectric.buildActivity(WithdrawDetailActivity.class, detail).setup().get();
            // Each detail screen is built fresh from the intent the list started, so its status
            // comes from the extras that row passed.
            detailStatus[i] = text(screen.getWindow().getDecorView(), R.id.tv_status);
            if (i == 1) {
                assertEquals("50.00元", text(screen.getWindow().getDecorView(), R.id.tv_money));
                assertEquals("2017-04-03 15:30", text(screen.getWindow().getDecorView(), R.id.tv_finish_time));
            }
        }
        assertEquals("正在审核中", detailStatus[0]);
        assertEquals("提现成功", detailStatus[1]);
    }
}
