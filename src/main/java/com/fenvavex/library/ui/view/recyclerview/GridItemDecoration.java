/*
 * Computes the spacing around each cell of a grid built by GridLayoutManager, so that every gap
 * between two neighbouring cells adds up to exactly mSpacing. RecyclerView asks getItemOffsets for
 * each child view. The method reads the cell's column from its span index and its row from the
 * SpanSizeLookup. It then splits the spacing across the left and right sides of the cell. With
 * includeEdge set, the outer border of the grid also gets the full spacing.
 */
package com.fenvavex.library.ui.view.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal spacing between the cells of a GridLayoutManager grid, and around it when includeEdge.
 * Full-width rows (header, footer, load-more: span size = span count) get no spacing.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpacing;
    private final boolean mIncludeEdge;

    public GridItemDecoration(int spacing, boolean includeEdge) {
        mSpacing = spacing;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Under any other layout manager or child layout params, outRect is left as the caller
        // passed it, so this decoration adds nothing.
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)
                || !(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        final int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        final GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // A span size equal to or above spanCount marks a full-width row, which sits outside the
        // column arithmetic below.
        if (lp.getSpanSize() >= spanCount) {
            return;
        }
        final int column = lp.getSpanIndex();
        final GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup();
        final int row = lookup.getSpanGroupIndex(lp.getViewLayoutPosition(), spanCount);
        if (mIncludeEdge) {
            // Integer division, multiplication first. For spacing 10 and spanCount 3, the columns
            // get left/right of 10/3, 7/6 and 4/10. The inner gaps come to 3+7=10 and 6+4=10, and
            // both outer edges are 10.
            outRect.left = mSpacing - column * mSpacing / spanCount;
            outRect.right = (column + 1) * mSpacing / spanCount;
            outRect.top = mSpacing;
            // Only cells in the same span group as the last adapter item get a bottom margin,
            // which closes the grid's lower edge.
            if (row == lookup.getSpanGroupIndex(state.getItemCount() - 1, spanCount)) {
                outRect.bottom = mSpacing;
            }
        } else {
            // Without edges, spacing 10 over 3 columns gives left/right of 0/7, 3/4 and 6/0. The
            // inner gaps are still 10 and the outer sides stay 0.
            outRect.left = column * mSpacing / spanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / spanCount;
            // Top spacing separates a row from the one above it, so row 0 gets none.
            outRect.top = row > 0 ? mSpacing : 0;
        }
    }
}
