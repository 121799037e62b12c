/*
 * Tests the seller's tabbed order lists for goods, consignment, lodging and ticket orders, plus
 * the goods, lodging and ticket detail screens, against the stub server. Each list activity is a
 * BusinessBaseOrderListActivity whose ViewPager tabs are fragments found through getFragmentTag.
 * Each tab loads its orders with its own order_state code. tabCodes opens the tabs one at a time
 * and collects the code each sends, and row builds the view of one row in a tab's list, looking
 * past any header wrapper. Tests that override a stub answer reset it with null in a finally
 * block.
 */
package com.dorrizo.fenvavex.activity.business.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.GatherActivity;
import com.dorrizo.fenvavex.activity.shop.ScreenKit;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.fenvavex.library.ui.view.listview.SimulateListView;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessOrderListsTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
        MemoryCache.Instance.setMemberKey("k1");
    }

    /** The state codes each tab sends, opening the tabs after the first one by one. */
    private List<String> tabCodes(BusinessBaseOrderListActivity activity, String act, String op) {
        List<String> codes = new ArrayList<>();
        // The first tab has already loaded while the activity was built, so its code is read from
        // that setup call without clearing.
        codes.add(TestServer.awaitCall(act, op).field("order_state"));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Clearing before each switch makes awaitCall return the request of the tab just opened.
        // The result lists codes in tab order, for example "", "10", "20", "30", "40", "0" for the
        // six goods tabs.
        for (int i = 1; i < pager.getAdapter().getCount(); i++) {
            server.clear();
            // Passing false for smooth scroll switches pages at once, without an animation that
            // would have to run first.
            pager.setCurrentItem(i, false);
            codes.add(TestServer.awaitCall(act, op).field("order_state"));
        }
        return codes;
    }

    /** The row view of a tab's order list. */
    private static View row(BusinessBaseOrderListActivity activity, int tab, int position) {
        // The fragment is looked up by its tag, so this works only for tabs the pager has already
        // created; otherwise page is null.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag(activity.getFragmentTag(tab));
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.listview)).getRefreshableView();
        Adapter adapter = list.getAdapter();
        // A ListView with headers or footers wraps its adapter in a HeaderViewListAdapter.
        // Unwrapping it makes position 0 the first order rather than a header.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // A null convertView makes the adapter inflate a fresh row for the given position.
        return adapter.getView(position, null, list);
    }

    @Test
    public void goodsOrdersAreListedPerStateAndOpenTheirDetail() {
        BusinessGoodsOrderListActivity activity = Robolectric.buildActivity(BusinessGoodsOrderListActivity.class)
                .setup().get();
        assertEquals(Arrays.asList("", "10", "20", "30", "40", "0"),
                tabCodes(activity, "member_order", "app_order_list"));

        // The stub's two orders differ in their actions: row 0 can be shipped but not repriced,
        // while row 1 shows the reprice button.
        View card = row(activity, 0, 0);
        assertEquals("1704614323510", ((TextView) card.findViewById(R.id.tv_order_id)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_shezhifahuo).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.tv_change_price).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 0, 1).findViewById(R.id.tv_change_price).getVisibility());

        // Look order starts the goods detail with the row's order id and store id 7. isProxy must
        // be false, and because the check defaults to true, a missing extra would also fail.
        card.findViewById(R.id.tv_look_order).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusinessGoodsOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("23510", detail.getStringExtra("orderId"));
        assertEquals("7", detail.getStringExtra("storeId"));
        assertFalse(detail.getBooleanExtra("isProxy", true));
    }

    @Test
    public void aChangedOrderReloadsATabNotYetOpenedOnlyOnce() {
        BusinessGoodsOrderListActivity activity = Robolectric.buildActivity(BusinessGoodsOrderListActivity.class)
                .setup().get();
        // Waiting for the first tab's load makes sure setup requests are finished before the log
        // is cleared.
        TestServer.awaitCall("member_order", "app_order_list");
        // a changed price or a cancel comes back to every tab, and each reloads its first page
        server.clear();
        shadowOf(activity).callOnActivityResult(BusinessBaseOrderListActivity.REQUEST_CODE_ORDER_STATE_CHANGED,
                Activity.RESULT_OK, null);
        // The condition waits for six calls, one for each of the six goods tabs.
        TestServer.await(() -> server.calls().size() == 6);
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(5, false);
        TestServer.await(() -> true);
        ListView list = ((PullToRefreshListView) activity.getSupportFragmentManager()
                .findFragmentByTag(activity.getFragmentTag(5)).getView().findViewById(R.id.listview)).getRefreshableView();
        // Tab 5 shows 2 rows once opened, the result of the single reload it received, with the
        // switch to it adding no further rows.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void consignmentOrdersComeFromTheirOwnList() {
        // The consignment list uses app_consignment_list rather than app_order_list, and its first
        // tab also sends an empty state code.
        Robolectric.buildActivity(BusinessProxyOrderListActivity.class).setup();
        assertEquals("", TestServer.awaitCall("member_order", "app_consignment_list").field("order_state"));
    }

    @Test
    public void aGoodsOrderShowsItsStateGoodsAndChat() {
        Intent intent = new Intent();
        intent.putExtra("orderId", "23510");
        intent.putExtra("storeId", "7");
        BusinessGoodsOrderDetailActivity activity = Robolectric.buildActivity(BusinessGoodsOrderDetailActivity.class,
                intent).setup().get();
        // The detail screen requests show_order with the intent's orderId, then shows the state
        // text and one goods row from the reply.
        assertEquals("23510", TestServer.awaitCall("store_order", "show_order").field("order_id"));
        assertEquals("待发货", ((TextView) activity.findViewById(R.id.tv_order_state)).getText().toString());
        assertEquals(1, ((android.widget.LinearLayout) activity.findViewById(R.id.ll_order_container)).getChildCount());

        // the screen listens on its toolbar, as a tap on the toolbar item arrives
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.menu_item_business_order_detail, 0);
        // The toolbar item opens GatherActivity with a chat url that ends in the order id, 23510
        // here.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(GatherActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("http://127.0.0.1/chat/23510", chat.getStringExtra("url"));
    }

    @Test
    public void lodgingOrdersAreListedPerStateAndShowTheirGuests() {
        // The lodging list uses app_house_list with the same six state codes as the goods list,
        // and row 0 shows the room name from the stub.
        BusinessTenementOrderListActivity list = Robolectric.buildActivity(BusinessTenementOrderListActivity.class)
                .setup().get();
        assertEquals(Arrays.asList("", "10", "20", "30", "40", "0"),
                tabCodes(list, "member_order", "app_house_list"));
        assertEquals("湖景大床房", ((TextView) row(list, 0, 0).findViewById(R.id.tv_desc)).getText().toString());

        Intent intent = new Intent();
        // The lodging detail takes its id through EXTRA_ORDER_ID, requests house_order, and lists
        // one guest in the lv_ruzhuren SimulateListView.
        intent.putExtra(BusinessTenementOrderDetailActivity.EXTRA_ORDER_ID, "33001");
        BusinessTenementOrderDetailActivity detail = Robolectric.buildActivity(BusinessTenementOrderDetailActivity.class,
                intent).setup().get();
        assertEquals("33001", TestServer.awaitCall("store_order", "house_order").field("order_id"));
        assertEquals("孙七", ((TextView) detail.findViewById(R.id.tv_contact_name)).getText().toString());
        assertEquals(1, ((SimulateListView) detail.findViewById(R.id.lv_ruzhuren)).getAdapter().getCount());
    }

    @Test
    public void everyLodgingTabLoadsItsNextPageOnPullUp() {
        String order = "{\"order_id\":\"33002\",\"order_state\":\"20\",\"extend_order_goods\":{\"goods_name\":\"园景双床房\"}}";
        // One order with hasmore 1 and page_total 2 lets every tab pull for page 2. The single row
        // that page returns lands at position 1, after the first page's row.
        String answer = "{\"code\":200,\"hasmore\":1,\"page_total\":2,\"datas\":{\"order_list\":[" + order + "]}}";
        try {
            // The answer is set before the activity is built so that tab 0's first load already
            // receives it.
            server.answer("member_order", "app_house_list", answer);
            BusinessTenementOrderListActivity list = Robolectric.buildActivity(BusinessTenementOrderListActivity.class)
                    .setup().get();
            ViewPager pager = (ViewPager) list.findViewById(R.id.viewpager);
            for (int tab = 0; tab < pager.getAdapter().getCount(); tab++) {
                // It is set again on every pass because the failure case at the end of the loop
                // replaces it with a non-JSON reply.
                server.answer("member_order", "app_house_list", answer);
                // Tab 0 loaded while the activity was built, so only later tabs are cleared and
                // switched to.
                if (tab > 0) {
                    server.clear();
                    pager.setCurrentItem(tab, false);
                }
                String state = TestServer.awaitCall("member_order", "app_house_list").field("order_state");
                server.clear();
                Fragment page = list.getSupportFragmentManager().findFragmentByTag(list.getFragmentTag(tab));
                PullToRefreshListView listview = (PullToRefreshListView) page.getView().findViewById(R.id.listview);
                // Pulling from the end must request curpage 2 with the same order_state the tab
                // first sent.
                ScreenKit.pullFromEnd(listview);
                StubServer.Call next = TestServer.awaitCall("member_order", "app_house_list");
                assertEquals(state, next.field("order_state"));
                assertEquals("2", next.field("curpage"));
                assertEquals("园景双床房", ((TextView) row(list, tab, 1).findViewById(R.id.tv_desc)).getText().toString());

                // a failed next page keeps the rows and ends the pull
                server.answer("member_order", "app_house_list", "not json");
                server.clear();
                ScreenKit.pullFromEnd(listview);
                // The unparseable reply is not awaited as a call. The pull ending is the sign it
                // was handled, and the list and row 1 must still be there.
                TestServer.await(() -> !listview.isRefreshing());
                assertEquals(View.VISIBLE, listview.getVisibility());
                assertEquals("园景双床房", ((TextView) row(list, tab, 1).findViewById(R.id.tv_desc)).getText().toString());
            }
        } finally {
            server.answer("member_order", "app_house_list", null);
        }
    }

    @Test
    public void ticketOrdersListPerStateCancelFromAnyTabAndMaskTheCode() {
        BusinessSceneryOrderListActivity list = Robolectric.buildActivity(BusinessSceneryOrderListActivity.class)
                .setup().get();
        // Ticket orders have five tabs, with no "30" state. tabCodes opens all of them, so tab 2's
        // fragment exists for row().
        assertEquals(Arrays.asList("", "10", "20", "40", "0"),
                tabCodes(list, "app_vr_order", "vr_order_list"));
        // Tab 2's first row offers the quit button, which starts the cancel screen with order
        // 44001.
        row(list, 2, 0).findViewById(R.id.tv_quit_order).performClick();
        Intent cancel = shadowOf(list).getNextStartedActivity();
        assertEquals(BusinessOrderCancelActivity.class.getName(), cancel.getComponent().getClassName());
        assertEquals("44001", cancel.getStringExtra("orderId"));

        // The menu item opens the code-redemption screen.
        shadowOf(list).clickMenuItem(R.id.business_scenery_order_menu);
        assertEquals(BusinessExchangeCDKeyActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        Intent intent = new Intent();
        intent.putExtra("orderId", "44001");
        BusinessSceneryOrderDetailActivity detail = Robolectric.buildActivity(BusinessSceneryOrderDetailActivity.class,
                intent).setup().get();
        TestServer.awaitCall("app_vr_order", "show_order");
        // The detail shows only the first and last four characters of the code, with asterisks in
        // between.
        assertEquals("电子兑换码：ABCD**********WXYZ",
                ((TextView) detail.findViewById(R.id.tv_has_pay_cdkey)).getText().toString());
        // the contact button's outline and words show without a colour of their own
        assertEquals(255, Color.alpha(((TextView) detail.findViewById(R.id.tv_contact)).getCurrentTextColor()));

        // a closed order comes with an empty array for its code's date
        server.answer("app_vr_order", "show_order", "{\"code\":200,\"datas\":{\"order_one_info\":{\"order_sn\":\"207420\","
                + "\"order_state\":\"0\",\"vr_code_desc\":[],\"close_reason\":\"未付款订单生成1天后被关闭\"}}}");
        // A second detail activity reads the closed-order answer. An empty vr_code_desc array must
        // still let it show 交易关闭！ for state 0.
        try {
            detail = Robolectric.buildActivity(BusinessSceneryOrderDetailActivity.class, intent).setup().get();
            TestServer.awaitCall("app_vr_order", "show_order");
            assertEquals("交易关闭！", ((TextView) detail.findViewById(R.id.tv_order_state)).getText().toString());
        } finally {
            server.answer("app_vr_order", "show_order", null);
        }
    }
}
