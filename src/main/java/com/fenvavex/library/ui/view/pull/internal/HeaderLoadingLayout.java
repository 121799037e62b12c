/*
 * Draws the top pull-to-refresh indicator: two images, flightImg and roundImg, and a tip label
 * inside an inner frame pinned to the bottom. While pulling, onPull turns the two images in
 * opposite directions through their image matrices. refreshing switches to continuous
 * opposite-direction rotate animations, or to the drawables' own frame animations when both are
 * AnimationDrawables. reset stops either kind of motion and clears the matrices, and the label
 * follows the pull, release and refreshing states using string resources. The flag choosing
 * between matrix rotation and frame animation is decided in setLoadingDrawable during
 * construction.
 */
package com.fenvavex.library.ui.view.pull.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.fenvavex.library.R;

public class HeaderLoadingLayout extends LoadingLayout{

    /**
     * Milliseconds per 720-degree cycle for both refresh animations, slower than the footer's 1200
     * ms.
     */
    private static final int ROTATION_ANIMATION_DURATION = 3000;

    private FrameLayout mInnerLayout;
    private TextView tv_tip;
    private boolean mRotateDrawableWhilePulling;

    private ImageView flightImg;
    protected ImageView roundImg;

    private Context mContext;
    /**
     * Pivot for matrix rotation during a pull, taken from the flight drawable's centre and used
     * for roundImg as well.
     */
    private float mRotationPivotX, mRotationPivotY;

    /**
     * Used only while pulling. Refresh animations rotate the views themselves, and reset returns
     * these matrices to identity.
     */
    private Matrix flightMatrix;
    private Matrix roundMatrix;

    private Animation flightAnim;
    private Animation roundAnim;

    public HeaderLoadingLayout(Context context, TypedArray attrs){
        super(context, attrs);

        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);

        mInnerLayout = (FrameLayout) findViewById(R.id.fl_inner);
        flightImg = (ImageView) mInnerLayout.findViewById(R.id.flight);
        roundImg = (ImageView) mInnerLayout.findViewById(R.id.round);
        tv_tip = (TextView) mInnerLayout.findViewById(R.id.tv_tip);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
        // Pins the inner frame to the bottom of this header, so when setHeight makes the header
        // taller than its content, the extra space opens above it.
        lp.gravity = Gravity.BOTTOM;

        // Must run before reset(), because it sets mUseIntrinsicAnimation, which decides whether
        // reset stops frame animations or clears view animations.
        setLoadingDrawable();

        // Runs before the matrices are created, which is why resetImageRotation checks them for
        // null.
        reset();

        mRotateDrawableWhilePulling = attrs.getBoolean(R.styleable.PullToRefresh_ptrRotateDrawableWhilePulling, true);

        flightMatrix = new Matrix();
        // MATRIX scale type makes each ImageView draw through its image matrix, which onPull
        // rotates; with the identity matrix the drawable is drawn unscaled at the top-left.
        flightImg.setScaleType(ScaleType.MATRIX);
        flightImg.setImageMatrix(flightMatrix);

        roundMatrix = new Matrix();
        roundImg.setScaleType(ScaleType.MATRIX);
        roundImg.setImageMatrix(roundMatrix);

