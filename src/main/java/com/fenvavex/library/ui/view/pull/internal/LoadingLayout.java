/*
 * Defines the base frame for pull-to-refresh indicators. Subclasses implement the state callbacks,
 * sizing and visibility, while this class supplies one shared linear interpolator and the flag
 * that chooses frame animation over rotation.
 */
package com.fenvavex.library.ui.view.pull.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.fenvavex.library.ui.view.pull.ILoadingLayout;

/**
 * The constructor ignores attrs and calls FrameLayout(Context), so this view cannot be inflated
 * from XML; the lint warning about that is suppressed.
 */
@SuppressLint("ViewConstructor")
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

    protected boolean mUseIntrinsicAnimation;

    public LoadingLayout(Context context, TypedArray attrs) {
        super(context);
    }

    /**
     * Callbacks for derivative Layouts
     */
    public abstract void onPull(float scaleOfLayout);

    public abstract void refreshing();

    public abstract void reset();

    public abstract void hideAllViews();

    public abstract void showAllViews();

    public abstract void setHeight(int height);

    public abstract void setWidth(int width);

    public abstract int getContentSize();

    /**
     * 下拉刷新 你可以 在 此 复写  切换View 或者 动画
     */
    public abstract void pullToRefresh();

    /**
     * 释放刷新 你可以 在此 复写 切换View 或者 动画
     */
    public abstract void releaseToRefresh();
}
