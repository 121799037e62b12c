/*
 * An image carousel built from a ViewPager that fills the layout and a DotView pinned to the
 * bottom centre. The pager's adapter is a private list of slides. Auto-cycling is a Runnable
 * posted on a main-looper Handler, and it re-posts itself every interval while the shared mCycling
 * flag is true. Touches, window detach and removeAllSliders cancel the pending post. Touch release
 * and reattach re-post it only if mCycling still holds, so startAutoCycle and stopAutoCycle alone
 * decide whether cycling is on.
 */
package com.fenvavex.library.ui.view.slider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvavex.library.ui.view.banner.DotView;
import com.fenvavex.library.ui.view.slider.Animations.BaseAnimationInterface;
import com.fenvavex.library.ui.view.slider.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: a ViewPager of slides with a row of dots at the bottom. Auto-cycling steps to
 * the next slide every 4 s, from the last back to the first; a touch holds it until release.
 */
public class SliderLayout extends RelativeLayout {

    /**
     * Delay in milliseconds, used both for the first step after startAutoCycle and between steps.
     */
    private static final long CYCLE_INTERVAL = 4000;

    private final ViewPager mViewPager;
    private final DotView mIndicator;
    private final SliderAdapter mSliderAdapter = new SliderAdapter();
    /**
     * Bound to the main looper, so the cycle task runs on the UI thread, where the ViewPager may
     * be changed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The requested cycling state. Touches and detach only drop the pending task and leave this
     * flag alone, which is how they know whether to resume.
     */
    private boolean mCycling;
    private BaseAnimationInterface mCustomAnimation;

    /**
     * Moves one slide forward, then re-posts itself only while cycling is on. A stop that happens
     * during a step therefore ends the chain.
     */
    private final Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            moveNextPosition();
            if (mCycling) {
                mHandler.postDelayed(this, CYCLE_INTERVAL);
            }
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(mSliderAdapter);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicator = new DotView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        // 8 dp converted to pixels with the screen density. For example, it is 16 px at density
        // 2.0.
        lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(mIndicator, lp);

        // The pager fires this on every page change, swipes included, so the dot and the
        // arriving-slide hooks follow manual moves too. The leaving-slide hooks run only in
        // moveNextPosition.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mIndicator.setSelected(position);
                if (mCustomAnimation != null) {
                    // Relies on getView returning the same view instance that the adapter placed
                    // in the pager.
                    View next = mSliderAdapter.getSlider(position).getView();
                    mCustomAnimation.onPrepareNextItemShowInScreen(next);
                    mCustomAnimation.onNextItemAppear(next);
                }
            }
        });
    }

    public <T extends BaseSliderView> void addSlider(T slider) {
        mSliderAdapter.add(slider);
        // The dot count is reset after each add, and the current page is re-selected so that its
        // dot stays highlighted.
        mIndicator.setNum(mSliderAdapter.getCount());
        mIndicator.setSelected(mViewPager.getCurrentItem());
    }

    public void removeAllSliders() {
        // Cycling is stopped first, so the task never fires on an empty adapter. mCycling becomes
        // false, so cycling stays off until startAutoCycle is called again.
        stopAutoCycle();
        mSliderAdapter.clear();
        mIndicator.setNum(0);
    }

    public void startAutoCycle() {
        // Clearing any pending task first means repeated calls leave a single chain of steps, each
        // a full interval away.
        mHandler.removeCallbacks(mCycleTask);
        mCycling = true;
        mHandler.postDelayed(mCycleTask, CYCLE_INTERVAL);
    }

    public void stopAutoCycle() {
        mCycling = false;
        mHandler.removeCallbacks(mCycleTask);
    }

    /** The index of the slide shown. */
    public int getCurrentPosition() {
        return mViewPager.getCurrentItem();
    }

    /** Hooks run on the leaving and the arriving slide at each automatic step. */
    public void setCustomAnimation(BaseAnimationInterface animation) {
        mCustomAnimation = animation;
    }

    private void moveNextPosition() {
        int count = mSliderAdapter.getCount();
        // With fewer than two slides there is nowhere to move, and no animation hook runs.
        if (count < 2) {
            return;
        }
        int current = mViewPager.getCurrentItem();
        if (mCustomAnimation != null) {
            View leaving = mSliderAdapter.getSlider(current).getView();
            mCustomAnimation.onPrepareCurrentItemLeaveScreen(leaving);
            mCustomAnimation.onCurrentItemDisappear(leaving);
        }
        // Wraps around. With 3 slides and current 2, next is 0 and the jump happens without smooth
        // scrolling, because next != 0 is false. From 0 to 1 the pager scrolls smoothly.
        int next = (current + 1) % count;
        mViewPager.setCurrentItem(next, next != 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Pressing holds the carousel by dropping the pending step, while mCycling stays
                // true for the release.
                mHandler.removeCallbacks(mCycleTask);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mCycling) {
                    // startAutoCycle re-posts a fresh interval, so the next step comes a full
                    // interval after the finger lifts.
                    startAutoCycle();
                }
                break;
            default:
                break;
        }
        // The event is never consumed here, so the pager still receives the drag.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // dispatchTouchEvent sees every event that reaches this layout, including releases after a
        // child has stopped interception. Both paths call startAutoCycle, which removes before
        // posting, so only one task ends up pending.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mCycling) {
            startAutoCycle();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending step is dropped when the view leaves the window. mCycling is kept, so
        // onAttachedToWindow resumes cycling.
        mHandler.removeCallbacks(mCycleTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCycling) {
            startAutoCycle();
        }
    }

    /**
     * Each page object is the slide's own view, added to and removed from the pager container
     * directly.
     */
    private static class SliderAdapter extends PagerAdapter {
        private final List<BaseSliderView> mSliders = new ArrayList<BaseSliderView>();

        void add(BaseSliderView slider) {
            mSliders.add(slider);
            notifyDataSetChanged();
        }

        void clear() {
            mSliders.clear();
            notifyDataSetChanged();
        }

        BaseSliderView getSlider(int position) {
            return mSliders.get(position);
        }

        @Override
        public int getCount() {
            return mSliders.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager discard and rebuild every page on
            // notifyDataSetChanged, so add and clear show up at once.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = mSliders.get(position).getView();
            // A slide view may still be attached to a container from an earlier instantiation.
            // Adding a view that already has a parent throws IllegalStateException, so it is
            // detached first.
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
