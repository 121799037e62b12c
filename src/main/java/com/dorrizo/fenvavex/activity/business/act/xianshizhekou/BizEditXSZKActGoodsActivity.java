/*
 * Hosts two tabs for one discount activity, joined goods and not-joined goods, each a fragment
 * built with the activity id from the intent. It is both fragments' change listener. A successful
 * add refreshes the joined tab and a successful removal refreshes the not-joined tab, and either
 * one marks the goods as changed. On back it always returns RESULT_OK with that changed flag, so
 * the caller can decide whether to reload.
 */
package com.dorrizo.fenvavex.activity.business.act.xianshizhekou;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.BaseFragment;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.widget.LoadErrLayout;
import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 编辑限时折扣参与的商品
 */

public class BizEditXSZKActGoodsActivity extends BaseActivity implements OnBizXSZKActGoodsChangedListener {
    /**
     * Result extra that holds whether any add or removal succeeded while this screen was open.
     */
    public static final String EXTRA_XSZK_GOODS_HAS_CHANGED = "extra_xszk_goods_has_changed";
    /**
     * Intent extra expected to hold the activity id; if it is missing, both fragments get a null
     * id.
     */
    public static final String EXTRA_XSZK_ACT_ID = "extra_xszk_act_id";
    /**
     * Tab titles, indexed by pager position in the same order that initFragments adds the
     * fragments.
     */
    private static final String[] TITLE = {"已参加", "未参加"};

    BizEditJoinXSZKActGoodsFragment mJoinFragment;
    BizEditNotJoinXSZKActGoodsFragment mNotJoinFragment;
    private PagerSlidingTabStrip mTabStrip;
    private ViewPager mViewPager;
    private LinearLayout mLoadingLL;
    private LoadErrLayout mLoadErrLayout;
    private ArrayList<BaseFragment> mFragments;
    private MyFragmnetAdapter mFragmnetAdapter;
    private FragmentManager fm;
    private String mActId;
    /**
     * Set by either listener callback, never reset, and read only in onBackPressed.
     */
    private boolean isGoodsChanged = false;

    public BizEditXSZKActGoodsActivity() {
        mFragments = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_edit_xszkact_goods);
        // The id has to be read before initFragments hands it to the fragments.
        getIntentData();
        fm = getSupportFragmentManager();
        initToolbar();
        initView();
        initFragments();
        // The adapter reads mFragments, so initFragments must have filled it before this line.
        mViewPager.setAdapter(mFragmnetAdapter = new MyFragmnetAdapter(fm));
        mTabStrip.setViewPager(mViewPager);
    }

    private void getIntentData() {
        mActId = getIntent().getStringExtra(EXTRA_XSZK_ACT_ID);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("参与商品");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mLoadingLL = (LinearLayout) findViewById(R.id.ll_loading);
        mLoadErrLayout = (LoadErrLayout) findViewById(R.id.rl_err);
    }


    private void initFragments() {
        mJoinFragment = BizEditJoinXSZKActGoodsFragment.newInstance(mActId);
        mNotJoinFragment = BizEditNotJoinXSZKActGoodsFragment.newInstance(mActId);
        mFragments.add(mJoinFragment);
        mFragments.add(mNotJoinFragment);
    }

    @Override
    public void addGoodsSuccess() {
        isGoodsChanged = true;
        if (mJoinFragment != null) {
            mJoinFragment.notifyRefresh();
        }
    }

    @Override
    public void delGoodsSuccess() {
        isGoodsChanged = true;
        if (mNotJoinFragment != null) {
            mNotJoinFragment.notifyRefresh();
        }
    }


    /**
     * Sets the result before calling super, so it is already in place when the activity finishes.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_XSZK_GOODS_HAS_CHANGED, isGoodsChanged);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    private class MyFragmnetAdapter extends FragmentPagerAdapter {
        public MyFragmnetAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter can return a fragment the FragmentManager already holds, for
            // example after recreation, instead of the one from getItem. Updating the list and the
            // fields keeps notifyRefresh going to the fragment that is actually attached.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragments.set(position, (BaseFragment) fragment);
            if (fragment instanceof BizEditJoinXSZKActGoodsFragment) {
                mJoinFragment = (BizEditJoinXSZKActGoodsFragment) fragment;
            } else if (fragment instanceof BizEditNotJoinXSZKActGoodsFragment) {
                mNotJoinFragment = (BizEditNotJoinXSZKActGoodsFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLE[position];
        }

    }
}
