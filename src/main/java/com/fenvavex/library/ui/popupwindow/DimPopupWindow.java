package com.fenvavex.library.ui.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A popup that fills the screen below its anchor with a dimmed backdrop and shows its content at
 * the top of it. The content plays the in-animation when shown; hide() plays the out-animation
 * and then dismisses. A tap on the backdrop hides it.
 */
public class DimPopupWindow extends PopupWindow {

    private final Context mPopupContext;
    private FrameLayout mBackdrop;
    private View mContent;
    private Animation mInAnimation;
    private Animation mOutAnimation;
    private boolean mHiding;

    public DimPopupWindow(Context context) {
        super(context);
        mPopupContext = context;
        mBackdrop = new FrameLayout(context);
        mBackdrop.setBackgroundColor(0x99000000);
        mBackdrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        super.setContentView(mBackdrop);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setInAnimation(Animation animation) {
        mInAnimation = animation;
    }

    public void setInAnimation(int animRes) {
        mInAnimation = AnimationUtils.loadAnimation(mPopupContext, animRes);
    }

    public void setOutAnimation(Animation animation) {
        mOutAnimation = animation;
    }

    public void setOutAnimation(int animRes) {
        mOutAnimation = AnimationUtils.loadAnimation(mPopupContext, animRes);
    }

    /** Puts the view on the backdrop; the popup's own root stays the backdrop. */
    @Override
    public void setContentView(View contentView) {
        if (mBackdrop == null) {
            // Called from PopupWindow's constructor, before the backdrop exists.
            super.setContentView(contentView);
            return;
        }
        mBackdrop.removeAllViews();
        mContent = contentView;
        if (contentView != null) {
            // Taps on the content must not reach the backdrop.
            contentView.setClickable(true);
            mBackdrop.addView(contentView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        mHiding = false;
        super.showAsDropDown(anchor);
        if (mContent != null && mInAnimation != null) {
            mContent.startAnimation(mInAnimation);
        }
    }

    /** Closes the popup after the out-animation, or at once without one. */
    public void hide() {
        if (!isShowing() || mHiding) {
            return;
        }
        if (mContent == null || mOutAnimation == null) {
            dismiss();
            return;
        }
        mHiding = true;
        mOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissing inside the animation callback would detach the view mid-draw.
                mBackdrop.post(new Runnable() {
                    @Override
                    public void run() {
                        mHiding = false;
                        dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mContent.startAnimation(mOutAnimation);
    }
}
