/*
 * Robolectric tests cover the market goods category screen in its two modes. In pick mode, entered
 * by a caller name in `extra_from_where`, a tapped row is returned. In manage mode, categories are
 * created through a dialog and deleted after a confirm dialog. `start` waits for the initial list
 * request and then clears the shared server, so later `awaitCall` and `last` checks see only
 * requests made by the test's own taps. Rows are read by building adapter views directly.
 */
package com.dorrizo.fenvavex.activity.business.category;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.category.entity.res.BusinessGoodsCategoryListResBody;
import com.dorrizo.fenvavex.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessShopGoodsCategoryActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
    }

    private ListView start(Intent intent) {
        // The ListView's context is this activity, which the tests recover with a cast.
        Activity activity = Robolectric.buildActivity(BusinessShopGoodsCategoryActivity.class, intent).setup().get();
        TestServer.awaitCall("app_manage", "getMarketGoodsCategoryList");
        server.clear();
        return (ListView) activity.findViewById(R.id.lv_category);
    }

    @Test
    public void pickModeListsCategoriesAndReturnsTheTappedOne() {
        ListView list = start(new Intent().putExtra("extra_from_where", "BizAddShopGoodsActivity"));
        // `getView` with a null convert view builds a fresh row for position 1, so its texts can
        // be read without layout.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("糖", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The state column reads "隐藏" for this category in the stub list.
        assertEquals("隐藏", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());

        list.performItemClick(row, 1, 1);
        Activity activity = (Activity) list.getContext();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The whole `DatasObj` comes back as a serializable extra; this row's id is "8".
        BusinessGoodsCategoryListResBody.DatasObj picked = (BusinessGoodsCategoryListResBody.DatasObj)
                shadowOf(activity).getResultIntent().getSerializableExtra("extra_category_info");
        assertEquals("8", picked.id);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void categoriesAreCreatedWithANameAndDeletedAfterConfirming() {
        // Without `extra_from_where`, the screen is in manage mode and a row tap returns nothing.
        ListView list = start(new Intent());
        Activity activity = (Activity) list.getContext();
        activity.findViewById(R.id.tv_add_category).performClick();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("请输入分类名称", ShadowToast.getTextOfLatestToast());
        // An empty name shows a toast but leaves the dialog open for another try.
        assertTrue(edit.isShowing());
        ((EditText) edit.findViewById(R.id.et_name)).setText("干果");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubServer.Call create = TestServer.awaitCall("app_manage", "addMarketGoodsCategory");
        assertEquals("干果", create.field("name"));
        // A new category is sent with `sort` "0" and `state` "1".
        assertEquals("0", create.field("sort"));
        assertEquals("1", create.field("state"));
        // A successful create reloads the list from the server.
        TestServer.awaitCall("app_manage", "getMarketGoodsCategoryList");

        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_delete).performClick();
        // The delete tap only opens a confirm dialog; no request goes out before the positive
        // button.
        assertNull(server.last("app_manage", "deleteMarketGoodsCategory"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("7", TestServer.awaitCall("app_manage", "deleteMarketGoodsCategory").field("id"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }
}
