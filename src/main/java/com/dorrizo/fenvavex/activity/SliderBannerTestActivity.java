/*
 * Shows two sample images in a SliderBanner whose pager is a third of the screen wide, and starts
 * auto play. The inner adapter reports a near endless page count and maps each page position back
 * to a list index, so the images repeat in a loop. Tapping an image shows its title as a toast.
 */
package com.dorrizo.fenvavex.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.utils.UiKit;
import com.squareup.picasso.Picasso;
import com.fenvavex.library.ui.EditTextWithDelete;
import com.fenvavex.library.ui.view.banner.SliderBanner;
import com.fenvavex.library.ui.view.banner.SliderBannerAdapter;
import com.fenvavex.library.ui.view.banner.SliderBannerObj;

import java.util.ArrayList;

public class SliderBannerTestActivity extends BaseActivity {
	private SliderBanner mSliderBanner;
	private ViewPager mViewPager;
	private InnerAdapter mAdapter;

	private EditTextWithDelete editText;
	private Button btn;
	private View v_anchor;

	private ArrayList<SliderBannerObj> list = new ArrayList<SliderBannerObj>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slider_banner_test);

		SliderBannerObj obj1 = new SliderBannerObj();
		obj1.url = "http://img5.duitang.com/uploads/blog/201406/30/20140630150534_EWUVY.thumb.jpeg";
		obj1.title = "图1";
		SliderBannerObj obj2 = new SliderBannerObj();
		obj2.url = "http://img5.duitang.com/uploads/item/201406/25/20140625121626_ZmT5n.thumb.jpeg";
		obj2.title = "图2";
		list.add(obj1);
		list.add(obj2);

		mSliderBanner = (SliderBanner) findViewById(R.id.slider_banner);
		mViewPager = (ViewPager) findViewById(R.id.slider_banner_pager);
		// Keeps up to three pages on each side of the current one alive.
		mViewPager.setOffscreenPageLimit(3);
		// Pager width is a third of the screen, e.g. 1080 pixels wide gives 360.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dm.widthPixels / 3,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mViewPager.setLayoutParams(lp);
		mAdapter = new InnerAdapter();
		mSliderBanner.setAdapter(mAdapter);

		// play must follow setAdapter, since it fills mAdapter and starts the banner.
		play(list);

	}

	public void play(ArrayList<SliderBannerObj> list) {
		mAdapter.setData(list);
		mAdapter.notifyDataSetChanged();
		// One dot per item, matching the modulo used for indicator positions.
		mSliderBanner.setDotNum(list.size());
		mSliderBanner.startPlay();
	}

	public void stop() {
		mSliderBanner.stopPlay();
	}

	private class InnerAdapter extends SliderBannerAdapter {
		private ArrayList<SliderBannerObj> list;

		public void setData(ArrayList<SliderBannerObj> list) {

			this.list = list;
		}

		public SliderBannerObj getItem(int postion) {
			return list == null ? null : list.get(getPostionForIndicator(postion));
		}

		@Override
		public int getCount() {
			// Integer.MAX_VALUE pages let the pager scroll on as if without end; with no data set
			// there are zero pages.
			return list == null ? 0 : Integer.MAX_VALUE;
		}

		@Override
		public int getPostionForIndicator(int postion) {
			// Page position wraps onto the list, e.g. position 5 with 2 items gives index 1.
			return list == null || list.size() == 0 ? 0 : postion % list.size();
		}

		@Override
		public View getView(LayoutInflater layoutInflater,final int postion) {
			ImageView imageView = new ImageView(SliderBannerTestActivity.this.mContext);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			Picasso.with(SliderBannerTestActivity.this.mContext).load(getItem(postion).url)
					.config(Bitmap.Config.RGB_565).into(imageView);
			// Each view is tagged with its item, so a holder of the view can read the item back.
			imageView.setTag(getItem(postion));
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// postion is captured as final, so the listener toasts the title of the item
					// this view was built for.
					UiKit.showToast(list.get(postion%list.size()).title, SliderBannerTestActivity.this.mContext);
				}
			});
			return imageView;
		}
	}
}
