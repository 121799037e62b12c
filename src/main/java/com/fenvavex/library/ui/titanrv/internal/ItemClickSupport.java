/*
 * Turns a clicked child view of a RecyclerView into a data index and item id, and passes them to
 * an optional click or long-click listener. The constructor hands itself to the adapter through
 * setItemClickSupport. onItemClick and onItemLongClick both read the view's layout position and
 * drop positions that fall in the adapter's custom header rows or past its data. They then
 * subtract the header count, so listeners receive a zero-based index into the adapter's data.
 */
package com.fenvavex.library.ui.titanrv.internal;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvavex.library.ui.titanrv.TitanAdapter;

public class ItemClickSupport {

    private RecyclerView recyclerView;
    private TitanAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public ItemClickSupport(RecyclerView recyclerView, TitanAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.adapter.setItemClickSupport(this);

    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, View view, int position, long id);
    }

    /**
     * A null listener is ignored, so this method cannot clear a listener that was set before.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener != null) {
            this.onItemClickListener = listener;
        }
    }

    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        if (listener != null) {
            this.onItemLongClickListener = listener;
        }
    }


    public void onItemClick(View v) {
        if (recyclerView == null || adapter == null || onItemClickListener == null) {
            return;
        }

        // The position comes from the view's layout position, so it includes the custom header
        // rows.
        int position = recyclerView.getChildLayoutPosition(v);
        if (isOutsideData(position)) {
            return;
        }
        long id = adapter.getItemId(position);
        // The adapter id is read at the raw layout position, but the listener gets the position
        // shifted past the headers. For example, with 2 header rows, layout position 2 is reported
        // as 0.
        onItemClickListener.onItemClick(recyclerView, v, position - adapter.getCustomHeaderNum(), id);
    }


    public boolean onItemLongClick(View v) {
        if (recyclerView != null && adapter != null && onItemLongClickListener != null) {
            int position = recyclerView.getChildLayoutPosition(v);
            if (isOutsideData(position)) {
                return false;
            }
            long id = adapter.getItemId(position);
            // The listener's return value is passed straight back to the caller.
            return onItemLongClickListener.onItemLongClick(recyclerView, v, position - adapter.getCustomHeaderNum(), id);
        }

        // False is returned when there is no recycler view, adapter or long-click listener.
        return false;
    }

    /**
     * True when there is no data list, or the position lies in the header rows or past the last
     * data row. For example, 2 headers and 5 items put data at positions 2 to 6, so positions 1
     * and 7 are outside.
     */
    private boolean isOutsideData(int position) {
        return (adapter.getData() == null || adapter.getData().size() + adapter.getCustomHeaderNum() <= position || adapter.getCustomHeaderNum() > position);
    }
}
