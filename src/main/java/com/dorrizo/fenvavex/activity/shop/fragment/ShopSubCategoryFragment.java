/*
 * Shows a paged, two-column grid of goods for one shop sub-category, fetched lazily the first time
 * the fragment is both visible and attached to its activity. The category object given to
 * newInstance travels through the fragment arguments to onCreate, and its ids go into every list
 * request. requestData posts the current page asynchronously: a success fills or extends the
 * adapter and moves to the next page while the server reports more, and a failure shows the list's
 * error state, whose retry calls requestData again. isFirstLoadData and isPrepared decide when the
 * first load is sent, and onDestroyView re-arms it so a rebuilt view requests data again.
 */
package com.dorrizo.fenvavex.activity.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseFragment;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.shop.entity.req.ShopSubCategoryListReqBody;
import com.dorrizo.fenvavex.activity.shop.entity.res.ShopFirstLevelListResBody;
import com.dorrizo.fenvavex.activity.shop.entity.res.ShopSubCategoryListResBody;
import com.dorrizo.fenvavex.activity.shop.entity.webservice.ShopParameter;
import com.dorrizo.fenvavex.activity.shop.entity.webservice.ShopWebService;
import com.dorrizo.fenvavex.activity.web.WebViewActivity;
import com.dorrizo.fenvavex.utils.PriceUtils;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.squareup.picasso.Picasso;
import com.fenvavex.library.ui.titanrv.TitanAdapter;
import com.fenvavex.library.ui.titanrv.TitanRecyclerView;
import com.fenvavex.library.ui.view.imageview.RatioImageView;
import com.fenvavex.library.ui.view.recyclerview.GridItemDecoration;
import com.fenvavex.library.util.ScreenUtils;

import okhttp3.Request;

/**
 * 购物二级菜单的界面
 */

public class ShopSubCategoryFragment extends BaseFragment {

    /**
     * Bundle key for the category object; onCreate reads it back with the same key.
     */
    public static final String SUB_TAB_OBJ = "sub_tab_obj";

    private ShopFirstLevelListResBody.DatasObj.SubCategoryObj mSubTabObj;


