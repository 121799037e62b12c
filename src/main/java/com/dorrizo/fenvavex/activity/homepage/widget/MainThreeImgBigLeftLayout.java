/*
 * Builds a three-tile image module under a thin divider: a large tile on the left with two tiles
 * stacked on the right. The constructor wires the views and clicks once. setData loads items 0 to
 * 2 into big left, right top and right low, and taps report those same indexes to the callback.
 */
package com.dorrizo.fenvavex.activity.homepage.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.homepage.entity.object.HomeDynamicModuleItemObj;
import com.squareup.picasso.Picasso;
import com.fenvavex.library.ui.view.imageview.RatioImageView;
import com.fenvavex.library.util.ScreenUtils;

import java.util.ArrayList;

public class MainThreeImgBigLeftLayout extends LinearLayout implements View.OnClickListener {

  private RatioImageView iv_big_left, iv_right_up, iv_right_low;

  private BaseActivity activity;

  public MainThreeImgBigLeftLayout(BaseActivity activity) {
    super(activity);

    this.activity = activity;

    initUI();
  }

  private void initUI() {

    setOrientation(LinearLayout.VERTICAL);

    View viewLine = new View(activity);
    // Full-width divider 0.5 dp tall, converted to pixels for the screen density.
    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(activity, 0.5f));
    viewLine.setBackgroundColor(getResources().getColor(R.color.main_line));
    viewLine.setLayoutParams(lp);
    addView(viewLine);

    inflate(activity, R.layout.layout_main_ui_big_left_three, this);

    iv_big_left = (RatioImageView) this.findViewById(R.id.iv_big_left);
    iv_right_up = (RatioImageView) this.findViewById(R.id.iv_right_up);
    iv_right_low = (RatioImageView) this.findViewById(R.id.iv_right_low);

    // Only the large tile gets the 320 by 260 ratio; the two right tiles keep the size the layout
    // gives them.
    iv_big_left.setRatio(320, 260);

    iv_big_left.setOnClickListener(this);
    iv_right_up.setOnClickListener(this);
    iv_right_low.setOnClickListener(this);

  }

  private OnDynamicModuleItemClickListener onItemClickCallback;

  /**
   * Needs at least three items, or IndexOutOfBoundsException is thrown. Each image shows the
   * default logo while loading, is decoded in RGB_565 and is resized to its view.
   */
  public void setData(ArrayList<HomeDynamicModuleItemObj> itemList) {

    Picasso.with(activity).load(itemList.get(0).image).placeholder(R.drawable.bg_default_logo)
        .config(Bitmap.Config.RGB_565).fit().into(iv_big_left);

    Picasso.with(activity).load(itemList.get(1).image).placeholder(R.drawable.bg_default_logo)
        .config(Bitmap.Config.RGB_565).fit().into(iv_right_up);

    Picasso.with(activity).load(itemList.get(2).image).placeholder(R.drawable.bg_default_logo)
        .config(Bitmap.Config.RGB_565).fit().into(iv_right_low);

  }

  /**
   * A tap made before any callback is set is ignored.
   */
  @Override
  public void onClick(View v) {

    if (v == iv_big_left) {

      if (onItemClickCallback != null) {

        onItemClickCallback.onItemClick(0);

      }

    } else if (v == iv_right_up) {

      if (onItemClickCallback != null) {

        onItemClickCallback.onItemClick(1);

      }

    } else if (v == iv_right_low) {

      if (onItemClickCallback != null) {

        onItemClickCallback.onItemClick(2);

      }

    }

  }

  public void setOnItemClickCallback(OnDynamicModuleItemClickListener onItemClickCallback) {
    this.onItemClickCallback = onItemClickCallback;
  }

}
