/*
 * Robolectric tests cover the store settings screen and its two freight screens. `setUp` launches
 * the settings screen with a store profile as `EXTRA_DATA`. The fixed and dynamic freight screens
 * are built as separate activities. After they finish, the settings screen shows the chosen
 * freight type, and its send submit puts that rule into `fee_rule`. The store profile submit sends
 * `type` "store" with the edited fields, and it leaves out the name when it is blank.
 */
package com.dorrizo.fenvavex.activity.business.center;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.center.entity.res.BizCenterResBody;
import com.dorrizo.fenvavex.activity.business.register.BusinessJoinFlowTest;
import com.dorrizo.fenvavex.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BizSettingActivityTest {

    private StubServer server;
    private BizSettingActivity setting;
    /**
     * The controller is kept next to the activity it built in `setUp`.
     */
    private ActivityController<BizSettingActivity> controller;
    private BizCenterResBody.DatasObj store;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
        store = new BizCenterResBody.DatasObj();
        store.name = "山里人家";
        store.desc = "高山好茶";
        store.address = "杭州市西湖区";
        // `send_mode` and `store_free_price` are not edited in the tests and come back unchanged
        // in the `setStoreInfoSend` body.
        store.send_mode = "1";
        store.store_free_price = "99";
        Intent intent = new Intent().putExtra(BizSettingActivity.EXTRA_DATA, store);
        controller = Robolectric.buildActivity(BizSettingActivity.class, intent).setup();
        setting = controller.get();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private <T extends Activity> T start(Class<T> cls) {
        // The freight screens read the store from `extra_biz_data`, a different key from the
        // settings screen's `EXTRA_DATA`.
        return Robolectric.buildActivity(cls, new Intent().putExtra("extra_biz_data", store)).setup().get();
    }

    @Test
    public void storeProfileShowsTheStoreAndSendsTheEditedFields() {
        assertEquals("山里人家", text(setting, R.id.et_store_name));
        // The counter shows the description's character count: "高山好茶" gives 4, and "高山云雾好茶" gives
        // 6.
        assertEquals("4", text(setting, R.id.tv_letter_count));
        ((EditText) setting.findViewById(R.id.et_store_desc)).setText("高山云雾好茶");
        assertEquals("6", text(setting, R.id.tv_letter_count));
        ((EditText) setting.findViewById(R.id.et_store_name)).setText("   ");
        setting.findViewById(R.id.tv_store_submit).performClick();

        StubServer.Call call = TestServer.awaitCall("app_manage", "setStoreInfo");
        assertEquals("store", call.field("type"));
        assertEquals("高山云雾好茶", call.field("desc"));
        assertFalse(call.fields.containsKey("name"));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // A successful save finishes the settings screen.
        assertTrue(setting.isFinishing());
    }

    @Test
    public void fixedFreightIsRequiredAndIsSentAsTypeZero() {
        setting.findViewById(R.id.tv_fahuo_set).performClick();
        setting.findViewById(R.id.ll_set_yunfei).performClick();
        // The freight row opens a choice dialog; item 0 starts the fixed freight screen.
        BusinessJoinFlowTest.pickInLatestDialog(0);
        Intent started = shadowOf(setting).getNextStartedActivity();
        assertEquals(BizSetFixedYunfeiActivity.class.getName(), started.getComponent().getClassName());

        // Built from the started intent so the fixed screen gets the same extras.
        BizSetFixedYunfeiActivity fixed = Robolectric.buildActivity(BizSetFixedYunfeiActivity.class, started).setup().get();
        fixed.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入运费", ShadowToast.getTextOfLatestToast());
        // An empty amount shows a toast and keeps the screen open.
        assertFalse(fixed.isFinishing());
        ((EditText) fixed.findViewById(R.id.et_money)).setText("8");
        fixed.findViewById(R.id.tv_submit).performClick();
        assertTrue(fixed.isFinishing());
        // The label on the settings screen changes once the fixed screen finishes, with no result
        // handed over in the test.
        assertEquals("固定运费", text(setting, R.id.tv_yunfei_type));

        setting.findViewById(R.id.tv_fahuo_submit).performClick();
        String body = TestServer.awaitCall("app_manage", "setStoreInfoSend").body;
        assertTrue(body, body.contains("\"send_mode\":\"1\""));
        assertTrue(body, body.contains("\"store_free_price\":\"99\""));
        // Fixed freight is sent as `fee_type` "0" with the typed amount as `fee_val`.
        assertTrue(body, body.contains("\"fee_rule\":{\"fee_type\":\"0\",\"fee_val\":\"8\"}"));
    }

    @Test
    public void dynamicFreightNeedsEveryRowAndIsSentAsTypeOne() {
        // Launched directly with the store extra instead of through the settings dialog.
        BizSetDynamicYunfeiActivity dynamic = start(BizSetDynamicYunfeiActivity.class);
        LinearLayout rows = (LinearLayout) dynamic.findViewById(R.id.ll_yunfei_container);
        // The form starts with one distance row.
        assertEquals(1, rows.getChildCount());
        dynamic.findViewById(R.id.tv_submit).performClick();
        assertEquals("请完善运费信息", ShadowToast.getTextOfLatestToast());

        ((EditText) dynamic.findViewById(R.id.et_ignore_distance)).setText("20");
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_distance)).setText("3");
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_money)).setText("5");
        dynamic.findViewById(R.id.tv_add_template).performClick();
        // Each add tap appends another row to the container.
        assertEquals(2, rows.getChildCount());
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_distance)).setText("10");
        // The same toast text was already shown, so the reset makes the next check prove that this
        // submit showed it again.
        ShadowToast.reset();
        dynamic.findViewById(R.id.tv_submit).performClick();
        assertEquals("请完善运费信息", ShadowToast.getTextOfLatestToast());
        // A single row with no fee fails the whole form, so the screen stays open.
        assertFalse(dynamic.isFinishing());

        ((EditText) rows.getChildAt(1).findViewById(R.id.et_money)).setText("12");
        dynamic.findViewById(R.id.tv_submit).performClick();
        assertTrue(dynamic.isFinishing());
        // This label is on the settings screen from `setUp`, a separate activity from the dynamic
        // one that just finished.
        assertEquals("动态运费", text(setting, R.id.tv_yunfei_type));

        setting.findViewById(R.id.tv_fahuo_submit).performClick();
        String body = TestServer.awaitCall("app_manage", "setStoreInfoSend").body;
        // Dynamic freight is `fee_type` "1", with the ignore distance as `limit` and the rules in
        // row order: 3→5, then 10→12.
        assertTrue(body, body.contains("\"fee_rule\":{\"fee_type\":\"1\",\"limit\":\"20\",\"rules\":"
                + "[{\"distance\":\"3\",\"fee\":\"5\"},{\"distance\":\"10\",\"fee\":\"12\"}]}"));
    }
}
