/*
 * Callback for a touch on a child view, receiving its BGARecyclerViewHolder and the MotionEvent.
 */
package com.fenvavex.library.adapter;

import android.view.MotionEvent;
import android.view.View;

public interface BGAOnRVItemChildTouchListener {
    boolean onRvItemChildTouch(BGARecyclerViewHolder vh, View childView, MotionEvent event);
}
