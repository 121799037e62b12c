/*
 * Caches three child views of the item view: two layouts and a text view. They are looked up by id
 * once, in the constructor, so code holding this view holder can show, hide or relabel them
 * without searching the view tree again.
 */
package com.fenvavex.library.ui.titanrv.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvavex.library.R;

public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout loadMore;
    public RelativeLayout loadErr;
    public TextView loadErrTV;
    public LoadMoreViewHolder(View itemView) {
        super(itemView);
        // Each cast assumes the inflated layout gives these ids these view types. An id not found
        // in itemView leaves its field null.
        loadMore = (RelativeLayout) itemView.findViewById(R.id.rl_loadmore);
        loadErr = (RelativeLayout) itemView.findViewById(R.id.rl_loaderr);
        loadErrTV = (TextView) itemView.findViewById(R.id.tv_loaderr);

    }
}
