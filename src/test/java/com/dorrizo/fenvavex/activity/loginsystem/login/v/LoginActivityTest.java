/*
 * Robolectric tests for the login screen: account login, checks on empty input, server error text,
 * and QQ, Sina and WeChat sign-in against the shared StubServer. setUp opens the screen with a
 * jump URL extra and removes any saved member key, so each test sees only what its own login
 * stored. Third-party sign-in is driven by system properties that tearDown clears, along with
 * resetting the app_login answer. Successful logins are checked through the request fields, the
 * success toast, saved preferences and the RESULT_OK result.
 */
package com.dorrizo.fenvavex.activity.loginsystem.login.v;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.homepage.FenvaVexMainUIActivity;
import com.dorrizo.fenvavex.activity.shop.ScreenKit;
import com.dorrizo.fenvavex.storage.sp.SharedPreferencesUtils;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.dorrizo.fenvavex.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * System properties the tests set to shape the QQ, Sina and WeChat answers; when unset,
     * sign-in is treated as cancelled.
     */
    private static final String[] PROPS = {"qqstub.openid", "qqstub.token", "qqstub.nickname",
            "sinastub.uid", "sinastub.token", "sinastub.nickname", "wxstub.auth.code"};

    private StubServer server;
    private LoginActivity activity;
    private SharedPreferencesUtils prefs;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
        // The jump URL must come back in the result intent under a different key after a
        // successful login.
        activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("willbeJumpUrlFromMyCenterActivity", "http://x/orders")).setup().get();
        prefs = SharedPreferencesUtils.getInstance();
        // Removed first so an empty member_key afterwards shows that no login stored one.
        prefs.removeValue("member_key");
        prefs.commitValue();
    }

    @After
    public void tearDown() {
        // Resets any login answer a test replaced, since the server is shared.
        server.answer("app_login", null, null);
        for (String p : PROPS) {
            System.clearProperty(p);
        }
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Third-party sign-in answers asynchronously, so the toast is polled for rather than read
     * once.
     */
    private void awaitToast(final String text) {
        TestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void accountLoginSavesMemberAndReturnsOk() {
        type(R.id.et_username, "zhangsan");
        // Surrounding spaces in the password are trimmed before sending and saving.
        type(R.id.et_pswd, " secret ");
        activity.findViewById(R.id.btn_login).performClick();

        StubServer.Call call = TestServer.awaitCall("app_login", null);
        assertEquals("zhangsan", call.field("username"));
        // Every login request also identifies the client as Android.
        assertEquals("Android", call.field("client"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("3f2a9c1d7e8b4a6f", prefs.getString("member_key", ""));
        assertEquals("0", prefs.getString("member_login_type", ""));
        // auto-login later sends the stored password: it must be the one this login sent
        assertEquals("secret", prefs.getString("member_password", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The URL passed in as willbeJumpUrlFromMyCenterActivity comes back as
        // willbeJumpUrlFromLoginActivity.
        assertEquals("http://x/orders", shadowOf(activity).getResultIntent().getStringExtra("willbeJumpUrlFromLoginActivity"));
    }

    @Test
    public void emptyFieldsAreRefusedWithoutRequest() {
        // With both fields empty the username is checked first.
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(R.id.et_username, "zhangsan");
        // A password of only spaces counts as empty.
        type(R.id.et_pswd, "   ");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt reached the server.
        assertTrue(server.calls().isEmpty());
    }

    @Test
    public void serverErrorTextIsShown() {
        // A code 200 answer carrying an error in datas counts as a failed login, and that error is
        // shown.
        server.answer("app_login", null, "{\"code\":200,\"datas\":{\"error\":\"密码错误\"}}");
        type(R.id.et_username, "zhangsan");
        type(R.id.et_pswd, "wrong");
        activity.findViewById(R.id.btn_login).performClick();
        TestServer.awaitCall("app_login", null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login stores no member key and leaves the screen open.
        assertEquals("", prefs.getString("member_key", ""));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void qqLoginFromMyCenterBindsAndTheMainScreenShowsTheMember() {
        ActivityController<FenvaVexMainUIActivity> main = Robolectric.buildActivity(FenvaVexMainUIActivity.class).setup();
        main.get().findViewById(R.id.iv_main_mycenter).performClick();
        // Login started from my-center is started for a result, so returnTo below can deliver it.
        main.get().findViewById(R.id.tv_login).performClick();
        ShadowActivity.IntentForResult login = shadowOf(main.get()).getNextStartedActivityForResult();
        activity = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
        // Properties are set before the tap because the QQ flow reads them when sign-in starts.
        System.setProperty("qqstub.openid", "QQOPENID1");
        System.setProperty("qqstub.token", "QQTOKEN1");
        System.setProperty("qqstub.nickname", "小Q");
        activity.findViewById(R.id.iv_qq_login).performClick();

        // The QQ bind is sent as app_login with operation qq, carrying the openid and nickname.
        StubServer.Call call = TestServer.awaitCall("app_login", "qq");
        assertEquals("QQOPENID1", call.field("openid"));
        assertEquals("小Q", call.field("nickname"));
        awaitToast("登录成功");
        // Type "1" marks a QQ member for sign-in at the next start-up.
        assertEquals("1", prefs.getString("member_login_type", ""));
        assertEquals("QQOPENID1", prefs.getString("member_openid", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        ScreenKit.returnTo(main, login.intent, activity);
        // The name shown on the main screen comes from the server's answer, not from the QQ
        // nickname.
        ScreenKit.awaitText(main.get().getWindow().getDecorView(), "qq_traveller");
    }

    @Test
    public void qqLoginCancelledByUser() {
        // With no QQ properties set, sign-in ends as cancelled and the screen stays open.
        activity.findViewById(R.id.iv_qq_login).performClick();
        awaitToast("登录取消");
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void sinaLoginAsksProfileThenBinds() {
        System.setProperty("sinastub.uid", "5566778899");
        System.setProperty("sinastub.token", "WBTOKEN1");
        System.setProperty("sinastub.nickname", "微博游客");
        activity.findViewById(R.id.iv_sina_weibo_login).performClick();

        // Sina's uid is sent as the openid, after the profile lookup supplied the nickname.
        StubServer.Call call = TestServer.awaitCall("app_login", "sina");
        assertEquals("5566778899", call.field("openid"));
        assertEquals("微博游客", call.field("nickname"));
        awaitToast("登录成功");
        // Type "2" marks a Sina member, and its access token is stored for later sign-in.
        assertEquals("2", prefs.getString("member_login_type", ""));
        assertEquals("WBTOKEN1", prefs.getString("member_access_token", ""));
    }

    @Test
    public void weChatAnswerComesBackThroughWXEntryActivity() {
        // WeChat sign-in leaves the screen and answers through WXEntryActivity.
        activity.findViewById(R.id.iv_wechat_login).performClick();
        Intent wx = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());

        // Without an auth code property the entry screen reports a cancel and sends no bind
        // request.
        Robolectric.buildActivity(WXEntryActivity.class, wx).setup();
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("app_login", "wx"));
    }

    @Test
    public void weChatCodeIsExchangedAtWeChatThenBound() {
        System.setProperty("wxstub.auth.code", "WXCODE1");
        activity.findViewById(R.id.iv_wechat_login).performClick();
        // The captured intent feeds WXEntryActivity, which exchanges the code and then binds.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(activity).getNextStartedActivity()).setup();

        StubServer.Call call = TestServer.awaitCall("app_login", "wx");
        // openid, token, unionid, nickname and avatar come from the exchange and profile answers
        // for code WXCODE1.
        assertEquals("o6_wx_stand_in_openid", call.field("openid"));
        assertEquals("WXTOKEN_STAND_IN", call.field("access_token"));
        assertEquals("u6_wx_stand_in_unionid", call.field("unionid"));
        assertEquals("微信游客", call.field("nickname"));
        assertEquals("http://img.tripapp.example/avatar/wx.jpg", call.field("figureurl_wx"));
        awaitToast("登录成功");
        // Type "3" marks a WeChat member; the unionid is stored for later sign-in.
        assertEquals("3", prefs.getString("member_login_type", ""));
        assertEquals("u6_wx_stand_in_unionid", prefs.getString("member_wx_unionid", ""));
        assertEquals("8c1d3e5f7a9b2c4d", prefs.getString("member_key", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
