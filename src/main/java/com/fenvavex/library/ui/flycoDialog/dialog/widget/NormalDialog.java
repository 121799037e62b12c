/*
 * Builds an alert-style dialog entirely in code: a vertical card holding a title with an
 * underline, a message, a grey separator and a row of three equal-width buttons split by dividers.
 * The constructor creates every view once and keeps references to them, so the chained setters
 * only change text, colour, size or visibility. btnText decides how many of the three buttons are
 * visible. A click looks up the listener for its button index in the array from setOnBtnClickL at
 * click time, so listeners may be set after show().
 */
package com.fenvavex.library.ui.flycoDialog.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvavex.library.ui.flycoDialog.dialog.listener.OnBtnClickL;

/**
 * A dialog with a title, a message and one to three buttons in a row ("取消" and "确定" unless
 * btnText says otherwise). Each button calls the listener at its index in setOnBtnClickL, or
 * just closes the dialog when it has none. The setters chain and work before or after show().
 */
public class NormalDialog extends BaseDialog {

    private final TextView mTitleTv;
    private final View mTitleLine;
    private final TextView mContentTv;
    /**
     * Three buttons always exist; btnText hides the unused ones instead of removing them.
     */
    private final TextView[] mBtns = new TextView[3];
    /**
     * mBtnDividers[i - 1] sits just left of mBtns[i], so it is shown and hidden together with that
     * button.
     */
    private final View[] mBtnDividers = new View[2];
    /**
     * Starts empty so that a click before setOnBtnClickL falls through to dismiss().
     */
    private OnBtnClickL[] mBtnListeners = new OnBtnClickL[0];

    public NormalDialog(Context context) {
        super(context, 0.88f);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(roundRect(Color.WHITE, 5));

        mTitleTv = new TextView(context);
        mTitleTv.setText("温馨提示");
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mTitleTv.setTextColor(Color.parseColor("#61AEDC"));
        mTitleTv.setGravity(Gravity.CENTER_VERTICAL);
        mTitleTv.setPadding(dp(20), dp(10), dp(20), dp(10));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        root.addView(mTitleTv, new LinearLayout.LayoutParams(-1, -2));

        mTitleLine = new View(context);
        mTitleLine.setBackgroundColor(Color.parseColor("#61AEDC"));
        root.addView(mTitleLine, new LinearLayout.LayoutParams(-1, dp(1)));

        mContentTv = new TextView(context);
        mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mContentTv.setTextColor(Color.parseColor("#383838"));
        mContentTv.setGravity(Gravity.CENTER_VERTICAL);
        mContentTv.setPadding(dp(20), dp(15), dp(20), dp(15));
        root.addView(mContentTv, new LinearLayout.LayoutParams(-1, -2));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E3E3E3"));
        root.addView(line, new LinearLayout.LayoutParams(-1, dp(1)));

        LinearLayout btnRow = new LinearLayout(context);
        btnRow.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < mBtns.length; i++) {
            // Dividers go before buttons 1 and 2 only, giving the order button, divider, button,
            // divider, button.
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.parseColor("#E3E3E3"));
                btnRow.addView(divider, new LinearLayout.LayoutParams(dp(1), -1));
                mBtnDividers[i - 1] = divider;
            }
            TextView btn = new TextView(context);
            btn.setGravity(Gravity.CENTER);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            btn.setTextColor(Color.parseColor("#8A000000"));
            // Copied to a final local so the anonymous listener captures this pass's index.
            final int index = i;
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks both length and null because fewer listeners than buttons, or null
                    // entries, may be passed: with two listeners, the third button just closes the
                    // dialog. A listener that is found runs instead of dismiss(), so it must close
                    // the dialog itself if that is wanted.
                    if (index < mBtnListeners.length && mBtnListeners[index] != null) {
                        mBtnListeners[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            // Width 0 with weight 1 splits the row equally among visible buttons, since GONE
            // buttons take no space.
            btnRow.addView(btn, new LinearLayout.LayoutParams(0, dp(45), 1));
            mBtns[i] = btn;
        }
        root.addView(btnRow, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
        // Starts with two buttons, so the third button and its divider stay hidden until btnText
        // receives three texts.
        btnText("取消", "确定");
    }

    public NormalDialog isTitleShow(boolean show) {
        mTitleTv.setVisibility(show ? View.VISIBLE : View.GONE);
        mTitleLine.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public NormalDialog title(String title) {
        mTitleTv.setText(title);
        return this;
    }

    public NormalDialog titleTextColor(int color) {
        mTitleTv.setTextColor(color);
        return this;
    }

    public NormalDialog titleLineColor(int color) {
        mTitleLine.setBackgroundColor(color);
        return this;
    }

    public NormalDialog contentGravity(int gravity) {
        // CENTER_VERTICAL is added to whatever is passed, so passing Gravity.LEFT still keeps the
        // text vertically centred.
        mContentTv.setGravity(gravity | Gravity.CENTER_VERTICAL);
        return this;
    }

    public NormalDialog content(String content) {
        mContentTv.setText(content);
        return this;
    }

    public NormalDialog contentTextSize(float sp) {
        mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public NormalDialog contentTextColor(int color) {
        mContentTv.setTextColor(color);
        return this;
    }

    /** One to three button texts, left to right; extra texts are ignored. */
    public NormalDialog btnText(String... texts) {
        for (int i = 0; i < mBtns.length; i++) {
            // Button i shows only when texts has an entry at i: btnText("OK") shows the first
            // button and hides both dividers, and a fourth text is never read.
            boolean shown = i < texts.length;
            mBtns[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            mBtns[i].setText(shown ? texts[i] : null);
            if (i > 0) {
                mBtnDividers[i - 1].setVisibility(shown ? View.VISIBLE : View.GONE);
            }
        }
        return this;
    }

    public NormalDialog btnTextSize(float... sizes) {
        // Sizes past the third are ignored, and buttons without a matching size keep their current
        // one; btnTextColor follows the same rule.
        for (int i = 0; i < sizes.length && i < mBtns.length; i++) {
            mBtns[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, sizes[i]);
        }
        return this;
    }

    public NormalDialog btnTextColor(int... colors) {
        for (int i = 0; i < colors.length && i < mBtns.length; i++) {
            mBtns[i].setTextColor(colors[i]);
        }
        return this;
    }

    /** The listeners of the buttons, in button order. */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        // Keeps the passed array itself, so later changes to that array take effect on the next
        // click.
        mBtnListeners = listeners;
    }
}
