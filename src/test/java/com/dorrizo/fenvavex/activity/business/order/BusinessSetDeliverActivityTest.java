/*
 * Walks the ship-order flow. The deliver screen loads an order through store_deliver/send, the
 * courier picker is run from the intent the screen started, its result is fed back, and shipping
 * is sent with edit_order once a tracking number is typed. Robolectric records started activities
 * without launching them, so the test builds the picker itself from the recorded intent. It then
 * hands the picker's result intent back by hand.
 */
package com.dorrizo.fenvavex.activity.business.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.dorrizo.fenvavex.utils.MemoryCache;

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
public class BusinessSetDeliverActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
        MemoryCache.Instance.setMemberKey("k1");
    }

    @Test
    public void anOrderShipsWithThePickedCompanyAndItsTrackingNumber() {
        Intent intent = new Intent();
        intent.putExtra("orderId", "23510");
        BusinessSetDeliverActivity activity = Robolectric.buildActivity(BusinessSetDeliverActivity.class, intent)
                .setup().get();
        // The intent's order id drives the send request, and the order number and seller name on
        // screen come from its reply.
        assertEquals("23510", TestServer.awaitCall("store_deliver", "send").field("order_id"));
        assertEquals("1704614323510", ((TextView) activity.findViewById(R.id.tv_order_sn)).getText().toString());
        assertEquals("李明", ((TextView) activity.findViewById(R.id.tv_seller_name)).getText().toString());

        activity.findViewById(R.id.tv_choose_wuliu).performClick();
        // getNextStartedActivityForResult returns the intent together with its request code.
        // Building the picker from that intent gives it the same extras the deliver screen passed.
        ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
        BusinessChooseWuLiuActivity companies = Robolectric.buildActivity(BusinessChooseWuLiuActivity.class,
                choose.intent).setup().get();
        TestServer.awaitCall("store_deliver", "express_list");
        // Confirming with no company picked shows a toast and returns no result.
        companies.findViewById(R.id.tv_ok).performClick();
        assertEquals("请选择物流", ShadowToast.getTextOfLatestToast());
        ListView list = (ListView) companies.findViewById(R.id.lv);
        list.performItemClick(null, 0, 0);
        companies.findViewById(R.id.tv_ok).performClick();
        // receiveResult matches the recorded intent to its pending request, so the deliver
        // screen's onActivityResult gets the picker's result intent and shows the chosen company.
        shadowOf(activity).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(companies).getResultIntent());
        assertEquals("顺丰速运", ((TextView) activity.findViewById(R.id.tv_wuliu_name)).getText().toString());

        // A tracking number is required, and no edit_order request exists until one is typed.
        activity.findViewById(R.id.tv_ok).performClick();
        assertEquals("请输入物流单号", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("store_deliver", "edit_order"));
        ((EditText) activity.findViewById(R.id.et_wuliu_sn)).setText("SF1234567890");
        activity.findViewById(R.id.tv_ok).performClick();
        // The request combines the intent's order id, the picked company's id 8, the typed number
        // and address_id 5 from the screen's loaded data.
        StubServer.Call call = TestServer.awaitCall("store_deliver", "edit_order");
        assertEquals("23510", call.field("order_id"));
        assertEquals("8", call.field("shipping_express_id"));
        assertEquals("SF1234567890", call.field("shipping_code"));
        assertEquals("5", call.field("address_id"));
        // After shipping, the screen moves on to the goods order detail.
        assertEquals(BusinessGoodsOrderDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
