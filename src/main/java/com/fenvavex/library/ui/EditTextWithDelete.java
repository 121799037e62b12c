/*
 * Shows a clear icon in the right compound-drawable slot only while the field is focused and
 * non-empty. A finished tap inside that slot clears the text. Focus changes and every text change
 * call updateDeleteIcon, which swaps the right drawable in or out while keeping the other three.
 */
package com.fenvavex.library.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.fenvavex.library.R;

/**
 * An EditText that shows a delete icon at its right while it has focus and text; a tap on the
 * icon clears the text. The icon is the layout's drawableRight, or the library's default.
 */
public class EditTextWithDelete extends EditText {

    private Drawable mDeleteDrawable;
    private boolean mFocused;

    public EditTextWithDelete(Context context) {
        this(context, null);
    }

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextWithDelete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right drawable. Taking it from the layout lets the XML choose the icon
        // before the field hides it.
        mDeleteDrawable = getCompoundDrawables()[2];
        if (mDeleteDrawable == null) {
            mDeleteDrawable = ContextCompat.getDrawable(context, R.drawable.edittext_delete);
        }
        // setCompoundDrawables draws nothing unless bounds are set, so the bounds are fixed once
        // to the icon's own size.
        mDeleteDrawable.setBounds(0, 0, mDeleteDrawable.getIntrinsicWidth(), mDeleteDrawable.getIntrinsicHeight());
        // The flag is seeded from the current focus so the icon is correct before any focus change
        // arrives.
        mFocused = hasFocus();
        updateDeleteIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDeleteIcon();
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        mFocused = focused;
        updateDeleteIcon();
    }

    private void updateDeleteIcon() {
        Drawable[] d = getCompoundDrawables();
        Drawable right = mFocused && length() > 0 ? mDeleteDrawable : null;
        // Drawables are replaced only when the right one actually changes, which avoids resetting
        // them on every keystroke.
        if (d[2] != right) {
            setCompoundDrawables(d[0], d[1], right, d[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area runs from the left edge of the icon slot (the width minus the total right
        // padding, which includes the icon and its padding) to the inner edge of the plain right
        // padding. A tap anywhere else goes to normal editing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()
                && event.getX() <= getWidth() - getPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
