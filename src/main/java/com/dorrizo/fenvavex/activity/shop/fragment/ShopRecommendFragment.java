/*
 * Shows a shop recommendation screen made of a banner slider, a hot-goods list, two featured sale
 * slots and a second goods list, all filled from one asynchronous request. The request goes out
 * only when the fragment is both prepared (activity created, screen metrics read) and visible to
 * the user, whichever of onActivityCreated or setUserVisibleHint comes last. isFirstLoadData stops
 * repeat requests and is set again on error. Progress goes to the host activity through
 * OnShopLoadingListener, which onAttach requires, and onSuccess hands each non-empty list to a
 * binder or adapter. Tapped items open WebViewActivity with their URL in the "extra_url" extra,
 * and slider auto-cycling follows the pause, resume and hidden state.
 */
package com.dorrizo.fenvavex.activity.shop.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseFragment;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.shop.entity.res.ShopRecommendResBody;
import com.dorrizo.fenvavex.activity.shop.entity.webservice.ShopParameter;
import com.dorrizo.fenvavex.activity.shop.entity.webservice.ShopWebService;
import com.dorrizo.fenvavex.activity.web.WebViewActivity;
import com.dorrizo.fenvavex.utils.PriceUtils;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.squareup.picasso.Picasso;
import com.fenvavex.library.ui.view.imageview.RatioImageView;
import com.fenvavex.library.ui.view.listview.SimulateListView;
import com.fenvavex.library.ui.view.slider.SliderLayout;
import com.fenvavex.library.ui.view.slider.SliderTypes.BaseSliderView;
import com.fenvavex.library.ui.view.slider.SliderTypes.DefaultSliderView;
import com.fenvavex.library.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class ShopRecommendFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onActivityCreated once dm is filled; setUserVisibleHint checks it so a request is
     * never sent before the views and metrics that the response binding uses exist.
     */
    private boolean isPrepared;
    /**
     * Cleared when the request is sent, so a response with no datas also counts as loaded. An
     * error sets it again, so the next time the tab becomes visible the request is sent again.
     */
    private boolean isFirstLoadData = true;

    /**
     * Screen metrics read in onActivityCreated; the slider height and the hot item width are both
     * derived from widthPixels, so binding relies on this being set first.
     */
    private DisplayMetrics dm;
    private SliderLayout mSliderLayout;
    private SimulateListView mHotLV;
    private RelativeLayout mSale1RL;
    private RelativeLayout mSale2RL;
    private SimulateListView mEatLV;
    private HotAdapter mHotAdapter;
    private EatAdapter mEatAdapter;
    private ImageView mSale1IV;
    private TextView mSale1NameTV;
    private TextView mSale1PriceTV;
    private TextView mSale1OriginPriceTV;
    private ImageView mSale2IV;
    private TextView mSale2NameTV;
    private TextView mSale2PriceTV;
    private TextView mSale2OriginPriceTV;


    /**
     * Callbacks for the host around the recommend request: onLoading before it is sent, onSuccess
     * when a response arrives while the fragment is added, and onError on a network or business
     * error.
     */
    public interface OnShopLoadingListener {
        void onLoading();

        void onSuccess();

        void onError();
    }

    private OnShopLoadingListener mListener;

    /**
     * The host must implement OnShopLoadingListener; any other host fails at attach time with a
     * RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnShopLoadingListener) {
            mListener = (OnShopLoadingListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnShopLoadingListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_recommend, container, false);
    }

    /**
     * Views are looked up and both adapters attached here, before any request can be sent, so
     * onSuccess can bind straight into them. The fragment is the first click handler of both sale
     * layouts; bindSaleData replaces it once sale data arrives.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //init
        mSliderLayout = (SliderLayout) view.findViewById(R.id.slider);
        mHotLV = (SimulateListView) view.findViewById(R.id.lv_hot);
        mHotLV.setAdapter(mHotAdapter = new HotAdapter());
        mSale1RL = (RelativeLayout) view.findViewById(R.id.rl_sale1);
        mSale1RL.setOnClickListener(this);
        mSale1IV = (ImageView) view.findViewById(R.id.iv_sale1);
        mSale1NameTV = (TextView) view.findViewById(R.id.tv_sale1_name);
        mSale1PriceTV = (TextView) view.findViewById(R.id.tv_sale1_price);
        mSale1OriginPriceTV = (TextView) view.findViewById(R.id.tv_sale1_origin_price);
        mSale2RL = (RelativeLayout) view.findViewById(R.id.rl_sale2);
        mSale2RL.setOnClickListener(this);
        mSale2IV = (ImageView) view.findViewById(R.id.iv_sale2);
        mSale2NameTV = (TextView) view.findViewById(R.id.tv_sale2_name);
        mSale2PriceTV = (TextView) view.findViewById(R.id.tv_sale2_price);
        mSale2OriginPriceTV = (TextView) view.findViewById(R.id.tv_sale2_origin_price);
        mEatLV = (SimulateListView) view.findViewById(R.id.lv_eat);
        mEatLV.setAdapter(mEatAdapter = new EatAdapter());
    }

    /**
     * Reads the display metrics, then marks the fragment prepared. If the tab was already visible
     * when setUserVisibleHint ran, that call was skipped because isPrepared was still false, so
     * the request is sent from here instead.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        isPrepared = true;
        if (getUserVisibleHint() && isFirstLoadData) {
            //请求
            requestData();
        }
    }

    /**
     * Can be called as the tab gains or loses visibility, possibly before the view exists. The
     * request goes out only when visible, prepared and not yet loaded; later visits send nothing
     * unless an error has set isFirstLoadData again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isPrepared && isFirstLoadData) {
            requestData();
        }
    }


    /**
     * Hiding or showing through a fragment transaction does not run onPause or onResume, so they
     * are called here to stop and restart slider cycling.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onPause();
        } else {
            onResume();
        }
    }


    //加載頁面數據
    private void requestData() {
        // Cleared before the call rather than on success, so another visibility change while the
        // request is in flight does not send a second request.
        isFirstLoadData = false;
        OkHttpClientManager.getAsyn(new ShopWebService(ShopParameter.GET_SHOP_RECOMMEND).url(),
                new OkHttpClientManager.ResultCallback<ShopRecommendResBody>() {
                    @Override
                    public void onBefore(Request request) {
                        if (mListener != null) {
                            mListener.onLoading();
                        }
                    }

                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        if (mListener != null) {
                            mListener.onError();
                        }
                        // Setting the flag again lets the next visibility change retry the
                        // request.
                        isFirstLoadData = true;
                    }

                    @Override
                    public void onBizError(Request request) {
                        if (mListener != null) {
                            mListener.onError();
                        }
                        isFirstLoadData = true;
                    }

                    @Override
                    public void onSuccess(ShopRecommendResBody response) {
                        // An answer after the screen was left has no activity to bind with.
                        if (!isAdded()) {
                            return;
                        }
                        // Every section is bound only when datas is present. Each list is bound
                        // only if it is non-null and non-empty, so empty sections keep their
                        // earlier content.
                        if (mListener != null) {
                            mListener.onSuccess();
                        }
                        if (response.datas != null) {

                            if (response.datas.adv_list != null && !response.datas.adv_list.isEmpty()) {
                                //绑定轮播图数据
                                bindSliderData(response.datas.adv_list);
                            }
                            if (response.datas.hot_list != null && !response.datas.hot_list.isEmpty()) {
                                //绑定热销商品数据
                                mHotAdapter.setData(response.datas.hot_list);
                                // setData only copies the items; the list is not redrawn until
                                // notifyDataSetChanged.
                                mHotAdapter.notifyDataSetChanged();
                            }
                            if (response.datas.sale_list != null && !response.datas.sale_list.isEmpty()) {
                                //绑定本月力荐数据
                                bindSaleData(response.datas.sale_list);
                            }
                            if (response.datas.eat_list != null && !response.datas.eat_list.isEmpty()) {
                                //绑定吃点别的列表数据
                                mEatAdapter.setData(response.datas.eat_list);
                                mEatAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });

    }


    //轮播图绑定数据
    private void bindSliderData(List<ShopRecommendResBody.DatasObj.AdvListObj> list) {
        // The slider height is 0.46875 of the screen width, e.g. 1080 px wide gives (int) 506.25 =
        // 506 px.
        mSliderLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (dm.widthPixels * 0.46875F)));
        int size = list.size();
        for (int i = 0; i < size; i++) {
            // Held in a final local so each slide's click listener captures its own item's url.
            final ShopRecommendResBody.DatasObj.AdvListObj obj = list.get(i);
            //点击事件需要自己定义
            DefaultSliderView sliderView = new DefaultSliderView(getActivity());
            sliderView.image(obj.img)
                    .empty(R.drawable.bg_default_logo)
                    .error(R.drawable.bg_default_logo)
                    .setScaleType(BaseSliderView.ScaleType.FitCenterCrop)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            // Only a url beginning with "http" opens the web view, which also lets
                            // "https" through; a null or empty url, or any other scheme, makes the
                            // tap do nothing.
                            if (!TextUtils.isEmpty(obj.url) && obj.url.startsWith("http")) {
                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                intent.putExtra("extra_url", obj.url);
                                startActivity(intent);
                            }
                        }
                    });
            mSliderLayout.addSlider(sliderView);
        }
        //开始自动循环
        mSliderLayout.startAutoCycle();
    }

    //本月力荐绑定数据
    private void bindSaleData(final List<ShopRecommendResBody.DatasObj.SaleListObj> list) {
        // The caller passes only non-empty lists, so element 0 exists and fills the first slot.
        Picasso.with(getActivity()).load(list.get(0).goods_image)
                .placeholder(R.drawable.bg_default_logo)
                .error(R.drawable.bg_default_logo)
                .into(mSale1IV);
        mSale1NameTV.setText(list.get(0).goods_name);
        mSale1PriceTV.setText(PriceUtils.formatPrice(getContext(), R.string.yuan_flag, list.get(0).goods_price));
        mSale1OriginPriceTV.setText(PriceUtils.formatPrice(getContext(), R.string.yuan_flag, list.get(0).goods_marketprice));
        // setFlags replaces the whole paint flag set with strike-through plus anti-aliasing, so
        // the market price is drawn crossed out.
        mSale1OriginPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // Replaces the fragment as this layout's click handler and reads list.get(0) from the
        // captured list when tapped.
        mSale1RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("extra_url", list.get(0).goods_url);
                startActivity(intent);
            }
        });

        // The second slot is filled only for a list of two or more with a non-null second entry;
        // with a single item it keeps whatever it showed before.
        if (list.size() > 1 && list.get(1) != null) {
            Picasso.with(getActivity()).load(list.get(1).goods_image)
                    .placeholder(R.drawable.bg_default_logo)
                    .error(R.drawable.bg_default_logo)
                    .into(mSale2IV);
            mSale2NameTV.setText(list.get(1).goods_name);
            mSale2PriceTV.setText(PriceUtils.formatPrice(getContext(), R.string.yuan_flag, list.get(1).goods_price));
            mSale2OriginPriceTV.setText(PriceUtils.formatPrice(getContext(), R.string.yuan_flag, list.get(1).goods_marketprice));
            mSale2OriginPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            mSale2RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, WebViewActivity.class);
                    intent.putExtra("extra_url", list.get(1).goods_url);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Both sale layouts point here from onViewCreated, so a tap before sale data is bound does
     * nothing.
     */
    @Override
    public void onClick(View v) {

    }


    /**
     * Paired with onPause and also called from onHiddenChanged, so cycling runs only while the
     * fragment is on screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        mSliderLayout.startAutoCycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSliderLayout.stopAutoCycle();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    //热销商品的listView
    private class HotAdapter extends BaseAdapter {
        /**
         * The adapter's own copy of the items: setData clears and refills it, so later changes to
         * the response list do not change what is shown.
         */
        private List<ShopRecommendResBody.DatasObj.HotListObj> mDataList = new ArrayList<>();

        private void setData(List<ShopRecommendResBody.DatasObj.HotListObj> list) {
            mDataList.clear();
            mDataList.addAll(list);
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so the same id can name a different item after setData.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HotViewHolder holder;
            // Inflation, the width and the holder setup happen only for new rows; a recycled row
            // keeps the width it got when created and reuses the holder from its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_main_recommend_hot_list, parent, false);

                // Four items share the screen width minus 10dp, e.g. 1080 px with 10dp converting
                // to 30 px gives (1080 - 30) / 4 = 262 px after integer division.
                convertView.setLayoutParams(new LinearLayout.LayoutParams((dm.widthPixels - ScreenUtils.dp2px(getContext(), 10)) / 4, LinearLayout.LayoutParams.WRAP_CONTENT));

                holder = new HotViewHolder();
                holder.hotIV = (RatioImageView) convertView.findViewById(R.id.iv_hot);
                holder.hotIV.setRatio(1);   //1:1

                holder.titleTV = (TextView) convertView.findViewById(R.id.tv_hot_name);
                convertView.setTag(holder);
            } else {
                holder = (HotViewHolder) convertView.getTag();
            }

            final ShopRecommendResBody.DatasObj.HotListObj obj = (ShopRecommendResBody.DatasObj.HotListObj) getItem(position);

            Picasso.with(getActivity()).load(obj.goods_image)
                    .placeholder(R.drawable.bg_default_logo)
                    .error(R.drawable.bg_default_logo)
                    .into(holder.hotIV);
            holder.titleTV.setText(obj.goods_name);

            // A new listener is set on every bind so a recycled row opens the url of the item it
            // now shows, not the one it was created for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, WebViewActivity.class);
                    intent.putExtra("extra_url", obj.goods_url);
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

    /**
     * Kept in the row's tag so findViewById runs only when a row is inflated.
     */
    private static class HotViewHolder {
        RatioImageView hotIV;
        TextView titleTV;
    }


    //吃点别的的listView
    private class EatAdapter extends BaseAdapter {
        /**
         * Same ownership as HotAdapter's list; rows here get no fixed width and size from the
         * inflated layout.
         */
        private List<ShopRecommendResBody.DatasObj.EatListObj> mDataList = new ArrayList<>();

        private void setData(List<ShopRecommendResBody.DatasObj.EatListObj> list) {
            mDataList.clear();
            mDataList.addAll(list);
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EatViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_main_recommend_eat_list, parent, false);
                holder = new EatViewHolder();

                holder.thumbIV = (ImageView) convertView.findViewById(R.id.iv_thumb);
                holder.titleTV = (TextView) convertView.findViewById(R.id.tv_title);
                holder.descTV = (TextView) convertView.findViewById(R.id.tv_desc);
                convertView.setTag(holder);
            } else {
                holder = (EatViewHolder) convertView.getTag();
            }

            // The cast is safe because mDataList holds only EatListObj items.
            final ShopRecommendResBody.DatasObj.EatListObj obj = (ShopRecommendResBody.DatasObj.EatListObj) getItem(position);
            Picasso.with(getActivity()).load(obj.goods_image)
                    .placeholder(R.drawable.bg_default_logo)
                    .error(R.drawable.bg_default_logo)
                    .into(holder.thumbIV);
            holder.titleTV.setText(obj.goods_name);
            holder.descTV.setText(obj.goods_jingle);

            // Rebound on every getView call for the same reason as in HotAdapter: recycled rows
            // must open their current item's url.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, WebViewActivity.class);
                    intent.putExtra("extra_url", obj.goods_url);
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

    /**
     * Tag-held view references so recycled rows skip the three lookups.
     */
    private static class EatViewHolder {
        ImageView thumbIV;
        TextView titleTV;
        TextView descTV;
    }
}
