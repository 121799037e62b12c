/*
 * Covers the voucher list and the voucher form against the cleared stub server.
 * openFirstListedVoucher builds the list, waits for its four voucherList loads (types 1 to 4), and
 * taps the first row of the first tab. It then builds the form from the intent that tap started,
 * so the form runs in edit mode for the stub's voucher. The tests check deletion, the face-value
 * picker, and the field checks for a new voucher.
 */
package com.dorrizo.fenvavex.activity.business.act;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.act.vouchers.BizAddVouchersActivity;
import com.dorrizo.fenvavex.activity.business.act.vouchers.BizVouchersListActivity;
import com.dorrizo.fenvavex.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BizVouchersTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
    }

    /** Opens the vouchers list and taps its first voucher, as the merchant does to edit it. */
    private BizAddVouchersActivity openFirstListedVoucher() {
        BizVouchersListActivity list = Robolectric.buildActivity(BizVouchersListActivity.class).setup().get();
        TestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly four calls are expected, one per tab; the set built below confirms that
                // each is a voucherList call with its own type.
                return server.calls().size() == 4;
            }
        });
        HashSet<String> types = new HashSet<>();
        for (StubServer.Call call : server.calls()) {
            // Four calls that give four distinct op:type keys mean each type was loaded exactly
            // once.
            types.add(call.op + ":" + call.field("type"));
        }
        assertEquals(new HashSet<>(Arrays.asList("voucherList:1", "voucherList:2", "voucherList:3",
                "voucherList:4")), types);

        final RecyclerView rv = ((BaseBizActFragment) list.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":0")).mRecyclerView;
        TestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.findViewHolderForAdapterPosition(0) != null;
            }
        });
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("十元代金券", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.performClick();
        // The intent started by the row tap carries the voucher the form will edit.
        Intent edit = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(BizAddVouchersActivity.class, edit).setup().get();
    }

    @Test
    public void aListedVoucherOpensForEditingAndIsDeleted() {
        BizAddVouchersActivity activity = openFirstListedVoucher();
        assertEquals("十元代金券", ((EditText) activity.findViewById(R.id.name_et)).getText().toString());
        View delete = activity.findViewById(R.id.tv_delete);
        // In edit mode the delete button is visible.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Deleting sends the edited voucher's id, 61, as tid. The form then shows a toast and
        // finishes with RESULT_OK.
        assertEquals("61", TestServer.awaitCall("app_manage", "voucherDel").field("tid"));
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFaceValuePickedFromTheServerListIsSent() {
        BizAddVouchersActivity activity = openFirstListedVoucher();
        // The form requests the face values from voucherPriceList when it starts, and the dialog
        // opened below lists them.
        TestServer.awaitCall("app_manage", "voucherPriceList");
        activity.findViewById(R.id.ll_youhuimiane).performClick();
        ListView prices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("20", ((TextView) prices.getAdapter().getView(2, null, prices)).getText().toString());
        // Tapping position 2 copies that entry's text, "20", into the label.
        prices.performItemClick(null, 2, 2);
        assertEquals("20", ((TextView) activity.findViewById(R.id.select_youhui_tv)).getText().toString());

        activity.findViewById(R.id.tv_submit).performClick();
        StubServer.Call call = TestServer.awaitCall("app_manage", "voucherUpdate");
        // The id sent belongs to the picked entry, not to its position: position 2 sends
        // voucher_price_id 3. The edited voucher's id goes along as voucher_t_id.
        assertEquals("3", call.field("voucher_price_id"));
        assertEquals("61", call.field("voucher_t_id"));
    }

    @Test
    public void aNewVoucherNeedsANameAndAStart() {
        BizAddVouchersActivity activity = Robolectric.buildActivity(BizAddVouchersActivity.class).setup().get();
        TestServer.awaitCall("app_manage", "voucherPriceList");
        // The checks run name first and then start. The end field refuses taps until a start has
        // been picked.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入代金券名称", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.name_et)).setText("二十元代金券");
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先选择开始时间", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ll_end_time).performClick();
        assertEquals("请先选择开始时间", ShadowToast.getTextOfLatestToast());

        // Next year keeps both picked dates in a later year than the current one.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        activity.findViewById(R.id.ll_start_time).performClick();
        DateTimePick.pick(year, 1, 10, 10, 0);
        activity.findViewById(R.id.ll_end_time).performClick();
        // Jan 9 is before the Jan 10 start, so it is refused and not kept; submit then still asks
        // for an end.
        DateTimePick.pick(year, 1, 9, 10, 0);
        assertEquals("结束时间必须晚于开始时间", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先选择结束时间", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts sent voucherAdd.
        assertNull(server.last("app_manage", "voucherAdd"));
    }
}
