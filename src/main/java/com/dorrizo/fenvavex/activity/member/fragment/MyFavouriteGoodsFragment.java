/*
 * Shows the member's favourite goods as a paged, pull-to-refresh list. The first request goes out
 * when the tab becomes visible. requestData posts the member key and current page, and its
 * callback appends the results to favouriteGoodsList, advances page and decides whether pulling
 * from the end loads more. Tapping a row opens the goods page in a web view. The delete icon or a
 * long press opens a confirm dialog whose accept button calls unfavorite; on success it clears the
 * list and reloads from page 1.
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
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseFragment;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.member.entity.reqbody.FavouriteGoodsReqBody;
import com.dorrizo.fenvavex.activity.member.entity.reqbody.UnfavouriteGoodsReqBody;
import com.dorrizo.fenvavex.activity.member.entity.resbody.FavouriteGoodsResBody;
import com.dorrizo.fenvavex.activity.member.entity.resbody.FavouriteGoodsResBody.DatasObj.FavouriteGoodsObj;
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

import java.util.ArrayList;

import okhttp3.Request;

public class MyFavouriteGoodsFragment extends BaseFragment {

    /**
     * Loading view; it is hidden on error, on business error, or on the first success that brings
     * data.
     */
    private LinearLayout mLoadingLL;
    private PullToRefreshListView mPTRListView;
    private ListView mListView;

    //Data
    private LayoutInflater mLayoutInflater;
    private FavouriteGoodsAdapter mAdapter;

    /**
     * Next page to request, starting at 1; it advances only after a success that reports more
     * pages.
     */
    private int page = 1;
    /**
     * Stays true until a success with data arrives. Until then, each time the tab becomes visible
     * while no request is pending another request is sent, and the loading view stays up.
     */
    private boolean isFirstLoad = true;
    /**
     * True from sending a request until any of its callbacks runs; setUserVisibleHint checks it so
     * showing the tab again does not send a second first-page request.
     */
    private boolean isLoading = false;
    /**
     * Every item loaded so far across pages, in arrival order; the adapter reads it directly.
     */
    private ArrayList<FavouriteGoodsObj> favouriteGoodsList = new ArrayList<>();

    public MyFavouriteGoodsFragment() {}

    public static MyFavouriteGoodsFragment newInstance() {
        return new MyFavouriteGoodsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        return mLayoutInflater.inflate(R.layout.fragment_my_favourite_goods, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLoadingLL = (LinearLayout) view.findViewById(R.id.ll_progress_bar);
        mPTRListView = (PullToRefreshListView) view.findViewById(R.id.ptr_favourite_goods_list);
        mListView = mPTRListView.getRefreshableView();
        mListView.setAdapter(mAdapter = new FavouriteGoodsAdapter());
        // A pull requests the page held in page; after a success with more data the mode is
        // PULL_FROM_END, so a pull at the bottom fetches the next page.
        mPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Nothing in onViewCreated sends a request, so the first request waits until the pager
        // shows this tab.
        if (isVisibleToUser && isFirstLoad && !isLoading) {
            requestData();
        }
    }

    private void requestData() {
        FavouriteGoodsReqBody reqBody = new FavouriteGoodsReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        // The page number is sent as a string, e.g. "1" on the first call and "2" after one
        // success that reported more.
        reqBody.curpage = String.valueOf(page);
        isLoading = true;
        OkHttpClientManager.postAsyn(new MyCenterWebService(MyCenterParameter.FAVOURITE_GOODS_LIST).url(), reqBody,
                new OkHttpClientManager.ResultCallback<FavouriteGoodsResBody>() {

            @Override
            public void onError(Request request, String errStr, Exception e) {
                // Each callback ends the pull animation and clears isLoading, so the next pull or
                // tab showing can request again.
                isLoading = false;
                mPTRListView.onRefreshComplete();
                mLoadingLL.setVisibility(View.GONE);
                UiKit.showToast(errStr, mActivity);
            }

            @Override
            public void onBizError(Request request) {
                isLoading = false;
                mPTRListView.onRefreshComplete();
                mLoadingLL.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(FavouriteGoodsResBody response) {
                isLoading = false;
                mPTRListView.onRefreshComplete();
                // Missing data leaves page, the list and the pull mode unchanged.
                if (response.datas == null || response.datas.favorites_list == null) {
                    return;
                }
                // Results are appended rather than replaced because each call fetches the next
                // page; unfavorite clears the list first when it wants a fresh one.
                favouriteGoodsList.addAll(response.datas.favorites_list);
                mAdapter.notifyDataSetChanged();
                // Example: page 1 returns hasmore 1, so the mode becomes PULL_FROM_END and page
                // becomes 2 for the next pull. If page 2 then returns hasmore 0, pulling is turned
                // off and page stays 2.
                if (response.hasmore == 0) {
                    mPTRListView.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    mPTRListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    page++;
                }
                if (isFirstLoad) {
                    mLoadingLL.setVisibility(View.GONE);
                    isFirstLoad = false;
                }
            }
        });
    }

    //取消收藏商品
    private void unfavorite(String goodsId) {
        UnfavouriteGoodsReqBody reqBody = new UnfavouriteGoodsReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.fav_id = goodsId;
        OkHttpClientManager.postAsyn(new MyCenterWebService(MyCenterParameter.DELETE_FAVOURITE_GOODS).url(), reqBody,
                new OkHttpClientManager.ResultCallback<UnfavouriteGoodsResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                UiKit.showToast(errStr, mActivity);
            }

            @Override
            public void onSuccess(UnfavouriteGoodsResBody response) {
                // A reply without datas, or with success other than "1", is dropped with no toast,
                // and the list stays as it was.
                if (response.datas == null || !"1".equals(response.datas.success)) {
                    return;
                }
                UiKit.showToast("取消收藏成功", mActivity);
                // Clearing before the reload keeps the reloaded first page from being appended
                // after the old entries.
                favouriteGoodsList.clear();
                mAdapter.notifyDataSetChanged();
                // the list was cleared, so reload from the first page
                page = 1;
                requestData();
            }
        });
    }

    //显示是否删除某件收藏商品的弹窗
    private void showDeleteDialog(String goodsName,final String goodsId) {
        final NormalDialog dialog = new NormalDialog(getContext());
        // The content names the goods in quotes. The button labels are given cancel first,
        // matching the order of the two listeners below.
        dialog.isTitleShow(true).title("提示").titleTextColor(getResources().getColor(R.color.toolbar_green))
                .titleLineColor(getResources().getColor(R.color.toolbar_green)).contentGravity(Gravity.START)
                .content("是否取消收藏\"" + goodsName + "\"").contentTextSize(15)
                .contentTextColor(getResources().getColor(R.color.main_secondary)).btnText("取消","取消收藏")
                .btnTextSize(16, 16).btnTextColor(getResources().getColor(R.color.main_hint),getResources().getColor(R.color.main_primary)).show();

        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        },new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                unfavorite(goodsId);
            }
        });
    }

    private class FavouriteGoodsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return favouriteGoodsList.size();
        }

        @Override
        public Object getItem(int position) {
            return favouriteGoodsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change when the list is cleared and reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FavouriteGoodsHolder holder;
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.item_my_favourite__goods_list, parent, false);
                holder = new FavouriteGoodsHolder();
                holder.thumbnailIV = (RoundedImageView) convertView.findViewById(R.id.iv_thumbnail);
                holder.titleTV = (TextView) convertView.findViewById(R.id.tv_title);
                holder.priceTV = (TextView) convertView.findViewById(R.id.tv_price);
                holder.deleteIV = (ImageView) convertView.findViewById(R.id.iv_delete);
                convertView.setTag(holder);
            } else {
                holder = (FavouriteGoodsHolder) convertView.getTag();
            }

            //获取商品详情并赋值
            final FavouriteGoodsObj obj = (FavouriteGoodsObj) getItem(position);
            // Picasso loads the thumbnail asynchronously; the default logo shows while it loads
            // and if it fails.
            Picasso.with(mActivity).load(obj.goods_image_url)
                    .error(R.drawable.bg_default_logo).placeholder(R.drawable.bg_default_logo).into(holder.thumbnailIV);
            holder.priceTV.setText(obj.goods_price);
            holder.titleTV.setText(obj.goods_name);

            //取消收藏某商品事件
            holder.deleteIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(obj.goods_name,obj.goods_id);
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteDialog(obj.goods_name,obj.goods_id);
                    // Returning true consumes the long press, so releasing does not also fire the
                    // row's click.
                    return true;
                }
            });

            //点击事件，跳转到对应的商品详情页
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity,WebViewActivity.class);
                    // The goods page address is passed to the web view under the key extra_url.
                    intent.putExtra("extra_url",obj.goods_url);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Row views found once at inflation and reused through the row's tag.
     */
    private static class FavouriteGoodsHolder {
        RoundedImageView thumbnailIV;
        TextView titleTV;
        TextView priceTV;
        ImageView deleteIV;
    }
}
