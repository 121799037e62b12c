/*
 * Robolectric tests cover the specialty goods category picker, the freight picker (fixed price or
 * template) and the template form with its area picker. Each test starts its activities with
 * `buildActivity().setup()`. It waits on the shared stub server for the load request, then runs
 * the main looper so adapters bind the answered data. `clickMenu` taps the first toolbar menu
 * entry; the freight and area screens use it as their confirm action. The template test hands the
 * area screen's result intent back to the form by hand, which links two separate activities.
 */
package com.dorrizo.fenvavex.activity.business.addgoods;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.obj.BizGoodsFreightAreaObj;
import com.dorrizo.fenvavex.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Category and freight pickers of the specialty goods form, and freight templates. */
@RunWith(RobolectricTestRunner.class)
public class BizGoodsFreightActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        // Clearing the shared server lets `awaitCall` and `last` see only this test's requests.
        server.clear();
    }

    private static void idle() {
        // Runs the main-thread work posted after a response, so lists and RecyclerViews show the
        // loaded rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickMenu(Activity activity) {
        // The menu container sits inside the toolbar view, and the first child is the one tapped,
        // so a reordered menu changes what this presses.
        ViewGroup menus = (ViewGroup) activity.findViewById(R.id.view_toolbar).findViewById(R.id.ll_menu_container);
        menus.getChildAt(0).performClick();
    }

    @Test
    public void categoryWithChildrenOpensItsSubListAndAChildIsReturned() {
        Activity activity = Robolectric.buildActivity(BizGoodsCategoryListActivity.class).setup().get();
        TestServer.awaitCall("app_manage", "getNormalGoodsCategoryList");
        ListView parents = (ListView) activity.findViewById(R.id.lv_biz_goods_category);
        ListView children = (ListView) activity.findViewById(R.id.lv_biz_goods_sub_category);
        // A null view is enough for `performItemClick`; tapping parent 0, which has children,
        // fills the sub-list instead of returning at once.
        parents.performItemClick(null, 0, 0);
        idle();
        assertEquals(2, children.getAdapter().getCount());
        children.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The child at position 1 in the stub data comes back as id "12", name "红茶".
        assertEquals("12", shadowOf(activity).getResultIntent().getStringExtra("extra_category_id"));
        assertEquals("红茶", shadowOf(activity).getResultIntent().getStringExtra("extra_category_name"));
    }

    @Test
    public void freightIsAFixedPriceOrATemplate() {
        Activity activity = Robolectric.buildActivity(BizGoodsFreightActivity.class).setup().get();
        TestServer.awaitCall("app_manage", "getStoreTransportList");
        idle();
        ((EditText) activity.findViewById(R.id.et_fixed_freight)).setText("6.5");
        clickMenu(activity);
        // A typed fixed price returns the activity's own `RES_CODE_FIXED_FREIGHT`, not
        // `RESULT_OK`, with the text as typed.
        assertEquals(BizGoodsFreightActivity.RES_CODE_FIXED_FREIGHT, shadowOf(activity).getResultCode());
        assertEquals("6.5", shadowOf(activity).getResultIntent().getStringExtra("extra_freight_price"));

        // Cleared before the second launch so the next `awaitCall` waits for this activity's
        // request and can't match the earlier one.
        server.clear();
        activity = Robolectric.buildActivity(BizGoodsFreightActivity.class).setup().get();
        TestServer.awaitCall("app_manage", "getStoreTransportList");
        idle();
        RecyclerView templates = (RecyclerView) activity.findViewById(R.id.rv_freight);
        RecyclerView.ViewHolder row = templates.findViewHolderForAdapterPosition(1);
        // Template rows follow the server's list order; position 1 holds "江浙沪包邮".
        assertEquals("江浙沪包邮", ((TextView) row.itemView.findViewById(R.id.tv_template)).getText().toString());
        activity.findViewById(R.id.tv_add_freight).performClick();
        assertEquals(BizAddFreightActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void templateWithASpecialBlockNeedsAreasAndSendsThem() {
        Activity activity = Robolectric.buildActivity(BizAddFreightActivity.class).setup().get();
        activity.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        // The nine field ids and values pair up by index: the `default` numbers first, then the
        // special block's first and added amounts.
        int[] ids = {R.id.et_name, R.id.et_default_num, R.id.et_default_money, R.id.et_default_add_num, R.id.et_default_add_money,
                R.id.et_first_num, R.id.et_first_money, R.id.et_add_num, R.id.et_add_money};
        String[] values = {"江浙沪", "1", "10", "1", "5", "1", "0", "1", "0"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(values[i]);
        }
        // Adding the special block is what makes areas required, so this submit fails on "请选择地区"
        // rather than on the fields.
        activity.findViewById(R.id.tv_add_freight).performClick();
        activity.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("app_manage", "transportAdd"));

        // area picker: tick 浙江 whole, and pick one city of 云南 in its dialog
        activity.findViewById(R.id.tv_add_city).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        // Built from the captured intent, so the area screen gets the same extras the form sent.
        Activity areas = Robolectric.buildActivity(BizGoodsFreightAreaActivity.class, request).setup().get();
        TestServer.awaitCall("app_manage", "transportAreas");
        idle();
        RecyclerView provinces = (RecyclerView) areas.findViewById(R.id.rv_province);
        // Cleared so the `awaitCall` after the checkbox tap matches the city request it fires, not
        // the initial province load.
        server.clear();
        provinces.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb).performClick();
        // Ticking a whole province loads its cities with that province's `area_id`.
        assertEquals("330000", TestServer.awaitCall("app_manage", "transportAreas").field("area_id"));
        server.clear();
        // Tapping a name, not its checkbox, loads the cities and opens a dialog to pick some of
        // them.
        provinces.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name).performClick();
        TestServer.awaitCall("app_manage", "transportAreas");
        ListView cities = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_city);
        ((CheckBox) cities.getAdapter().getView(2, null, cities)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        idle();
        assertTrue(((CheckBox) provinces.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb)).isChecked());
        // A province with only some cities picked stays unticked, while the whole-ticked one is
        // checked.
        assertFalse(((CheckBox) provinces.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb)).isChecked());
        clickMenu(areas);
        ArrayList<BizGoodsFreightAreaObj> picked = shadowOf(areas).getResultIntent().getParcelableArrayListExtra("extra_select_cities");
        assertEquals(2, picked.size());
        assertTrue(picked.get(0).isSelectAll);
        assertEquals(3, picked.get(0).cityList.size());
        // The result holds two areas: the whole province with its 3 cities and `isSelectAll` set,
        // and the partial one with the single picked city.
        assertEquals("上海", picked.get(1).cityList.get(0).area_name);

        // The area result is handed to the form as the answer to its own request intent, the way a
        // real return would arrive.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(areas).getResultIntent());
        activity.findViewById(R.id.tv_confirm).performClick();
        String body = TestServer.awaitCall("app_manage", "transportAdd").body;
        // The `default` block is sent as an object of `snum`, `sprice`, `xnum` and `xprice`
        // strings from the first four number fields.
        assertTrue(body, body.contains("\"default\":{\"snum\":\"1\",\"sprice\":\"10\",\"xnum\":\"1\",\"xprice\":\"5\"}"));
        // The exact `ids` array, repeats included, and the province names in pick order are pinned
        // in the body.
        assertTrue(body, body.contains("\"areas\":{\"ids\":[\"330000\",\"330000\",\"530000\",\"310000\",\"530000\",\"310000\"],"
                + "\"name\":[\"浙江\",\"上海\"]}"));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }
}
