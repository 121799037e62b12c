/*
 * Loads orders with order_state "40" into a paged pull-to-refresh list built by the base fragment.
 * requestData sends the current page; on success setUIData appends the rows, or replaces them
 * after a reload, in datasList, which the adapter reads directly. page then advances, or pull-up
 * is turned off when the server reports no more. An activity result with code 1200 and RESULT_OK
 * sets page back to 1 and marks the next response to replace the list.
 */
package com.dorrizo.fenvavex.activity.business.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dorrizo.fenvavex.activity.business.order.BusinessOrderListItemView;
import com.dorrizo.fenvavex.activity.business.order.entity.BusinessOrderParameter;
import com.dorrizo.fenvavex.activity.business.order.entity.BusinessOrderWebService;
import com.dorrizo.fenvavex.activity.business.order.entity.req.BusinessOrderListReqBody;
import com.dorrizo.fenvavex.entity.business.object.BusinessOrderListObj;
import com.dorrizo.fenvavex.entity.business.resbody.BusinessOrderListResBody;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.fenvavex.library.ui.view.pull.PullToRefreshBase;
import com.fenvavex.library.util.StringConversionUtil;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * 商品订单--已完成订单
 */
public class BusinessGoodsOrderFinishedFragment extends BusinessBaseOrderFragment {

    /**
     * Consumed by the first successful setUIData call after a reload, which then clears datasList.
     */
    private boolean isNeedRefresh = false;
    /**
     * The next page to request, starting at 1; failed requests leave it unchanged.
     */
    private int page = 1;
    /**
     * The adapter keeps this reference, so any change here reaches the list after notify.
     */
    private ArrayList<BusinessOrderListObj> datasList = new ArrayList<>();

    public BusinessGoodsOrderFinishedFragment() {
    }

    /**
     * The proxy flag goes through arguments and is read back in onCreate.
     */
    public static BusinessGoodsOrderFinishedFragment newInstance(boolean isProxy) {
        BusinessGoodsOrderFinishedFragment fragment = new BusinessGoodsOrderFinishedFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_PROXY, isProxy);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isProxy = getArguments().getBoolean(EXTRA_PROXY);
        }
    }

    @Override
    protected void requestData(final boolean isFirstReq) {
        // The progress bar replaces the list only while a first load is running.
        if (isFirstReq) {
            ll_progress_bar.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        }
        BusinessOrderListReqBody reqBody = new BusinessOrderListReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.curpage =  String.valueOf(page);
        reqBody.order_state = "40";
        // isProxy picks the service URL; the response type is the same for both services.
        OkHttpClientManager.postAsyn(new BusinessOrderWebService(!isProxy ? BusinessOrderParameter.BUSINESS_GOODS_ORDER_LIST_SERVICE : BusinessOrderParameter.BUSINESS_PROXY_ORDER_LIST_SERVICE).url(), reqBody, new OkHttpClientManager.ResultCallback<BusinessOrderListResBody>() {

            @Override
            public void onBefore(Request request) {
            }

            @Override
            public void onError(Request request, String errStr,Exception e) {
                ll_progress_bar.setVisibility(View.GONE);
                // Stops the pull spinner even on failure; the same page is requested again next
                // time.
                listview.onRefreshComplete();
                if (isFirstReq) {
                    listview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(BusinessOrderListResBody response) {
                // A null datas hides the list and the progress bar, and no rows are added.
                if (response.datas != null) {
                    setUIData(response.datas.order_list);
                    listview.onRefreshComplete();
                    if (isFirstReq) {
                        ll_progress_bar.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_progress_bar.setVisibility(View.GONE);
                    listview.setVisibility(View.GONE);
                }

                // Example: page 1, hasmore "1", page_total "2" gives page 2; the next success
                // finds 2 < 2 false and disables pulling. hasmore other than "1" also disables it.
                if ("1".equals(response.hasmore) && page < StringConversionUtil.parseInt(response.page_total, 1)) {
                    page++;
                } else {
                    listview.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }

            @Override
            public void onAfter() {
            }
        });
    }

    /**
     * Adds the page to datasList, or replaces it after a reload, then shows it.
     */
    private void setUIData(ArrayList<BusinessOrderListObj> list){
        if(isNeedRefresh){
            datasList.clear();
            datasList.addAll(list);
            isNeedRefresh = false;
            // Turns pull-up back on after a reload, since the mode may be DISABLED from the last
            // page.
            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }else{
            datasList.addAll(list);
        }

        // Checks the list view's own adapter, so a rebuilt view with a new list view gets a new
        // adapter.
        if (listview.getRefreshableView().getAdapter() != null) {
            adapter.setData(datasList);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new OrderAdapter();
            adapter.setData(datasList);
            listview.setAdapter(adapter);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Pulling asks for the page already advanced to by the last success.
        requestData(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1200) {
            if (resultCode == Activity.RESULT_OK) {
                //重新获取数据
                page = 1;
                // Set before the request so that the reply replaces the rows instead of appending.
                isNeedRefresh = true;
                requestData(true);
            }
        }
    }

    private class OrderAdapter extends OrderListAdapter<BusinessOrderListObj> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The item view is created only when there is no recycled view to bind.
            if (convertView == null) {
                convertView = new BusinessOrderListItemView(activity);
            }
            BusinessOrderListObj obj = (BusinessOrderListObj) getItem(position);
            ((BusinessOrderListItemView) convertView).setData(obj,isProxy);
            return convertView;
        }
    }
}
