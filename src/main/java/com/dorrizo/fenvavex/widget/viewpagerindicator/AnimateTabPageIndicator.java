/*
 * Builds one weighted TextView tab per adapter page and keeps the tabs in step with a bound
 * ViewPager by listening to its page events. Scroll callbacks update the tab index and fraction
 * that onDraw uses to place the underline. Selection callbacks recolour the tabs, and every event
 * is forwarded to an optional outer listener. setViewPager must be called first, because
 * notifyDataSetChanged and setCurrentItem both need the pager.
 */
package com.dorrizo.fenvavex.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;

/**
 * Row of equal-width tabs, one per page title of the pager's adapter, with an underline that
 * slides along with the pager's scroll. A tab click selects its page.
 */
public class AnimateTabPageIndicator extends LinearLayout implements PageIndicator {

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * The selected page; the underline snaps back to it when scrolling stops.
     */
    private int mSelectedIndex;
    /**
     * The tab the underline starts from; mScrollOffset is how far, from 0 to 1, it has moved
     * toward the next tab.
     */
    private int mScrollPosition;
    private float mScrollOffset;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mLineHeight;
    private final int mSelectedColor;
    private final int mNormalColor;

    private final OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tabs are added in page order, so the child index is the page index.
            int index = indexOfChild(view);
            if (mViewPager != null && index >= 0) {
                mViewPager.setCurrentItem(index);
            }
        }
    };

    public AnimateTabPageIndicator(Context context) {
        this(context, null);
    }

    public AnimateTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        // LinearLayout skips onDraw when it has no background; this flag makes sure the underline
        // gets drawn.
        setWillNotDraw(false);
        mSelectedColor = getResources().getColor(R.color.library_toolbar_green);
        mNormalColor = getResources().getColor(R.color.library_text_dark);
        mLinePaint.setColor(mSelectedColor);
        // Two density-independent pixels, for example 6 px at density 3.
        mLineHeight = Math.round(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager does nothing, so its listener is not added twice.
        if (mViewPager == view) {
            return;
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        if (mViewPager != null) {
            // Detach from the old pager so it no longer drives this indicator.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        selectTab(item);
        mScrollPosition = item;
        mScrollOffset = 0;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        removeAllViews();
        // Needs a bound pager: if this runs before setViewPager, mViewPager is null and the call
        // throws.
        PagerAdapter adapter = mViewPager.getAdapter();
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title != null ? title : "");
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(mTabClickListener);
            // Zero width with weight 1 splits the row equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        mScrollPosition = mViewPager.getCurrentItem();
        mScrollOffset = 0;
        selectTab(mScrollPosition);
        requestLayout();
    }

    private void selectTab(int item) {
        mSelectedIndex = item;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == item);
            tab.setTextColor(i == item ? mSelectedColor : mNormalColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(mScrollPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = getChildAt(mScrollPosition + 1);
        // The underline slides between two tabs by the scroll fraction: tabs at 0–100 and 100–200
        // with offset 0.25 give a line from 25 to 125.
        if (next != null && mScrollOffset > 0f) {
            left += (next.getLeft() - left) * mScrollOffset;
            right += (next.getRight() - right) * mScrollOffset;
        }
        // Drawn along the bottom edge, mLineHeight pixels tall.
        canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mLinePaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Once scrolling stops the line snaps to the selected tab, clearing any leftover
            // fraction.
            mScrollPosition = mSelectedIndex;
            mScrollOffset = 0;
            invalidate();
        }
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
