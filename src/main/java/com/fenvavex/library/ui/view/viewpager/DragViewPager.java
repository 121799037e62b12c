/*
 * A ViewPager whose swiping can be switched off with setCanDrag. When switched off, it neither
 * intercepts nor handles touch events and returns false from both. The pages then stay put under a
 * swipe, and the touches pass on to the child views.
 */
package com.fenvavex.library.ui.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可设置是否禁止滑动的ViewPager
 */
public class DragViewPager extends ViewPager {
    private boolean canDrag = true;

    public DragViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canDrag ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canDrag ? super.onTouchEvent(ev) : false;
    }

    /**
     * 调用方法设置是否禁止滑动
     */
    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }


}
