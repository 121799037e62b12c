/*
 * Tests the shop home screen. Its tabs come from listNormalNav, the first tab's recommend page
 * from listNormalRecommend, and another tab's goods from listNormalGoods once that tab is
 * selected. The main test walks through the banners, the search menu, a category tab and a
 * sub-category link. The other two tests make the recommend request fail and restore the default
 * answer in finally, so later tests are unaffected.
 */
package com.dorrizo.fenvavex.activity.shop;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.shop.entity.res.ShopCategoryTabResBody;
import com.dorrizo.fenvavex.activity.shop.fragment.ShopFragment;
import com.dorrizo.fenvavex.activity.shop.fragment.ShopRecommendFragment;
import com.dorrizo.fenvavex.activity.web.WebViewActivity;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.fenvavex.library.ui.titanrv.TitanAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopMainActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        // Clearing the recorded calls makes each test's awaitCall match only the requests made by
        // its own screen.
        server.clear();
    }

    @Test
    public void showsServerTabsRecommendationsAndACategoryWithItsSubCategories() {
        ShopMainActivity activity = Robolectric.buildActivity(ShopMainActivity.class, new Intent()).setup().get();
        // The tab list must be requested with GET.
        assertEquals("GET", TestServer.awaitCall("app_goods", "listNormalNav").method);
        TestServer.awaitCall("app_goods", "listNormalRecommend");
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_shop_main);
        // The pager has a page for each tab in the stub's answer, and page 1 carries the second
        // tab's title.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("土特产", pager.getAdapter().getPageTitle(1));
        TextView origin = (TextView) activity.findViewById(R.id.tv_sale1_origin_price);
        assertEquals("手工扎染围巾", ((TextView) activity.findViewById(R.id.tv_sale1_name)).getText().toString());
        // The original price is drawn struck through.
        assertTrue((origin.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // The loading cover is gone once the recommendations have loaded.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_loading).getVisibility());
        View recommend = null;
        // The pager does not expose its pages, so the recommend page is found by type among the
        // attached fragments.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopRecommendFragment) recommend = f.getView();
        }
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) recommend.findViewById(R.id.lv_hot)).getOrientation());
        // A banner's click listener sits on its page view, so clicking the pager's first child
        // taps the first banner, which opens the web screen with its link.
        ScreenKit.firstPager(recommend.findViewById(R.id.slider)).getChildAt(0).performClick();
        Intent banner = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("http://www.tripapp.example/wap/special.html?id=1", banner.getStringExtra("extra_url"));

        // The menu item on this screen is the search icon.
        ScreenKit.tapMenu(activity);
        assertEquals(ShopSearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        pager.setCurrentItem(1);
        // Selecting tab 1 asks for its goods with the category's gca_id and page 1.
        StubServer.Call call = TestServer.awaitCall("app_goods", "listNormalGoods");
        assertEquals("1", call.field("gca_id"));
        assertEquals("1", call.field("curpage"));
        ShopFragment page = null;
        // More than one ShopFragment can be attached at a time, so the shown one is picked by its
        // user-visible hint.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopFragment && f.getUserVisibleHint()) page = (ShopFragment) f;
        }
        RecyclerView grid = (RecyclerView) page.getView().findViewById(R.id.rv_grid);
        assertEquals(2, ((TitanAdapter<?>) grid.getAdapter()).getData().size());

        // The header is private to the fragment and is read by reflection, searching up the class
        // chain.
        View header = (View) ScreenKit.field(page, "mHeaderView");
        ScreenKit.firstPager(header.findViewById(R.id.slider)).getChildAt(0).performClick();
        // The category header's banner opens its own link, different from the recommend page's
        // banner.
        assertEquals("http://www.tripapp.example/wap/special.html?id=2",
                shadowOf(activity).getNextStartedActivity().getStringExtra("extra_url"));
        RecyclerView subs = (RecyclerView) header.findViewById(R.id.rv_sub_category);
        // The adapter is driven by hand: it creates and binds a holder for position 1 and clicks
        // it, so the click does not depend on the list having laid out that row.
        RecyclerView.ViewHolder holder = subs.getAdapter().createViewHolder(subs, subs.getAdapter().getItemViewType(1));
        subs.getAdapter().bindViewHolder(holder, 1);
        holder.itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopSubCategoryActivity.class.getName(), next.getComponent().getClassName());
        // The sub-category screen gets the current category as its title, all of that category's
        // sub-categories as tabs, and the index of the tapped one.
        assertEquals("土特产", ((ShopCategoryTabResBody.DatasObj) next.getSerializableExtra("extra_title")).category_name);
        assertEquals(2, ((List<?>) next.getSerializableExtra("extra_tabs")).size());
        assertEquals(1, next.getIntExtra("extra_cur_index", -1));
    }

    @Test
    public void aRefusedRecommendLoadTakesAwayTheLoadingCover() {
        // A code-400 answer means the server refuses the recommend load.
        server.answer("app_goods", "listNormalRecommend", "{\"code\":400,\"datas\":{\"error\":\"x\"}}");
        try {
            ShopMainActivity activity = Robolectric.buildActivity(ShopMainActivity.class, new Intent()).setup().get();
            TestServer.awaitCall("app_goods", "listNormalRecommend");
            // The cover must also hide on a refusal, not only on success.
            assertEquals(View.GONE, activity.findViewById(R.id.ll_loading).getVisibility());
        } finally {
            // Resetting in finally keeps the canned failure from reaching later tests even if an
            // assertion fails.
            server.answer("app_goods", "listNormalRecommend", null);
        }
    }

    @Test
    public void leavingBeforeTheTabsAnswerEndsQuietly() {
        // An answer that is not JSON makes the recommend load fail while it is being parsed.
        server.answer("app_goods", "listNormalRecommend", "not json");
        try {
            ActivityController<ShopMainActivity> controller = Robolectric.buildActivity(ShopMainActivity.class, new Intent()).setup();
            TestServer.awaitCall("app_goods", "listNormalRecommend");
            // The canned answer is dropped and the recorded calls cleared, so the awaitCall below
            // matches the request made after the tab switches.
            server.answer("app_goods", "listNormalRecommend", null);
            server.clear();
            // the next tab and then the failed recommend tab ask, and the screen is left before either answers
            ViewPager pager = (ViewPager) controller.get().findViewById(R.id.vp_shop_main);
            // Passing false switches tabs without the smooth-scroll animation.
            pager.setCurrentItem(1, false);
            pager.setCurrentItem(0, false);
            controller.pause().stop().destroy();
            // The recommend request is answered after the screen is destroyed; the test passes as
            // long as that late answer throws nothing.
            TestServer.awaitCall("app_goods", "listNormalRecommend");
        } finally {
            server.answer("app_goods", "listNormalRecommend", null);
        }
    }
}
