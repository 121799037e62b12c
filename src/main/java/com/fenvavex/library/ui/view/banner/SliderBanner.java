/*
 * Wires a ViewPager, an optional page indicator and an AutoPlayer together. The AutoPlayer drives
 * the pager through the IAutoPlayer methods, and the pager's page changes update the indicator
 * through the adapter's position mapping. Touches pause and resume the player. The pager is found
 * or made in onFinishInflate, and setAdapter, getCurrent and the play methods use it.
 */
package com.fenvavex.library.ui.view.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenvavex.library.R;

/**
 * Auto-playing banner. Its layout holds a ViewPager with id slider_banner_pager and, optionally,
 * a PagerIndicator view with id slider_banner_indicator; the AutoPlayer steps the pager and the
 * indicator follows the page. A touch pauses the playing until release.
 */
public class SliderBanner extends RelativeLayout implements AutoPlayer.IAutoPlayer {

    private ViewPager mViewPager;
    private PagerIndicator mIndicator;
    private SliderBannerAdapter mBannerAdapter;
    private final AutoPlayer mAutoPlayer;

    public SliderBanner(Context context) {
        this(context, null);
    }

    public SliderBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The player calls back into this banner, which it gets as its IAutoPlayer.
        mAutoPlayer = new AutoPlayer(this).setPlayMode(AutoPlayer.PlayMode.REPEAT_FROM_START);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mViewPager = (ViewPager) findViewById(R.id.slider_banner_pager);
        if (mViewPager == null) {
            mViewPager = new ViewPager(getContext());
            mViewPager.setId(R.id.slider_banner_pager);
            // Without a pager in the layout, one is made and added at index 0, below any indicator
            // that RelativeLayout draws after it.
            addView(mViewPager, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        View indicator = findViewById(R.id.slider_banner_indicator);
        // A view with the indicator id that does not implement PagerIndicator is ignored.
        if (indicator instanceof PagerIndicator) {
            mIndicator = (PagerIndicator) indicator;
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mIndicator != null && mBannerAdapter != null) {
                    mIndicator.setSelected(mBannerAdapter.getPostionForIndicator(position));
                }
            }
        });
    }

    public void setAdapter(SliderBannerAdapter adapter) {
        mBannerAdapter = adapter;
        mViewPager.setAdapter(adapter);
    }

    /**
     * The dot count is set apart from the adapter count, so an adapter reporting a huge count can
     * still show one dot per real page.
     */
    public void setDotNum(int num) {
        if (mIndicator != null) {
            mIndicator.setNum(num);
        }
    }

    public void startPlay() {
        mAutoPlayer.play();
    }

    public void stopPlay() {
        mAutoPlayer.stop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Down pauses and up or cancel resumes; the event always goes on to the children,
                // so swipes still reach the pager.
                mAutoPlayer.pause();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mAutoPlayer.resume();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getTotal() {
        return mBannerAdapter == null ? 0 : mBannerAdapter.getCount();
    }

    @Override
    public int getCurrent() {
        return mViewPager.getCurrentItem();
    }

    @Override
    public void playTo(int page) {
        mViewPager.setCurrentItem(page, true);
    }

    @Override
    public void playNext() {
        // ViewPager clamps the item to its page range, so stepping past the last page keeps it on
        // the last page.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
    }

    @Override
    public void playPrevious() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
    }
}
