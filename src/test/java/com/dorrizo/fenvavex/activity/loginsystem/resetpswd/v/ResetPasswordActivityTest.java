/*
 * Exercises the password reset screen in four cases: a phone format check before the code request,
 * a check that the two passwords match, a successful revise_password call that finishes with
 * RESULT_OK, and a server error that keeps the screen open. Each test begins with cleared recorded
 * calls and a new activity. tearDown sets the revise_password answer back to null, so the error
 * reply one test installs is not what the next test gets.
 */
package com.dorrizo.fenvavex.activity.loginsystem.resetpswd.v;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    private StubServer server;
    private ResetPasswordActivity activity;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
        activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.answer("app_member", "revise_password", null);
    }

    /**
     * The parameter order differs from the register test's fill: phone, code, then the two
     * passwords.
     */
    private void fill(String phone, String code, String pswd, String pswd2) {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_auth_code)).setText(code);
        ((EditText) activity.findViewById(R.id.et_pswd)).setText(pswd);
        ((EditText) activity.findViewById(R.id.et_second_pswd)).setText(pswd2);
    }

    @Test
    public void phoneIsCheckedBeforeTheCodeIsAsked() {
        Button codeButton = (Button) activity.findViewById(R.id.btn_auth_code);
        // A five-digit number fails the phone format check, so no find_password request goes out.
        fill("12345", "", "", "");
        codeButton.performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls().isEmpty());

        fill("13800138000", "", "", "");
        codeButton.performClick();
        // A valid number sends find_password with that mobile, and the code button is then
        // disabled for its countdown.
        assertEquals("13800138000", TestServer.awaitCall("app_member", "find_password").field("mobile"));
        assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast());
        assertFalse(codeButton.isEnabled());
    }

    @Test
    public void passwordsMustMatch() {
        // The second password lacks the final character, so the mismatch is refused before any
        // request.
        fill("13800138000", "1234", "newpass", "newpas");
        activity.findViewById(R.id.btn_register).performClick();
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls().isEmpty());
    }

    @Test
    public void resetSendsTheNewPasswordAndFinishes() {
        fill("13800138000", "1234", "newpass", "newpass");
        activity.findViewById(R.id.btn_register).performClick();

        // Only one password goes out, under the password field, with the code sent as vcode.
        StubServer.Call call = TestServer.awaitCall("app_member", "revise_password");
        assertEquals("newpass", call.field("password"));
        assertEquals("1234", call.field("vcode"));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverErrorKeepsTheScreenOpen() {
        // A reply with code 200 whose datas holds an error still counts as a failure: the error
        // text becomes the toast and the activity does not finish.
        server.answer("app_member", "revise_password", "{\"code\":200,\"datas\":{\"error\":\"验证码错误\"}}");
        fill("13800138000", "0000", "newpass", "newpass");
        activity.findViewById(R.id.btn_register).performClick();
        TestServer.awaitCall("app_member", "revise_password");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
