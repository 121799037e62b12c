/*
 * Draws a bitmap scaled to fit the view, darkens everything outside a square frame, and lets drags
 * move that frame. placeFrame computes mImageRect, the bitmap's on-screen rectangle, and centres
 * the largest square inside it. It runs when the bitmap is set and when the view size changes, so
 * either order of calls works. getClipBitmap maps the frame from view pixels back to bitmap
 * pixels.
 */
package com.fenvavex.library.ui.photopicker.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted to the view with a square clip frame on it. Dragging moves the frame
 * within the picture; getClipBitmap() cuts out the part of the bitmap under the frame.
 */
public class ClipImageView extends View {

    private final Paint mShadePaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mImageRect = new RectF();
    private final RectF mFrame = new RectF();
    private Bitmap mBitmap;
    /**
     * Touch position of the previous event; each move applies only the change since then.
     */
    private float mLastX;
    private float mLastY;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShadePaint.setColor(0x99000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        placeFrame();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeFrame();
    }

    /** Fits the picture into the view and centres the largest square frame on it. */
    private void placeFrame() {
        // Waits until both a bitmap and a laid-out size exist, so whichever of setImageBitmap and
        // onSizeChanged runs second places the frame.
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Uniform scale that fits the whole bitmap: a 2000×1000 bitmap in a 1000×1500 view gets
        // 0.5 and is drawn 1000×500, with 500 px free above and below.
        float scale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
        float w = mBitmap.getWidth() * scale;
        float h = mBitmap.getHeight() * scale;
        mImageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        // The side is the shorter drawn dimension, so the frame spans the picture's full height or
        // width: 500 in that example, starting at x 250.
        float side = Math.min(w, h);
        mFrame.set(mImageRect.centerX() - side / 2, mImageRect.centerY() - side / 2,
                mImageRect.centerX() + side / 2, mImageRect.centerY() + side / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // mImageRect stays empty until placeFrame has run, so nothing is drawn before layout.
        if (mBitmap == null || mImageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(mBitmap, null, mImageRect, null);
        // Four non-overlapping rectangles shade above, below, left and right of the frame, giving
        // an even darkness.
        canvas.drawRect(0, 0, getWidth(), mFrame.top, mShadePaint);
        canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mShadePaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                // Returning true on down is what makes the view receive the following move events.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The step is clamped so the frame never leaves the picture: with the frame 10 px
                // right of the image's left edge, a 30 px drag left moves it only 10 px.
                float dx = clamp(event.getX() - mLastX, mImageRect.left - mFrame.left, mImageRect.right - mFrame.right);
                // Along the axis where the frame fills the picture both bounds are 0, so the frame
                // only slides along the other axis.
                float dy = clamp(event.getY() - mLastY, mImageRect.top - mFrame.top, mImageRect.bottom - mFrame.bottom);
                mFrame.offset(dx, dy);
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    /** The square of the bitmap under the frame; the centred square before the view is laid out. */
    public Bitmap getClipBitmap() {
        if (mBitmap == null) {
            return null;
        }
        // The crop side is the shorter bitmap side, which matches the frame because the frame is
        // the shorter displayed side at the same scale.
        int side = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
        int x = (mBitmap.getWidth() - side) / 2;
        int y = (mBitmap.getHeight() - side) / 2;
        if (!mImageRect.isEmpty()) {
            // The fit scale is uniform, so the width ratio converts both axes: with a 2000 px
            // bitmap drawn 1000 wide, a frame 250 px in from the left starts at x 500.
            float scale = mBitmap.getWidth() / mImageRect.width();
            x = Math.round((mFrame.left - mImageRect.left) * scale);
            y = Math.round((mFrame.top - mImageRect.top) * scale);
            // Clamped so that rounding cannot push the square past the bitmap's edge, which
            // createBitmap rejects.
            x = Math.max(0, Math.min(x, mBitmap.getWidth() - side));
            y = Math.max(0, Math.min(y, mBitmap.getHeight() - side));
        }
        return Bitmap.createBitmap(mBitmap, x, y, side, side);
    }
}
