/*
 * Builds one oval child view per page and colors each one's background, white for the selected
 * index and half-transparent white for the rest.
 */
package com.fenvavex.library.ui.view.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page, with the selected one lit.
 */
public class DotView extends LinearLayout implements PagerIndicator {

    private static final int COLOR_SELECTED = 0xFFFFFFFF;
    private static final int COLOR_NORMAL = 0x80FFFFFF;

    private int mTotal;
    private int mSelected;

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setNum(int num) {
        removeAllViews();
        mTotal = Math.max(num, 0);
        // Dots are 6dp square with 3dp on each side, so 6dp apart; at density 2 that is 12px dots
        // with 6px margins.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mTotal; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            addView(dot, lp);
        }
        // The previous selection is kept if it still exists; otherwise the first dot is lit.
        setSelected(mSelected < mTotal ? mSelected : 0);
    }

    @Override
    public int getTotal() {
        return mTotal;
    }

    @Override
    public void setSelected(int position) {
        mSelected = position;
        // A position outside 0..count-1 is stored but lights no dot.
        for (int i = 0; i < getChildCount(); i++) {
            ((GradientDrawable) getChildAt(i).getBackground())
                    .setColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    public int getCurrentIndex() {
        return mSelected;
    }
}
