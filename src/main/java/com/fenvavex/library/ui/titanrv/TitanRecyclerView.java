package com.fenvavex.library.ui.titanrv;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.fenvavex.library.ui.titanrv.internal.ItemClickSupport;

/**
 * RecyclerView for a {@link TitanAdapter}: item clicks with data positions, and a load-more row
 * that asks {@link OnLoadMoreListener#onLoadMore()} once each time it comes into view, until the
 * data changes or {@link #setHasMore(boolean)} / {@link #showLoadErr(boolean)} is called. A click
 * on the load-error row calls {@link OnLoadMoreListener#onLoadErr()}.
 */
public class TitanRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();

        void onLoadErr();
    }

    private TitanAdapter titanAdapter;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreRequested;

    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            loadMoreRequested = false;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            loadMoreRequested = false;
        }
    };

    public TitanRecyclerView(Context context) {
        super(context);
    }

    public TitanRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TitanRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(TitanAdapter adapter) {
        if (titanAdapter != null) {
            titanAdapter.unregisterAdapterDataObserver(dataObserver);
            titanAdapter.attachTo(null);
        }
        titanAdapter = adapter;
        loadMoreRequested = false;
        if (adapter != null) {
            adapter.attachTo(this);
            adapter.registerAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        if (titanAdapter != null) {
            titanAdapter.notifyDataSetChanged();
        }
    }

    /** Must be called after {@link #setAdapter(TitanAdapter)}. */
    public void setOnItemClickListener(ItemClickSupport.OnItemClickListener listener) {
        new ItemClickSupport(this, titanAdapter).setOnItemClickListener(listener);
    }

    public void setHasMore(boolean hasMore) {
        if (titanAdapter != null) {
            titanAdapter.setHasMore(hasMore);
        }
    }

    public void showLoadErr(boolean err) {
        showLoadErr(err, null);
    }

    /** True turns the load-more row into the error row (with msg when given); false turns it back. */
    public void showLoadErr(boolean err, String msg) {
        loadMoreRequested = false;
        if (titanAdapter != null) {
            titanAdapter.showLoadErr(err, msg);
        }
    }

    boolean hasLoadMoreListener() {
        return onLoadMoreListener != null;
    }

    void resetLoadMore() {
        loadMoreRequested = false;
    }

    /** Called when the load-more row is bound; asks for the next page once, after the layout pass. */
    void onLoadMoreShown() {
        if (loadMoreRequested || onLoadMoreListener == null) {
            return;
        }
        loadMoreRequested = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (onLoadMoreListener != null) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    void onLoadErrClick() {
        loadMoreRequested = true;
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadErr();
        }
    }
}
