package com.fenvavex.library.ui.view.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView that centres its text together with its left or right drawable, instead of pinning
 * the drawable to the edge.
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable left = drawables[0];
        Drawable right = drawables[2];
        if (left != null || right != null) {
            float bodyWidth = getPaint().measureText(getText().toString());
            Drawable drawable = left != null ? left : right;
            bodyWidth += drawable.getIntrinsicWidth() + getCompoundDrawablePadding();
            float offset = (getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2;
            // Text and drawable are drawn packed against the drawable's edge, then shifted to the middle.
            int gravity = (left != null ? Gravity.START : Gravity.END) | Gravity.CENTER_VERTICAL;
            if (getGravity() != gravity) {
                setGravity(gravity);
            }
            canvas.translate(left != null ? offset : -offset, 0);
        }
        super.onDraw(canvas);
    }
}
