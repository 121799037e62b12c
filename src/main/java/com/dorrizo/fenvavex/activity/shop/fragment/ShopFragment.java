/*
 * Shows one shop category tab as a two-column goods grid with a header. The header is a slider of
 * ads and a horizontal strip of sub-categories, both inflated from ViewStubs on the first page.
 * The tab is passed in through newInstance. Loading is lazy: requestData runs only once the view
 * is prepared (onActivityCreated) and the tab is visible (setUserVisibleHint), in whichever order
 * those arrive. Each request posts the tab's category id and the current page. On success, hasmore
 * decides whether page advances and further loads happen. The host must implement
 * OnShopLoadingListener, which hears only about page 1 (loading, success, error). isFirstLoadData,
 * page and hasMore are shared between the lifecycle callbacks and the request callbacks.
 */
package com.dorrizo.fenvavex.activity.shop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseFragment;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.shop.ShopSubCategoryActivity;
import com.dorrizo.fenvavex.activity.shop.entity.req.ShopFirstLevelListReqBody;
import com.dorrizo.fenvavex.activity.shop.entity.res.ShopCategoryTabResBody;
import com.dorrizo.fenvavex.activity.shop.entity.res.ShopFirstLevelListResBody;
import com.dorrizo.fenvavex.activity.shop.entity.webservice.ShopParameter;
import com.dorrizo.fenvavex.activity.shop.entity.webservice.ShopWebService;
import com.dorrizo.fenvavex.activity.web.WebViewActivity;
import com.dorrizo.fenvavex.utils.PriceUtils;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.squareup.picasso.Picasso;
import com.fenvavex.library.ui.titanrv.TitanAdapter;
import com.fenvavex.library.ui.titanrv.TitanRecyclerView;
import com.fenvavex.library.ui.view.imageview.RatioImageView;
import com.fenvavex.library.ui.view.recyclerview.DividerItemDecoration;
import com.fenvavex.library.ui.view.recyclerview.GridItemDecoration;
import com.fenvavex.library.ui.view.slider.SliderLayout;
import com.fenvavex.library.ui.view.slider.SliderTypes.BaseSliderView;
import com.fenvavex.library.ui.view.slider.SliderTypes.DefaultSliderView;
import com.fenvavex.library.util.ScreenUtils;

import java.io.Serializable;
import java.util.List;

import okhttp3.Request;

/**
 * 商城 第一层实现Fragment：显示的商品列表
 */
public class ShopFragment extends BaseFragment {

	/**
	 * Bundle key under which newInstance stores the tab and onCreate reads it back.
	 */
	private static final String TAB_OBJ = "tab_obj";

	private ShopCategoryTabResBody.DatasObj mTabObj;

	private TitanRecyclerView mRecyclerView;

	private MyRVAdapter mGoodsGridAdapter;

	private ShopRecommendFragment.OnShopLoadingListener mListener;

	/**
	 * Set once in onActivityCreated. Until then, visibility changes do not start a request,
	 * because dm does not exist yet.
	 */
	private boolean isPrepared;
	private boolean isFirstLoadData = true;//第一次加载的标记
	private boolean hasMore;
	/**
	 * Next page to request. It only advances after a successful response with more data, so a
	 * failed page is requested again with the same number.
	 */
	private int page = 1;

	private SliderLayout mSliderLayout;
	/**
	 * Screen size, filled in onActivityCreated. It sets the slider height and the width of each
	 * sub-category item.
	 */
	private DisplayMetrics dm;

	/**
	 * Detached header view that owns both ViewStubs. It is given to the grid adapter as its
	 * header.
	 */
	private View mHeaderView;
	private ViewStub mViewStubSlider, mViewStubCategory;
	private TitanRecyclerView mSubCategoryRV;
	private SubCategoryRVAdapter mSubCategoryRVAdapter;


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Precondition: the host context must implement OnShopLoadingListener, or attaching throws
		// a RuntimeException.
		if (context instanceof ShopRecommendFragment.OnShopLoadingListener) {
			mListener = (ShopRecommendFragment.OnShopLoadingListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnShopLoadingListener");
		}
	}

	public ShopFragment() {
	}

