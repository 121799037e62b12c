/*
 * Shows the member's scenery orders, requested with order_state "0", as a paged list that grows as
 * the user pulls from the end. Each request sends the member key and the current page to the
 * virtual order list service. The reply's rows go through setUIData into datasList and
 * OrderAdapter, and hasmore together with page_total decides whether page advances or pulling
 * stops. A row's cancel button opens the cancel screen for request 1200. An OK result resets page
 * and isNeedRefresh so page 1 is loaded again and replaces the current rows.
 */
package com.dorrizo.fenvavex.activity.business.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.order.BusinessOrderCancelActivity;
import com.dorrizo.fenvavex.activity.business.order.BusinessSceneryOrderDetailActivity;
import com.dorrizo.fenvavex.activity.business.order.entity.BusinessOrderParameter;
import com.dorrizo.fenvavex.activity.business.order.entity.BusinessOrderWebService;
import com.dorrizo.fenvavex.activity.business.order.entity.req.BusinessOrderListReqBody;
import com.dorrizo.fenvavex.activity.business.order.entity.res.BusinessSceneryOrderListResBody;
import com.dorrizo.fenvavex.activity.business.util.BusinessUtil;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.squareup.picasso.Picasso;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenvavex.library.ui.view.pull.PullToRefreshBase;
import com.fenvavex.library.util.StringConversionUtil;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * 我的订单
 */

public class BusinessSceneryOrderCancelFragment extends BusinessBaseOrderFragment {

    /**
     * True only between a cancel result and the next reply handled by setUIData, which then clears
     * datasList before adding rows.
     */
    private boolean isNeedRefresh = false;

    /**
     * Next page to request, starting at 1; only a reply that reports more pages advances it, so a
     * failed pull asks for the same page again.
     */
    private int page = 1;

    /**
     * Every row loaded so far, in page order; this is the list handed to the adapter.
     */
    private ArrayList<BusinessSceneryOrderListResBody.DatasObj.OrderListObj> datasList = new ArrayList<BusinessSceneryOrderListResBody.DatasObj.OrderListObj>();

    @Override
    protected void requestData(final boolean isFirstReq) {
        // When isFirstReq is true, as on the reload after a cancel, the list is hidden behind the
        // progress bar; a pull leaves both views as they are.
        if (isFirstReq) {
            ll_progress_bar.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        }

        BusinessOrderListReqBody reqBody = new BusinessOrderListReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.curpage = String.valueOf(page);
        reqBody.order_state = "0";
        OkHttpClientManager.postAsyn(new BusinessOrderWebService(BusinessOrderParameter.BUSINESS_VIRTUAL_ORDER_LIST_SERVICE).url(), reqBody,
                new OkHttpClientManager.ResultCallback<BusinessSceneryOrderListResBody>() {


                    @Override
                    public void onBefore(Request request) {
                    }

                    @Override
                    public void onAfter() {
                    }

                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        // Any failure hides the progress bar and ends the refresh; only a failed
                        // first load hides the list.
                        ll_progress_bar.setVisibility(View.GONE);
                        listview.onRefreshComplete();
                        if (isFirstReq) {
                            listview.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSuccess(BusinessSceneryOrderListResBody response) {
                            // A reply without datas hides both the spinner and the list, whether
                            // or not this was the first load.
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
                            // Example: page 2 with hasmore "1" and page_total "2" fails 2 < 2, so
                            // pulling is disabled and page stays 2; with page_total "4", page
                            // becomes 3 for the next pull.
                            if ("1".equals(response.hasmore) && page < StringConversionUtil.parseInt(response.page_total, 1)) {
                                page++;
                            } else {
                                listview.setMode(PullToRefreshBase.Mode.DISABLED);
                            }
                    }
                });
    }

    /**
     * Replaces or extends datasList, then either attaches a new adapter or refreshes the one
     * already attached.
     */
    private void setUIData(ArrayList<BusinessSceneryOrderListResBody.DatasObj.OrderListObj> list) {
        if (isNeedRefresh) {
            datasList.clear();
            datasList.addAll(list);
            isNeedRefresh = false;
            // Pulling is switched back on after a reload because an earlier last page may have
            // disabled it; onSuccess can disable it again right after this call.
            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            datasList.addAll(list);
        }
        // Reuse is decided by whether the list view already holds an adapter, not by the adapter
        // field; a new OrderAdapter is built whenever none is attached.
        if (listview.getRefreshableView().getAdapter() != null) {
            adapter.setData(datasList);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new OrderAdapter();
            adapter.setData(datasList);
            listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 取消订单
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code 1200 ties this handler to the cancel button's startActivityForResult call; any
        // other result only reaches the superclass.
        if (requestCode == 1200 && resultCode == Activity.RESULT_OK) {
            page = 1;
            isNeedRefresh = true;
            requestData(true);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A pull loads the page that onSuccess has already advanced to.
        requestData(false);
    }


    private class OrderAdapter extends OrderListAdapter<BusinessSceneryOrderListResBody.DatasObj.OrderListObj> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Row views are inflated once and their children cached in the tag; recycled rows
            // reuse that holder.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_business_scenery_order_list, parent, false);
                holder = new ViewHolder();
                holder.tv_order_id = (TextView) convertView.findViewById(R.id.tv_order_id);
                holder.tv_label_order_state = (TextView) convertView.findViewById(R.id.tv_label_order_state);
                holder.thumbnail = (RoundedImageView) convertView.findViewById(R.id.thumbnail);
                holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.tv_quit_order = (TextView) convertView.findViewById(R.id.tv_quit_order);
                holder.tv_look_order = (TextView) convertView.findViewById(R.id.tv_look_order);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final BusinessSceneryOrderListResBody.DatasObj.OrderListObj obj = (BusinessSceneryOrderListResBody.DatasObj.OrderListObj) getItem(position);
            holder.tv_order_id.setText(obj.order_sn);
            holder.tv_label_order_state.setText(obj.order_state_text);
            // The label's background colour comes from a colour resource that BusinessUtil picks
            // for order_state.
            holder.tv_label_order_state.setBackgroundColor(getResources().getColor(BusinessUtil.getColorByOrderState(obj.order_state)));
            holder.tv_desc.setText(obj.goods_name);
            holder.tv_price.setText(getString(R.string.yuan_flag, obj.order_amount));
            // Rows whose if_cancel flag is false hide the cancel button.
            holder.tv_quit_order.setVisibility(obj.if_cancel ? View.VISIBLE : View.GONE);
            // RGB_565 uses two bytes per pixel instead of four for ARGB_8888; the default logo
            // covers both loading and a failed load.
            Picasso.with(activity).load(obj.goods_image).config(Bitmap.Config.RGB_565).
                    placeholder(R.drawable.bg_default_logo).error(R.drawable.bg_default_logo).fit().into(holder.thumbnail);
            // 取消订单：与“全部”标签相同，打开取消原因界面
            holder.tv_quit_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, BusinessOrderCancelActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("realorder", false);
                    bundle.putString("orderSn", obj.order_sn);
                    bundle.putString("orderId", obj.order_id);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1200);
                }
            });
            // The detail screen gets only the order id and is not started for a result, so closing
            // it leaves the list unchanged.
            holder.tv_look_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, BusinessSceneryOrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", obj.order_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Holds one row's child views, stored as that row's tag so recycled rows skip the lookups.
     */
    private static class ViewHolder {
        TextView tv_order_id;
        TextView tv_label_order_state;
        RoundedImageView thumbnail;
        TextView tv_desc;
        TextView tv_price;
        TextView tv_quit_order;
        TextView tv_look_order;
    }

}
