/*
 * Hosts a pager of order-list fragments for one order type. It moves between four order-type
 * screens when a type label is tapped, or when a drag at the first or last page ends without the
 * pager moving. Subclasses supply the type, fill mTitleList in setTabTitle and build each page in
 * createFragment. onCreate calls these in an order that makes the title count known before
 * fragments and views are built. The pager adapter reads the fragment list and the title list
 * together, so the two must stay the same length. Results for REQUEST_CODE_ORDER_STATE_CHANGED are
 * passed on to the fragment at each page position.
 */
package com.dorrizo.fenvavex.activity.business.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.order.fragment.BusinessBaseOrderFragment;
import com.dorrizo.fenvavex.widget.viewpagerindicator.AnimateTabPageIndicator;
import com.fenvavex.library.ui.view.viewpager.DragViewPager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * Base screen for the business order lists; swiping past the first or last tab
 * switches to the neighbouring order type.
 */

public abstract class BusinessBaseOrderListActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Request code that onActivityResult forwards to the page fragments; results with other
     * request codes are not forwarded.
     */
    public static final int REQUEST_CODE_ORDER_STATE_CHANGED = 1200;

    public static final int TYPE_TENEMENT_ORDER = 0x001;
    public static final int TYPE_SCENERY_ORDER = 0x003;
    public static final int TYPE_GOODS_ORDER = 0x002;
    public static final int TYPE_PROXY_ORDER = 0x004;
    /**
     * Intent extra holding the index of the page to show first; showWhichPage stays 0 when there
     * are no extras.
     */
    public static final String EXTRA_SHOW_PAGE_INDEX = "showPageIndex";
    private Toolbar mToolbar;
    private TextView mTenementOrderTV;
    private TextView mSceneryOrderTV;
    private TextView mGoodsOrderTV;
    private TextView mProxyOrderTV;

    private AnimateTabPageIndicator mIndicator;
    private MyFragmentsAdapter mPagerAdapter;
    /**
     * Filled by setTabTitle; its size sets the page count, the number of fragments built and the
     * offscreen page limit.
     */
    protected ArrayList<String> mTitleList = new ArrayList<>();
    /**
     * One fragment per title, in page order; MyFragmentsAdapter hands these instances to the
     * pager.
     */
    protected ArrayList<Fragment> mFragments = new ArrayList<>();
    protected FragmentManager mFragmentManager;
    private DragViewPager mViewPager;
    /**
     * Set false when a drag starts and true when the pager settles, so at IDLE it tells whether
     * the drag moved the pager at all.
     */
    private boolean canDrag;
    /**
     * Page selected in the indicator after the adapter is attached, read from
     * EXTRA_SHOW_PAGE_INDEX.
     */
    private int showWhichPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_base_order_list);
        // Needed before initFragment, which looks up restored fragments through this manager.
        mFragmentManager = getSupportFragmentManager();
        getDataFromBundle();
        // Must run before initFragment and initView, because both loop over mTitleList.
        setTabTitle();
        initFragment(savedInstanceState);
        initView();
    }

    private void getDataFromBundle() {
        if (getIntent().getExtras() != null) {
            showWhichPage = getIntent().getExtras().getInt(EXTRA_SHOW_PAGE_INDEX, 0);
        }
    }

    /**
     * Must return one of the four TYPE_ constants. initView marks that type's label selected, and
     * the swipe logic picks the neighbouring screens from it.
     */
    @OrderType
    public abstract int getOrderType();

    public abstract void setTabTitle();

    /**
     * Rebuilds mFragments with one entry per title. On a fresh start each page is created. After a
     * restore, the pages the FragmentManager re-added under their pager tags are reused, and only
     * missing ones are created, so mFragments points at the fragments actually on screen.
     */
    public void initFragment(Bundle savedInstanceState) {
        if (mFragments != null) {
            mFragments.clear();
        }
        if (savedInstanceState == null) {
            for (int i = 0; i < mTitleList.size(); i++) {
                mFragments.add(createFragment(i));
            }
        } else {
            for (int i = 0; i < mTitleList.size(); i++) {
                BusinessBaseOrderFragment fragment = (BusinessBaseOrderFragment) mFragmentManager
                        .findFragmentByTag(getFragmentTag(i));
                if (fragment == null) {
                    fragment = createFragment(i);
                }
                mFragments.add(fragment);
            }
        }
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTenementOrderTV = (TextView) findViewById(R.id.tv_tenement_order);
        mGoodsOrderTV = (TextView) findViewById(R.id.tv_goods_order);
        mSceneryOrderTV = (TextView) findViewById(R.id.tv_scenery_order);
        mProxyOrderTV = (TextView) findViewById(R.id.tv_proxy_order);
        switch (getOrderType()) {
            case TYPE_TENEMENT_ORDER:
                mTenementOrderTV.setSelected(true);
                break;
            case TYPE_SCENERY_ORDER:
                mSceneryOrderTV.setSelected(true);
                break;
            case TYPE_GOODS_ORDER:
                mGoodsOrderTV.setSelected(true);
                break;
            case TYPE_PROXY_ORDER:
                mProxyOrderTV.setSelected(true);
                break;
        }
        mTenementOrderTV.setOnClickListener(this);
        mGoodsOrderTV.setOnClickListener(this);
        mSceneryOrderTV.setOnClickListener(this);
        mProxyOrderTV.setOnClickListener(this);

        mIndicator = (AnimateTabPageIndicator) findViewById(R.id.indicator);

        mViewPager = (DragViewPager) findViewById(R.id.viewpager);
        // Keeps every page alive; with four titles the limit is 3.
        mViewPager.setOffscreenPageLimit(mTitleList.size() - 1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        canDrag = false;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        // a drag that ended without settling at an edge page switches the order type
                        switch (getOrderType()) {
                            case TYPE_TENEMENT_ORDER:
                                // Example for tenement: a drag with no settle on the last page
                                // opens scenery, and on page 0 it opens goods.
                                if (mViewPager.getCurrentItem() == mFragments.size() - 1 && !canDrag) {
                                    jumpSceneryOrderListActivity();
                                } else if (mViewPager.getCurrentItem() == 0 && !canDrag) {
                                    jumpGoodsOrderListActivity();
                                }
                                break;
                            case TYPE_SCENERY_ORDER:
                                if (mViewPager.getCurrentItem() == mFragments.size() - 1 && !canDrag) {
                                    jumpProxyOrderListActivity();
                                } else if (mViewPager.getCurrentItem() == 0 && !canDrag) {
                                    jumpTenementOrderListActivity();
                                }
                                break;
                            // Goods is first in the chain, so only its last page leads on, to
                            // tenement.
                            case TYPE_GOODS_ORDER:
                                if (mViewPager.getCurrentItem() == mFragments.size() - 1 && !canDrag) {
                                    jumpTenementOrderListActivity();
                                }
                                break;
                            // Proxy is last in the chain, so only its first page leads back, to
                            // scenery.
                            case TYPE_PROXY_ORDER:
                                if (mViewPager.getCurrentItem() == 0 && !canDrag) {
                                    jumpSceneryOrderListActivity();
                                }
                                break;
                        }
                        // Reset so that a later IDLE without a fresh drag does not switch screens.
                        canDrag = true;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        canDrag = true;
                        break;
                }
            }
        });
        // The adapter is created and attached only while none exists yet; after it, the indicator
        // is bound to the pager and moved to showWhichPage.
        if (mPagerAdapter == null) {
            mPagerAdapter = new MyFragmentsAdapter(mFragmentManager);
            mViewPager.setAdapter(mPagerAdapter);
            mIndicator.setViewPager(mViewPager);
            mIndicator.setCurrentItem(showWhichPage);
        }
    }

    /**
     * Each jump starts the other type's screen with no transition animation and finishes this one,
     * so the switch looks like a tab change and screens do not pile up on the back stack.
     */
    private void jumpTenementOrderListActivity() {

        startActivity(new Intent(this, BusinessTenementOrderListActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }

    private void jumpGoodsOrderListActivity() {
        startActivity(new Intent(this, BusinessGoodsOrderListActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }

    private void jumpSceneryOrderListActivity() {
        startActivity(new Intent(this, BusinessSceneryOrderListActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }

    private void jumpProxyOrderListActivity() {
        startActivity(new Intent(this, BusinessProxyOrderListActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void onClick(View v) {
        // The current type's label was marked selected in initView, so tapping it does nothing.
        switch (v.getId()) {
            case R.id.tv_tenement_order:
                if (!mTenementOrderTV.isSelected()) {
                    jumpTenementOrderListActivity();
                }
                break;
            case R.id.tv_scenery_order:
                if (!mSceneryOrderTV.isSelected()) {
                    jumpSceneryOrderListActivity();
                }
                break;
            case R.id.tv_goods_order:
                if (!mGoodsOrderTV.isSelected()) {
                    jumpGoodsOrderListActivity();
                }
                break;
            case R.id.tv_proxy_order:
                if (!mProxyOrderTV.isSelected()) {
                    jumpProxyOrderListActivity();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ORDER_STATE_CHANGED:
                // Each page fragment is looked up by its pager tag and given the same result.
                int count = mTitleList.size();
                for (int i = 0; i < count; i++) {
                    Fragment fragment = mFragmentManager.findFragmentByTag(
                            getFragmentTag(i));
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    // tag that FragmentPagerAdapter gives to the fragment at this position
    public String getFragmentTag(int position) {
        // For example, position 2 gives android:switcher:, then the pager view id, a colon and 2.
        // initFragment and onActivityResult rely on this matching the adapter's own tag.
        return "android:switcher:" + R.id.viewpager + ":" + position;
    }

    /**
     * Builds the page for position number; it is called only for positions 0 to mTitleList.size()
     * - 1.
     */
    public abstract BusinessBaseOrderFragment createFragment(int number);

    /**
     * Source-only retention: it lets lint check the values of getOrderType and adds nothing at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_TENEMENT_ORDER, TYPE_SCENERY_ORDER, TYPE_GOODS_ORDER, TYPE_PROXY_ORDER})
    public @interface OrderType {
    }

    /**
     * Pages come from mFragments and titles from mTitleList. FragmentPagerAdapter calls getItem
     * only when no fragment with the page's tag exists yet.
     */
    private class MyFragmentsAdapter extends FragmentPagerAdapter {

        MyFragmentsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            return mFragments.get(pos);
        }

        @Override
        public int getCount() {
            return mTitleList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position);
        }
    }
}
