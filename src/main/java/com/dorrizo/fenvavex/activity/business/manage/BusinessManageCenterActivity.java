/*
 * Hosts two product tabs, on-sale and in-warehouse, in a ViewPager with an animated tab indicator,
 * and implements IRefresh so either fragment can ask the activity to reload a tab. The adapter
 * reads fragmentLists for items and count, and swaps in whatever fragments the FragmentManager
 * actually returns, keeping the two typed fields pointing at the live instances. Refresh calls
 * reach a fragment only once its view is built and its first lazy load has run.
 */
package com.dorrizo.fenvavex.activity.business.manage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.widget.viewpagerindicator.AnimateTabPageIndicator;

import java.util.ArrayList;

public class BusinessManageCenterActivity extends BaseActivity implements ViewPager.OnPageChangeListener, IRefresh {
    private static final String[] TITLE = {
            "在售",
            "仓库中"
    };
    private ViewPager viewPager;
    private FragmentPagerAdapter adapter;
    private AnimateTabPageIndicator indicator;
    private BusinessOnlineFragment onlineFragmemt;
    private BusinessOffLineFragment offlineFragmemt;
    /**
     * Insertion order fixes the tab positions: index 0 is the online fragment and index 1 the
     * offline one, matching TITLE.
     */
    private ArrayList<Fragment> fragmentLists = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_manage);
        initUI();
    }

    private void initUI() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.business_manage_activity_title));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        onlineFragmemt = new BusinessOnlineFragment();
        offlineFragmemt = new BusinessOffLineFragment();
        fragmentLists.add(onlineFragmemt);
        fragmentLists.add(offlineFragmemt);
        adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        indicator = (AnimateTabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        // Page changes are reported to this activity through the indicator; the callbacks below do
        // nothing.
        indicator.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void refreshOnline() {
        if (onlineFragmemt != null) {
            // If the view is not ready or has never loaded, nothing is requested, because the lazy
            // load on first show fetches current data anyway; otherwise page 1 is requested with
            // refresh on.
            if (onlineFragmemt.isInitFinish) {
                if (onlineFragmemt.isLoadedData) {
                    onlineFragmemt.requestData(true, 1);
                }
            }
        }
    }

    @Override
    public void refreshOffline() {
        // Same guards as refreshOnline, applied to the warehouse tab.
        if (offlineFragmemt != null) {
            if (offlineFragmemt.isInitFinish) {
                if (offlineFragmemt.isLoadedData) {
                    offlineFragmemt.requestData(true, 1);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    private class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentLists.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the FragmentManager restores existing fragments by tag instead of
            // calling getItem, so the ones made in initUI are never shown; storing the returned
            // fragment keeps fragmentLists and the typed fields on the live instances.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentLists.set(position, fragment);
            if (fragment instanceof BusinessOnlineFragment) {
                onlineFragmemt = (BusinessOnlineFragment) fragment;
            } else if (fragment instanceof BusinessOffLineFragment) {
                offlineFragmemt = (BusinessOffLineFragment) fragment;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside TITLE; with two pages, positions 0 and 1 map
            // straight to its entries.
            return TITLE[position % TITLE.length];
        }

        @Override
        public int getCount() {
            return fragmentLists.size();
        }
    }
}
