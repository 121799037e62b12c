/*
 * Wraps an item view in a RecyclerView holder with no fields or behavior of its own.
 */
package com.fenvavex.library.ui.titanrv.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HeaderViewHolder extends RecyclerView.ViewHolder{

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
