/*
 * Adapts the library's HeaderLoadingLayout to the ultra-ptr UI callbacks. Refresh states map to
 * reset, pullToRefresh and refreshing, while position changes during a pull drive the pull
 * progress and switch the tip between pull and release.
 */
package com.dorrizo.fenvavex.widget.pull;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorrizo.fenvavex.R;
import com.fenvavex.library.ui.view.pull.internal.HeaderLoadingLayout;
import com.fenvavex.library.ui.view.pull.internal.LoadingLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Ultra-ptr header that shows the library's pull header (turning images and tip text) and follows
 * the frame's pull progress and refresh state.
 */
public class PtrCustomHeader extends FrameLayout implements PtrUIHandler {

    private final LoadingLayout mLoadingLayout;
    private PtrFrameLayout mPtrFrameLayout;

    public PtrCustomHeader(Context context) {
        super(context);
        // With no AttributeSet, the PullToRefresh attributes come from the theme and their
        // defaults; the array is recycled once the layout has read it.
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.PullToRefresh);
        mLoadingLayout = new HeaderLoadingLayout(context, a);
        a.recycle();
        addView(mLoadingLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setPtrFrameLayout(PtrFrameLayout layout) {
        mPtrFrameLayout = layout;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mLoadingLayout.reset();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mLoadingLayout.pullToRefresh();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mLoadingLayout.refreshing();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mLoadingLayout.reset();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // Position updates matter only while pulling before a refresh; during or after a refresh
        // the loading layout is left alone.
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE) {
            return;
        }
        // Progress is capped at 1 so pulling past the refresh point does not overshoot the pull
        // animation.
        mLoadingLayout.onPull(Math.min(1f, indicator.getCurrentPercent()));
        final int offsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = indicator.getCurrentPosY();
        final int lastPos = indicator.getLastPosY();
        // Acts only when the finger crosses the refresh offset. With an offset of 100, moving from
        // 105 to 95 switches back to pull and moving from 95 to 105 switches to release; moves
        // that stay on one side change nothing.
        if (isUnderTouch && currentPos < offsetToRefresh && lastPos >= offsetToRefresh) {
            mLoadingLayout.pullToRefresh();
        } else if (isUnderTouch && currentPos > offsetToRefresh && lastPos <= offsetToRefresh) {
            mLoadingLayout.releaseToRefresh();
        }
    }
}
