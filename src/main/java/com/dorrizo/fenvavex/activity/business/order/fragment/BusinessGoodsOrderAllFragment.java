/*
 * Shows the order list fetched with an empty order_state, a page at a time, in a pull-to-refresh
 * list. requestData posts the current page. On success setUIData appends the orders to datasList,
 * which the adapter shares, and page moves forward while the server reports more pages; otherwise
 * pulling is turned off. An activity result with code 1200 and RESULT_OK resets page to 1 and sets
 * isNeedRefresh, so the next response replaces the rows instead of adding to them.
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
 * 商品订单--全部订单
 */
public class BusinessGoodsOrderAllFragment extends BusinessBaseOrderFragment {

    /**
     * Set by a reload and cleared by setUIData, so only one response replaces the list.
     */
    private boolean isNeedRefresh = false;
    /**
     * The 1-based page sent by the next request; it moves forward only after a successful response
     * that reports more pages.
     */
    private int page = 1;
    /**
     * The adapter holds this same list, so the rows change only through this field.
     */
    private ArrayList<BusinessOrderListObj> datasList = new ArrayList<>();

    public BusinessGoodsOrderAllFragment() {
    }

    /**
     * Arguments are used so that isProxy is kept when the framework recreates the fragment.
     */
    public static BusinessGoodsOrderAllFragment newInstance(boolean isProxy) {
        BusinessGoodsOrderAllFragment fragment = new BusinessGoodsOrderAllFragment();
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
        // A first load hides the list behind the progress bar; a pull-load leaves the list on
        // screen.
        if (isFirstReq) {
            ll_progress_bar.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        }
        BusinessOrderListReqBody reqBody = new BusinessOrderListReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.curpage =  String.valueOf(page);
        reqBody.order_state = "";
        // isProxy chooses between the goods and proxy list services; the request body is the same
        // for both.
        OkHttpClientManager.postAsyn(new BusinessOrderWebService(!isProxy ? BusinessOrderParameter.BUSINESS_GOODS_ORDER_LIST_SERVICE : BusinessOrderParameter.BUSINESS_PROXY_ORDER_LIST_SERVICE).url(), reqBody, new OkHttpClientManager.ResultCallback<BusinessOrderListResBody>() {

            @Override
            public void onBefore(Request request) {
            }

            @Override
            public void onError(Request request, String errStr,Exception e) {
                // page is not changed on error, so the next pull asks for the same page again.
                ll_progress_bar.setVisibility(View.GONE);
                if (isFirstReq) {
                    listview.setVisibility(View.GONE);
                }
                listview.onRefreshComplete();
            }

            @Override
            public void onSuccess(BusinessOrderListResBody response) {
                // With no datas the list is hidden, even after a pull-load of a later page.
                if (response.datas != null) {
                    setUIData(response.datas.order_list);
                    listview.onRefreshComplete();
                    if (isFirstReq) {
                        listview.setVisibility(View.VISIBLE);
                        ll_progress_bar.setVisibility(View.GONE);
                    }
                } else {
                    ll_progress_bar.setVisibility(View.GONE);
                    listview.setVisibility(View.GONE);
                }

                // Example: page 1, hasmore "1" and page_total "3" gives page 2, then 3; at page 3
                // the check 3 < 3 fails and pulling is disabled. An unparseable page_total counts
                // as 1, which disables pulling at once.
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
     * Merges one page into datasList and attaches or refreshes the adapter.
     */
    private void setUIData(ArrayList<BusinessOrderListObj> list){
        if(isNeedRefresh){
            datasList.clear();
            datasList.addAll(list);
            isNeedRefresh = false;
            // Turns pull-up back on, since the last page may have set the mode to DISABLED.
            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }else{
            datasList.addAll(list);
        }

        // The first response creates the adapter and attaches it; later responses only notify it.
        if (adapter == null) {
            adapter = new OrderAdapter();
            adapter.setData(datasList);
            listview.setAdapter(adapter);
        } else {
            adapter.setData(datasList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1200) {
            if (resultCode == Activity.RESULT_OK) {
                //重新获取数据
                page = 1;
                // page is reset before requestData so that the reload asks for page 1.
                isNeedRefresh = true;
                requestData(true);
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // page has already been advanced by the last success, so a pull fetches the next page.
        requestData(false);
    }

    private class OrderAdapter extends OrderListAdapter<BusinessOrderListObj> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused when the list passes back a view; otherwise a new item view is made.
            if (convertView == null) {
                convertView = new BusinessOrderListItemView(activity);
            }
            BusinessOrderListObj obj = (BusinessOrderListObj) getItem(position);
            ((BusinessOrderListItemView) convertView).setData(obj,isProxy);
            return convertView;
        }
    }
}
