package com.fenvavex.library.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Plain recycler holder; the type BGAOnRVItemChildTouchListener reports touches with.
 */
public class BGARecyclerViewHolder extends RecyclerView.ViewHolder {

    public BGARecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
