/*
 * Builds a home-page module of four image tiles under a thin divider line: one large tile on the
 * left and three on the right. The constructor builds the views and wires the clicks once. setData
 * then loads four images by list position, and a tap reports the matching position, 0 to 3, to the
 * callback set through setOnItemClickCallback.
 */
package com.dorrizo.fenvavex.activity.homepage.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.homepage.entity.object.HomeDynamicModuleItemObj;
import com.squareup.picasso.Picasso;
import com.fenvavex.library.ui.view.imageview.RatioImageView;
import com.fenvavex.library.util.ScreenUtils;

import java.util.ArrayList;

public class MainFourImgBigLeftLayout extends LinearLayout implements View.OnClickListener {

  private RatioImageView iv_big_left;

  private ImageView iv_right_up, iv_right_bottom_left, iv_right_bottom_right;

  private BaseActivity activity;

  public MainFourImgBigLeftLayout(BaseActivity activity) {
    super(activity);

    this.activity = activity;

    initUI();
  }

  private void initUI() {

    setOrientation(LinearLayout.VERTICAL);

    View viewLine = new View(activity);
    // The divider spans the full width and is 0.5 dp tall, converted to pixels for the screen
    // density.
    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(activity, 0.5f));
    viewLine.setBackgroundColor(getResources().getColor(R.color.main_line));
    viewLine.setLayoutParams(lp);
    addView(viewLine);

    // Inflated after the divider, so in this vertical layout the line sits above the tiles.
    inflate(activity, R.layout.layout_main_ui_big_left_four, this);

    iv_big_left = (RatioImageView) this.findViewById(R.id.iv_big_left);
    iv_right_up = (ImageView) this.findViewById(R.id.iv_right_up);
    iv_right_bottom_left = (ImageView) this.findViewById(R.id.iv_right_bottom_left);
    iv_right_bottom_right = (ImageView) this.findViewById(R.id.iv_right_bottom_right);

    // Only the large tile gets a fixed ratio here; the three right tiles keep whatever size the
    // inflated layout gives them.
    iv_big_left.setRatio(1.2f); //cube宽高比例

    iv_big_left.setOnClickListener(this);
    iv_right_up.setOnClickListener(this);
    iv_right_bottom_left.setOnClickListener(this);
    iv_right_bottom_right.setOnClickListener(this);

  }

  private OnDynamicModuleItemClickListener onItemClickCallback;

  /**
   * Needs at least four items, or IndexOutOfBoundsException is thrown. Positions 0 to 3 go to big
   * left, right top, right bottom-left and right bottom-right, the same order onClick reports.
   * Picasso shows the default logo until each download finishes, decodes in RGB_565 at half the
   * memory per pixel of ARGB_8888, and fit() resizes the image to the view's measured size.
   */
  public void setData(ArrayList<HomeDynamicModuleItemObj> itemList) {

    Picasso.with(activity).load(itemList.get(0).image).placeholder(R.drawable.bg_default_logo)
        .config(Bitmap.Config.RGB_565).fit().into(iv_big_left);

    Picasso.with(activity).load(itemList.get(1).image).placeholder(R.drawable.bg_default_logo)
        .config(Bitmap.Config.RGB_565).fit().into(iv_right_up);

    Picasso.with(activity).load(itemList.get(2).image).placeholder(R.drawable.bg_default_logo)
        .config(Bitmap.Config.RGB_565).fit().into(iv_right_bottom_left);

    Picasso.with(activity).load(itemList.get(3).image).placeholder(R.drawable.bg_default_logo)
        .config(Bitmap.Config.RGB_565).fit().into(iv_right_bottom_right);

  }

  /**
   * Maps the tapped view to its list position; a tap made before any callback is set is ignored.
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

    } else if (v == iv_right_bottom_left) {

      if (onItemClickCallback != null) {

        onItemClickCallback.onItemClick(2);

      }

    } else if (v == iv_right_bottom_right) {

      if (onItemClickCallback != null) {

        onItemClickCallback.onItemClick(3);

      }

    }

  }

  public void setOnItemClickCallback(OnDynamicModuleItemClickListener onItemClickCallback) {
    this.onItemClickCallback = onItemClickCallback;
  }

}