    public static ShopSubCategoryFragment newInstance(ShopFirstLevelListResBody.DatasObj.SubCategoryObj mSubTabObj) {

        ShopSubCategoryFragment fragment = new ShopSubCategoryFragment();
        Bundle args = new Bundle();
        // Stored in the arguments rather than a field so it survives the system recreating the
        // fragment through its no-argument constructor.
        args.putSerializable(SUB_TAB_OBJ, mSubTabObj);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mSubTabObj is only set when arguments exist, and requestData reads its ids without a
        // null check.
        if (getArguments() != null) {
            mSubTabObj = (ShopFirstLevelListResBody.DatasObj.SubCategoryObj) getArguments().getSerializable(SUB_TAB_OBJ);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_shop, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = (TitanRecyclerView) view.findViewById(R.id.rv_grid);

        // Two columns, with a 5dp gap converted to pixels for the screen density, e.g. 10px at
        // density 2.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.addItemDecoration(new GridItemDecoration(ScreenUtils.dp2px(getContext(),5), false));

        mAdapter = new MyRVAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // onLoadMore fetches the next page only while the last response reported more. onLoadErr
        // retries the same page, because page only advances after a success.
        mRecyclerView.setOnLoadMoreListener(new TitanRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                if(hasMore) {
                    requestData();
                }

            }

            @Override
            public void onLoadErr() {
                requestData();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view exists now, so the first request is sent here only if the page is already
        // visible; otherwise setUserVisibleHint sends it later.
        isPrepared =true;
        if(isFirstLoadData && getUserVisibleHint()){
            requestData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The pager can call this before the view exists; isPrepared keeps requestData from
        // running while mRecyclerView is still null.
        if(isVisibleToUser && isFirstLoadData && isPrepared){
            requestData();
        }
    }

    private TitanRecyclerView  mRecyclerView;
    private MyRVAdapter mAdapter;

    /**
     * One-based page number sent as curpage; it is incremented only after a response that reports
     * more items.
     */
    private int page = 1;
    private boolean hasMore;

    private void requestData(){
        // Cleared before sending so that visibility changes during the request do not start a
        // second first load.
        isFirstLoadData = false;

        ShopSubCategoryListReqBody reqBody = new ShopSubCategoryListReqBody();

        reqBody.gca_id = mSubTabObj.gca_id;
        reqBody.gca_parent_id = mSubTabObj.gca_parent_id;
        reqBody.curpage = String.valueOf(page);


        OkHttpClientManager.postAsyn(new ShopWebService(ShopParameter.GET_SHOP_SUB_CATEGORY_LIST).url(), reqBody, new OkHttpClientManager.ResultCallback<ShopSubCategoryListResBody>() {
            @Override
            public void onBefore(Request request) {

                // Hides any earlier error state before the new request starts.
                mRecyclerView.showLoadErr(false);
            }

            @Override
            public void onError(Request request, String errStr, Exception e) {

                // Only a failed first page re-arms the first load; failures on later pages are
                // retried through onLoadErr.
                if (page == 1) {
                    isFirstLoadData = true;
                }
                mRecyclerView.showLoadErr(true);
            }

            @Override
            public void onBizError(Request request) {

                if (page == 1) {
                    isFirstLoadData = true;
                }
                mRecyclerView.showLoadErr(true);
            }

            @Override
            public void onSuccess(ShopSubCategoryListResBody response) {

                if(response.datas != null && response.datas.goods_list != null && !response.datas.goods_list.isEmpty()){

                    // The first non-empty page replaces the adapter data and later pages are
                    // appended. A missing or empty list changes nothing, but hasmore is still read
                    // below.
                    if(mAdapter.getData() != null && !mAdapter.getData().isEmpty()){
                        mAdapter.addDataEnd(response.datas.goods_list);
                    }else {
                        mAdapter.setData(response.datas.goods_list);
                    }

                }

                // Any value other than "0", null included, counts as more: hasmore "1" on page 1
                // sets page to 2 for the next load-more.
                if(TextUtils.equals("0", response.hasmore)) {
                    hasMore = false;
                    mRecyclerView.setHasMore(false);
                }else{
                    hasMore = true;
                    page++;
                }

                // Also cleared when a request is sent. A failed first load sets it again, so it is
                // retried the next time the page becomes visible.
                if (isFirstLoadData){
                    isFirstLoadData = false;
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Re-arms the first load so a newly created view requests data once it is visible again;
        // isPrepared stays true.
        isFirstLoadData =true;
    }

    /**
     * Caches the picture, name and price views of one grid cell.
     */
    private static class ItemHolder extends RecyclerView.ViewHolder{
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

    private boolean isFirstLoadData = true;
    private boolean isPrepared;

    private class MyRVAdapter extends TitanAdapter<ShopSubCategoryListResBody.DatasObj.GoodsListObj>{



        @Override
        protected RecyclerView.ViewHolder createVHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_list_layout, parent, false));
        }

        @Override
        protected void showItemView(RecyclerView.ViewHolder holder, final int position) {

            ItemHolder itemHolder = (ItemHolder)holder;
            itemHolder.mNameTV.setText(mData.get(position).goods_name);
            itemHolder.mPriceTV.setText(PriceUtils.formatPrice(getContext(), R.string.yuan_flag, mData.get(position).goods_price));
            itemHolder.mPicIV.setRatio(1);

            // Shows bg_default_logo while loading and on failure; fit() scales the image to the
            // view's measured size.
            Picasso.with(getContext()).load(mData.get(position).goods_image)
                    .placeholder(R.drawable.bg_default_logo)
                    .error(R.drawable.bg_default_logo)
                    .fit()
                    .into(itemHolder.mPicIV);

            // position is the one captured at bind time; the click reads mData at that index to
            // get the goods URL.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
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
            // Each item's id is its position in the list.
            return position;
        }
    }

}
