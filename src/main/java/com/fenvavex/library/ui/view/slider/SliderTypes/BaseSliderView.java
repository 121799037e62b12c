package com.fenvavex.library.ui.view.slider.SliderTypes;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * One slide of a SliderLayout: an image url with its placeholders, loaded through Picasso. The
 * setters return this slide, so they chain.
 */
public abstract class BaseSliderView {

    private final Context mSliderContext;
    private String mUrl;
    private int mEmptyRes;
    private int mErrorRes;
    private Bitmap.Config mConfig;
    private ScaleType mScaleType = ScaleType.Fit;
    private OnSliderClickListener mOnSliderClickListener;

    protected BaseSliderView(Context context) {
        mSliderContext = context;
    }

    public BaseSliderView image(String url) {
        mUrl = url;
        return this;
    }

    public BaseSliderView config(Bitmap.Config config) {
        mConfig = config;
        return this;
    }

    /** Shown while the image loads. */
    public BaseSliderView empty(int resId) {
        mEmptyRes = resId;
        return this;
    }

    public BaseSliderView error(int resId) {
        mErrorRes = resId;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType type) {
        mScaleType = type;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener l) {
        mOnSliderClickListener = l;
        return this;
    }

    public Context getContext() {
        return mSliderContext;
    }

    public String getUrl() {
        return mUrl;
    }

    /** The slide's view; the same instance on every call. */
    public abstract View getView();

    /** Makes v report clicks to the listener and loads the image into target. */
    protected void bindEventAndShow(View v, ImageView target) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSliderClickListener != null) {
                    mOnSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        if (TextUtils.isEmpty(mUrl)) {
            // Picasso refuses an empty path; the slide then shows its error art.
            if (mErrorRes != 0) {
                target.setImageResource(mErrorRes);
            }
            return;
        }
        RequestCreator request = Picasso.with(mSliderContext).load(mUrl);
        if (mEmptyRes != 0) {
            request.placeholder(mEmptyRes);
        }
        if (mErrorRes != 0) {
            request.error(mErrorRes);
        }
        if (mConfig != null) {
            request.config(mConfig);
        }
        switch (mScaleType) {
            case CenterCrop:
            case FitCenterCrop:
                request.fit().centerCrop();
                break;
            case CenterInside:
                request.fit().centerInside();
                break;
            default:
                request.fit();
                break;
        }
        request.into(target);
    }

    public enum ScaleType {
        CenterCrop, CenterInside, Fit, FitCenterCrop
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }
}
