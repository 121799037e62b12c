/*
 * Shows the user's favourite goods and favourite stores as two pages of a ViewPager, with two
 * toolbar labels acting as tabs. onCreate fills mFragmentList with the goods and store fragments,
 * attaches FavouriteVPAdapter, which reads pages and count from that list, and marks the first
 * tab. Label taps set the pager's current item. The page change listener then sends every
 * selection, tapped or swiped, through selectTab to restyle the labels.
 */
package com.dorrizo.fenvavex.activity.member;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.member.fragment.MyFavouriteGoodsFragment;
import com.dorrizo.fenvavex.activity.member.fragment.MyFavouriteStoreFragment;
import com.fenvavex.library.ui.toolbar.CustomToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyFavouriteActivity extends BaseActivity implements View.OnClickListener {

    private TextView mGoodsTV, mStoreTV;
    private CustomToolbar mToolbar;
    private ViewPager mViewPager;
    private FavouriteVPAdapter mPagerAdapter;

    /**
     * Position 0 holds the goods fragment and position 1 the store fragment; the tab ids in
     * onClick and the cases in selectTab assume this order.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favourite);
        // initToolbar must run before selectTab(0) below, because it assigns mGoodsTV and
        // mStoreTV, which selectTab writes to.
        initToolbar();
        mViewPager = (ViewPager) findViewById(R.id.vp_favourite);
        // The fragments are created whenever the list is empty. The list has to be filled before
        // setAdapter, because getCount reads its size.
        if (mFragmentList.isEmpty()) {
            mFragmentList.clear();
            MyFavouriteGoodsFragment mFavouriteGoodsFragment = MyFavouriteGoodsFragment.newInstance();
            MyFavouriteStoreFragment mFavouriteStoreFragment = MyFavouriteStoreFragment.newInstance();
            mFragmentList.add(mFavouriteGoodsFragment);
            mFragmentList.add(mFavouriteStoreFragment);
        }

        mPagerAdapter = new FavouriteVPAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(0);
        // The listener is registered after this point, so the initial tab state comes from this
        // explicit call rather than from onPageSelected.
        selectTab(0);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Positions other than 0 and 1 fall through the switch and leave the labels as they were. For
     * position 1, the store label becomes selected and white while the goods label gets
     * main_secondary.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0:
                mGoodsTV.setSelected(true);
                mGoodsTV.setTextColor(Color.WHITE);
                mStoreTV.setSelected(false);
                mStoreTV.setTextColor(getResources().getColor(R.color.main_secondary));
                break;
            case 1:
                mGoodsTV.setSelected(false);
                mGoodsTV.setTextColor(getResources().getColor(R.color.main_secondary));
                mStoreTV.setSelected(true);
                mStoreTV.setTextColor(Color.WHITE);
                break;
        }
    }

    private void initToolbar() {
        mToolbar = (CustomToolbar) findViewById(R.id.view_toolbar);
        mToolbar.setNavigationClickListener(new CustomToolbar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }
        });
        // Both labels are children of the toolbar view, so they are searched for under mToolbar.
        mGoodsTV = (TextView) mToolbar.findViewById(R.id.tv_favourite_goods);
        mStoreTV = (TextView) mToolbar.findViewById(R.id.tv_favourite_store);
        mGoodsTV.setOnClickListener(this);
        mStoreTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_favourite_goods:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_favourite_store:
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * The FragmentManager keeps the fragment it already added for each position, so getItem takes
     * one from the list only when a page is first needed.
     */
    private class FavouriteVPAdapter extends FragmentPagerAdapter {

        public FavouriteVPAdapter(FragmentManager fm) {
            super(fm);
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
