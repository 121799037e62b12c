/*
 * Shows image-module tiles in an auto-playing, looping banner whose pager is a square one third of
 * dm.widthPixels wide. The constructor inflates the banner and attaches an inner adapter; play
 * hands the adapter a list and starts playback, and stop halts it. Each page loads its tile image.
 * Tapping a tile with non-empty data opens GatherActivity with that data as the url extra.
 */
package com.dorrizo.fenvavex.activity.homepage.widget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.GatherActivity;
import com.dorrizo.fenvavex.activity.homepage.entity.object.HomeDynamicModuleItemObj;
import com.squareup.picasso.Picasso;
import com.fenvavex.library.ui.view.banner.SliderBanner;
import com.fenvavex.library.ui.view.banner.SliderBannerAdapter;

import java.util.ArrayList;

public class MainHorizontalAutoScrollView extends LinearLayout {

  private SliderBanner mSliderBanner;

  private InnerAdapter mAdapter;

  private BaseActivity mActivity;

  public MainHorizontalAutoScrollView(BaseActivity activity) {
    super(activity, null);

    mActivity = activity;

    init();
  }

  private void init() {
    inflate(mActivity, R.layout.layout_horizontal_auto_scroll, this);

    mSliderBanner = (SliderBanner) findViewById(R.id.slider_banner);
    ViewPager mViewPager = (ViewPager) findViewById(R.id.slider_banner_pager);
    // Keeps up to three pages on each side of the current one built, so nearby pages are not
    // inflated again while the banner scrolls.
    mViewPager.setOffscreenPageLimit(3);
    // Square pager one third of dm.widthPixels on each side; with widthPixels of 1080 that is 360
    // by 360.
    RelativeLayout.LayoutParams lp =
        new RelativeLayout.LayoutParams(mActivity.dm.widthPixels / 3, mActivity.dm.widthPixels / 3);
    mViewPager.setLayoutParams(lp);

    mAdapter = new InnerAdapter();
    mSliderBanner.setAdapter(mAdapter);
  }

  /**
   * The adapter is refreshed before startPlay, so playback runs over the new list.
   */
  public void play(ArrayList<HomeDynamicModuleItemObj> list) {
    mAdapter.setData(list);
    mAdapter.notifyDataSetChanged();

    mSliderBanner.startPlay();
  }

  public void stop() {
    mSliderBanner.stopPlay();
  }

  private class InnerAdapter extends SliderBannerAdapter {

    private ArrayList<HomeDynamicModuleItemObj> dataList;

    public void setData(ArrayList<HomeDynamicModuleItemObj> list) {
      this.dataList = list;
    }

    public HomeDynamicModuleItemObj getItem(int postion) {
      return dataList == null ? null : dataList.get(getPostionForIndicator(postion));
    }

    @Override
    public int getCount() {
      // A non-null list reports Integer.MAX_VALUE pages, so the pager can keep scrolling forward,
      // and getItem finds the real item by modulo.
      return dataList == null ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public int getPostionForIndicator(int postion) {
      // Wraps a virtual position into the list: with 5 items, position 12 gives 12 % 5 = 2. A null
      // or empty list yields 0.
      return dataList == null || dataList.size() == 0 ? 0 : postion % dataList.size();
    }

    /**
     * Each call inflates a new page with no parent, loads the tile image with the default logo
     * shown while loading and on error, and tags the page with its item.
     */
    @Override
    public View getView(LayoutInflater layoutInflater, final int postion) {

      RelativeLayout parent =
          (RelativeLayout) layoutInflater.inflate(R.layout.item_main_ui_horizontal_auto_scroll_view, null);

      ImageView imageView = (ImageView) parent.findViewById(R.id.iv_main_horizontal_auto_scroll);

      Picasso.with(mActivity).load(getItem(postion).image)
          .placeholder(R.drawable.bg_default_logo)
          .error(R.drawable.bg_default_logo)
          .config(Bitmap.Config.RGB_565).fit()
          .into(imageView);

      parent.setTag(getItem(postion));
      parent.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View arg0) {

          // A tap on a tile whose data is null or empty does nothing.
          if (!TextUtils.isEmpty(getItem(postion).data)) {

            Intent intent = new Intent(mActivity, GatherActivity.class);
            intent.putExtra("url", getItem(postion).data);
            mActivity.startActivity(intent);

          }

        }
      });

      return parent;
    }
  }

}
