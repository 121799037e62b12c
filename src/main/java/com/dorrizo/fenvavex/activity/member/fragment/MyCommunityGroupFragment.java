/*
 * Hosts a two-tab pager. onViewCreated looks up the tab indicator and the pager. onActivityCreated
 * runs after it, fills mFragmentList with the two page fragments, wraps the list in the inner
 * adapter and binds the indicator to the pager. The adapter reads the list and TITLE by the same
 * position, so the two must stay the same length.
 */
package com.dorrizo.fenvavex.activity.member.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.widget.viewpagerindicator.AnimateTabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MyCommunityGroupFragment extends Fragment {

    /**
     * Tab titles indexed by page position: entry 0 goes with the first fragment added to
     * mFragmentList and entry 1 with the second.
     */
    private static final String[] TITLE = new String[]{"创建的圈子","加入的圈子"};

    private LayoutInflater mLayoutInflater;
    private AnimateTabPageIndicator mTabLayout;
    private ViewPager mViewPager;
    private MyCommunityGroupVPAdapter mAdapter;

    /**
     * Page fragments in tab order; the adapter returns them by position and reports the list size
     * as the page count.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    public MyCommunityGroupFragment() {}

    public static MyCommunityGroupFragment newInstance() {
        return new MyCommunityGroupFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        return mLayoutInflater.inflate(R.layout.fragment_my_community_group, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabLayout = (AnimateTabPageIndicator) view.findViewById(R.id.tablayout);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_mycommunity_group);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pages are built when there is no saved state or the list is empty. Clearing first keeps the list at
        // exactly two entries if this runs again on the same instance.
        if (savedInstanceState == null || mFragmentList.isEmpty()) {
            mFragmentList.clear();
            MyCommunityGroupCreateGroupFragment mCommunityGroupCreateGroupFragment = MyCommunityGroupCreateGroupFragment.newInstance();
            MyCommunityGroupAddGroupFragment mCommunityGroupAddGroupFragment = MyCommunityGroupAddGroupFragment.newInstance();
            mFragmentList.add(mCommunityGroupCreateGroupFragment);
            mFragmentList.add(mCommunityGroupAddGroupFragment);
        }

        // The child fragment manager makes the pages nested in this fragment. FragmentPagerAdapter
        // asks getItem for a page only when that manager holds no fragment for the position, so
        // after a restore the restored pages are reused instead of the new list entries.
        mAdapter = new MyCommunityGroupVPAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager);
    }

    private class MyCommunityGroupVPAdapter extends FragmentPagerAdapter {

        public MyCommunityGroupVPAdapter(FragmentManager fm) {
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

        @Override
        public CharSequence getPageTitle(int position) {
            // Throws for position 2 or more, so any page added to mFragmentList needs a matching
            // TITLE entry.
            return TITLE[position];
        }
    }
}
