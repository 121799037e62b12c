/*
 * Robolectric tests that drive the main screen against the shared StubServer from TestServer,
 * checking what users see and what requests, intents, preferences and push alias result. Each test
 * builds the activity, acts through its views, then waits on TestServer (awaitCall, await, pump)
 * for the asynchronous requests before asserting on started intents, toasts,
 * SharedPreferencesUtils, MemoryCache or JPushInterface. The server is cleared before every test,
 * and tests that override an answer put it back with a null answer in a finally block. The reload
 * test relies on that null answer giving the usual home data again.
 */
package com.dorrizo.fenvavex.activity.homepage;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.homepage.entity.object.HomeDynamicModuleItemObj;
import com.dorrizo.fenvavex.activity.homepage.entity.webservice.HomeParameter;
import com.dorrizo.fenvavex.activity.homepage.widget.MainThreeImgBigRightLayout;
import com.dorrizo.fenvavex.activity.homepage.widget.OnDynamicModuleItemClickListener;
import com.dorrizo.fenvavex.activity.loginsystem.login.v.LoginActivity;
import com.dorrizo.fenvavex.activity.member.HelpActivity;
import com.dorrizo.fenvavex.activity.member.SettingActivity;
import com.dorrizo.fenvavex.activity.shop.ScreenKit;
import com.dorrizo.fenvavex.activity.shop.ShopMainActivity;
import com.dorrizo.fenvavex.activity.travel.TravelListActivity;
import com.dorrizo.fenvavex.activity.web.WebViewActivity;
import com.dorrizo.fenvavex.storage.sp.SharedPreferencesUtils;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.fenvavex.library.cache.InterfaceCache;
import com.fenvavex.library.util.FileTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.bingoogolapple.badgeview.BGABadgeTextView;
import cn.jpush.android.api.JPushInterface;
import server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FenvaVexMainUIActivityTest {

    /**
     * Shared server instance; answers set on it outlive the test unless reset, hence the finally
     * blocks below.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        // Drops calls recorded by earlier tests so awaitCall and last see only this test's
        // requests.
        server.clear();
    }

    private FenvaVexMainUIActivity start() {
        // setup() takes the activity through create, start, resume and visible, so the tab
        // fragments exist on return.
        return Robolectric.buildActivity(FenvaVexMainUIActivity.class).setup().get();
    }

    /**
     * Idling the main looper runs posted work such as fragment transactions before the caller
     * asserts.
     */
    private static void click(FenvaVexMainUIActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null for a tag never added, so a wrong tag fails the caller with a
     * NullPointerException rather than a false assertion.
     */
    private static Fragment fragment(FenvaVexMainUIActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void tabsShowTheirPagesAndBackTwiceExits() {
        FenvaVexMainUIActivity activity = start();
        assertTrue(fragment(activity, "tag_index").isVisible());

        // Switching tabs hides the previous fragment instead of removing it, so the index fragment
        // is still found but not visible.
        click(activity, R.id.iv_main_hotel);
        assertTrue(fragment(activity, "tag_hotel").isVisible());
        assertFalse(fragment(activity, "tag_index").isVisible());

        click(activity, R.id.iv_main_mycenter);
        assertTrue(fragment(activity, "tag_mycenter").isVisible());
        assertTrue(activity.findViewById(R.id.iv_main_mycenter).isSelected());

        // The shop tab launches a separate activity rather than showing a fragment, so the check
        // is on the started intent.
        click(activity, R.id.iv_main_shop);
        assertEquals(ShopMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // back on another tab goes home first, then asks once more before leaving
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back while another tab is selected only returns to the index tab; idling applies that
        // fragment switch before checking.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment(activity, "tag_index").isVisible());
        // From the index tab the first back shows the exit prompt toast and keeps the activity
        // alive.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A second back soon after finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRebuiltMainScreenKeepsItsTab() {
        // The controller is kept because recreate() needs it.
        ActivityController<FenvaVexMainUIActivity> controller = Robolectric.buildActivity(FenvaVexMainUIActivity.class).setup();
        click(controller.get(), R.id.iv_main_mycenter);
        // Recreation builds a new activity instance, so the selected tab can only come from saved
        // state.
        controller.recreate();
        assertTrue(controller.get().findViewById(R.id.iv_main_mycenter).isSelected());
    }

    @Test
    public void homeTileAndBannerOpenTheirTargets() {
        FenvaVexMainUIActivity activity = start();
        View root = activity.getWindow().getDecorView();
        // Home modules load asynchronously; waiting for the tile text avoids racing the request.
        ScreenKit.awaitText(root, "热门路线");
        ((View) ScreenKit.findText(root, "热门路线").getParent()).performClick();
        // getNextStartedActivity removes the intent it returns, so the call below sees only the
        // banner's intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TravelListActivity.class.getName(), next.getComponent().getClassName());

        // The banner pager sits somewhere inside the slider layout; firstPager finds it without
        // relying on the layout's structure.
        ViewPager banners = ScreenKit.firstPager(root.findViewById(R.id.layout_slider));
        banners.getChildAt(0).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The URL comes from the server's default banner data and reaches WebViewActivity under
        // the extra_url key.
        assertEquals("http://www.tripapp.example/wap/tmpl/activity.html", next.getStringExtra("extra_url"));
    }

    @Test
    public void autoLoginSendsTheSavedAccountThenLoadsBadges() {
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
        // Login type "0" is the account-and-password kind, which LoginActivityTest shows being
        // stored after an account login.
        prefs.putString("member_login_type", "0");
        prefs.putString("member_username", "zhangsan");
        prefs.putString("member_password", "secret1");
        prefs.commitValue();

        start();
        // A null second argument waits for the app_login call that carries no operation, which is
        // the account login.
        StubServer.Call login = TestServer.awaitCall("app_login", null);
        assertEquals("zhangsan", login.field("username"));
        assertEquals("secret1", login.field("password"));
        // The order-count request only follows a successful login, so seeing it shows the login
        // answer was handled.
        assertNotNull(TestServer.awaitCall("app_member_center", "memberOrderCount"));
        assertTrue(MemoryCache.Instance.isLogin());
        // The member key is taken from the server's login answer and written back into
        // preferences.
        assertEquals("3f2a9c1d7e8b4a6f", prefs.getString("member_key", ""));
    }

    @Test
    public void aMemberWhoSignedInWithQqIsSignedInAgainAtStart() {
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
        // Type "1" is the QQ kind; the start-up login then sends the stored openid and token
        // through third_login.
        prefs.putString("member_login_type", "1");
        prefs.putString("member_openid", "QQOPENID1");
        prefs.putString("member_access_token", "QQTOKEN1");
        prefs.commitValue();

        start();
        StubServer.Call login = TestServer.awaitCall("app_login", "third_login");
        assertEquals("QQOPENID1", login.field("openid"));
        assertEquals("QQTOKEN1", login.field("access_token"));
        assertNotNull(TestServer.awaitCall("app_member_center", "memberOrderCount"));
        // The user name comes from the server's third_login answer, not from preferences.
        assertEquals("qq_traveller", MemoryCache.Instance.getUserName());
    }

    @Test
    public void logoutInSettingsOpenedAfterTheirLoginUnbindsThePushAliasAndClearsBadges() {
        // Kept as a controller so ScreenKit.returnTo can deliver activity results to it.
        ActivityController<FenvaVexMainUIActivity> main = Robolectric.buildActivity(FenvaVexMainUIActivity.class).setup();
        FenvaVexMainUIActivity activity = main.get();
        click(activity, R.id.iv_main_mycenter);
        // With nobody signed in, the settings entry opens login for a result coded
        // REQUEST_CODE_SETTING instead of settings.
        activity.findViewById(R.id.tv_setting).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FenvaVexMainUIActivity.REQUEST_CODE_SETTING, login.requestCode);
        // The login screen is built from the captured intent so its result goes back to the main
        // screen.
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
        ((EditText) loginScreen.findViewById(R.id.et_username)).setText("zhangsan");
        ((EditText) loginScreen.findViewById(R.id.et_pswd)).setText("secret");
        loginScreen.findViewById(R.id.btn_login).performClick();
        TestServer.awaitCall("app_login", null);
        // returnTo hands the login result to the main activity, which then loads badges and binds
        // the push alias.
        ScreenKit.returnTo(main, login.intent, loginScreen);
        TestServer.awaitCall("app_member_center", "memberOrderCount");
        BGABadgeTextView waitPay = (BGABadgeTextView) activity.findViewById(R.id.tv_wait_pay);
        assertTrue(waitPay.isShowBadge());
        // The alias matches the member id this session has after login.
        assertEquals("1024", JPushInterface.getAlias());

        // Having got the login result for REQUEST_CODE_SETTING, the main screen opens settings by
        // itself, coded REQUEST_CODE_LOGINOUT.
        ShadowActivity.IntentForResult setting = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), setting.intent.getComponent().getClassName());
        assertEquals(FenvaVexMainUIActivity.REQUEST_CODE_LOGINOUT, setting.requestCode);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, setting.intent).setup().get();
        settings.findViewById(R.id.tv_loginout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued by confirming logout before settings returns its result.
        TestServer.pump();
        // The logout result reaches the main screen, which must unbind the alias and hide badges
        // on the same view instance read earlier.
        ScreenKit.returnTo(main, setting.intent, settings);
        TestServer.pump();
        assertEquals("", JPushInterface.getAlias());
        assertFalse(waitPay.isShowBadge());
    }

    @Test
    public void aFailedHomeLoadShowsItsErrorWithWordsAndReloads() {
        // a first start: no home page kept from an earlier load
        new InterfaceCache().deleteCacheObj(HomeParameter.HOME_ALL_IN_ONE_SERVICE.getServiceName());
        // A code 200 answer without datas counts as a failed load and shows the error view with
        // its retry button.
        server.answer("app_module", "module", "{\"code\":200}");
        try {
            FenvaVexMainUIActivity activity = start();
            View root = activity.getWindow().getDecorView();
            ScreenKit.awaitText(root, "重新加载");
            assertNotNull(ScreenKit.findText(root, "出错了！"));
            // Restores the usual home answer so the retry tap below succeeds.
            server.answer("app_module", "module", null);
            ScreenKit.findText(root, "重新加载").performClick();
            ScreenKit.awaitText(root, "热门路线");
        } finally {
            // Reset even if an assertion failed, since the server is shared with later tests.
            server.answer("app_module", "module", null);
        }
    }

    @Test
    public void aGoodsModulePlacedPastTheLastModuleIsShownAtTheEnd() throws Exception {
        // Without a cached home page the screen has to request it, so the modified answer below is
        // used.
        new InterfaceCache().deleteCacheObj(HomeParameter.HOME_ALL_IN_ONE_SERVICE.getServiceName());
        // Read relative to the working directory, the file holding the usual home answer.
        String home = new String(Files.readAllBytes(new File("stubs/server/data/app_module/module.json").toPath()), "UTF-8");
        // Moving the goods module from position 1 to 9 places it after the last module.
        server.answer("app_module", "module", home.replace("\"position\":\"1\"", "\"position\":\"9\""));
        try {
            View root = start().getWindow().getDecorView();
            // The goods item still appears, appended at the end.
            ScreenKit.awaitText(root, "云南普洱茶");
            // The other modules are still shown alongside it.
            assertNotNull(ScreenKit.findText(root, "热门路线"));
        } finally {
            server.answer("app_module", "module", null);
        }
    }

    @Test
    public void aNewerVersionOfferedAtStartIsDownloadedIntoFileRootAndInstalled() throws Exception {
        // Offers version 9.0.0 with a download URL on the test server's own host, so the download
        // is served locally.
        server.answer("version", null, "{\"code\":200,\"datas\":{\"version\":\"9.0.0\",\"url\":\""
                + server.host() + "download/app.apk\"}}");
        try {
            FenvaVexMainUIActivity activity = start();
            TestServer.awaitCall("version", null);
            // The dialog's right button accepts the update and starts the download.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
            // The download runs in the background; polling stops once the install broadcast has
            // been sent.
            TestServer.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return install() != null;
                }
            });
            File apk = new File(install().getStringExtra("download_apk_path"));
            // The file is saved under FileTools.FILE_ROOT with the name app.apk, matching the last
            // segment of the offered URL.
            assertEquals(new File(FileTools.FILE_ROOT, "app.apk"), apk);
            // Byte-for-byte comparison with the served file shows the whole download was written.
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/download/app.apk").toPath()),
                    Files.readAllBytes(apk.toPath()));
            // the progress notification ends with the download
            assertTrue(shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                    .getAllNotifications().isEmpty());
        } finally {
            // Resetting the version answer keeps later start-ups from offering this update.
            server.answer("version", null, null);
        }
    }

    /** The install broadcast that a finished update download sends, or null. */
    private static Intent install() {
        // Scans every broadcast the application sent and returns the first with the install
        // action.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.dorrizo.fenvavex.install".equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void myCenterShowsTheMemberAndOpensAMenuEntry() {
        // Sets the member straight into MemoryCache so my-center shows a signed-in user without a
        // login request.
        MemoryCache.Instance.setMemberId("1024");
        MemoryCache.Instance.setMemberKey("3f2a9c1d7e8b4a6f");
        MemoryCache.Instance.setUserName("zhangsan");
        // A stored head image URL; the screen must load without crashing while fetching it.
        SharedPreferencesUtils.getInstance().putString("member_head_img", "http://img.tripapp.example/head.jpg");
        SharedPreferencesUtils.getInstance().commitValue();
        FenvaVexMainUIActivity activity = start();
        click(activity, R.id.iv_main_mycenter);
        View root = activity.getWindow().getDecorView();
        // Waiting on the menu text lets the fragment finish laying out its entries.
        ScreenKit.awaitText(root, "帮助中心");
        assertNotNull(ScreenKit.findText(root, "zhangsan"));
        assertNotNull(ScreenKit.findText(root, "我的账户"));

        ((View) ScreenKit.findText(root, "帮助中心").getParent()).performClick();
        // The menu row is the parent of its label, so the click on the parent reaches the row's
        // listener.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
        // The help screen gets the type "help" through extra_type_data.
        assertEquals("help", next.getStringExtra("extra_type_data"));
    }

    @Test
    public void bigRightModuleOpensTheItemOfTheImageTapped() {
        // The activity serves only as a Context for building the layout outside any screen.
        FenvaVexMainUIActivity activity = start();
        ArrayList<HomeDynamicModuleItemObj> items = new ArrayList<>();
        // Three items fill the layout's three images, positions 0 to 2.
        for (int i = 0; i < 3; i++) {
            HomeDynamicModuleItemObj item = new HomeDynamicModuleItemObj();
            item.image = "http://img.tripapp.example/" + i + ".jpg";
            items.add(item);
        }
        MainThreeImgBigRightLayout layout = new MainThreeImgBigRightLayout(activity);
        layout.setData(items);
        final List<Integer> clicked = new ArrayList<>();
        layout.setOnItemClickCallback(new OnDynamicModuleItemClickListener() {
            @Override
            public void onItemClick(int position) {
                clicked.add(position);
            }
        });
        layout.findViewById(R.id.iv_left_up).performClick();
        layout.findViewById(R.id.iv_left_low).performClick();
        layout.findViewById(R.id.iv_big_right).performClick();
        // Upper-left reports position 0, lower-left 1 and the big right image 2, in the order they
        // were tapped.
        assertEquals("[0, 1, 2]", clicked.toString());
    }
}
