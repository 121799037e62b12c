/*
 * A short horizontal shake animation for views.
 */
package com.fenvavex.library.util;

import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 视图效果
 */
public class ViewUtils {

    /**
     * 左右抖动，提示输入有误
     */
    public static void setShakeAnim(View view) {
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        // CycleInterpolator swings the 10 px offset to both sides 5 times over the 500 ms, about
        // 100 ms per swing, and ends where it started.
        shake.setInterpolator(new CycleInterpolator(5));
        shake.setDuration(500);
        view.startAnimation(shake);
    }
}
