/*
 * Turns one list into RecyclerView rows with extra rows around it, mapping each adapter position
 * to a header, a data row, a footer or the load-more row from the header count, the data size and
 * showsLoadMore(). The TitanRecyclerView given to attachTo is the shared partner. The adapter asks
 * it whether a load-more listener exists, tells it when the load-more row is bound or its error
 * row is tapped, and resets its request flag in setHasMore. Non-data rows span the full width in
 * grid and staggered grid layouts.
 */
package com.fenvavex.library.ui.titanrv;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvavex.library.R;
import com.fenvavex.library.ui.titanrv.holder.FooterViewHolder;
import com.fenvavex.library.ui.titanrv.holder.HeaderViewHolder;
import com.fenvavex.library.ui.titanrv.holder.LoadMoreViewHolder;
import com.fenvavex.library.ui.titanrv.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with an optional header row, the data rows, an optional footer row and, while a
 * TitanRecyclerView with a load-more listener shows data that has more pages, a load-more row at
 * the end: header, data..., footer, load-more. Subclasses work in data positions
 * ({@code mData.get(position)}); {@link #getItemId(int)} and the click support work in adapter
 * positions.
 * <p>
 * Subclasses are usually inner classes that use their outer class's fields by bare name, so the
 * only non-private field here is {@code mData}.
 */
public abstract class TitanAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The three extra row types sit at the bottom of the int range, so view types from
     * getAttackItemViewType must avoid these values or their rows are built as header, footer or
     * load-more rows.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int TYPE_LOAD_MORE = Integer.MIN_VALUE + 2;

    protected List<T> mData = new ArrayList<>();

    private View headerView;
    private View footerView;
    private boolean hasMore = true;
    private boolean loadErr;
    private String loadErrMsg;
    private ItemClickSupport itemClickSupport;
    private TitanRecyclerView titanRecyclerView;

    /** Creates the holder of a data row of the given view type. */
    protected abstract RecyclerView.ViewHolder createVHolder(ViewGroup parent, int viewType);

    /** Binds the data row at the given data position. */
    protected abstract void showItemView(RecyclerView.ViewHolder holder, int position);

    /** The stable id of the data row at the given data position. */
    public abstract long getAdapterItemId(int position);

    /** View type of the data row at the given data position; 0 unless overridden. */
    protected int getAttackItemViewType(int position) {
        return 0;
    }

    public void setData(List<T> data) {
        // Stores the given list itself, not a copy, so later addDataEnd calls append to the
        // caller's list.
        mData = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public void addDataEnd(List<T> data) {
        if (data != null && !data.isEmpty()) {
            // A null or empty page adds nothing but still notifies, which through the recycler
            // view's observer also clears its load-more request flag.
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** Empties the adapter; the list given to setData is left as it is. */
    public void clearData() {
        mData = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setHeaderView(View view) {
        headerView = view;
        notifyDataSetChanged();
    }

    public void setFooterView(View view) {
        footerView = view;
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        if (footerView != null) {
            footerView = null;
            notifyDataSetChanged();
        }
    }

    public boolean hasFooter() {
        return footerView != null;
    }

    /** False removes the load-more row; true shows it again (in its loading state). */
    public void setHasMore(boolean more) {
        hasMore = more;
        loadErr = false;
        if (titanRecyclerView != null) {
            // Clears the request flag so the next bind of the load-more row asks for a page again.
            titanRecyclerView.resetLoadMore();
        }
        notifyDataSetChanged();
    }

    public int getCustomHeaderNum() {
        return headerView != null ? 1 : 0;
    }

    public void setItemClickSupport(ItemClickSupport support) {
        itemClickSupport = support;
    }

    void attachTo(TitanRecyclerView recyclerView) {
        titanRecyclerView = recyclerView;
    }

    void showLoadErr(boolean err, String msg) {
        loadErr = err;
        loadErrMsg = msg;
        // The load-more row, when shown, is always the last row, so only that position is
        // refreshed.
        if (showsLoadMore()) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    private int dataCount() {
        return mData != null ? mData.size() : 0;
    }

    /** The load-more row shows after data while more pages may come, or while a load failed. */
    boolean showsLoadMore() {
        // Example: with a listener and 3 data rows, the row shows while hasMore is true, and after
        // setHasMore(false) it stays only while a load error is set; with no data it never shows.
        return titanRecyclerView != null && titanRecyclerView.hasLoadMoreListener()
                && dataCount() > 0 && (hasMore || loadErr);
    }

    @Override
    public int getItemCount() {
        // Example: a header, 5 data rows, a footer and a load-more row give 1 + 5 + 1 + 1 = 8
        // rows: 0 is the header, 1 to 5 are data, 6 is the footer and 7 is load-more.
        return getCustomHeaderNum() + dataCount() + (footerView != null ? 1 : 0) + (showsLoadMore() ? 1 : 0);
    }

    private boolean isDataPosition(int position) {
        return position >= getCustomHeaderNum() && position < getCustomHeaderNum() + dataCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getCustomHeaderNum()) {
            return TYPE_HEADER;
        }
        // In the 8-row example, position 6 gives data position 5, which equals the data count, so
        // it is the footer; position 7 gives 6 and falls through to the load-more type.
        int dataPosition = position - getCustomHeaderNum();
        if (dataPosition < dataCount()) {
            return getAttackItemViewType(dataPosition);
        }
        if (footerView != null && dataPosition == dataCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_LOAD_MORE;
    }

    @Override
    public long getItemId(int position) {
        // Header, footer and load-more rows have no stable id; data rows pass their data position
        // to the subclass.
        return isDataPosition(position) ? getAdapterItemId(position - getCustomHeaderNum()) : RecyclerView.NO_ID;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                // Header and footer holders wrap the one stored view, so it is first detached from
                // any earlier parent and given full-width layout params.
                return new HeaderViewHolder(prepareFullWidth(headerView));
            case TYPE_FOOTER:
                return new FooterViewHolder(prepareFullWidth(footerView));
            case TYPE_LOAD_MORE:
                final LoadMoreViewHolder holder = new LoadMoreViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_titan_load_more, parent, false));
                // Tapping the error row switches it back to the loading look at once.
                // onLoadErrClick then marks a load as requested, so binding this row again does
                // not also call onLoadMore until the flag is reset.
                holder.loadErr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadErr = false;
                        bindLoadMore(holder);
                        if (titanRecyclerView != null) {
                            titanRecyclerView.onLoadErrClick();
                        }
                    }
                });
                return holder;
            default:
                RecyclerView.ViewHolder vh = createVHolder(parent, viewType);
                // The listeners read itemClickSupport at click time, so a support set after the
                // holder was made still works; without one, a long click is not consumed.
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickSupport != null) {
                            itemClickSupport.onItemClick(v);
                        }
                    }
                });
                vh.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return itemClickSupport != null && itemClickSupport.onItemLongClick(v);
                    }
                });
                return vh;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding a loading row, not an error row, tells the recycler view, which calls onLoadMore
        // at most once until the data changes or the flag is reset.
        if (holder instanceof LoadMoreViewHolder) {
            bindLoadMore((LoadMoreViewHolder) holder);
            if (!loadErr && titanRecyclerView != null) {
                titanRecyclerView.onLoadMoreShown();
            }
        } else if (isDataPosition(position)) {
            // Header and footer rows need no binding; data rows get their position with the header
            // count subtracted.
            showItemView(holder, position - getCustomHeaderNum());
        }
    }

    private void bindLoadMore(LoadMoreViewHolder holder) {
        holder.loadMore.setVisibility(loadErr ? View.GONE : View.VISIBLE);
        holder.loadErr.setVisibility(loadErr ? View.VISIBLE : View.GONE);
        // Without a message, the error text keeps whatever it showed before.
        if (loadErr && loadErrMsg != null) {
            holder.loadErrTV.setText(loadErrMsg);
        }
    }

    private View prepareFullWidth(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Only views without RecyclerView params are changed. They get match_parent width and keep
        // their own height, or wrap_content when they had no params.
        if (!(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            int height = view.getLayoutParams() != null ? view.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        return view;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            // The lookup set earlier is kept for data rows. Only a GridLayoutManager that is
            // already set when the adapter attaches gets this wrapper.
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: with 3 spans, a header or footer takes all 3, while each data row
                    // takes what the earlier lookup returns.
                    return isDataPosition(position) ? old.getSpanSize(position) : grid.getSpanCount();
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Staggered grids have no span lookup, so each non-data row is marked full span as it is
        // attached.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams && !isDataPosition(holder.getLayoutPosition())) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
