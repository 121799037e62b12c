/*
 * Drives the WeChat pay flow from a GatherActivity page. JsInterfaceForWXPay.pay is given a pay
 * request as JSON; the page finishes and starts WXPayEntryActivity, which toasts and opens the
 * order list in a new GatherActivity. WXAPIFactory's static payErrCode, set by reflection, decides
 * how the payment is answered. tearDown resets it to ERR_USER_CANCEL and clears wxstub.installed,
 * so each test starts unpaid with the client present. The last test checks that bad pay data and a
 * missing client only toast.
 */
package com.dorrizo.fenvavex.wxapi;

import android.content.Intent;
import android.os.Looper;

import com.dorrizo.fenvavex.activity.GatherActivity;
import com.dorrizo.fenvavex.activity.web.jsinterface.JsInterfaceForWXPay;
import com.dorrizo.fenvavex.testsupport.TestServer;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's wxpay bridge sends a pay request; the WeChat stand-in answers unpaid (cancelled). */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /**
     * A complete pay request with every field filled, so the bridge gets past parsing and on to
     * WeChat.
     */
    private static final String PAY_JSON = "{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"wx20161\","
            + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n1\",\"timestamp\":\"1480000000\",\"sign\":\"s1\"}";

    private GatherActivity page;

    @Before
    public void setUp() {
        TestServer.get();
        // The bridge is built on this page, which it finishes once it has handed a payment over.
        page = Robolectric.buildActivity(GatherActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1/wap/tmpl/pay.html")).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // payErrCode is static, so without this reset a value set by one test would carry into the
        // next test's payment.
        setPayErrCode(BaseResp.ErrCode.ERR_USER_CANCEL);
        System.clearProperty("wxstub.installed");
    }

    /** The test-only way to have the WeChat stand-in answer a payment otherwise than unpaid. */
    private static void setPayErrCode(int code) throws Exception {
        Field field = WXAPIFactory.class.getDeclaredField("payErrCode");
        field.setAccessible(true);
        field.setInt(null, code);
    }

    /** Pays through the bridge and runs the result screen WeChat opens; returns what it opened. */
    private Intent payAndRunResultScreen() {
        new JsInterfaceForWXPay(page).pay(PAY_JSON);
        // Handing the request over finishes the page, and the next activity it started must be
        // WXPayEntryActivity.
        assertTrue(page.isFinishing());
        Intent toWeChatResult = shadowOf(page).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), toWeChatResult.getComponent().getClassName());

        ActivityController<WXPayEntryActivity> result = Robolectric.buildActivity(WXPayEntryActivity.class, toWeChatResult).setup();
        // Lets the result screen handle the answer posted to the main looper before checking that
        // it finished and what it opened.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result.get().isFinishing());
        return shadowOf(result.get()).getNextStartedActivity();
    }

    @Test
    public void unpaidRequestShowsCancelledAndTheOrderList() {
        Intent orders = payAndRunResultScreen();
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals(GatherActivity.class.getName(), orders.getComponent().getClassName());
        // After a cancelled payment, the order list opens without an order_state filter.
        assertTrue(orders.getStringExtra("url").endsWith("/wap/tmpl/member/order_list.html"));
    }

    @Test
    public void paidAnswerShowsSuccessAndThePaidOrders() throws Exception {
        setPayErrCode(BaseResp.ErrCode.ERR_OK);
        Intent orders = payAndRunResultScreen();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // A paid answer opens the list filtered by order_state=20.
        assertTrue(orders.getStringExtra("url").endsWith("order_list.html?order_state=20"));
    }

    @Test
    public void noPayInfoOrNoWeChatOnlyToasts() {
        // Empty and malformed JSON both give the same missing-pay-info toast. ShadowToast.reset
        // clears the first toast so the second check can't pass on it.
        new JsInterfaceForWXPay(page).pay("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未取得支付信息", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        new JsInterfaceForWXPay(page).pay("{bad");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未取得支付信息", ShadowToast.getTextOfLatestToast());

        // With wxstub.installed set to false, the client counts as absent: a valid request only
        // toasts, and no activity starts.
        System.setProperty("wxstub.installed", "false");
        new JsInterfaceForWXPay(page).pay(PAY_JSON);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
