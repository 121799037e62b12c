/*
 * Forces the measured height to follow the width after ImageView's normal measure pass: by a fixed
 * height-to-width ratio when one is set, or otherwise, if keepDrawableRatio is on, by the
 * proportions of the current drawable's bounds.
 */
package com.fenvavex.library.ui.view.imageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RatioImageView extends ImageView {

	private static final String LOG_TAG = RatioImageView.class.getSimpleName();

	/**
	 * Zero or negative means no fixed ratio, which lets the drawable branch in
	 * reMeasureViewByRatio run.
	 */
	private float mRatio; //高宽比

	private boolean mKeepDrawableRatio = false;

	public RatioImageView(Context context) {
		super(context);
	}

	public RatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置控件宽高比
	 * @param widthRatio 宽比例
	 * @param heightRatio 高比例
	 */
	public void setRatio(int widthRatio, int heightRatio) {
		if(widthRatio <=0 || heightRatio <= 0) {
			return;
		}
		// Example: setRatio(16, 9) stores 0.5625, so a 400 px width measures 225 px high;
		// non-positive arguments keep the previous ratio.
		mRatio = (float)((double)heightRatio / widthRatio);
	}

	/**
	 * 设置控件宽高比
	 * @param ratio 高宽比例，mRatio的值约等于 heightRatio / widthRatio
	 */
	public void setRatio(float ratio) {
		mRatio = ratio;
	}


	public void setKeepDrawableRatio(boolean keepDrawableRatio) {
		mKeepDrawableRatio = keepDrawableRatio;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		reMeasureViewByRatio();
	}

	/**
	 * 根据比例调节大小
	 */
	private void reMeasureViewByRatio() {
		if(mRatio > 0){
			final int width = getMeasuredWidth();
			// Truncates toward zero; a set ratio returns early even when this yields zero, so the
			// drawable branch is skipped.
			final int height =  (int) (width * mRatio);
			if(width > 0 && height > 0){
				setMeasuredDimension(width, height);
			}
			return;
		}
		if(mKeepDrawableRatio) {
			//处理不等比拉伸问题
			Drawable drawable = getDrawable();
			if(drawable == null) {
				return;
			}
			final int dWidth = drawable.getBounds().width();
			final int dHeight = drawable.getBounds().height();
			final int width = getMeasuredWidth();
			if(dWidth > 0 && dHeight > 0 && width > 0) {
				// Example: drawable bounds of 200 by 100 and a measured width of 300 give a height
				// of 150.
				final int height = (int) ((double)(width * dHeight) / dWidth);
				setMeasuredDimension(width, height);
			}
		}
	}

}
