/*
 * Reserves a gap after each item in getItemOffsets equal to the drawable's intrinsic height
 * (vertical) or width (horizontal), and paints the drawable into that gap in onDraw. The divider
 * spans the parent's size minus its padding across the list. The orientation is fixed at
 * construction, and any other value throws.
 */
package com.fenvavex.library.ui.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvavex.library.R;

/**
 * Draws a divider drawable after every item of a linear list: below each row for VERTICAL (1),
 * right of each column for HORIZONTAL (0). The drawable's intrinsic height (width) is the gap.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * These equal LinearLayoutManager's constants, so the layout manager's orientation can be
     * passed straight in.
     */
    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    private final Drawable mDivider;
    private final int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        this(context, orientation, R.drawable.library_divider);
    }

    public DividerItemDecoration(Context context, int orientation, @DrawableRes int drawableId) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
        mDivider = ContextCompat.getDrawable(context, drawableId);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children currently attached to the RecyclerView get a divider, one each.
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == VERTICAL_LIST) {
                // Adding the margin and the rounded translation keeps the divider under the item
                // while it animates: bottom 100, margin 8 and translationY 4.4 give a top of 112.
                final int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + mDivider.getIntrinsicHeight());
            } else {
                final int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                mDivider.setBounds(left, parent.getPaddingTop(), left + mDivider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            // The gap is reserved only below (or right of) each item, including the last one, and
            // never above it.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
