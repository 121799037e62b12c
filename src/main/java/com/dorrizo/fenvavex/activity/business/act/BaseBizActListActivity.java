package com.dorrizo.fenvavex.activity.business.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家优惠活动列表基类：标题栏（添加按钮）、标签栏和各状态的列表页。
 * 标题取自清单里该界面的 label；子类给出列表页和“添加”时打开的界面。
 */
public abstract class BaseBizActListActivity extends BaseActivity {

    /**
     * 标签标题，对应列表请求的 type 1/2/3（进行中、尚未开始、全部）。
     */
    private static final String[] TITLES = {"进行中", "未开始", "全部"};

    private ViewPager mViewPager;
    private PagerSlidingTabStrip mTabStrip;
    private List<BaseBizActFragment> mFragments;

    /**
     * 点击标题栏的“添加”。
     */
    public abstract void addAct();

    /**
     * 各标签页的列表，顺序与 getTabTitles() 一致。
     */
    public abstract List<BaseBizActFragment> getFragments();

    protected String[] getTabTitles() {
        return TITLES;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_biz_act_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(getTitle());
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mFragments = new ArrayList<>(getFragments());
        // 重建时 FragmentManager 已按 FragmentPagerAdapter 的 tag 恢复了各页，ViewPager 会复用它们而不调用 getItem；
        // 这里换成恢复的页，首次布局前送达的 onActivityResult 才能刷新到显示的那一页。
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment restored = getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
            if (restored instanceof BaseBizActFragment) {
                mFragments.set(i, (BaseBizActFragment) restored);
            }
        }
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setAdapter(new ActPagerAdapter(getSupportFragmentManager()));
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        mTabStrip.setViewPager(mViewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.biz_act_list_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_biz_act_add) {
            addAct();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 切到第 index 页并刷新它（新增活动后调用）。
     */
    public void selectPageAndRefresh(int index) {
        if (index < 0 || index >= mFragments.size()) {
            return;
        }
        mViewPager.setCurrentItem(index);
        mFragments.get(index).autoRefresh();
    }

    private class ActPagerAdapter extends FragmentPagerAdapter {
        ActPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTabTitles()[position];
        }
    }
}
