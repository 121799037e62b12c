/*
 * A slide whose whole view is one full-size, centre-cropped ImageView that receives both the click
 * handler and the Picasso load.
 */
package com.fenvavex.library.ui.view.slider.SliderTypes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A slide that is just its image, filling the slider.
 */
public class DefaultSliderView extends BaseSliderView {

    private ImageView mImageView;

    public DefaultSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // The view is built and bound only on the first call. Later calls return that instance,
        // which is what SliderLayout's adapter and animation hooks depend on.
        if (mImageView == null) {
            mImageView = new ImageView(getContext());
            mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bindEventAndShow(mImageView, mImageView);
        }
        return mImageView;
    }
}
