/*
 * Robolectric tests drive the screens for adding and editing market goods through their views,
 * against a shared stub server. They cover three flows: the goods-kind picker, the market goods
 * form from empty to published, and the same form in edit mode, filled from an intent extra.
 * `setUp` fetches the shared server and clears its recorded calls. The helpers write a real JPEG,
 * answer the photo picker with paths, click publish and check the latest toast, and set field
 * text. Each submit shows only the first missing field's toast, so the order of typing in the
 * publish test matters.
 */
package com.dorrizo.fenvavex.activity.business.addgoods;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.category.BusinessShopGoodsCategoryActivity;
import com.dorrizo.fenvavex.activity.business.category.entity.res.BusinessGoodsCategoryListResBody;
import com.dorrizo.fenvavex.activity.business.center.entity.res.BizCenterResBody;
import com.dorrizo.fenvavex.entity.business.object.BusinessManagerDatasListObj;
import com.dorrizo.fenvavex.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BizAddShopGoodsActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        // Clearing matters because the server is shared between tests: without it, `last(...)`
        // below could find an `addMarketGoods` call left over from another test.
        server.clear();
    }

    /** A small JPEG on disk, as the photo picker would return it. */
    static String picture() throws Exception {
        File file = File.createTempFile("goods", ".jpg");
        // A 40×30 bitmap filled with one opaque colour and compressed at quality 90 gives the form
        // a file it can decode and encode again.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF25B46E);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getPath();
    }

    /** Answers the picker the activity just started with the given paths. */
    static void pickPhotos(Activity activity, String... paths) {
        // Pops the intent that the upload click started; `receiveResult` takes that same intent as
        // the request, so the activity gets the result for the request it made.
        Intent request = shadowOf(activity).getNextStartedActivity();
        // `putStringArrayListExtra` takes an `ArrayList`, so the varargs array is copied into one.
        Intent data = new Intent().putStringArrayListExtra("EXTRA_SELECTED_IMAGES", new ArrayList<>(Arrays.asList(paths)));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
    }

    private void submitExpecting(BizAddShopGoodsActivity activity, String toast) {
        activity.findViewById(R.id.tv_publish).performClick();
        // Only the latest toast is compared, so an earlier toast with the expected text would not
        // make this pass if a later one differs.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void goodsKindRowsOpenOnlyTheKindsTheStoreSells() {
        BizCenterResBody.DatasObj.StoreTypeObj type = new BizCenterResBody.DatasObj.StoreTypeObj();
        // This store type is market only (`isMarket` "1", `isNormal` "0"), which decides which
        // kind rows react to a tap.
        type.isMarket = "1";
        type.isNormal = "0";
        Activity activity = Robolectric.buildActivity(BizSelectAddGoodsCategotyActivity.class,
                new Intent().putExtra("extra_store_type", type)).setup().get();
        // Running the posted main-looper work lays out the RecyclerView; before that,
        // `findViewHolderForAdapterPosition` has no bound holder to return.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.rv_business_add_goods_category);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // With `isNormal` "0", the tap on row 1 must start nothing, so no next intent is queued.
        assertNull(shadowOf(activity).getNextStartedActivity());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(BizAddShopGoodsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void marketGoodsNeedEveryFieldAndArePublishedWithTheirCategory() throws Exception {
        BizAddShopGoodsActivity activity = Robolectric.buildActivity(BizAddShopGoodsActivity.class).setup().get();
        // On an empty form, the picture is the first check to fail.
        submitExpecting(activity, "请选择商品图片");
        activity.findViewById(R.id.fl_upload_pic).performClick();
        pickPhotos(activity, picture());
        submitExpecting(activity, "请输入商品标题");
        // The name has a space; the request below carries "高山绿茶", so spaces are removed before
        // sending.
        type(activity, R.id.et_name, "高山 绿茶");
        // "12." has no digits after the point and is refused as a price at submit.
        type(activity, R.id.et_price, "12.");
        submitExpecting(activity, "请输入商品价格");
        type(activity, R.id.et_price, "12.345");
        // The price field's input handling cuts a third decimal: "12.345" is kept as "12.34".
        assertEquals("12.34", ((EditText) activity.findViewById(R.id.et_price)).getText().toString());
        type(activity, R.id.et_price, "05");
        // A leading zero can't be followed by another digit, so typing "05" leaves "0".
        assertEquals("0", ((EditText) activity.findViewById(R.id.et_price)).getText().toString());
        type(activity, R.id.et_price, "12.34");
        submitExpecting(activity, "请输入库存数量");
        type(activity, R.id.et_quantity, "30");
        submitExpecting(activity, "请选择商品分类");
        // While any check fails, no `addMarketGoods` request reaches the server.
        assertNull(server.last("app_manage", "addMarketGoods"));

        // the category comes back from the category screen in pick mode
        activity.findViewById(R.id.rl_category).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusinessShopGoodsCategoryActivity.class.getName(), request.getComponent().getClassName());
        // The caller's simple name is passed as `extra_from_where`; the category screen treats
        // that value as pick mode, and the category test checks this.
        assertEquals("BizAddShopGoodsActivity", request.getStringExtra("extra_from_where"));
        BusinessGoodsCategoryListResBody.DatasObj category = new BusinessGoodsCategoryListResBody.DatasObj();
        category.id = "7";
        category.name = "茶叶";
        // The picked category comes back as a serializable extra; only `id` and `name` are set,
        // and the label shows the name.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("extra_category_info", category));
        assertEquals("茶叶", ((TextView) activity.findViewById(R.id.tv_category)).getText().toString());

        activity.findViewById(R.id.tv_publish).performClick();
        // The upload runs off the main thread, so the test waits for the recorded call instead of
        // reading it at once.
        StubServer.Call call = TestServer.awaitCall("app_manage", "addMarketGoods");
        assertEquals("高山绿茶", call.field("name"));
        assertEquals("12.34", call.field("price"));
        assertEquals("30", call.field("storage"));
        assertEquals("7", call.field("category_id"));
        // A new market item is sent with `state` "1".
        assertEquals("1", call.field("state"));
        // Only checks that a non-trivial image value went with the request, not its content.
        assertTrue(call.field("image").length() > 100);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editingShowsTheGoodsNameAndSendsTheChangedItem() {
        BusinessManagerDatasListObj goods = new BusinessManagerDatasListObj();
        goods.goods_commonid = "101";
        goods.goods_name = "高山绿茶 250g";
        goods.gc_name = "茶叶";
        goods.goods_price = "68.00";
        goods.goods_stock = "120";
        // The goods image is a remote URL, not a picked local file; the edit request below carries
        // no `image` field.
        goods.goods_image = "http://127.0.0.1:9/goods_101.jpg";
        BizAddShopGoodsActivity activity = Robolectric.buildActivity(BizAddShopGoodsActivity.class,
                new Intent().putExtra("extra_edit_goods_data", goods)).setup().get();
        assertEquals("高山绿茶 250g", ((EditText) activity.findViewById(R.id.et_name)).getText().toString());

        // Clearing the stock field is the case that the edit submit rejects with the stock toast.
        type(activity, R.id.et_quantity, "");
        activity.findViewById(R.id.tv_submit_edit).performClick();
        assertEquals("请输入库存数量", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_quantity, "100");
        activity.findViewById(R.id.tv_submit_edit).performClick();
        StubServer.Call call = TestServer.awaitCall("app_manage", "editMarketGoods");
        assertEquals("101", call.field("goods_commonid"));
        // Spaces are stripped on edit as well: "高山绿茶 250g" is sent as "高山绿茶250g", although the
        // field showed the original.
        assertEquals("高山绿茶250g", call.field("name"));
        assertNull(call.field("image"));
        // A successful edit sets `RESULT_OK` for the caller and finishes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
