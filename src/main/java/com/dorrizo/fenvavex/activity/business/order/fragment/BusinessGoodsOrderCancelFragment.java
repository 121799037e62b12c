/*
 * Lists orders fetched with order_state "0", page by page, in a pull-to-refresh list, using the
 * base fragment's views and first-load trigger. Each requestData call posts the current page to
 * the goods or proxy service, chosen by isProxy. A successful response is merged into datasList by
 * setUIData, and then either advances page or disables pulling. Result code 1200 with RESULT_OK
 * starts a reload from page 1, and isNeedRefresh makes that response replace the rows.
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
 * 商品订单--已取消订单
 */
public class BusinessGoodsOrderCancelFragment extends BusinessBaseOrderFragment {
    /**
     * True from a reload until setUIData consumes it, so that response clears the old rows first.
     */
    private boolean isNeedRefresh = false;
    /**
     * The 1-based page number sent next; it grows only after a success that reports more pages.
     */
    private int page = 1;
    /**
     * Shared by reference with the adapter through setData, so adding here changes what the list
     * shows.
     */
    private ArrayList<BusinessOrderListObj> datasList = new ArrayList<>();

    public BusinessGoodsOrderCancelFragment() {
    }

    /**
     * isProxy travels in the arguments so that onCreate can restore it after recreation.
     */
    public static BusinessGoodsOrderCancelFragment newInstance(boolean isProxy) {
        BusinessGoodsOrderCancelFragment fragment = new BusinessGoodsOrderCancelFragment();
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
        // Only the first load swaps the list for the progress bar.
        if (isFirstReq) {
            ll_progress_bar.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        }
        BusinessOrderListReqBody reqBody = new BusinessOrderListReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.curpage =  String.valueOf(page);
        reqBody.order_state = "0";
        // Only the service URL depends on isProxy; the body holds the key, page and state.
        OkHttpClientManager.postAsyn(new BusinessOrderWebService(!isProxy ? BusinessOrderParameter.BUSINESS_GOODS_ORDER_LIST_SERVICE : BusinessOrderParameter.BUSINESS_PROXY_ORDER_LIST_SERVICE).url(), reqBody, new OkHttpClientManager.ResultCallback<BusinessOrderListResBody>() {

            @Override
            public void onBefore(Request request) {
            }

            @Override
            public void onError(Request request, String errStr,Exception e) {
                ll_progress_bar.setVisibility(View.GONE);
                // This ends the pull spinner; page stays the same, so a retry fetches the same
                // page.
                listview.onRefreshComplete();
                if (isFirstReq) {
                    listview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(BusinessOrderListResBody response) {
                // A response without datas hides the list, whatever rows were already loaded.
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

                // Example: with page 2, hasmore "1" and page_total "2", the test 2 < 2 fails and
                // pulling is disabled; with page_total "5" page becomes 3. This runs even when
                // datas was null.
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
     * Adds or replaces the rows, then binds them to the list view.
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

        // This tests the list view, not the adapter field, so a list view inflated again after the
        // view is rebuilt gets a new adapter.
        if (listview.getRefreshableView().getAdapter() != null) {
            adapter.setData(datasList);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new OrderAdapter();
            adapter.setData(datasList);
            listview.setAdapter(adapter);
            // This notify follows a fresh setAdapter call.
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
                // The flag must be set before the request so that its response clears the old
                // rows.
                isNeedRefresh = true;
                requestData(true);
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Loads the page that page already points to, which is the one after the last success.
        requestData(false);
    }

    private class OrderAdapter extends OrderListAdapter<BusinessOrderListObj> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused; otherwise a new one is made for the host activity.
            if (convertView == null) {
                convertView = new BusinessOrderListItemView(activity);
            }
            BusinessOrderListObj obj = (BusinessOrderListObj) getItem(position);
            ((BusinessOrderListItemView) convertView).setData(obj,isProxy);
            return convertView;
        }
    }
}