        // The two refresh animations turn in opposite directions around each view's centre: flight
        // makes two counter-clockwise turns and round two clockwise turns per 3-second cycle.
        flightAnim = new RotateAnimation(0, -720,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        flightAnim.setInterpolator(ANIMATION_INTERPOLATOR);
        flightAnim.setDuration(ROTATION_ANIMATION_DURATION);
        flightAnim.setRepeatCount(Animation.INFINITE);
        flightAnim.setRepeatMode(Animation.RESTART);

        roundAnim = new RotateAnimation(0, 720,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        roundAnim.setInterpolator(ANIMATION_INTERPOLATOR);
        roundAnim.setDuration(ROTATION_ANIMATION_DURATION);
        roundAnim.setRepeatCount(Animation.INFINITE);
        roundAnim.setRepeatMode(Animation.RESTART);
    }

    /**
     * Loads both drawables from resources and switches to frame animation only when both are
     * AnimationDrawables; if only one is, matrix rotation is used for both. The flag is only ever
     * set to true here.
     */
    public final void setLoadingDrawable(){
        // Set Drawable
        Drawable flightDrawable = mContext.getResources().getDrawable(R.drawable.common_refresh_flight);
        Drawable roundDrawable = mContext.getResources().getDrawable(R.drawable.common_refresh_round);

        flightImg.setImageDrawable(flightDrawable);
        roundImg.setImageDrawable(roundDrawable);
        if (flightDrawable instanceof AnimationDrawable && roundDrawable instanceof AnimationDrawable){
            mUseIntrinsicAnimation = true;
        }

        onLoadingDrawableSet(flightDrawable, roundDrawable);
    }

    public void onLoadingDrawableSet(Drawable flightDrawable, Drawable roundDrawable){
        if (null != flightDrawable && null != roundDrawable){
            // The pivot is half the flight drawable's intrinsic size, rounded, so a 75×40 drawable
            // gives (38, 20). Nothing changes if either drawable is null.
            mRotationPivotX = Math.round(flightDrawable.getIntrinsicWidth() / 2f);
            mRotationPivotY = Math.round(flightDrawable.getIntrinsicHeight() / 2f);
        }
    }

    @Override
    public void onPull(float scaleOfLayout){
        // With frame animation active, the pull gives no rotation feedback.
        if (!mUseIntrinsicAnimation){
            final float angle;
            if (mRotateDrawableWhilePulling){
                // Turns through 0–180 degrees over the full pull, with no clamp past 1; for
                // example, fraction 0.5 gives 90.
                angle = scaleOfLayout * 180f;
            }else{
                // Holds still for the first half of the pull, then turns 0–180 degrees over the
                // second half: 0.5 gives 0, 0.75 gives 90, and 1.0 and beyond stay at 180.
                angle = Math.max(0f, Math.min(180f, scaleOfLayout * 360f - 180f));
            }

            // Opposite signs make the two images counter-rotate. The matrices are handed to the
            // views again after each change so the new rotation is applied.
            flightMatrix.setRotate(-angle, mRotationPivotX, mRotationPivotY);
            roundMatrix.setRotate(angle, mRotationPivotX, mRotationPivotY);
            flightImg.setImageMatrix(flightMatrix);
            roundImg.setImageMatrix(roundMatrix);
        }
    }

    @Override
    public void refreshing(){
        // The tip label is optional: every label update is skipped when the layout has no tv_tip.
        if (tv_tip != null) {
            tv_tip.setText(getResources().getString(R.string.pull_to_refresh_refreshing_label));
        }

        // Both images are driven together. The casts rely on both drawables being
        // AnimationDrawables, which setLoadingDrawable checked before setting the flag.
        if (mUseIntrinsicAnimation){
            ((AnimationDrawable) flightImg.getDrawable()).start();
            ((AnimationDrawable) roundImg.getDrawable()).start();
        }else{
            flightImg.startAnimation(flightAnim);
            roundImg.startAnimation(roundAnim);
        }
    }

    @Override
    public void reset(){
        if (tv_tip != null) {
            tv_tip.setText(getResources().getString(R.string.pull_to_refresh_pull_label));
        }
        // Both images are made visible again on every reset.
        flightImg.setVisibility(View.VISIBLE);
        roundImg.setVisibility(View.VISIBLE);
        if (mUseIntrinsicAnimation){
            ((AnimationDrawable) flightImg.getDrawable()).stop();
            ((AnimationDrawable) roundImg.getDrawable()).stop();
        }else{
            // Clear Animation from Views
            flightImg.clearAnimation();
            roundImg.clearAnimation();

            // Clear Transformation on Image View
            resetImageRotation();
        }
    }

    @Override
    public final void hideAllViews(){
        // INVISIBLE keeps the inner frame's space, so getContentSize still reports its height.
        if (mInnerLayout.getVisibility() == View.VISIBLE){
            mInnerLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showAllViews(){
        // Unlike the footer, only INVISIBLE is undone here, so a GONE inner frame stays hidden.
        if (View.INVISIBLE == mInnerLayout.getVisibility()){
            mInnerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setHeight(int height){
        // Requires layout params to exist already, meaning this view has been added to a parent.
        // The change is applied on the next layout pass.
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
        // Height of the inner frame, which is 0 before its first layout.
        return mInnerLayout.getHeight();
    }

    /**
     * Returns both matrices to identity so the images are drawn unrotated; the null checks cover
     * the call from the constructor.
     */
    private void resetImageRotation(){
        if (flightMatrix != null) {
            flightMatrix.reset();
            flightImg.setImageMatrix(flightMatrix);
        }
        if (roundMatrix != null) {
            roundMatrix.reset();
            roundImg.setImageMatrix(roundMatrix);
        }
    }

    /**
     * The ILoadingLayout setters are no-ops: the images come from setLoadingDrawable() and the
     * labels from string resources.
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

    @Override
    public void pullToRefresh() {
        if (tv_tip != null){
            tv_tip.setText(getResources().getString(R.string.pull_to_refresh_pull_label));
        }
    }

    @Override
    public void releaseToRefresh() {
        // Switches the tip to the release label; pullToRefresh and reset put back the pull label.
        if (tv_tip != null){
            tv_tip.setText(getResources().getString(R.string.pull_to_refresh_release_label));
        }
    }

}
