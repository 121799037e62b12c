/*
 * Tests the timed-discount form in two cases: a new discount whose goods are picked on a second
 * screen, and an existing one opened for editing. Intents passed between the form and the goods
 * screen go through parcelled, so each side gets its own rebuilt copy. The goods screen lists
 * goods from xsActivityGoodsAll. Tapping a good opens a price dialog that price() fills and
 * confirms, and the price must be below the original. In edit mode the form loads the goods count
 * on start and saves without a goods list.
 */
package com.dorrizo.fenvavex.activity.business.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.act.entity.res.BizXSZKActListResBody;
import com.dorrizo.fenvavex.activity.business.act.xianshizhekou.BizActPriceDialog;
import com.dorrizo.fenvavex.activity.business.act.xianshizhekou.BizAddXSZKActActivity;
import com.dorrizo.fenvavex.activity.business.act.xianshizhekou.BizAddXSZKActGoodsActivity;
import com.dorrizo.fenvavex.testsupport.TestServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BizXSZKActTest {

    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
    }

    /** A copy made through a Parcel, as between two real screens (no list object shared). */
    private static Intent parcelled(Intent in) {
        // Writes the intent into a Parcel and reads it back. setDataPosition(0) is needed because
        // writing leaves the position at the end; the parcel is recycled once the copy is built.
        Parcel parcel = Parcel.obtain();
        in.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent out = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return out;
    }

    private static void price(String text) {
        // Works on whichever dialog was shown last, so it must only be called while the price
        // dialog is on top.
        BizActPriceDialog dialog = (BizActPriceDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_price)).setText(text);
        dialog.findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void aNewDiscountSendsThePickedGoodsWithPricesBelowTheOriginal() throws Exception {
        BizAddXSZKActActivity activity = Robolectric.buildActivity(BizAddXSZKActActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_act_name)).setText("冬季特惠");
        ((EditText) activity.findViewById(R.id.et_act_title)).setText("限时八折");
        ((EditText) activity.findViewById(R.id.et_act_desc)).setText("指定商品");
        activity.findViewById(R.id.ll_start_time).performClick();
        // The start is Feb 1 at 09:00, so the Jan 1 end picked next comes before it and is
        // refused.
        DateTimePick.pick(YEAR, 2, 1, 9, 0);
        activity.findViewById(R.id.ll_end_time).performClick();
        DateTimePick.pick(YEAR, 1, 1, 9, 0);
        assertEquals("结束时间必须晚于开始时间", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_add_submit).performClick();
        // The refused end is not kept, so submit still asks for an end.
        assertEquals("请先选择结束时间", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ll_end_time).performClick();
        DateTimePick.pick(YEAR, 2, 8, 21, 0);

        activity.findViewById(R.id.ll_select_goods).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        final BizAddXSZKActGoodsActivity goods = Robolectric.buildActivity(BizAddXSZKActGoodsActivity.class,
                parcelled(pick.intent)).setup().get();
        TestServer.awaitCall("app_manage", "xsActivityGoodsAll");
        final RecyclerView rv = (RecyclerView) goods.findViewById(R.id.rv_goods);
        TestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.findViewHolderForAdapterPosition(0) != null;
            }
        });
        // Tapping the first good opens the price dialog.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        price("98");
        // 98 is not below the good's original price, so it is refused and the dialog stays open.
        // 78 is accepted and closes it.
        assertEquals("活动价需低于原始价格", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        price("78");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The goods screen's count label now shows one selected good.
        assertEquals("已选中1件商品", ((TextView) goods.findViewById(R.id.tv_select_count)).getText().toString());
        goods.findViewById(R.id.tv_submit).performClick();
        // The goods result goes back as a parcelled copy too, and the form's label then shows one
        // picked good.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, parcelled(shadowOf(goods).getResultIntent()));
        assertEquals("已选1件商品", ((TextView) activity.findViewById(R.id.tv_select_goods)).getText().toString());

        activity.findViewById(R.id.tv_add_submit).performClick();
        JSONObject sent = new JSONObject(TestServer.awaitCall("app_manage", "xsActivityAdd").body);
        assertEquals("冬季特惠", sent.getString("xianshi_name"));
        // The end time is sent in yyyy-MM-dd HH:mm:ss form.
        assertEquals(YEAR + "-02-08 21:00:00", sent.getString("end_time"));
        // goods_arr holds only the one picked good, with its id and the 78 entered in the dialog.
        JSONArray picked = sent.getJSONArray("goods_arr");
        assertEquals(1, picked.length());
        assertEquals("501", picked.getJSONObject(0).getString("goods_id"));
        assertEquals("78", picked.getJSONObject(0).getString("xianshi_price"));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    private static BizAddXSZKActActivity startEdit() {
        // An existing act built by hand: id 41, with start and end strings in yyyy-MM-dd HH:mm
        // form.
        BizXSZKActListResBody.DatasObj.ListObj act = new BizXSZKActListResBody.DatasObj.ListObj();
        act.xianshi_id = "41";
        act.xianshi_name = "秋季特产限时折扣";
        act.xianshi_title = "特产八折";
        act.xianshi_explain = "指定特产";
        act.start_time = "2017-09-20 00:00";
        act.end_time = "2017-10-20 23:59";
        Intent intent = new Intent();
        intent.putExtra("extra_edit_xszk_act_obj", act);
        // Puts the act and a state value of 1 under the extra keys the form reads.
        intent.putExtra("extra_xszk_act_state", 1);
        BizAddXSZKActActivity activity = Robolectric.buildActivity(BizAddXSZKActActivity.class, intent).setup().get();
        // On start the form asks for the goods count of act 41, which shows it took the act from
        // the extras.
        assertEquals("41", TestServer.awaitCall("app_manage", "xsActivityGoodsCount").field("xianshi_id"));
        return activity;
    }

    @Test
    public void savingAnEditedDiscountSendsNoGoodsList() throws Exception {
        BizAddXSZKActActivity activity = startEdit();
        activity.findViewById(R.id.tv_save).performClick();
        JSONObject sent = new JSONObject(TestServer.awaitCall("app_manage", "xsActivityUpdate").body);
        assertEquals("41", sent.getString("xianshi_id"));
        assertEquals("秋季特产限时折扣", sent.getString("xianshi_name"));
        // Saving an edit sends the act's fields under its id but leaves goods_arr out entirely.
        assertFalse(sent.has("goods_arr"));
    }

    @Test
    public void leavingAnEditedDiscountTellsTheListToRefresh() {
        BizAddXSZKActActivity activity = startEdit();

        // Back on an edited act finishes with RESULT_OK so the list refreshes, and no update is
        // sent.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(server.last("app_manage", "xsActivityUpdate"));
    }
}
