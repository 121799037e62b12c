/*
 * Shows the member's favourite stores as a paged pull-to-refresh list and lets the member remove
 * one. The first page is fetched the first time the fragment becomes visible to the user. Each
 * successful response appends its stores to favouriteStoreList, which the inner adapter renders,
 * and page advances while the server reports more. Tapping a row opens the store's URL in a web
 * view, while the delete icon or a long press opens a confirmation dialog whose confirm button
 * posts the removal. After a confirmed removal the list is emptied and reloaded from page one.
 */
package com.dorrizo.fenvavex.activity.member.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseFragment;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.member.entity.reqbody.FavouriteStoreReqBody;
import com.dorrizo.fenvavex.activity.member.entity.reqbody.UnfavouriteGoodsReqBody;
import com.dorrizo.fenvavex.activity.member.entity.resbody.FavouriteStoreResBody;
import com.dorrizo.fenvavex.activity.member.entity.resbody.FavouriteStoreResBody.DatasObj.FavouriteStoreObj;
import com.dorrizo.fenvavex.activity.member.entity.resbody.UnfavouriteGoodsResBody;
import com.dorrizo.fenvavex.activity.member.entity.webservice.MyCenterParameter;
import com.dorrizo.fenvavex.activity.member.entity.webservice.MyCenterWebService;
import com.dorrizo.fenvavex.activity.web.WebViewActivity;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.squareup.picasso.Picasso;
import com.fenvavex.library.ui.flycoDialog.dialog.listener.OnBtnClickL;
import com.fenvavex.library.ui.flycoDialog.dialog.widget.NormalDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenvavex.library.ui.view.pull.PullToRefreshBase;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;
import com.fenvavex.library.util.StringConversionUtil;

import java.util.ArrayList;

import okhttp3.Request;

public class MyFavouriteStoreFragment extends BaseFragment {
    private LinearLayout mLoadingLL;
    private PullToRefreshListView mPTRListView;
    private ListView mListView;
    private LayoutInflater mLayoutInflater;
    private FavouriteStoreAdapter mAdapter;

    /**
     * Next page number to request: it starts at 1, is incremented only after a response whose
     * hasmore is not 0, and is set back to 1 after a removal.
     */
    private int page = 1;//列表的页数
    /**
     * Stays true until the first response carrying a favourites list arrives; it gates the fetch
     * in setUserVisibleHint and decides when the loading panel is hidden.
     */
    private boolean isFirstLoad = true;
    /**
     * True while a list request is waiting for its response.
     */
    private boolean isRequesting = false;

    /**
     * Accumulates stores across pages and is the adapter's only data source, so each change here
     * is followed by notifyDataSetChanged to keep the list view in step.
     */
    private ArrayList<FavouriteStoreObj> favouriteStoreList = new ArrayList<>();

