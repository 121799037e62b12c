/*
 * Plugs a ListView into the pull-to-refresh base: the base wraps the list built in
 * createRefreshableView, and this class answers the base's readiness checks from the list's scroll
 * position. It registers itself as the list's scroll listener, records in onScroll whether the
 * last row is on screen, and reports that when scrolling goes idle before forwarding both
 * callbacks to the caller's listener. An empty view goes into the base's wrapper frame next to the
 * list and is handed to ListView's own empty-view handling through EmptyViewMethodAccessor, so
 * both setEmptyView paths end the same way.
 */
package com.fenvavex.library.ui.view.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenvavex.library.ui.view.pull.internal.EmptyViewMethodAccessor;

/**
 * Pull-to-refresh around a ListView. The list takes the XML attributes of this view (divider,
 * selector, padding...). Scroll events are forwarded to {@link #setOnScrollListener}; the
 * last-item-visible listener fires when a scroll comes to rest with the last row showing. No rows
 * are added to the list, so item positions are the adapter's own.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private AbsListView.OnScrollListener mOnScrollListener;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private boolean mLastItemVisible;
    private View mEmptyView;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ListView holds a single scroll listener, so callers must use setOnScrollListener here,
        // which only stores theirs for forwarding; setting one on the inner list would replace
        // this object and stop the last-item tracking.
        getRefreshableView().setOnScrollListener(this);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new InternalListView(context, attrs);
        // The XML id and visibility belong to this view, not to the inner list.
        lv.setId(android.R.id.list);
        lv.setVisibility(View.VISIBLE);
        return lv;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = getRefreshableView();
        // An empty list is ready at both ends, so a pull can start even while only the empty view
        // shows.
        if (lv.getCount() == 0) {
            return true;
        }
        // Having position 0 on screen is not enough: its top must not be scrolled above the list's
        // top edge, and a row not yet laid out (null child) answers false.
        if (lv.getFirstVisiblePosition() == 0) {
            View first = lv.getChildAt(0);
            return first != null && first.getTop() >= 0;
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView lv = getRefreshableView();
        int count = lv.getCount();
        if (count == 0) {
            return true;
        }
        int lastVisible = lv.getLastVisiblePosition();
        // getChildAt counts only visible rows, so the index is the position minus the first
        // visible one: with first 10, last 14 and count 15, child 4 is checked, and it is ready
        // only if its bottom is within the list's height.
        if (lastVisible >= count - 1) {
            View last = lv.getChildAt(lastVisible - lv.getFirstVisiblePosition());
            return last != null && last.getBottom() <= lv.getHeight();
        }
        return false;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    /** Shows the view in place of the list while the adapter is empty. */
    public void setEmptyView(View newEmptyView) {
        // The old view is removed only if it still sits in the wrapper; if it was moved elsewhere,
        // it is left there.
        if (mEmptyView != null && mEmptyView.getParent() == getRefreshableViewWrapper()) {
            getRefreshableViewWrapper().removeView(mEmptyView);
        }
        mEmptyView = newEmptyView;
        if (newEmptyView != null) {
            // The view leaves its previous parent first, because addView fails for a view that
            // already has one.
            if (newEmptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) newEmptyView.getParent()).removeView(newEmptyView);
            }
            getRefreshableViewWrapper().addView(newEmptyView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        ((EmptyViewMethodAccessor) getRefreshableView()).setEmptyViewInternal(newEmptyView);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With first 5, visible 5 and total 10, the sum 10 reaches the total, so the flag is set;
        // a total of 0 never sets it.
        mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires once each time a scroll comes to rest, using the flag from the latest onScroll,
        // and before the caller's listener gets the state change.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && mOnLastItemVisibleListener != null && mLastItemVisible) {
            mOnLastItemVisibleListener.onLastItemVisible();
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * setEmptyView on the list itself is redirected to the outer view, so the empty view always
     * lands in the wrapper; setEmptyViewInternal is the only route to ListView's own handling.
     */
    private class InternalListView extends ListView implements EmptyViewMethodAccessor {

        InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshListView.this.setEmptyView(emptyView);
        }
    }
}
