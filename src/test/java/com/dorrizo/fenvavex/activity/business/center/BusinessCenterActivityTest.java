/*
 * Robolectric tests cover the merchant home screen. It loads the store with the member key from
 * `MemoryCache`, shows its name, description, counters and the order entries its store type
 * allows, and opens one screen per entry. The store settings screen is opened for a result, and a
 * saved result reloads the store. A failed load swaps the content for a retry view that loads
 * again. The stub server is shared between tests; one test replaces the `getStoreInfo` answer, and
 * `tearDown` puts the default back.
 */
package com.dorrizo.fenvavex.activity.business.center;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.act.BizActTypeActivity;
import com.dorrizo.fenvavex.activity.business.addgoods.BizSelectAddGoodsCategotyActivity;
import com.dorrizo.fenvavex.activity.business.category.BusinessShopGoodsCategoryActivity;
import com.dorrizo.fenvavex.activity.business.center.entity.res.BizCenterResBody;
import com.dorrizo.fenvavex.activity.business.manage.BusinessManageCenterActivity;
import com.dorrizo.fenvavex.activity.business.order.BusinessGoodsOrderListActivity;
import com.dorrizo.fenvavex.activity.business.order.BusinessProxyOrderListActivity;
import com.dorrizo.fenvavex.activity.business.order.BusinessTenementOrderListActivity;
import com.dorrizo.fenvavex.activity.business.settlement.BizSettlementListActivity;
import com.dorrizo.fenvavex.activity.business.system.BusinessSystemInfoActivity;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.dorrizo.fenvavex.utils.MemoryCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessCenterActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
        MemoryCache.Instance.setMemberId("7");
        // The stored member key is sent as the `key` field of `getStoreInfo`, which the first test
        // checks.
        MemoryCache.Instance.setMemberKey("key-biz");
    }

    @After
    public void tearDown() {
        // A null answer restores the server's default `getStoreInfo` response. Without this reset,
        // a later test could receive the error answer set in `failedLoadShowsRetry`.
        server.answer("app_manage", "getStoreInfo", null);
    }

    @Test
    public void showsTheStoreAndOpensEachMerchantScreen() {
        BusinessCenterActivity activity = Robolectric.buildActivity(BusinessCenterActivity.class).setup().get();
        assertEquals("key-biz", TestServer.awaitCall("app_manage", "getStoreInfo").field("key"));
        assertEquals("丽江古城特产店", text(activity, R.id.tv_store_name));
        assertEquals("云南特产，产地直发", text(activity, R.id.tv_store_desc));
        // The counter strip holds three children for this store.
        assertEquals(3, ((android.view.ViewGroup) activity.findViewById(R.id.ll_count)).getChildCount());
        // the stand-in store sells lodging (isHouse) but no tickets (isSpot)
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_tenement_order).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_scenery_order).getVisibility());

        ShadowActivity shadow = shadowOf(activity);
        // `assertOpens` pops each started intent, so every check sees only the start made by its
        // own click.
        assertOpens(activity, R.id.tv_goods_order, BusinessGoodsOrderListActivity.class);
        assertOpens(activity, R.id.tv_proxy_order, BusinessProxyOrderListActivity.class);
        assertOpens(activity, R.id.tv_tenement_order, BusinessTenementOrderListActivity.class);
        assertOpens(activity, R.id.tv_goods_manage, BusinessManageCenterActivity.class);
        assertOpens(activity, R.id.tv_goods_category, BusinessShopGoodsCategoryActivity.class);
        assertOpens(activity, R.id.tv_act, BizActTypeActivity.class);
        assertOpens(activity, R.id.tv_settlement, BizSettlementListActivity.class);
        assertOpens(activity, R.id.tv_system_info, BusinessSystemInfoActivity.class);

        Intent addGoods = assertOpens(activity, R.id.tv_add_goods, BizSelectAddGoodsCategotyActivity.class);
        BizCenterResBody.DatasObj.StoreTypeObj type =
                (BizCenterResBody.DatasObj.StoreTypeObj) addGoods.getSerializableExtra("extra_store_type");
        // The add-goods entry passes the loaded store type on, with both `isMarket` and `isNormal`
        // "1" here.
        assertEquals("1", type.isMarket);
        assertEquals("1", type.isNormal);

        activity.findViewById(R.id.tv_store_setting).performClick();
        // Settings is started for a result, so it is read with `getNextStartedActivityForResult`
        // rather than `getNextStartedActivity`.
        ShadowActivity.IntentForResult setting = shadow.getNextStartedActivityForResult();
        assertEquals(BizSettingActivity.class.getName(), setting.intent.getComponent().getClassName());
        BizCenterResBody.DatasObj data =
                (BizCenterResBody.DatasObj) setting.intent.getSerializableExtra(BizSettingActivity.EXTRA_DATA);
        assertEquals("丽江古城特产店", data.name);

        // a saved setting reloads the store
        server.clear();
        // `RESULT_OK` with no data is enough to trigger the reload.
        shadow.receiveResult(setting.intent, android.app.Activity.RESULT_OK, null);
        TestServer.awaitCall("app_manage", "getStoreInfo");
    }

    @Test
    public void failedLoadShowsRetry() {
        // Code "400" with an `error` entry is treated as a failed load.
        server.answer("app_manage", "getStoreInfo", "{\"code\":\"400\",\"datas\":{\"error\":\"x\"}}");
        BusinessCenterActivity activity = Robolectric.buildActivity(BusinessCenterActivity.class).setup().get();
        TestServer.awaitCall("app_manage", "getStoreInfo");
        View err = activity.findViewById(R.id.rl_err);
        // The response arrives off the main thread, so the test polls until the error view
        // appears.
        TestServer.await(() -> err.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.sv_content).getVisibility());

        server.clear();
        // Restoring the default answer before retrying makes the second load succeed and fill the
        // store name.
        server.answer("app_manage", "getStoreInfo", null);
        err.findViewById(R.id.tv_btn).performClick();
        TestServer.awaitCall("app_manage", "getStoreInfo");
        assertEquals("丽江古城特产店", text(activity, R.id.tv_store_name));
    }

    /**
     * Clicks an entry, then checks and returns the intent it started, so callers can inspect its
     * extras.
     */
    private static Intent assertOpens(BusinessCenterActivity activity, int entry, Class<?> screen) {
        activity.findViewById(entry).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(BusinessCenterActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
