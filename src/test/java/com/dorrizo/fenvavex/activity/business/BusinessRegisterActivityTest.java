/*
 * Drives the merchant sign-up screen under Robolectric against the shared stub server, which is
 * cleared before each test. setUp builds the activity and waits for its partner_type request, so
 * the project checkboxes exist before any test reads them. A test fills the five text fields,
 * ticks projects and taps submit. One test checks what partner_save carries. The other walks the
 * field checks in order and shows that no refused tap reaches the server.
 */
package com.dorrizo.fenvavex.activity.business;

import android.widget.CheckBox;
import android.widget.EditText;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.google.android.flexbox.FlexboxLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BusinessRegisterActivityTest {

    private StubServer server;
    private BusinessRegisterActivity activity;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
        activity = Robolectric.buildActivity(BusinessRegisterActivity.class).setup().get();
        TestServer.awaitCall("seller_login", "partner_type");
    }

    /**
     * Only name and phone vary between checks; the other three fields always get the same fixed
     * values.
     */
    private void fill(String name, String phone) {
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_qq)).setText("12345");
        ((EditText) activity.findViewById(R.id.et_wechat)).setText("wx_li");
        ((EditText) activity.findViewById(R.id.et_address)).setText("杭州");
    }

    @Test
    public void projectsShowAsCheckboxesAndTheTickedIndicesAreSent() {
        FlexboxLayout projects = (FlexboxLayout) activity.findViewById(R.id.fbl_type);
        // The project list answered for partner_type yields four checkboxes; index 2 is one of
        // those ticked below.
        assertEquals(4, projects.getChildCount());
        assertEquals("土特产", ((CheckBox) projects.getChildAt(2)).getText().toString());

        fill("李明", "138 0000 0000");
        ((CheckBox) projects.getChildAt(2)).setChecked(true);
        ((CheckBox) projects.getChildAt(0)).setChecked(true);
        activity.findViewById(R.id.tv_submit).performClick();

        StubServer.Call call = TestServer.awaitCall("seller_login", "partner_save");
        assertEquals("Android", call.field("partner_from"));
        assertEquals("李明", call.field("partner_name"));
        // Spaces typed in the phone are stripped, so "138 0000 0000" is sent as the eleven digits
        // "13800000000".
        assertEquals("13800000000", call.field("partner_mobile"));
        // Indices are sent in the order they were ticked, not sorted: ticking 2 and then 0 sends
        // ["2","0"].
        assertEquals(Arrays.asList("2", "0"), call.fields.get("projects[]"));
        // A dialog is shown once the save goes through.
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void fieldChecksRefuseTheSubmit() {
        FlexboxLayout projects = (FlexboxLayout) activity.findViewById(R.id.fbl_type);
        fill("", "13800000000");
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());

        // Ten digits, one short of the eleven sent in the first test, fail the phone check.
        fill("李明", "1380000000");
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());

        fill("李明", "13800000000");
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择要推广的资源", ShadowToast.getTextOfLatestToast());

        // ticking and unticking leaves nothing selected
        ((CheckBox) projects.getChildAt(1)).setChecked(true);
        ((CheckBox) projects.getChildAt(1)).setChecked(false);
        // Submit is still refused for having no project, because the untick removed the only
        // selection.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择要推广的资源", ShadowToast.getTextOfLatestToast());
        // None of the four refused taps sent partner_save.
        assertNull(server.last("seller_login", "partner_save"));
    }
}
