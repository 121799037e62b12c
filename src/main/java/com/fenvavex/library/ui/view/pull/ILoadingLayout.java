package com.fenvavex.library.ui.view.pull;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Setters for a loading layout's text and drawables. The header and footer layouts here implement
 * every one of them as a no-op.
 */
public interface ILoadingLayout{
    /**
     * 设置显示日期
     *
     * @param label
     */
    void setLastUpdatedLabel(CharSequence label);

    /**
     * 多帧动画
     *
     * @param imageDrawables
     */
    void setLoadingDrawable(Drawable[] imageDrawables);

    /**
     * 下拉（超过百分比显示）文字
     *
     * @param pullLabel
     */
    void setPullLabel(CharSequence pullLabel);

    /**
     * 刷新文字
     *
     * @param refreshingLabel
     */
    void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * 释放刷新文字
     *
     * @param releaseLabel
     */
    void setReleaseLabel(CharSequence releaseLabel);

    /**
     * 文字字体
     *
     * @param tf
     */
    void setTextTypeface(Typeface tf);
}