	/**
	 * 
	 * @return A new instance of fragment ShopFragment.
	 */
	public static ShopFragment newInstance(ShopCategoryTabResBody.DatasObj tabObj) {

		// Use this factory. requestData reads mTabObj.category_id, so a fragment without a tab
		// argument cannot load.
		ShopFragment fragment = new ShopFragment();
		Bundle args = new Bundle();
		args.putSerializable(TAB_OBJ, tabObj);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mTabObj = (ShopCategoryTabResBody.DatasObj) getArguments().getSerializable(TAB_OBJ);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent so it can be attached later as the adapter header. The stubs are
		// then looked up inside it, not in the fragment view.
		mHeaderView = inflater.inflate(R.layout.header_shop_main, null);
		return inflater.inflate(R.layout.fragment_shop, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mViewStubSlider = (ViewStub) mHeaderView.findViewById(R.id.stub_header_slider);
		mViewStubCategory = (ViewStub) mHeaderView.findViewById(R.id.stub_header_category);

		mRecyclerView = (TitanRecyclerView) view.findViewById(R.id.rv_grid);
		// Two columns, with 5dp spacing from the item decoration.
		mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
		mRecyclerView.addItemDecoration(new GridItemDecoration(ScreenUtils.dp2px(getContext(), 5), true));
		mGoodsGridAdapter = new MyRVAdapter();
		mGoodsGridAdapter.setHeaderView(mHeaderView);
		mRecyclerView.setAdapter(mGoodsGridAdapter);
		mRecyclerView.setOnLoadMoreListener(new TitanRecyclerView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Load-more is ignored once a response has reported hasmore "0".
				if (hasMore) {
					requestData();
				}
			}

			@Override
			public void onLoadErr() {
				// Retry after a failed later page. page was not advanced, so the same page is
				// fetched again.
				requestData();
			}
		});
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// dm is filled before isPrepared becomes true, so any response that later reads it finds
		// it set.
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		isPrepared = true;

		// Covers the case where the tab was already visible before the view was ready.
		if (isFirstLoadData && getUserVisibleHint()) {
			requestData();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Covers the case where the tab becomes visible after the view is ready. isFirstLoadData
		// keeps this to a single load unless a first-page error resets it.
		if (isVisibleToUser && isPrepared && isFirstLoadData) {
			requestData();
		}
	}

