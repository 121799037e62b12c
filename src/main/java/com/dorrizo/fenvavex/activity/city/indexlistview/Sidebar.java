/*
 * Draws a vertical strip of index strings in equal slots and maps a touch's Y position to a slot.
 * It reports that slot's string through OnTouchChangedListener and highlights it in red until the
 * finger lifts. Lifting or cancelling reports null and clears the highlight. The strip starts as A
 * to Z; setIndexLetters replaces it and the add methods extend it.
 */
package com.dorrizo.fenvavex.activity.city.indexlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorrizo.fenvavex.R;
import com.fenvavex.library.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Sidebar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
            "X", "Y", "Z"};
    private TextPaint mPaint;
    private ArrayList<String> mIndexList;
    private int choose = -1;
    private Context mContext;

    public Sidebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }
    
    public Sidebar(Context context) {
        this(context, null);
    }

    public Sidebar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        mPaint = new TextPaint();
        setBackgroundColor(getResources().getColor(R.color.main_white));
        List<String> defaultList = Arrays.asList(LETTERS);
        // Copied into an ArrayList because Arrays.asList is fixed-size, while setIndexLetters and
        // addIndexLetterToFirst modify the list.
        mIndexList = new ArrayList<>(defaultList);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Integer division before the float conversion: height 500 over 28 entries gives 17,
        // leaving 24 pixels unused at the bottom. This and dispatchTouchEvent need at least one
        // entry.
        float singleHeight = getHeight() / mIndexList.size();

        for (int i = 0, size = mIndexList.size(); i < size; i++) {
            // Settings are reapplied each pass because reset below wipes them, which also keeps
            // the chosen slot's red off later slots.
            mPaint.setColor(getResources().getColor(R.color.label_blue));
            mPaint.setTypeface(Typeface.DEFAULT_BOLD);
            mPaint.setAntiAlias(true);
                mPaint.setTextSize(ScreenUtils.dp2px(mContext, 11));
            if (i == choose) {
                mPaint.setColor(getResources().getColor(R.color.label_red));
                mPaint.setFakeBoldText(true);
            }
            float xPos = (getWidth() - mPaint.measureText(mIndexList.get(i))) / 2;
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            // Baseline sits at the bottom of slot i raised by the font's bottom metric, so
            // descenders stay inside it; e.g. slot 17, i = 2 gives 51 minus that metric.
            float yPos = singleHeight - fontMetrics.bottom + i * singleHeight;
            canvas.drawText(mIndexList.get(i), xPos, yPos, mPaint);
            mPaint.reset();
        }
    }

    public interface OnTouchChangedListener {
        void OnIndexChanged(String select);
    }

    private OnTouchChangedListener onTouchChangedListener;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int oldChoose = choose;
        // Same integer slot height as onDraw; e.g. slot 17 and y = 40 gives slot 2. A Y outside
        // the strip can give an index out of range, which the default branch skips.
        int currentChoose = (int) (event.getY() / (getHeight() / mIndexList.size()));

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing happens only when a listener is set, as does selecting below, so
                // without a listener nothing is ever highlighted.
                if (onTouchChangedListener != null) {
                    choose = -1;
                    onTouchChangedListener.OnIndexChanged(null);
                    invalidate();
                }
                break;
            // Every other action lands here.
            default:
                // The listener hears a slot only when it changes, so a finger held in one slot is
                // reported once.
                if (oldChoose != currentChoose) {
                    if (currentChoose >= 0 && currentChoose < mIndexList.size()) {
                        if (onTouchChangedListener != null) {
                            choose = currentChoose;

                            onTouchChangedListener.OnIndexChanged(mIndexList.get(currentChoose));

                            invalidate();
                        }
                    }
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture, moves and the final up, coming to
        // this view.
        return true;
    }


    /**
     * Copies the entries into this view's own list, so later edits to the caller's list aren't
     * seen; postInvalidate can be called off the UI thread.
     */
    public void setIndexLetters(ArrayList<String> list) {
        mIndexList.clear();
        mIndexList.addAll(list);
        postInvalidate();
    }

    /**
     * Unlike setIndexLetters, these do not invalidate; the new entries appear on the next redraw.
     */
    public void addIndexLetterToFirst(String... indexText) {
        mIndexList.addAll(0, Arrays.asList(indexText));
    }

    public void addIndexLetterToLast(String... indexText) {
        mIndexList.addAll(Arrays.asList(indexText));
    }

    public void setOnTouchChangedListener(OnTouchChangedListener onTouchChangedListener) {
        this.onTouchChangedListener = onTouchChangedListener;
    }

}