    public static MyFavouriteStoreFragment newInstance() {
        return new MyFavouriteStoreFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the adapter, which inflates its rows with it.
        mLayoutInflater = inflater;
        return inflater.inflate(R.layout.fragment_my_favourite_store, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLoadingLL = (LinearLayout) view.findViewById(R.id.ll_progress_bar);
        mPTRListView = (PullToRefreshListView) view.findViewById(R.id.ptr_favourite_store_list);
        // The inner ListView hosts the adapter; the wrapper only adds the pull gesture.
        mListView = mPTRListView.getRefreshableView();

        mListView.setAdapter(mAdapter = new FavouriteStoreAdapter());

        // Every pull fetches the page held in page and onSuccess appends it, so a pull loads more
        // rows rather than resetting the list.
        mPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData();
            }
        });
    }

    /**
     * Fetches only on the first showing: once a load has succeeded isFirstLoad is false, and
     * isRequesting stops a repeated visibility change from starting a parallel request.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isFirstLoad && !isRequesting) {
            requestData();
        }
    }

    /**
     * Posts the member key and the current page number; each callback clears isRequesting and ends
     * the refresh animation so the next pull can run.
     */
    private void requestData() {
        final FavouriteStoreReqBody reqBody = new FavouriteStoreReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.curpage = String.valueOf(page);
        isRequesting = true;

        MyCenterWebService service = new MyCenterWebService(MyCenterParameter.FAVOURITE_STORE_LIST);
        OkHttpClientManager.postAsyn(service.url(), reqBody, new OkHttpClientManager.ResultCallback<FavouriteStoreResBody>() {

            @Override
            public void onError(Request request, String errStr, Exception e) {
                isRequesting = false;
                mPTRListView.onRefreshComplete();
                mLoadingLL.setVisibility(View.GONE);
                UiKit.showToast(errStr, mActivity);
            }

            @Override
            public void onBizError(Request request) {
                super.onBizError(request);
                isRequesting = false;
                mPTRListView.onRefreshComplete();
                mLoadingLL.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(FavouriteStoreResBody response) {
                isRequesting = false;
                mPTRListView.onRefreshComplete();
                // A response with no datas or no favorites_list changes nothing else: page, the
                // pull mode and the loading panel keep their current state.
                if (response.datas != null && response.datas.favorites_list != null) {
                    favouriteStoreList.addAll(response.datas.favorites_list);
                    mAdapter.notifyDataSetChanged();
                    // A hasmore of 0 turns pulling off altogether; any other value allows pulling
                    // from the end and moves page on, e.g. after page 2 arrives with hasmore 1 the
                    // next pull asks for page 3.
                    if (response.hasmore == 0) {
                        mPTRListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    } else {
                        mPTRListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        page++;
                    }

                    // The loading panel is hidden here only on the first success; later pages rely
                    // on the pull indicator instead.
                    if (isFirstLoad) {
                        mLoadingLL.setVisibility(View.GONE);
                        isFirstLoad = false;
                    }
                }
            }
        });
    }

    /**
     * Posts the store id as fav_id; the list is touched only when datas.success is the string "1".
     */
    private void unfavorite(String storeId) {
        final UnfavouriteGoodsReqBody reqBody = new UnfavouriteGoodsReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.fav_id = storeId;

        MyCenterWebService service = new MyCenterWebService(MyCenterParameter.DELETE_FAVOURITE_STORE);
        OkHttpClientManager.postAsyn(service.url(), reqBody, new OkHttpClientManager.ResultCallback<UnfavouriteGoodsResBody>() {

            @Override
            public void onError(Request request, String errStr, Exception e) {
                UiKit.showToast(errStr, mActivity);
            }

            @Override
            public void onSuccess(UnfavouriteGoodsResBody response) {
                if (response.datas != null && "1".equals(response.datas.success)) {
                    UiKit.showToast("取消收藏成功", mActivity);
                    // Clearing before the reload prevents duplicate rows, because onSuccess
                    // appends rather than replaces; isFirstLoad is already false, so the loading
                    // panel stays hidden during the reload.
                    favouriteStoreList.clear();
                    mAdapter.notifyDataSetChanged();
                    // reload the list from the first page
                    page = 1;
                    requestData();
                }
            }
        });
    }

    /**
     * Builds a confirmation dialog that names the store before any removal is posted.
     */
    private void showDeleteDialog(String storeName, final String storeId) {
        final NormalDialog dialog = new NormalDialog(mActivity);
        dialog.isTitleShow(true)
                .title("提示").titleTextColor(getResources().getColor(R.color.toolbar_green))
            .titleLineColor(getResources().getColor(R.color.toolbar_green))
                .contentGravity(Gravity.START)
                .content("是否取消收藏\"" + storeName + "\"")
                .contentTextSize(15f)
                .contentTextColor(getResources().getColor(R.color.main_secondary))
                .btnText("取消", "取消收藏")
                .btnTextSize(16f, 16f)
                .btnTextColor(getResources().getColor(R.color.main_hint), getResources().getColor(R.color.main_primary))
                .show();
        // Listeners are given in the same order as btnText, so the first handles the plain cancel
        // button (dismiss only) and the second the removal button (dismiss, then unfavorite).
        dialog.setOnBtnClickL(new OnBtnClickL() {
                                  @Override
                                  public void onBtnClick() {
                                      dialog.dismiss();
                                  }
                              },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        unfavorite(storeId);
                    }
                });
    }

    /**
     * Caches a row's child views in the row's tag so that recycled rows skip findViewById.
     */
    private static class FavouriteStoreHolder {
        RoundedImageView thumbnailIV;
        TextView titleTV;
        TextView newGoodsNumTV;
        RatingBar ratingbar;
        ImageView deleteIV;
    }

    private class FavouriteStoreAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return favouriteStoreList.size();
        }

        @Override
        public Object getItem(int position) {
            return favouriteStoreList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so an id refers to a different store after the list is
            // cleared and reloaded.
            return position;
        }

        /**
         * Reuses convertView when one is given, otherwise inflates a row and stores its holder as
         * the tag. Listeners are reattached on every call because a recycled row may now show a
         * different store; each one captures the store for this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FavouriteStoreHolder holder;
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.item_my_favourite__store_list, parent, false);

                holder = new FavouriteStoreHolder();

                holder.thumbnailIV = (RoundedImageView) convertView.findViewById(R.id.iv_thumbnail);
                holder.titleTV = (TextView) convertView.findViewById(R.id.tv_title);
                holder.newGoodsNumTV = (TextView) convertView.findViewById(R.id.tv_new_goods_num);
                holder.ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
                holder.deleteIV = (ImageView) convertView.findViewById(R.id.iv_delete);

                convertView.setTag(holder);
            } else {
                holder = (FavouriteStoreHolder) convertView.getTag();
            }

            final FavouriteStoreObj obj = (FavouriteStoreObj) getItem(position);

            // The default logo is shown while the avatar loads and also when it fails.
            Picasso.with(mActivity).load(obj.store_avatar_url)
                    .placeholder(R.drawable.bg_default_logo)
                    .error(R.drawable.bg_default_logo)
                    .into(holder.thumbnailIV);
            holder.titleTV.setText(obj.store_name);
            holder.ratingbar.setRating(StringConversionUtil.parseFloat(obj.store_average_credit, 5f));
            holder.deleteIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(obj.store_name, obj.store_id);
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteDialog(obj.store_name, obj.store_id);
                    // Returning true consumes the long press, so it does not also fire the row's
                    // click.
                    return true;
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store page opens in WebViewActivity, which receives the address under
                    // the extra_url key.
                    Intent intent = new Intent(mActivity, WebViewActivity.class);
                    intent.putExtra("extra_url", obj.store_url);
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }
}
