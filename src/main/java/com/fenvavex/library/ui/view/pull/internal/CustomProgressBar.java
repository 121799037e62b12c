/*
 * Draws an arc whose sweep is the last value given to setProgress, redrawn after each call.
 */
package com.fenvavex.library.ui.view.pull.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top as the footer is pulled: progress is in degrees, 0..360
 * (FooterLoadingLayout passes pull fraction x 360; larger values draw a full ring).
 */
public class CustomProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        // The 3 dp stroke is converted to pixels with the screen density.
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.parseColor("#F5A623"));
    }

    public void setProgress(int progress) {
        // Values are clamped: 400 draws as 360 and -5 as 0.
        mProgress = Math.max(0, Math.min(360, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so insetting by half its width keeps the ring
        // inside the view's bounds.
        float inset = mPaint.getStrokeWidth() / 2f;
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // On a Canvas, 0 degrees is at three o'clock, so -90 starts at the top, and a positive
        // sweep runs clockwise.
        canvas.drawArc(mOval, -90, mProgress, false, mPaint);
    }
}
