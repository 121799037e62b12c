package com.fenvavex.library.ui.view.banner;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of a SliderBanner. getPostionForIndicator maps a pager position to the dot it lights,
 * which lets an adapter report a huge count and wrap its positions.
 */
public abstract class SliderBannerAdapter extends PagerAdapter {

    public abstract View getView(LayoutInflater layoutInflater, int position);

    public int getPostionForIndicator(int position) {
        return position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(LayoutInflater.from(container.getContext()), position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
