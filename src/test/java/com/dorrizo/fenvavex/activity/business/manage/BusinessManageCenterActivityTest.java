/*
 * Drives the store's goods-management screen in Robolectric against the stub server. The tests
 * check that its first tab lists on-sale goods and takes a selection off sale, that deleting goes
 * through a confirm dialog, and that an empty next page is handled. setUp builds the activity and
 * waits for the opening goods_list request. It then stores the first fragment's view and its inner
 * ListView in fields that every test reads. The recorded calls are cleared at both ends of setUp,
 * so each test's awaitCall and last see only the requests that test causes.
 */
package com.dorrizo.fenvavex.activity.business.manage;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.shop.ScreenKit;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BusinessManageCenterActivityTest {

    private StubServer server;
    /**
     * online and list point into the first tab of the activity built in setUp, so they are
     * replaced before every test.
     */
    private View online;
    private ListView list;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
        BusinessManageCenterActivity activity = Robolectric.buildActivity(BusinessManageCenterActivity.class).setup().get();
        StubServer.Call call = TestServer.awaitCall("store_goods", "goods_list");
        // The opening request must carry online=1, which ties the first tab to the goods currently
        // on sale.
        assertEquals("1", call.field("online"));
        // The tests rely on fragment 0 being the on-sale tab, and the instanceof check fails at
        // once if the tab order changes.
        Fragment first = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(first instanceof BusinessOnlineFragment);
        online = first.getView();
        // PullToRefreshListView wraps the real ListView, and getRefreshableView returns the inner
        // list whose adapter holds the goods rows.
        list = ((PullToRefreshListView) online.findViewById(R.id.lv_sale)).getRefreshableView();
        // Dropping the setup's requests here means a later last() returning null or an awaitCall
        // can only refer to calls made by the test body.
        server.clear();
    }

    @Test
    public void onSaleGoodsAreListedAndTheSelectionIsTakenOffSale() {
        // The stub's default goods_list answer yields two rows, and row 1 is built with a null
        // convertView so a fresh view is inflated for the title check.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("手工红糖 500g", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("下架", ((TextView) online.findViewById(R.id.tv_sell)).getText().toString());

        // With nothing selected, the off-sale button only shows a toast, and no goods_unshow
        // request is recorded.
        online.findViewById(R.id.tv_sell).performClick();
        assertEquals("未选中任何商品", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("store_goods", "goods_unshow"));

        // Tapping the select-all row ticks its checkbox and selects both rows, so the request
        // carries ids 101 and 102 as repeated goods_id[] fields, in list order.
        online.findViewById(R.id.ll_select_all).performClick();
        assertTrue(((CheckBox) online.findViewById(R.id.cb_select_all)).isChecked());
        online.findViewById(R.id.tv_sell).performClick();
        StubServer.Call call = TestServer.awaitCall("store_goods", "goods_unshow");
        assertEquals(Arrays.asList("101", "102"), call.fields.get("goods_id[]"));
        // the tab reloads from page 1
        assertEquals("1", TestServer.awaitCall("store_goods", "goods_list").field("curpage"));
    }

    @Test
    public void deletingTheSelectedRowAsksFirstThenSendsItsId() {
        // With no selection, the delete button shows its own toast, which differs from the
        // off-sale one.
        online.findViewById(R.id.tv_delete_all).performClick();
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());

        // An item click at position 0, with a null view and id 0, toggles that row's selection,
        // and a view rebuilt from the adapter shows the box ticked.
        list.performItemClick(null, 0, 0);
        assertTrue(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cb_select)).isChecked());
        online.findViewById(R.id.tv_delete_all).performClick();
        // The delete waits for confirmation: no deleteGoods call exists until the dialog's
        // positive button is pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(server.last("app_manage", "deleteGoods"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // deleteGoods sends JSON in the request body rather than form fields, so the id array is
        // checked as a substring, with the whole body as the failure message.
        String body = TestServer.awaitCall("app_manage", "deleteGoods").body;
        assertTrue(body, body.contains("\"goods_commonid_arr\":[\"101\"]"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNextPageWithoutGoodsKeepsTheRowsAndEndsThePull() {
        // The first page answers with hasmore 1 and a single goods row, so a pull from the end may
        // go on to ask for page 2.
        server.answer("store_goods", "goods_list", "{\"code\":200,\"hasmore\":\"1\",\"datas\":{\"goods_list\":[{\"goods_commonid\":\"103\"}]}}");
        try {
            // A separate activity is built so that its first load uses the answer set above rather
            // than the default one seen in setUp.
            BusinessManageCenterActivity activity = Robolectric.buildActivity(BusinessManageCenterActivity.class).setup().get();
            TestServer.awaitCall("store_goods", "goods_list");
            View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
            PullToRefreshListView sale = (PullToRefreshListView) page.findViewById(R.id.lv_sale);
            // The null goods_list for page 2 is set and the log cleared before the pull, so the
            // awaited call is the page 2 request answered this way.
            server.answer("store_goods", "goods_list", "{\"code\":200,\"datas\":{\"goods_list\":null}}");
            server.clear();
            // The list is put into its refreshing state first, so the isRefreshing check below
            // shows that the empty page ended the pull.
            sale.setRefreshing();
            ScreenKit.pullFromEnd(sale);
            // curpage 2 shows the pull asked for the next page, and rl_main staying visible shows
            // the null list did not hide the content.
            assertEquals("2", TestServer.awaitCall("store_goods", "goods_list").field("curpage"));
            assertFalse(sale.isRefreshing());
            assertEquals(View.VISIBLE, page.findViewById(R.id.rl_main).getVisibility());
        } finally {
            server.answer("store_goods", "goods_list", null);
        }
    }
}
