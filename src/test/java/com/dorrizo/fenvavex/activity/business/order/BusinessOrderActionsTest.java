/*
 * Covers four single-purpose seller order screens: price change, order cancel, code redemption and
 * shipment tracking. Each is built in Robolectric from an intent and driven to the stub-server
 * request it ends with. Refused inputs are tried first and checked through toasts and, where
 * shown, a null last() for the request. Valid input then produces the awaited call, whose fields
 * are compared with what the test supplied. setUp clears the recorded calls and sets member key k1
 * before each test.
 */
package com.dorrizo.fenvavex.activity.business.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.entity.business.object.BusinessOrderListObj;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.dorrizo.fenvavex.utils.MemoryCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessOrderActionsTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
        MemoryCache.Instance.setMemberKey("k1");
    }

    @Test
    public void aPriceChangeRefusesAnEmptyOrUnfinishedPriceAndSendsTheNewAmounts() {
        // The order object travels in the intent as orderObj. Its order_sn fills tv_order_sn, and
        // its order_id is what the price request sends.
        BusinessOrderListObj order = new BusinessOrderListObj();
        order.order_id = "23510";
        order.order_sn = "1704614323510";
        order.buyer_name = "王五";
        order.shipping_fee = "8.00";
        order.if_modify_price = "1";
        Intent intent = new Intent();
        intent.putExtra("orderObj", order);
        BusinessGoodsChangePriceActivity activity = Robolectric.buildActivity(BusinessGoodsChangePriceActivity.class,
                intent).setup().get();
        assertEquals("1704614323510", ((TextView) activity.findViewById(R.id.tv_order_sn)).getText().toString());
        View ok = activity.findViewById(R.id.btn_ok);
        EditText price = (EditText) activity.findViewById(R.id.et_change_price);
        EditText freight = (EditText) activity.findViewById(R.id.et_change_freight);

        // Checks run in a fixed order: empty price, malformed price, then empty freight. "99."
        // with a trailing dot is malformed, while "99.5" passes, so the next toast concerns
        // freight.
        ok.performClick();
        assertEquals("请输入修改价格", ShadowToast.getTextOfLatestToast());
        price.setText("99.");
        ok.performClick();
        assertEquals("请输入正确价格", ShadowToast.getTextOfLatestToast());
        price.setText("99.5");
        ok.performClick();
        assertEquals("请输入修改运费", ShadowToast.getTextOfLatestToast());
        // No price request has been sent while any check was failing.
        assertNull(server.last("store_deliver", "edit_goods_pay_and_shipping_price"));

        // With price 99.5 and freight 5, the request carries goods_amount 99.5 and shipping_fee 5
        // instead of the order's 8.00, and the screen then sets RESULT_OK and finishes.
        freight.setText("5");
        ok.performClick();
        StubServer.Call call = TestServer.awaitCall("store_deliver", "edit_goods_pay_and_shipping_price");
        assertEquals("23510", call.field("order_id"));
        assertEquals("99.5", call.field("goods_amount"));
        assertEquals("5", call.field("shipping_fee"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingWithTheLastReasonNeedsTheTypedReason() {
        Intent intent = new Intent();
        // The cancel screen takes realorder, orderId and orderSn from the intent and loads its
        // reasons with cancel_info_list before anything can be picked.
        intent.putExtra("realorder", true);
        intent.putExtra("orderId", "23510");
        intent.putExtra("orderSn", "1704614323510");
        BusinessOrderCancelActivity activity = Robolectric.buildActivity(BusinessOrderCancelActivity.class, intent)
                .setup().get();
        TestServer.awaitCall("store_order", "cancel_info_list");
        ListView reasons = (ListView) activity.findViewById(R.id.listview);
        // The stub supplies three reasons, and the last one is the free-text choice.
        assertEquals(3, reasons.getAdapter().getCount());
        View ok = activity.findViewById(R.id.tv_ok);
        ok.performClick();
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());

        // Picking position 2, the last reason, shows et_reason, and ok then insists on typed text.
        reasons.performItemClick(null, 2, 2);
        EditText typed = (EditText) activity.findViewById(R.id.et_reason);
        assertEquals(View.VISIBLE, typed.getVisibility());
        ok.performClick();
        assertEquals("请输入取消原因", ShadowToast.getTextOfLatestToast());

        // Switching to position 1 hides the box again, and the reason sent is that row's label,
        // 商品缺货, not the empty typed field.
        reasons.performItemClick(null, 1, 1);
        assertEquals(View.GONE, typed.getVisibility());
        ok.performClick();
        StubServer.Call call = TestServer.awaitCall("member_order", "order_cancel");
        assertEquals("23510", call.field("order_id"));
        assertEquals("商品缺货", call.field("cancel_info"));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aCodeIsRedeemedAndAnEmptyOneRefused() {
        BusinessExchangeCDKeyActivity activity = Robolectric.buildActivity(BusinessExchangeCDKeyActivity.class)
                .setup().get();
        // An empty code is refused with a toast, and no exchange request is made.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入正确兑换码", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("app_vr_order", "exchange"));

        ((EditText) activity.findViewById(R.id.et_cdkey)).setText("ABCD12345678WXYZ");
        // The typed code is sent unchanged as vr_code, and the success toast follows the reply.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("ABCD12345678WXYZ", TestServer.awaitCall("app_vr_order", "exchange").field("vr_code"));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShipmentShowsItsRoute() {
        // The tracking screen queries get_express with the intent's orderId and fills the company
        // name and route from the reply.
        Intent intent = new Intent();
        intent.putExtra("orderId", "23510");
        BusinessWuLiuTrackActivity activity = Robolectric.buildActivity(BusinessWuLiuTrackActivity.class, intent)
                .setup().get();
        assertEquals("23510", TestServer.awaitCall("store_deliver", "get_express").field("order_id"));
        assertEquals("顺丰速运", ((TextView) activity.findViewById(R.id.tv_wuliu_name)).getText().toString());
        // The route is drawn as child views of ll_wuliu_container, and the stub's reply leads to
        // three of them.
        assertEquals(3, ((android.widget.LinearLayout) activity.findViewById(R.id.ll_wuliu_container)).getChildCount());
    }
}
