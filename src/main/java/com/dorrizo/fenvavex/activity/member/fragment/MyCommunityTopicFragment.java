/*
 * Hosts a two-tab pager for the member's topics and comments. onViewCreated finds the indicator
 * and the pager. onActivityCreated then fills mFragmentList with the topic page and the comment
 * page when the list is empty, and attaches a new adapter over it. The inner adapter serves pages
 * by position from that list and titles from TITLE, so both hold two entries in matching order.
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

public class MyCommunityTopicFragment extends Fragment {

    private static final String[] TITLE = new String[]{"我的相关话题","我的相关评论"};

    private LayoutInflater mLayoutInflater;
    private AnimateTabPageIndicator mTabLayout;
    private ViewPager mViewPager;
    private MyCommunityTopicVPAdapter mAdapter;

    /**
     * Survives view recreation on the same instance, which is why onActivityCreated fills it only
     * when it is empty.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    public MyCommunityTopicFragment() {}

    public static MyCommunityTopicFragment newInstance() {
        return new MyCommunityTopicFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        return mLayoutInflater.inflate(R.layout.fragment_my_community_topic, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabLayout = (AnimateTabPageIndicator) view.findViewById(R.id.tablayout);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_mycommunity_topic);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pages are created whenever the list is empty, including after a state restore. The
        // guard and the clear keep the list at two entries if this runs twice on one instance.
        if (mFragmentList.isEmpty()) {
            mFragmentList.clear();
            MyCommunityTopicMyTopicFragment mCommunityTopicMyTopicFragment = MyCommunityTopicMyTopicFragment.newInstance();
            MyCommunityTopicMyCommentFragment mCommunityTopicMyCommentFragment = MyCommunityTopicMyCommentFragment.newInstance();
            mFragmentList.add(mCommunityTopicMyTopicFragment);
            mFragmentList.add(mCommunityTopicMyCommentFragment);
        }
        // A new adapter is made on each call because the pager view is new; it uses the child
        // fragment manager, so the pages are nested in this fragment.
        mViewPager.setAdapter(mAdapter = new MyCommunityTopicVPAdapter(getChildFragmentManager()));
        mTabLayout.setViewPager(mViewPager);
    }

    private class MyCommunityTopicVPAdapter extends FragmentPagerAdapter {

        public MyCommunityTopicVPAdapter(FragmentManager fm) {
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
            // Position must be 0 or 1; a third page in mFragmentList without a third title would
            // make this throw.
            return TITLE[position];
        }
    }
}
