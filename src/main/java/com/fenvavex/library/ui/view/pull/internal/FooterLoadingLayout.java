/*
 * Draws the bottom pull-to-refresh indicator: a label, a progress bar that fills as the user
 * pulls, and a loading image that spins once refreshing starts. The methods map to pull states:
 * onPull feeds in the pull fraction, pullToRefresh and releaseToRefresh switch the label and show
 * the progress bar, refreshing swaps in the spinning image, and reset restores the pull label and
 * stops the spin. Labels come from string resources in the constructor, so the ILoadingLayout
 * setters leave them unchanged.
 */
package com.fenvavex.library.ui.view.pull.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvavex.library.R;

public class FooterLoadingLayout extends LoadingLayout{

    /**
     * Milliseconds for one 720-degree cycle of the loading image, so it makes two full turns every
     * 1.2 seconds.
     */
    static final int ROTATION_ANIMATION_DURATION = 1200;

    private RelativeLayout mFooter;
    private TextView mFooterTV;
    private ImageView mLoadingIV;

    private final boolean mRotateDrawableWhilePulling;

    private CustomProgressBar mCustomProgressBar;

    private RotateAnimation mRotateAnimation;

    private String mPullLabel;
    private String mRefreshingLabel;
    private String mReleaseLabel;

    public FooterLoadingLayout(Context context, TypedArray attrs){
        super(context, attrs);

        // Labels are loaded before reset() runs below, because reset writes mPullLabel into the
        // footer text.
        mPullLabel = getResources().getString(R.string.pull_to_refresh_from_bottom_pull_label);
        mRefreshingLabel = getResources().getString(R.string.pull_to_refresh_from_bottom_refreshing_label);
        mReleaseLabel = getResources().getString(R.string.pull_to_refresh_from_bottom_release_label);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates the footer layout as children of this frame; the findViewById calls that follow
        // depend on these ids existing in it.
        inflater.inflate(R.layout.pull_to_refresh_footer_vertical, this);

        mFooter = (RelativeLayout) this.findViewById(R.id.rl_ptr_footer);
        mFooterTV = (TextView) mFooter.findViewById(R.id.tv_ptr_footer);
        mLoadingIV = (ImageView) mFooter.findViewById(R.id.iv_ptr_footer_loading);
        mCustomProgressBar = (CustomProgressBar) mFooter.findViewById(R.id.ptr_footer_custom_progressbar);

        // Runs before mRotateAnimation exists, which works because reset only clears animations
        // and never starts one.
        reset();

        mRotateDrawableWhilePulling = attrs.getBoolean(R.styleable.PullToRefresh_ptrRotateDrawableWhilePulling, true);

        // Two full turns around the image centre (0.5 of its own width and height) per cycle,
        // restarting from 0 forever at constant speed.
        mRotateAnimation = new RotateAnimation(0, 720,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mRotateAnimation.setDuration(ROTATION_ANIMATION_DURATION);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
    }

    @Override
    public void onPull(float scaleOfLayout){
        // Maps the pull fraction to progress as fraction × 360, truncated to int: 0.5 gives 180,
        // 1.0 gives 360, and a pull past the full height goes above 360.
        mCustomProgressBar.setVisibility(View.VISIBLE);

        final float angle = scaleOfLayout * 360f;
        mCustomProgressBar.setProgress((int) angle);
    }

    @Override
    public void pullToRefresh(){
        mFooterTV.setText(mPullLabel);
        // Both pre-refresh states hide the loading image and show the progress bar; only the label
        // differs.
        mLoadingIV.setVisibility(View.INVISIBLE);
        mCustomProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshing(){
        mFooterTV.setText(mRefreshingLabel);
        // Swaps indicators so the progress bar gives way to the loading image. When
        // mUseIntrinsicAnimation is set, the image must hold an AnimationDrawable for the cast to
        // succeed; otherwise the view-level rotation runs.
        mCustomProgressBar.setVisibility(View.INVISIBLE);
        mLoadingIV.setVisibility(View.VISIBLE);

        if (mUseIntrinsicAnimation){
            ((AnimationDrawable) mLoadingIV.getDrawable()).start();
        }else{
            mLoadingIV.startAnimation(mRotateAnimation);
        }
    }

    @Override
    public void releaseToRefresh(){
        mFooterTV.setText(mReleaseLabel);
        mLoadingIV.setVisibility(View.INVISIBLE);
        mCustomProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void reset(){
        // Restores only the label and stops motion. Which indicator is visible is left to the next
        // pullToRefresh, releaseToRefresh or refreshing call.
        mFooterTV.setText(mPullLabel);
        if (mUseIntrinsicAnimation){
            ((AnimationDrawable) mLoadingIV.getDrawable()).stop();
        }else{
            mLoadingIV.clearAnimation();
        }
    }

    @Override
    public void hideAllViews(){
        // INVISIBLE rather than GONE keeps the footer's space, so getContentSize still reports its
        // height.
        if (mFooter.getVisibility() == View.VISIBLE){
            mFooter.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showAllViews(){
        // Restores visibility from either INVISIBLE or GONE.
        if (mFooter.getVisibility() != View.VISIBLE){
            mFooter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setHeight(int height){
        // Needs layout params already assigned, meaning this view has been added to a parent. The
        // new height takes effect on the next layout pass.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        requestLayout();
    }

    @Override
    public void setWidth(int width){
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = width;
        requestLayout();
    }

    @Override
    public int getContentSize(){
        // Reports the inner footer's laid-out height, which is 0 until the first layout pass and
        // can differ from the outer size set through setHeight.
        return mFooter.getHeight();
    }

    /**
     * The ILoadingLayout setters here are no-ops. Labels stay those loaded from resources, and the
     * loading image keeps whatever the layout file gives it.
     */
    @Override
    public void setLastUpdatedLabel(CharSequence label){

    }

    @Override
    public void setLoadingDrawable(Drawable[] imageDrawables){

    }

    @Override
    public void setPullLabel(CharSequence pullLabel){

    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel){

    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel){

    }

    @Override
    public void setTextTypeface(Typeface tf){

    }
}
