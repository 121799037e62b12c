/*
 * Declares a RecyclerView item decoration that overrides nothing, so it adds no offsets or
 * drawing.
 */
package com.fenvavex.library.ui.titanrv.divider;

import android.support.v7.widget.RecyclerView;

public class GridDivider extends RecyclerView.ItemDecoration {
}
