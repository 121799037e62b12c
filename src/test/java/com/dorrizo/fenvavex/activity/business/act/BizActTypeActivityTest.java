/*
 * Checks the voucher settings screen, whose two switches reflect the getVoucherConfig answer that
 * setUp waits for. Each tap saves only its own switch through setVoucherConfig. A refused save
 * flips the switch back after first showing it changed, whether the refusal comes as an error code
 * or as a success flag of "0". The second test also confirms the tap sent voucher_hand 0 for the
 * manual switch.
 */
package com.dorrizo.fenvavex.activity.business.act;

import android.widget.CheckBox;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.act.vouchers.BizVouchersListActivity;
import com.dorrizo.fenvavex.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BizActTypeActivityTest {

    private StubServer server;
    private BizActTypeActivity activity;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
        activity = Robolectric.buildActivity(BizActTypeActivity.class).setup().get();
        TestServer.awaitCall("app_manage", "getVoucherConfig");
    }

    @After
    public void tearDown() {
        // Passes null as the setVoucherConfig answer, so a refusal stubbed by one test does not
        // carry into the next.
        server.answer("app_manage", "setVoucherConfig", null);
    }

    @Test
    public void switchesShowTheConfigAndATapSendsOnlyItsSetting() {
        CheckBox manual = (CheckBox) activity.findViewById(R.id.cb_manual_pickup);
        CheckBox auto = (CheckBox) activity.findViewById(R.id.cb_auto_send_vouchers);
        assertTrue(manual.isChecked());
        assertFalse(auto.isChecked());

        auto.performClick();
        // Only the tapped switch is sent: voucher_auto is 1 and voucher_hand is absent from the
        // same call.
        StubServer.Call call = TestServer.awaitCall("app_manage", "setVoucherConfig");
        assertEquals("1", call.field("voucher_auto"));
        assertNull(call.field("voucher_hand"));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_vouchers).performClick();
        assertEquals(BizVouchersListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedSaveTurnsTheSwitchBack() {
        server.answer("app_manage", "setVoucherConfig", "{\"code\":400,\"datas\":{\"error\":\"x\"}}");
        CheckBox manual = (CheckBox) activity.findViewById(R.id.cb_manual_pickup);
        manual.performClick();
        // The switch flips as soon as it is tapped, before any answer has been handled.
        assertFalse(manual.isChecked());
        assertEquals("0", TestServer.awaitCall("app_manage", "setVoucherConfig").field("voucher_hand"));
        // Once the code-400 answer is handled, the switch is checked again and an error toast is
        // shown.
        assertTrue(manual.isChecked());
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());

        // an answer that says the save did not succeed turns it back too
        server.answer("app_manage", "setVoucherConfig", "{\"code\":200,\"datas\":{\"success\":\"0\",\"error\":\"y\"}}");
        manual.performClick();
        assertFalse(manual.isChecked());
        // Polls until the switch is checked again, which happens only after the success "0" answer
        // is handled.
        TestServer.await(() -> manual.isChecked());
    }
}
