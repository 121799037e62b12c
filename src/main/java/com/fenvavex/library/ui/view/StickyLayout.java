/*
 * Collapses and expands the first child by changing its layout height as the user drags vertically
 * across the layout. onInterceptTouchEvent decides, per move, whether a drag belongs to the header
 * rather than the children. Once it does, onTouchEvent turns each move into a height change
 * through setHeaderHeight, and release snaps the header open or shut. The full height is read once
 * at the first layout and bounds every later height.
 */
package com.fenvavex.library.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Vertical layout of a header (first child) over a content view (second child). Dragging up
 * shrinks the header until it is gone; dragging down grows it back, but only when the listener
 * gives up the event (the content is scrolled to its top). On release the header snaps fully open
 * or shut, whichever is nearer.
 */
public class StickyLayout extends LinearLayout {

    public interface OnGiveUpTouchEventListener {
        boolean giveUpTouchEvent(MotionEvent event);
    }

    private OnGiveUpTouchEventListener mGiveUpTouchEventListener;
    private View mHeader;
    /**
     * Stays -1 until the first layout with two children records the header's measured height; the
     * header is looked up only then.
     */
    private int mOriginalHeaderHeight = -1;
    private int mHeaderHeight;
    private final int mTouchSlop;
    private float mLastX, mLastY;

    public StickyLayout(Context context) {
        this(context, null);
    }

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener listener) {
        mGiveUpTouchEventListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Measured only once, so a header whose size changes later keeps the first height as its
        // maximum.
        if (mOriginalHeaderHeight < 0 && getChildCount() > 1) {
            mHeader = getChildAt(0);
            mOriginalHeaderHeight = mHeaderHeight = mHeader.getMeasuredHeight();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mHeader == null) {
            return false;
        }
        boolean intercept = false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Until a drag is taken, mLastX and mLastY stay at the down point, so the slop is
                // measured from where the finger went down.
                float dy = y - mLastY;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(x - mLastX)) {
                    // Up drags are taken while any header is left; down drags only while the
                    // header is partly shut and the listener agrees.
                    if (dy < 0 && mHeaderHeight > 0) {
                        intercept = true;
                    } else if (dy > 0 && mHeaderHeight < mOriginalHeaderHeight && mGiveUpTouchEventListener != null
                            && mGiveUpTouchEventListener.giveUpTouchEvent(event)) {
                        intercept = true;
                    }
                }
                if (intercept) {
                    // Resets the start point so the first move handled in onTouchEvent adds only
                    // the motion after this one.
                    mLastX = x;
                    mLastY = y;
                }
                break;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mHeader == null) {
            return false;
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down keeps the rest of the gesture when no child took it.
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(mHeaderHeight + Math.round(y - mLastY));
                mLastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: with a full height of 200, a header left at 120 gives 240 >= 200 and
                // opens; at 90 it gives 180 and closes; exactly half opens.
                setHeaderHeight(mHeaderHeight * 2 >= mOriginalHeaderHeight ? mOriginalHeaderHeight : 0);
                return true;
            default:
                return false;
        }
    }

    private void setHeaderHeight(int height) {
        // Clamps to 0..full height; an unchanged height skips setLayoutParams and the layout
        // request it brings.
        height = Math.max(0, Math.min(mOriginalHeaderHeight, height));
        if (height == mHeaderHeight && mHeader.getLayoutParams().height == height) {
            return;
        }
        mHeaderHeight = height;
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        lp.height = height;
        mHeader.setLayoutParams(lp);
    }
}
