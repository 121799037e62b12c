package com.dorrizo.fenvavex.activity.homepage;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.homepage.entity.object.HomeDynamicModuleItemObj;
import com.dorrizo.fenvavex.activity.homepage.widget.MainThreeImgBigRightLayout;
import com.dorrizo.fenvavex.activity.homepage.widget.OnDynamicModuleItemClickListener;
import com.dorrizo.fenvavex.activity.member.HelpActivity;
import com.dorrizo.fenvavex.activity.shop.ShopMainActivity;
import com.dorrizo.fenvavex.activity.travel.TravelListActivity;
import com.dorrizo.fenvavex.activity.web.WebViewActivity;
import com.dorrizo.fenvavex.storage.sp.SharedPreferencesUtils;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.dorrizo.fenvavex.utils.MemoryCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FenvaVexMainUIActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
    }

    private FenvaVexMainUIActivity start() {
        return Robolectric.buildActivity(FenvaVexMainUIActivity.class).setup().get();
    }

    private static void click(FenvaVexMainUIActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment fragment(FenvaVexMainUIActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The first visible TextView with this text, or null. */
    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void awaitText(final View root, final String text) {
        TestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 1080, 1920);
                return findText(root, text) != null;
            }
        });
    }

    @Test
    public void tabsShowTheirPagesAndBackTwiceExits() {
        FenvaVexMainUIActivity activity = start();
        assertTrue(fragment(activity, "tag_index").isVisible());

        click(activity, R.id.iv_main_hotel);
        assertTrue(fragment(activity, "tag_hotel").isVisible());
        assertFalse(fragment(activity, "tag_index").isVisible());

        click(activity, R.id.iv_main_mycenter);
        assertTrue(fragment(activity, "tag_mycenter").isVisible());
        assertTrue(activity.findViewById(R.id.iv_main_mycenter).isSelected());

        click(activity, R.id.iv_main_shop);
        assertEquals(ShopMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // back on another tab goes home first, then asks once more before leaving
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment(activity, "tag_index").isVisible());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeTileAndBannerOpenTheirTargets() {
        FenvaVexMainUIActivity activity = start();
        View root = activity.getWindow().getDecorView();
        awaitText(root, "热门路线");
        ((View) findText(root, "热门路线").getParent()).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TravelListActivity.class.getName(), next.getComponent().getClassName());

        ViewPager banners = firstPager(root.findViewById(R.id.layout_slider));
        banners.getChildAt(0).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://www.tripapp.example/wap/tmpl/activity.html", next.getStringExtra("extra_url"));
    }

    private static ViewPager firstPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager pager = firstPager(((ViewGroup) view).getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }

    @Test
    public void autoLoginSendsTheSavedAccountThenLoadsBadges() {
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
        prefs.putString("member_login_type", "0");
        prefs.putString("member_username", "zhangsan");
        prefs.putString("member_password", "secret1");
        prefs.commitValue();

        start();
        StubServer.Call login = TestServer.awaitCall("app_login", null);
        assertEquals("zhangsan", login.field("username"));
        assertEquals("secret1", login.field("password"));
        assertNotNull(TestServer.awaitCall("app_member_center", "memberOrderCount"));
        assertTrue(MemoryCache.Instance.isLogin());
        assertEquals("3f2a9c1d7e8b4a6f", prefs.getString("member_key", ""));
    }

    @Test
    public void myCenterShowsTheMemberAndOpensAMenuEntry() {
        MemoryCache.Instance.setMemberId("1024");
        MemoryCache.Instance.setMemberKey("3f2a9c1d7e8b4a6f");
        MemoryCache.Instance.setUserName("zhangsan");
        SharedPreferencesUtils.getInstance().putString("member_head_img", "http://img.tripapp.example/head.jpg");
        SharedPreferencesUtils.getInstance().commitValue();
        FenvaVexMainUIActivity activity = start();
        click(activity, R.id.iv_main_mycenter);
        View root = activity.getWindow().getDecorView();
        awaitText(root, "帮助中心");
        assertNotNull(findText(root, "zhangsan"));
        assertNotNull(findText(root, "我的账户"));

        ((View) findText(root, "帮助中心").getParent()).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("help", next.getStringExtra("extra_type_data"));
    }

    @Test
    public void bigRightModuleOpensTheItemOfTheImageTapped() {
        FenvaVexMainUIActivity activity = start();
        ArrayList<HomeDynamicModuleItemObj> items = new ArrayList<>();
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
        assertEquals("[0, 1, 2]", clicked.toString());
    }
}
