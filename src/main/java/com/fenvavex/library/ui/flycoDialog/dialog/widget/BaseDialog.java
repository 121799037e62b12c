/*
 * Provides the shared base for the dialogs built in code. The constructor removes the title bar
 * and makes the window background transparent, so the content view draws its own rounded card. dp
 * and roundRect turn density-independent sizes into pixels. onStart sizes the window on each start
 * to mWidthScale of the screen width, with its height following the content.
 */
package com.fenvavex.library.ui.flycoDialog.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Untitled dialog on a transparent window whose content is built in code; its width is a share of
 * the screen width.
 */
abstract class BaseDialog extends Dialog {

    private final float mWidthScale;

    BaseDialog(Context context, float widthScale) {
        super(context);
        mWidthScale = widthScale;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    int dp(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 1 dp at density 1.5 gives 1.5
        // + 0.5 = 2.0, so 2 px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    GradientDrawable roundRect(int color, float radiusDp) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(dp(radiusDp));
        return d;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read from the current display on every start; 1080 px × 0.88 = 950.4, truncated to 950.
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * mWidthScale);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
