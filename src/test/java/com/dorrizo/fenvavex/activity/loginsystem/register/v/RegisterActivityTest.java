/*
 * Drives the registration screen under Robolectric against the shared stub server. It checks the
 * toasts that refuse bad input, the verification-code request with its countdown, and a full
 * registration started from the main screen's my-center panel. Each test starts from a cleared
 * server and a freshly built activity, so recorded calls come only from the test body. The last
 * test passes the register result back to the main screen and checks that the new member's name
 * appears there.
 */
package com.dorrizo.fenvavex.activity.loginsystem.register.v;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.homepage.FenvaVexMainUIActivity;
import com.dorrizo.fenvavex.activity.shop.ScreenKit;
import com.dorrizo.fenvavex.storage.sp.SharedPreferencesUtils;
import com.dorrizo.fenvavex.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private StubServer server;
    private RegisterActivity activity;

    @Before
    public void setUp() {
        server = TestServer.get();
        // Clearing recorded calls is what lets fieldChecksRefuseBeforeSending assert that no
        // request at all was made.
        server.clear();
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    /**
     * Writes all five fields in one call; an empty string is how a test leaves a field blank, and
     * each call overwrites whatever the previous one typed.
     */
    private void fill(String user, String phone, String pswd, String pswd2, String code) {
        ((EditText) activity.findViewById(R.id.et_username)).setText(user);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_pswd)).setText(pswd);
        ((EditText) activity.findViewById(R.id.et_second_pswd)).setText(pswd2);
        ((EditText) activity.findViewById(R.id.et_auth_code)).setText(code);
    }

    @Test
    public void codeIsSentAndTheButtonCountsDown() {
        Button codeButton = (Button) activity.findViewById(R.id.btn_auth_code);
        // With no phone entered, the click only shows the enter-phone prompt and sends nothing.
        codeButton.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        fill("", "13800138000", "", "", "");
        codeButton.performClick();
        // awaitCall blocks until the send_modify_mobile request arrives, and its mobile field must
        // carry the typed number unchanged.
        assertEquals("13800138000", TestServer.awaitCall("app_register", "send_modify_mobile").field("mobile"));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // After a successful send the button is disabled and its label becomes a countdown ending
        // in the seconds-until-resend suffix.
        assertFalse(codeButton.isEnabled());
        assertTrue(codeButton.getText().toString().endsWith("秒后重发"));
    }

    @Test
    public void fieldChecksRefuseBeforeSending() {
        // With every field empty the username is checked first, so the first toast asks for a
        // username.
        activity.findViewById(R.id.btn_register).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        // The passwords differ only in their last character; the mismatch must be caught even
        // though a code is filled in.
        fill("lisi", "13800138000", "abc123", "abc124", "1234");
        activity.findViewById(R.id.btn_register).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        fill("lisi", "13800138000", "abc123", "abc123", "");
        activity.findViewById(R.id.btn_register).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // None of the three refusals may reach the server.
        assertTrue(server.calls().isEmpty());
    }

    @Test
    public void registerFromMyCenterSavesTheMemberAndTheMainScreenShowsIt() {
        // Starting from the main UI activity, rather than building the register screen directly,
        // means the register intent is the one the my-center panel builds, and the result has a
        // screen to go back to.
        ActivityController<FenvaVexMainUIActivity> main = Robolectric.buildActivity(FenvaVexMainUIActivity.class).setup();
        main.get().findViewById(R.id.iv_main_mycenter).performClick();
        main.get().findViewById(R.id.tv_register).performClick();
        // The register screen is started for a result, and its intent is reused to build
        // RegisterActivity below.
        ShadowActivity.IntentForResult register = shadowOf(main.get()).getNextStartedActivityForResult();
        activity = Robolectric.buildActivity(RegisterActivity.class, register.intent).setup().get();
        fill("lisi", "13800138000", "abc123", "abc123", "1234");
        activity.findViewById(R.id.btn_register).performClick();

        // The register request must carry the username, the repeated password as password_confirm,
        // the code as vcode and an optype of mobile.
        StubServer.Call call = TestServer.awaitCall("app_register", "register");
        assertEquals("lisi", call.field("username"));
        assertEquals("abc123", call.field("password_confirm"));
        assertEquals("1234", call.field("vcode"));
        assertEquals("mobile", call.field("optype"));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
        // On success the member key and a login type of 0 are written to shared preferences.
        assertEquals("d9e8f7a6b5c43210", prefs.getString("member_key", ""));
        assertEquals("0", prefs.getString("member_login_type", ""));
        // The screen reports RESULT_OK and finishes, which is what the main screen needs in order
        // to pick up the new member.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        // returnTo delivers the register result to the main screen, and awaitText then waits until
        // the username shows somewhere in its view tree.
        ScreenKit.returnTo(main, register.intent, activity);
        ScreenKit.awaitText(main.get().getWindow().getDecorView(), "lisi");
    }
}