	/**
	 * 获取第一层数据
	 */
	private void requestData() {
		// Cleared at once, so repeated visibility changes do not start a second request while this
		// one is in flight.
		isFirstLoadData = false;
		ShopFirstLevelListReqBody reqBody = new ShopFirstLevelListReqBody();
		reqBody.gca_id = mTabObj.category_id;
		// For example, the first call sends curpage "1", and after a page that reported more data,
		// the next call sends "2".
		reqBody.curpage = String.valueOf(page);
		OkHttpClientManager.postAsyn(new ShopWebService(ShopParameter.GET_SHOP_FIRST_LEVEL_LIST).url(), reqBody,
				new OkHttpClientManager.ResultCallback<ShopFirstLevelListResBody>() {

					@Override
					public void onBefore(Request request) {
						// Hides any earlier load-error footer before the new attempt.
						mRecyclerView.showLoadErr(false);
						if (page == 1) {
							if (mListener != null) {
								mListener.onLoading();
							}
						}
					}

					@Override
					public void onError(Request request, String errStr, Exception e) {
						// A first-page failure goes to the host and re-arms isFirstLoadData, so
						// becoming visible again retries. A later-page failure shows the list's
						// error footer, which retries through onLoadErr.
						if (page == 1) {
							if (mListener != null) {
								mListener.onError();
							}
							isFirstLoadData = true;
						} else {
							mRecyclerView.showLoadErr(true);
						}

					}

					@Override
					public void onBizError(Request request) {
						// Only page 1 is reported to the host and re-armed here. A later page's
						// business error changes nothing.
						if (page == 1) {
							if (mListener != null) {
								mListener.onError();
							}
							isFirstLoadData = true;
						}
					}

					@Override
					public void onSuccess(ShopFirstLevelListResBody response) {
						// An answer after the screen was left has no activity to bind with.
						if (!isAdded()) {
							return;
						}
						// Only the first page is reported to the host. Later pages update the list
						// silently.
						if (page == 1) {
							if (mListener != null) {
								mListener.onSuccess();
							}
						}
						if (response.datas != null) {
							//填充图片广告
							if (response.datas.adv_list != null && !response.datas.adv_list.isEmpty()) {
								if (page == 1) {
									// A ViewStub can be inflated only once, so the slider and
									// strip are built only from page 1.
									mViewStubSlider.inflate();
									mSliderLayout = (SliderLayout) mHeaderView.findViewById(R.id.slider);
									bindSliderData(response.datas.adv_list);
								}
							}
							//填充3栏加载
							if (response.datas.sub_category != null && !response.datas.sub_category.isEmpty()) {
								if (page == 1) {
									mViewStubCategory.inflate();
									mSubCategoryRV = (TitanRecyclerView) mHeaderView.findViewById(R.id.rv_sub_category);
									// Keeps the horizontal strip from taking focus inside the
									// outer list.
									mSubCategoryRV.setFocusable(false);
									mSubCategoryRV.setLayoutManager(new LinearLayoutManager(getContext(),
											LinearLayoutManager.HORIZONTAL, false));
									mSubCategoryRV.addItemDecoration(new DividerItemDecoration(getContext(),
											LinearLayoutManager.HORIZONTAL, R.drawable.divider_line_horizontal_recyclerview));
									mSubCategoryRV.setAdapter(mSubCategoryRVAdapter = new SubCategoryRVAdapter());
									// The adapter is created and filled in one step, only from
									// page 1.
									mSubCategoryRVAdapter.setData(response.datas.sub_category);//填充3栏数据
								}
							}
							//填充商品列表;
							if (response.datas.goods_list != null && !response.datas.goods_list.isEmpty()) {
								// Page 1 meets an empty adapter and replaces its data. Later pages
								// find data already there and append to the end.
								if (mGoodsGridAdapter.getData() != null && !mGoodsGridAdapter.getData().isEmpty()) {
									mGoodsGridAdapter.addDataEnd(response.datas.goods_list);
								} else {
									mGoodsGridAdapter.setData(response.datas.goods_list);
								}
							}
						}
						// Only the exact string "0" ends paging. Any other value, including a
						// missing (null) hasmore, counts as more and advances page.
						if (TextUtils.equals("0", response.hasmore)) {
							hasMore = false;
							mRecyclerView.setHasMore(false);
						} else {
							hasMore = true;
							page++;
						}
						// Cleared when a request starts and after any successful response. A
						// first-page error sets it again, so becoming visible again retries.
						if (isFirstLoadData) {
							isFirstLoadData = false;
						}
					}
				});
	}

