/*
 * Shows one category's sub-categories as swipeable tabs, each backed by a fragment built from its
 * sub-category entry. All data comes from the launching intent: the category object for the title,
 * the sub-category list, and the tab to open first. onCreate reads the extras, builds the
 * fragments, then sets up the toolbar and pager. That order matters, because the toolbar reads
 * mTitleObj and the pager reads mTabList and mFragmentList.
 */
package com.dorrizo.fenvavex.activity.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.shop.entity.res.ShopCategoryTabResBody;
import com.dorrizo.fenvavex.activity.shop.entity.res.ShopFirstLevelListResBody;
import com.dorrizo.fenvavex.activity.shop.fragment.ShopSubCategoryFragment;
import com.fenvavex.library.ui.toolbar.CustomToolbar;
import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;

public class ShopSubCategoryActivity extends BaseActivity {
    /*
     * EXTRA_TITLE: 导航条标题
     * EXTRA_TABS: 二级分类列表
     * EXTRA_CUR_INDEX: 当前tab位置
     */
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_TABS = "extra_tabs";
    public static final String EXTRA_CUR_INDEX = "extra_cur_index";

    private CustomToolbar mToolbar;
    private PagerSlidingTabStrip mIndicator;
    private ViewPager mViewPager;

    private ShopCategoryTabResBody.DatasObj mTitleObj;
    private ArrayList<ShopFirstLevelListResBody.DatasObj.SubCategoryObj> mTabList =
            new ArrayList<>();
    /**
     * Tab to select on open, 0 when the intent gives none.
     */
    private int mCurTabIndex;

    private FragmentStatePagerAdapter mVPAdapter;
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_sub_category);

        // Extras are read first, because createFragment builds one fragment per entry of mTabList.
        getDataFromBundle();
        createFragment();

        initToolbar();
        initView();
    }

    /**
     * 获取Bundle中数据
     */
    private void getDataFromBundle() {
        // With no extras at all, mTitleObj stays null, mTabList stays empty and the start tab is
        // 0.
        if (getIntent().getExtras() != null) {
            mTitleObj = (ShopCategoryTabResBody.DatasObj) getIntent().getExtras()
                    .getSerializable(EXTRA_TITLE);
            // Callers must supply EXTRA_TITLE and EXTRA_TABS. Each is cast to its type, and a
            // missing key yields null in place of the defaults.
            mTabList = (ArrayList<ShopFirstLevelListResBody.DatasObj.SubCategoryObj>) getIntent()
                    .getExtras().getSerializable(EXTRA_TABS);
            mCurTabIndex = getIntent().getExtras().getInt(EXTRA_CUR_INDEX, 0);
        }
    }

    /**
     * 初始化Toolbar
     */
    private void initToolbar() {
        mToolbar = (CustomToolbar) findViewById(R.id.view_toolbar);
        mToolbar.setTitle(mTitleObj.category_name);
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
        mIndicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        mViewPager = (ViewPager) findViewById(R.id.vp_shop_sub_list);

        // size - 1 keeps every sub-category page alive. For example, 4 tabs give a limit of 3.
        mViewPager.setOffscreenPageLimit(mTabList.size() - 1);
        mVPAdapter = new MyVPAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mVPAdapter);
        // This must follow setAdapter. ViewPager clamps the index into the page range, and index
        // 2, for example, opens the third tab.
        mViewPager.setCurrentItem(mCurTabIndex);

        // Attached last, so the strip starts with the tab already selected by setCurrentItem.
        mIndicator.setViewPager(mViewPager);
    }

    private void createFragment() {
        int size = mTabList.size();
        for (int i = 0; i < size; i++) {
            // Fragments follow list order, so fragment i and tab entry i describe the same
            // sub-category.
            ShopSubCategoryFragment fragment = ShopSubCategoryFragment.newInstance(mTabList.get(i));
            mFragmentList.add(fragment);
        }
    }

    private class MyVPAdapter extends FragmentStatePagerAdapter {

        public MyVPAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles come from the sub-category's gca_name, at the same index as its fragment.
            return mTabList.get(position).gca_name;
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
