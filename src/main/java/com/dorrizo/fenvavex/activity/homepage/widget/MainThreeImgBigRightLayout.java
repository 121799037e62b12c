/*
 * Builds a mirrored three-tile module under a thin divider: a large tile on the right with two
 * tiles stacked on the left. The constructor wires the views and clicks once. setData fills the
 * tiles from a list, and a tap sends the item's list position to the callback.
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

public class MainThreeImgBigRightLayout extends LinearLayout implements View.OnClickListener{

  private RatioImageView iv_big_right, iv_left_up, iv_left_low;

  private BaseActivity activity;

  public MainThreeImgBigRightLayout(BaseActivity activity) {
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

    // Inflated after the divider, so in the vertical layout the line stays on top.
    inflate(activity, R.layout.layout_main_ui_big_right_three, this);

    iv_big_right = (RatioImageView) this.findViewById(R.id.iv_big_right);
    iv_left_up = (RatioImageView) this.findViewById(R.id.iv_left_up);
    iv_left_low = (RatioImageView) this.findViewById(R.id.iv_left_low);

    // Only the large right tile gets the 320 by 260 ratio.
    iv_big_right.setRatio(320, 260);

    iv_big_right.setOnClickListener(this);
    iv_left_up.setOnClickListener(this);
    iv_left_low.setOnClickListener(this);

  }

  private OnDynamicModuleItemClickListener onItemClickCallback;

  /**
   * Items 0 and 1 fill the left column top to bottom, and item 2 fills the big right tile, unlike
   * the big-left layout where item 0 is the large tile. Fewer than three items throw
   * IndexOutOfBoundsException.
   */
  public void setData(ArrayList<HomeDynamicModuleItemObj> itemList) {

    Picasso.with(activity).load(itemList.get(0).image).placeholder(R.drawable.bg_default_logo)
        .config(Bitmap.Config.RGB_565).fit().into(iv_left_up);

    Picasso.with(activity).load(itemList.get(1).image).placeholder(R.drawable.bg_default_logo)
        .config(Bitmap.Config.RGB_565).fit().into(iv_left_low);

    Picasso.with(activity).load(itemList.get(2).image).placeholder(R.drawable.bg_default_logo)
        .config(Bitmap.Config.RGB_565).fit().into(iv_big_right);

  }

  @Override
  public void onClick(View v) {
    
    // Click indexes follow setData: 0 left up, 1 left low, 2 big right. Without a callback the
    // click is dropped.
    if (v == iv_big_right) {

      if (onItemClickCallback != null) {

        onItemClickCallback.onItemClick(2);

      }

    } else if (v == iv_left_up) {

      if (onItemClickCallback != null) {

        onItemClickCallback.onItemClick(0);

      }

    } else if (v == iv_left_low) {

      if (onItemClickCallback != null) {

        onItemClickCallback.onItemClick(1);

      }

    }
    
  }

  public void setOnItemClickCallback(OnDynamicModuleItemClickListener onItemClickCallback) {
    this.onItemClickCallback = onItemClickCallback;
  }

}
