/*
 * Hosts two swipeable pages, groups and topics, under a toolbar with two tab labels. Both
 * fragments are built into mFragmentList before the FragmentPagerAdapter is attached, and the
 * adapter serves pages straight from that list. Tapping a label moves the ViewPager. Every page
 * change, by tap or swipe, calls selectTab, so the labels' selected state and colors follow the
 * visible page.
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
import com.dorrizo.fenvavex.activity.member.fragment.MyCommunityGroupFragment;
import com.dorrizo.fenvavex.activity.member.fragment.MyCommunityTopicFragment;
import com.fenvavex.library.ui.toolbar.CustomToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的社群 (我的圈子/我的话题)
 */
public class MyCommunityActivity extends BaseActivity implements View.OnClickListener {

    private CustomToolbar mToolbar;
    private TextView mGroupTV, mTopicTV;
    private ViewPager mViewPager;
    private MyCommunityVPAdapter mAdapter;
    /**
     * Index 0 is the group fragment and index 1 the topic fragment; selectTab and onClick rely on
     * this same order.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_community);
        initToolbar();
        mViewPager = (ViewPager) findViewById(R.id.vp_mycommunity);
        // The fragments are built on every create; after a restore the adapter keeps using the
        // fragments that the FragmentManager restored. They must be in the list before
        // setAdapter, because the adapter reads the list size.
        if (mFragmentList.isEmpty()) {
            mFragmentList.clear();
            MyCommunityGroupFragment mCommunityGroupFragment = MyCommunityGroupFragment.newInstance();
            MyCommunityTopicFragment mCommunityTopicFragment = MyCommunityTopicFragment.newInstance();
            mFragmentList.add(mCommunityGroupFragment);
            mFragmentList.add(mCommunityTopicFragment);
        }
        mViewPager.setAdapter(mAdapter = new MyCommunityVPAdapter(getSupportFragmentManager()));
        // selectTab is called directly because the adapter and the first item are set before the
        // listener is added, so onPageSelected would not mark the first tab.
        mViewPager.setCurrentItem(0);
        selectTab(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires for swipes and for the setCurrentItem calls in onClick, so the labels are
                // updated along a single path.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }


        });
    }

    private void initToolbar() {
        mToolbar = (CustomToolbar) findViewById(R.id.view_toolbar);
        mToolbar.setNavigationClickListener(new CustomToolbar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }
        });
        // The tab labels live inside the custom toolbar layout, so they are looked up on mToolbar
        // rather than on the activity.
        mGroupTV = (TextView) mToolbar.findViewById(R.id.tv_my_group);
        mTopicTV = (TextView) mToolbar.findViewById(R.id.tv_my_topic);
        mGroupTV.setOnClickListener(this);
        mTopicTV.setOnClickListener(this);
    }


    /**
     * Only positions 0 and 1 are handled; any other value leaves both labels unchanged. The
     * selected label turns white and the other takes main_secondary.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0:
                mGroupTV.setSelected(true);
                mGroupTV.setTextColor(Color.WHITE);
                mTopicTV.setSelected(false);
                mTopicTV.setTextColor(getResources().getColor(R.color.main_secondary));
                break;
            case 1:
                mGroupTV.setSelected(false);
                mGroupTV.setTextColor(getResources().getColor(R.color.main_secondary));
                mTopicTV.setSelected(true);
                mTopicTV.setTextColor(Color.WHITE);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Labels only move the pager; their colors change afterwards through onPageSelected.
            case R.id.tv_my_group:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_my_topic:
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * FragmentPagerAdapter asks getItem only for a position whose fragment the FragmentManager
     * does not already hold; getCount comes from the list, giving two pages.
     */
    private class MyCommunityVPAdapter extends FragmentPagerAdapter {

        public MyCommunityVPAdapter(FragmentManager fm) {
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
