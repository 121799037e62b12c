/*
 * Shows one full-width image from a module and reports a tap as index 0 to the callback. setData
 * loads the first item's image through a transformation that scales it to dm.widthPixels wide
 * while keeping its aspect ratio.
 */
package com.dorrizo.fenvavex.activity.homepage.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.homepage.entity.object.HomeDynamicModuleItemObj;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

public class MainSingleImgLayout extends LinearLayout {

  private ImageView imageview;

  private BaseActivity mActivity;

  public MainSingleImgLayout(BaseActivity activity) {
    super(activity);

    mActivity = activity;

    inflate(activity, R.layout.layout_main_ui_single_image, this);

    imageview = (ImageView) findViewById(R.id.imageview);

    imageview.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {

        if (onItemClickCallback != null) {
          onItemClickCallback.onItemClick(0);
        }

      }
    });

  }

  private OnDynamicModuleItemClickListener onItemClickCallback;

  /**
   * Only item 0 is used; an empty list throws IndexOutOfBoundsException.
   */
  public void setData(ArrayList<HomeDynamicModuleItemObj> itemList) {

    Transformation transformation = new Transformation() {

      @Override
      public Bitmap transform(Bitmap source) {

        // Height over width: a 600x300 image gives 0.5, so with widthPixels of 1080 the result is
        // 1080x540.
        double ratio = (double) source.getHeight() / (double) source.getWidth();

        Bitmap result = Bitmap.createScaledBitmap(source, mActivity.dm.widthPixels,
            (int) (mActivity.dm.widthPixels * ratio), true);
        // createScaledBitmap can return the source itself when no scaling is needed, and recycling
        // it then would free the bitmap being returned.
        if (result != source) {
          source.recycle();
        }

        return result;
      }

      @Override
      public String key() {
        // Picasso puts this key into its cache key, so every image loaded by this layout shares
        // one transformation identity.
        return "picasso transformation -> " + MainSingleImgLayout.class.getSimpleName();
      }
    };

    Picasso.with(mActivity).load(itemList.get(0).image)
        .config(Bitmap.Config.RGB_565)
        .transform(transformation)
        .placeholder(R.drawable.bg_default_logo)
        .into(imageview);

  }

  public void setOnItemClickCallback(OnDynamicModuleItemClickListener onItemClickCallback) {
    this.onItemClickCallback = onItemClickCallback;
  }
}