	/**
	 * 填充图片广告数据
	 *
	 * @param list
	 */
	private void bindSliderData(List<ShopFirstLevelListResBody.DatasObj.AdvListObj> list) {
		// Slider height is derived from the screen width. For a 1080-pixel-wide screen, 1080 ×
		// 0.46875 = 506.25, which truncates to 506 pixels.
		mSliderLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (dm.widthPixels * 0.46875f)));
		for (int i = 0, size = list.size(); i < size; i++) {
			final ShopFirstLevelListResBody.DatasObj.AdvListObj obj = list.get(i);
			DefaultSliderView defaultSliderView = new DefaultSliderView(getActivity());
			defaultSliderView
					.image(obj.img)
					.empty(R.drawable.bg_default_logo)
					.error(R.drawable.bg_default_logo)
					.setScaleType(BaseSliderView.ScaleType.FitCenterCrop)
					.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
						@Override
						public void onSliderClick(BaseSliderView slider) {
							// Taps on an ad open a web view only for a non-empty url that starts
							// with "http". Other taps do nothing.
							if(!TextUtils.isEmpty(obj.url) && obj.url.startsWith("http")){

								Log.e("url", obj.url);

								Intent intent = new Intent(getActivity(), WebViewActivity.class);
								intent.putExtra("extra_url", obj.url);
								startActivity(intent);
							}
						}
					});
			mSliderLayout.addSlider(defaultSliderView);
		}
		// Auto-cycling starts only after all slides have been added.
		mSliderLayout.startAutoCycle();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Re-arms loading, so a recreated view fetches data again once it is visible.
		isFirstLoadData = true;
	}

	/**
	 * 商品的列表Holder
	 *
	 */
	private static class ItemHolder extends RecyclerView.ViewHolder {

		/**
		 * Views are looked up once in the constructor and reused on every bind.
		 */
		RatioImageView mPicIV;
		TextView mNameTV;
		TextView mPriceTV;

		public ItemHolder(View itemView) {
			super(itemView);
			mPicIV = (RatioImageView) itemView.findViewById(R.id.iv_pic);
			mNameTV = (TextView) itemView.findViewById(R.id.tv_name);
			mPriceTV = (TextView) itemView.findViewById(R.id.tv_price);
		}
	}

	/**
	 * 主页列表的适配器
	 */
	private class MyRVAdapter extends TitanAdapter<ShopFirstLevelListResBody.DatasObj.GoodsListObj> {

		@Override
		protected RecyclerView.ViewHolder createVHolder(ViewGroup parent, int viewType) {
			// Each goods cell is built from the item_shop_list_layout layout.
			return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_list_layout, parent, false));
		}

		@Override
		protected void showItemView(RecyclerView.ViewHolder holder, final int position) {
			ItemHolder vHolder = (ItemHolder) holder;
			vHolder.mNameTV.setText(mData.get(position).goods_name);
			// The price is formatted by PriceUtils using the yuan_flag string resource.
			vHolder.mPriceTV.setText(PriceUtils.formatPrice(getContext(), R.string.yuan_flag, mData.get(position).goods_price));
			// A ratio of 1 draws the picture as a square.
			vHolder.mPicIV.setRatio(1);
			Picasso.with(getContext())
					.load(mData.get(position).goods_image)
					.error(R.drawable.bg_default_logo)
					.error(R.drawable.bg_default_logo)
					.fit()
					.into(vHolder.mPicIV);
			// The listener captures the position at bind time and opens that item's goods_url in
			// WebViewActivity.
			vHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, WebViewActivity.class);
					intent.putExtra("extra_url", mData.get(position).goods_url);
					startActivity(intent);
				}
			});
		}

		@Override
		public long getAdapterItemId(int position) {
			// The item id is simply its position in the adapter data.
			return position;
		}
	}

	/**
	 * 3栏列表的Holder
	 */
	private static class SubItemHolder extends RecyclerView.ViewHolder {

		RatioImageView mPicIV;
		TextView mTitleTV;
		TextView mDescTV;

		public SubItemHolder(View itemView) {
			super(itemView);
			mPicIV = (RatioImageView) itemView.findViewById(R.id.iv_pic);
			// Sub-category pictures are always drawn square.
			mPicIV.setRatio(1);
			mTitleTV = (TextView) itemView.findViewById(R.id.tv_title);
			mDescTV = (TextView) itemView.findViewById(R.id.tv_desc);
		}
	}

	/**
	 * 3栏Adapter
	 */
	private class SubCategoryRVAdapter extends TitanAdapter<ShopFirstLevelListResBody.DatasObj.SubCategoryObj> {

		@Override
		protected RecyclerView.ViewHolder createVHolder(ViewGroup parent, int viewType) {
			return new SubItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_sub_category_list, parent, false));
		}

		@Override
		protected void showItemView(RecyclerView.ViewHolder holder, final int position) {
			SubItemHolder vHolder = (SubItemHolder) holder;
			// Sizes each cell so that three fit across the screen after 11dp is removed. For
			// example, with a width of 1080 pixels and dp2px giving 33, each cell is (1080 − 33) /
			// 3 = 349 pixels.
			holder.itemView.setLayoutParams(new RecyclerView.LayoutParams((dm.widthPixels - ScreenUtils.dp2px(getContext(), 11)) / 3, ViewGroup.LayoutParams.WRAP_CONTENT));
			Picasso.with(getContext())
					.load(mData.get(position).gca_image)
					.placeholder(R.drawable.bg_default_logo)
					.error(R.drawable.bg_default_logo)
					.fit()
					.into(vHolder.mPicIV);
			vHolder.mTitleTV.setText(mData.get(position).gca_name);
			vHolder.mDescTV.setText(mData.get(position).gca_desc);
			vHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ShopSubCategoryActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the current tab, the full sub-category list and the tapped index, so
                    // the next screen can show all sub-categories starting at the chosen one.
                    bundle.putSerializable("extra_title", mTabObj);
                    bundle.putSerializable("extra_tabs", (Serializable) mData);
                    bundle.putInt("extra_cur_index", position);
                    intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}

		@Override
		public long getAdapterItemId(int position) {
			// Ids equal positions, as in the goods adapter.
			return position;
		}
	}

}
