/*
 * Exercises the delivery-address form in add mode (key 0) and in edit mode (key 1 with an
 * editObj). The tests check that save validates each field in turn and only then posts
 * daddress_add or daddress_edit. setUp clears the stub's recorded calls and puts member key k1
 * into the MemoryCache singleton before any activity is built. Both tests type into the form
 * through the type helper and read the outcome from toasts, recorded requests and the activity's
 * result code.
 */
package com.dorrizo.fenvavex.activity.business.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.entity.business.object.BusinessSellerDeliverInfoDatasObj;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.dorrizo.fenvavex.utils.MemoryCache;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessAddAddressActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
        // MemoryCache.Instance is process-wide state, so the key is reset before every test rather
        // than once for the class.
        MemoryCache.Instance.setMemberKey("k1");
    }

    /**
     * setText replaces the field's whole text, so typing into the same id again overwrites the
     * earlier input; the second phone entry in the first test relies on this.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aNewAddressIsCheckedFieldByField() {
        Intent intent = new Intent();
        // Key 0 opens the form empty, for a new address.
        intent.putExtra("key", 0);
        BusinessAddAddressActivity activity = Robolectric.buildActivity(BusinessAddAddressActivity.class, intent)
                .setup().get();
        // Save checks one rule per click: name, then phone present, then phone format, then the
        // picked area. "12345" fails the format rule, while "13800000000" passes on to the area
        // check.
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("请填写联系人姓名", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_name, "李明");
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("请填写联系电话", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_phone, "12345");
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("请填写正确的电话号码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_phone, "13800000000");
        type(activity, R.id.et_address, "文三路100号");
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        // None of the refused saves reached the server.
        assertNull(server.last("store_deliver_set", "daddress_add"));

        // a province without cities ends the pick there, and the address is sent without a city
        activity.findViewById(R.id.tv_select_address).performClick();
        // The area picker appears as a dialog after the click, so the test waits for it instead of
        // reading it at once.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        // The empty datas array stands for a province with no cities. It is set only after the
        // province list has been shown, so only the lookup made after the pick gets it.
        server.answer("store_deliver_set", "area_list", "{\"code\":200,\"datas\":[]}");
        try {
            // Clearing first makes the awaited daddress_add below the only one that can match, and
            // the click picks the first province row.
            server.clear();
            ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dial_dialog_content_list))
                    .performItemClick(null, 0, 0);
            // The picked province's name replaces the label text once the pick has ended. The save
            // below then sends an empty city_id and an area_info of just that province.
            TestServer.await(() -> "浙江省".equals(((TextView) activity.findViewById(R.id.tv_select_address)).getText().toString()));
            activity.findViewById(R.id.tv_save).performClick();
            StubServer.Call call = TestServer.awaitCall("store_deliver_set", "daddress_add");
            assertEquals("", call.field("city_id"));
            assertEquals("浙江省", call.field("area_info"));
        } finally {
            server.answer("store_deliver_set", "area_list", null);
        }
    }

    @Test
    public void anEditKeepsTheStoredAreaAndSendsTheChange() {
        // The stored address fills every field, so a save with nothing changed only shows a toast
        // and sends no request.
        BusinessSellerDeliverInfoDatasObj stored = new BusinessSellerDeliverInfoDatasObj();
        stored.address_id = "5";
        stored.seller_name = "李明";
        stored.telphone = "13800000000";
        stored.city_id = "110";
        stored.area_id = "1101";
        stored.area_info = "浙江省 杭州市 西湖区";
        stored.address = "文三路100号";
        Intent intent = new Intent();
        intent.putExtra("key", 1);
        // Key 1 together with the editObj extra selects edit mode for that stored address.
        intent.putExtra("editObj", stored);
        BusinessAddAddressActivity activity = Robolectric.buildActivity(BusinessAddAddressActivity.class, intent)
                .setup().get();
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("未修改", ShadowToast.getTextOfLatestToast());

        // Only the street changes, yet the request keeps address_id 5 and city_id 110 from the
        // stored object, while address takes the new text.
        type(activity, R.id.et_address, "文三路200号");
        activity.findViewById(R.id.tv_save).performClick();
        StubServer.Call call = TestServer.awaitCall("store_deliver_set", "daddress_edit");
        assertEquals("5", call.field("address_id"));
        assertEquals("110", call.field("city_id"));
        assertEquals("文三路200号", call.field("address"));
        // A successful edit sets RESULT_OK on the activity for the screen that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
