/*
 * Shows the shop's category tabs. On create it fetches the tab list asynchronously. A non-empty
 * result builds one fragment per tab and binds them to a ViewPager with a sliding tab strip: the
 * first tab gets a recommend fragment and every other tab gets a per-category fragment. mTitleList
 * and mFragmentList are parallel lists indexed by tab position, and the adapter reads titles from
 * one and pages from the other. The activity implements the recommend fragment's loading listener,
 * whose callbacks show or hide the loading overlay. The toolbar search icon opens the search
 * screen.
 */
package com.dorrizo.fenvavex.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.shop.entity.res.ShopCategoryTabResBody;
import com.dorrizo.fenvavex.activity.shop.entity.webservice.ShopParameter;
import com.dorrizo.fenvavex.activity.shop.entity.webservice.ShopWebService;
import com.dorrizo.fenvavex.activity.shop.fragment.ShopFragment;
import com.dorrizo.fenvavex.activity.shop.fragment.ShopRecommendFragment;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.fenvavex.library.ui.toolbar.CustomToolbar;
import com.fenvavex.library.ui.toolbar.CustomToolbarItemMenu;
import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;

import okhttp3.Request;

public class ShopMainActivity extends BaseActivity implements View.OnClickListener,
        ShopRecommendFragment.OnShopLoadingListener {
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mIndicator;
    private LinearLayout mLoadingLL;

    private FragmentStatePagerAdapter mPagerAdapter;
    /**
     * Tab entries in server order; position i here gives the title for the page held at position i
     * of mFragmentList.
     */
    private ArrayList<ShopCategoryTabResBody.DatasObj> mTitleList = new ArrayList<>();
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_main);

        initToolbar();
        initView();
        requestTabData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // State is deliberately not saved
    }

    /**
     * 初始化Toolbar
     */
    private void initToolbar() {
        CustomToolbar mToolbar = (CustomToolbar) findViewById(R.id.view_toolbar);
        // The menu is icon-only, so the search drawable is its whole visible content.
        CustomToolbarItemMenu menu = new CustomToolbarItemMenu(mContext, CustomToolbarItemMenu.Mode.SHOW_ICON);
        menu.setMenuIcon(R.drawable.icon_search);
        menu.setOnMenuItemClickListener(new CustomToolbarItemMenu.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick() {
                Intent intent = new Intent(ShopMainActivity.this, ShopSearchActivity.class);
                startActivity(intent);
            }
        });
        mToolbar.setMenuItem(menu);
        mToolbar.setNavigationClickListener(new CustomToolbar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.vp_shop_main);
        mIndicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        mLoadingLL = (LinearLayout) findViewById(R.id.ll_loading);
    }

    /**
     * 请求Tab数据
     */
    private void requestTabData() {
        // Failures only show a toast; the pager then stays without an adapter and nothing here
        // retries.
        OkHttpClientManager
                .getAsyn(new ShopWebService(ShopParameter.SHOP_CATEGOTY_TAB_LIST).url(),
                        new OkHttpClientManager.ResultCallback<ShopCategoryTabResBody>() {
                            @Override
                            public void onError(Request request, String errStr, Exception e) {
                                UiKit.showToast(errStr, mContext);
                            }

                            @Override
                            public void onBizError(Request request) {
                                UiKit.showToast("请求失败", mContext);
                            }

                            @Override
                            public void onSuccess(ShopCategoryTabResBody response) {
                                // A null or empty list leaves the screen unbound. Otherwise the
                                // titles are replaced first, because createFragment sizes its loop
                                // from mTitleList.
                                if (response.datas != null && !response.datas.isEmpty()) {
                                    mTitleList.clear();
                                    mTitleList.addAll(response.datas);
                                    // Fragments must exist before bindData, since the adapter's
                                    // getCount and getItem read mFragmentList as soon as it is
                                    // attached.
                                    createFragment();
                                    bindData();
                                }
                            }
                        });
    }

    /**
     * 创建Fragment
     */
    private void createFragment() {
        int size = mTitleList.size();
        for (int i = 0; i < size; i++) {
            // Position 0 is the recommend page whatever its category entry holds. For example,
            // with 4 tabs, index 0 gets ShopRecommendFragment and indices 1 to 3 each get a
            // ShopFragment built from their own entry.
            if (i == 0) {
                ShopRecommendFragment fragment = new ShopRecommendFragment();
                mFragmentList.add(fragment);
            } else {
                ShopFragment fragment = ShopFragment.newInstance(mTitleList.get(i));
                mFragmentList.add(fragment);
            }
        }
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // A limit of size - 1 keeps every tab's page alive, so none is rebuilt while swiping. For
        // example, 5 tabs give a limit of 4.
        mViewPager.setOffscreenPageLimit(mTitleList.size() - 1);
        mViewPager.setAdapter(mPagerAdapter = new MyFragmentStatePagerAdapter(
                getSupportFragmentManager()));
        // The strip is attached after the adapter, because it takes its tab count and titles from
        // the pager's adapter.
        mIndicator.setViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        // Only the tv_search id is handled; any other view id is ignored.
        switch (v.getId()) {
            case R.id.tv_search:
                UiKit.showToast("search", mContext);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoading() {
        // Called by the loading listener when loading starts, to show the overlay.
        mLoadingLL.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {
        // Error and success both hide the overlay, so it never stays up after loading ends.
        mLoadingLL.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        mLoadingLL.setVisibility(View.GONE);
    }

    private class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

        public MyFragmentStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title comes from mTitleList while the count comes from mFragmentList; the two
            // match because createFragment adds one fragment per title.
            return mTitleList.get(position).category_name;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }
}
