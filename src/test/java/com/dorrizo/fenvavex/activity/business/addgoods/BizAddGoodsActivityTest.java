/*
 * Walks the goods form's publish checks one at a time, then checks the addNormalGoods body; a
 * second test covers the detail editor that feeds the form. publishExpecting taps publish and
 * expects the toast for the next missing item. answer taps a field and hands a result to the
 * screen that tap started. Photo picking reuses helpers from BizAddShopGoodsActivityTest, and
 * dialog picking reuses BusinessJoinFlowTest. The body checks are substring matches on the raw
 * JSON, so they depend on key order.
 */
package com.dorrizo.fenvavex.activity.business.addgoods;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.register.BusinessJoinFlowTest;
import com.dorrizo.fenvavex.activity.community.widget.RichEditText;
import com.dorrizo.fenvavex.activity.community.widget.RichEditTextData;
import com.dorrizo.fenvavex.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BizAddGoodsActivityTest {

    private StubServer server;
    private BizAddGoodsActivity activity;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
        activity = Robolectric.buildActivity(BizAddGoodsActivity.class).setup().get();
    }

    /**
     * Each call proves publish was refused for one reason. The checks run in order: picture, name,
     * address, category, price, spec rows, freight and detail.
     */
    private void publishExpecting(String toast) {
        activity.findViewById(R.id.tv_publish).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Delivers resultCode and data to the activity the tap started, as if that screen had just
     * finished.
     */
    private void answer(int clickId, int resultCode, Intent data) {
        activity.findViewById(clickId).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), resultCode, data);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void publishedGoodsWithSpecRowsSendTheRowsInsteadOfTheSinglePrice() throws Exception {
        publishExpecting("请上传商品图片");
        activity.findViewById(R.id.ll_no_pic).performClick();
        // One picture, picked through the shared helper, clears the picture check.
        BizAddShopGoodsActivityTest.pickPhotos(activity, BizAddShopGoodsActivityTest.picture());
        publishExpecting("请填写商品名称");
        type(activity.getWindow().getDecorView(), R.id.et_goods_name, "普洱茶饼");
        type(activity.getWindow().getDecorView(), R.id.tv_desc, "十年陈");
        publishExpecting("请选择所在地址");

        activity.findViewById(R.id.ll_address).performClick();
        // Tapping the address field loads the store's bound categories before its dialog shows.
        TestServer.awaitCall("app_manage", "storeBindClass");
        BusinessJoinFlowTest.pickInLatestDialog(1);
        // Picking entry 1 loads the spec list for that entry's category, whose id 32 is sent as
        // cate_id.
        assertEquals("32", TestServer.awaitCall("app_manage", "specList").field("cate_id"));
        publishExpecting("请选择商品分类");
        answer(R.id.ll_category, Activity.RESULT_OK, new Intent().putExtra("extra_category_id", "11").putExtra("extra_category_name", "绿茶"));
        publishExpecting("请填写价格");

        // spec mode: the single price block goes away and each row needs a spec and three numbers
        activity.findViewById(R.id.tv_add_goods_specification).performClick();
        // The first spec row; in spec mode publish asks for spec details instead of the single
        // price.
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.ll_props_container);
        View row = rows.getChildAt(0);
        publishExpecting("请完善商品规格信息");
        row.findViewById(R.id.tv_spec).performClick();
        // Picks the first spec, then fills the row's price, market price and stock.
        BusinessJoinFlowTest.pickInLatestDialog(0);
        type(row, R.id.tv_price, "120");
        type(row, R.id.tv_market_price, "150");
        type(row, R.id.et_inventory, "9");
        publishExpecting("请设置运费信息");
        // A fixed freight of 8, returned with the fixed-freight result code.
        answer(R.id.ll_freight, BizGoodsFreightActivity.RES_CODE_FIXED_FREIGHT, new Intent().putExtra("extra_freight_price", "8"));
        publishExpecting("请添加商品详情");

        RichEditTextData text = new RichEditTextData();
        text.inputStr = "产自云南";
        ArrayList<RichEditTextData> detail = new ArrayList<>();
        detail.add(text);
        // The detail comes back as a list of RichEditTextData; here it holds one text block.
        answer(R.id.tv_desc, Activity.RESULT_OK, new Intent().putExtra("bundle_key_goods_detail", detail));
        activity.findViewById(R.id.tv_publish).performClick();

        String body = TestServer.awaitCall("app_manage", "addNormalGoods").body;
        assertTrue(body, body.contains("\"goods_state\":\"1\""));
        // Each spec row goes into spec with its values, stock and prices, and goods_price is not
        // sent as an empty string.
        assertTrue(body, body.contains("\"spec\":[{\"sp_text\":\"250g\",\"sp_item\":[{\"sp_value_name\":\"250g\",\"sp_value_id\":\"1\"}],"
                + "\"goods_storage\":\"9\",\"goods_price\":\"120\",\"goods_marketprice\":\"150\"}]"));
        assertFalse(body, body.contains("\"goods_price\":\"\""));
        assertTrue(body, body.contains("\"goods_freight\":\"8\",\"goods_storage\"") || body.contains("\"goods_freight\":\"8\""));
        // A fixed freight is sent as goods_freight 8 together with transport_id 0.
        assertTrue(body, body.contains("\"transport_id\":\"0\""));
        assertTrue(body, body.contains("\"goods_body\":[{\"type\":\"text\",\"value\":\"产自云南\"}]"));
        // The category id 11 from the category result is sent as goods_gcaids.
        assertTrue(body, body.contains("\"goods_gcaids\":\"11\""));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailEditorReturnsTextAndInsertedPicturesInOrder() throws Exception {
        RichEditTextData text = new RichEditTextData();
        text.inputStr = "第一段";
        ArrayList<RichEditTextData> detail = new ArrayList<>();
        detail.add(text);
        Activity editor = Robolectric.buildActivity(BizAddGoodsDetailActivity.class,
                new Intent().putExtra("bundle_key_goods_detail", detail)).setup().get();
        // Lets posted work run, so the editor shows the detail it was started with.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RichEditText rich = (RichEditText) editor.findViewById(R.id.richedittext);
        // The one text block passed in is loaded into the editor.
        assertEquals(1, rich.getRichEditData().size());

        editor.findViewById(R.id.tv_add_pic).performClick();
        String path = BizAddShopGoodsActivityTest.picture();
        BizAddShopGoodsActivityTest.pickPhotos(editor, path);
        // Finishing returns the text block followed by the inserted picture, in that order.
        editor.findViewById(R.id.tv_finish).performClick();

        List<RichEditTextData> result = (List<RichEditTextData>) shadowOf(editor).getResultIntent()
                .getSerializableExtra("bundle_key_goods_detail");
        assertEquals(2, result.size());
        assertEquals("第一段", result.get(0).inputStr);
        assertTrue(result.get(1).isImage);
        assertEquals(path, result.get(1).imagePath);
        // The picture also comes back as a Base64 string longer than 100 characters.
        assertTrue(result.get(1).imageBase64Str.length() > 100);
        // The editor does not publish anything itself: no addNormalGoods call was made.
        assertNull(server.last("app_manage", "addNormalGoods"));
    }
}
