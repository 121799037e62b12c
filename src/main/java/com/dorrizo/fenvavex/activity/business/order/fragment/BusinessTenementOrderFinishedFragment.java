/*
 * Loads the server's tenement order list for order_state "40" page by page and shows it in a
 * pull-to-refresh list. requestData posts the member key, the page and the state; onSuccess passes
 * the orders to setUIData, which appends them to datasList (or replaces it after a reset) and
 * binds them through TenementOrderListAdapter, then either advances page or disables pulling. Each
 * row opens the goods page or the order detail, or opens the price-change and cancel screens with
 * request code 1200. An OK result for 1200 in onActivityResult resets paging and reloads from page
 * one.
 */
package com.dorrizo.fenvavex.activity.business.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.order.BusinessOrderCancelActivity;
import com.dorrizo.fenvavex.activity.business.order.BusinessTenementChangePriceActivity;
import com.dorrizo.fenvavex.activity.business.order.BusinessTenementOrderDetailActivity;
import com.dorrizo.fenvavex.activity.business.order.entity.BusinessOrderParameter;
import com.dorrizo.fenvavex.activity.business.order.entity.BusinessOrderWebService;
import com.dorrizo.fenvavex.activity.business.order.entity.req.BusinessOrderListReqBody;
import com.dorrizo.fenvavex.activity.business.order.entity.req.BusinessTenementOrderListResBody;
import com.dorrizo.fenvavex.activity.business.util.BusinessUtil;
import com.dorrizo.fenvavex.activity.web.WebViewActivity;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.squareup.picasso.Picasso;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenvavex.library.ui.view.pull.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 订单列表页面-已结束
 */
public class BusinessTenementOrderFinishedFragment extends BusinessBaseOrderFragment {

    /**
     * Set only by onActivityResult, so that the next setUIData replaces the list instead of
     * appending to it; without it, a reload from page 1 would repeat those orders after the old
     * ones.
     */
    private boolean isNeedRefresh = false;
    /**
     * Sent as curpage. It starts at 1, onSuccess raises it only while the server reports more
     * pages, and an OK result for code 1200 puts it back to 1.
     */
    private int page = 1;
    private ArrayList<BusinessTenementOrderListResBody.DatasObj.OrderListObj> datasList = new ArrayList<>();

    /**
     * isFirstReq swaps the list for the progress bar while loading and decides whether the
     * callbacks show the list again; pulls pass false, so the list stays visible. After a failure
     * the same page is asked for again, because only onSuccess changes page.
     */
    @Override
    protected void requestData(final boolean isFirstReq) {
        if(isFirstReq) {
            ll_progress_bar.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        }
        BusinessOrderListReqBody reqBody = new BusinessOrderListReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.curpage = String.valueOf(page);
        // This is the state filter for this list; the waiting-checkin fragment sends the same
        // request with "30".
        reqBody.order_state = "40";
        BusinessOrderWebService request = new BusinessOrderWebService(BusinessOrderParameter.BUSINESS_TENEMENT_ORDER_LIST_SERVICE);
        OkHttpClientManager.postAsyn(request.url(), reqBody, new OkHttpClientManager.ResultCallback<BusinessTenementOrderListResBody>() {
            @Override
            public void onBefore(Request request) {
            }

            @Override
            public void onAfter() {
            }

            @Override
            public void onBizError(Request request) {
                super.onBizError(request);
            }

            @Override
            public void onError(Request request, String errStr, Exception e) {
                // A failure hides the spinner and ends the pull animation; on a first load the
                // list also stays hidden.
                ll_progress_bar.setVisibility(View.GONE);
                listview.onRefreshComplete();
                if (isFirstReq) {
                    listview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(BusinessTenementOrderListResBody response) {
                // When datas is absent, nothing is added and both the list and the spinner are
                // hidden, but the paging check below still runs.
                if(null != response.datas) {
                    // setUIData runs before the paging check, so the PULL_FROM_END mode it sets
                    // after a reset can still be replaced by DISABLED below.
                    setUIData(response.datas.order_list);
                    listview.onRefreshComplete();
                    if(isFirstReq) {
                        listview.setVisibility(View.VISIBLE);
                        ll_progress_bar.setVisibility(View.GONE);
                    }
                } else {
                    ll_progress_bar.setVisibility(View.GONE);
                    listview.setVisibility(View.GONE);
                }
                // Example with page_total 3: the replies for pages 1 and 2 raise page to 2 and
                // then 3, and the reply for page 3 finds page equal to page_total, so it disables
                // pulling and leaves page at 3. Any hasmore other than 1 disables pulling at once.
                if(response.hasmore == 1) {
                    if(page < response.page_total){
                        page++;
                    } else {
                        listview.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                } else {
                    listview.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
        });
    }

    private void setUIData(List<BusinessTenementOrderListResBody.DatasObj.OrderListObj> list) {
        // A reset replaces the data and turns pulling from the end back on, undoing a DISABLED
        // mode left by earlier paging.
        if(isNeedRefresh) {
            datasList.clear();
            datasList.addAll(list);
            isNeedRefresh = false;
            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            datasList.addAll(list);
        }
        // The adapter is created and attached only once; later calls give it the list again and
        // notify it.
        if(null == adapter) {
            adapter = new TenementOrderListAdapter();
            adapter.setData(datasList);
            listview.setAdapter(adapter);
        } else {
            adapter.setData(datasList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A pull requests the current page, which onSuccess has already advanced, so each pull appends
     * the next page rather than reloading the last one.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        requestData(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1200 is the code that both the price-change and the cancel buttons use to start their
        // screens; only an OK result reloads, starting again from page 1 with the spinner shown.
        if(requestCode == 1200 && resultCode == Activity.RESULT_OK) {
            page = 1;
            isNeedRefresh = true;
            requestData(true);
        }
    }

    /**
     * Holds a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    private static class ViewHolder {
        TextView orderSnTV;
        TextView orderStateTV;
        RoundedImageView thumbIV;
        TextView titleTV;
        TextView unitPriceTV;
        TextView dateTV;
        LinearLayout goodsLL;
        TextView totalPriceTV;
        TextView changePriceTV;
        TextView quitOrderTV;
        TextView orderDetailTV;
    }

    private class TenementOrderListAdapter extends OrderListAdapter<BusinessTenementOrderListResBody.DatasObj.OrderListObj> {
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // A null view means no recycled row is given, so a row is inflated and its views are
            // looked up once.
            if(null == view) {
                view = layoutInflater.inflate(R.layout.item_business_tenement_order_list, parent, false);
                holder = new ViewHolder();
                holder.orderSnTV = (TextView) view.findViewById(R.id.tv_order_sn);
                holder.orderStateTV = (TextView) view.findViewById(R.id.tv_label_order_state);
                holder.thumbIV = (RoundedImageView) view.findViewById(R.id.thumbnail);
                holder.titleTV = (TextView) view.findViewById(R.id.tv_desc);
                holder.unitPriceTV = (TextView) view.findViewById(R.id.tv_price);
                holder.dateTV = (TextView) view.findViewById(R.id.tv_date);
                holder.goodsLL = (LinearLayout) view.findViewById(R.id.ll_goods);
                holder.totalPriceTV = (TextView) view.findViewById(R.id.tv_total_price);
                holder.changePriceTV = (TextView) view.findViewById(R.id.tv_change_price);
                holder.quitOrderTV = (TextView) view.findViewById(R.id.tv_quit_order);
                holder.orderDetailTV = (TextView) view.findViewById(R.id.tv_look_order);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final BusinessTenementOrderListResBody.DatasObj.OrderListObj obj = (BusinessTenementOrderListResBody.DatasObj.OrderListObj) getItem(position);
            holder.orderSnTV.setText(obj.order_sn);
            holder.orderStateTV.setText(obj.state_desc);
            // The background is a color resource id that BusinessUtil picks from the order's
            // state.
            holder.orderStateTV.setBackgroundColor(getResources().getColor(BusinessUtil.getColorByOrderState(obj.order_state)));
            // The default logo shows while the image loads and stays if loading fails; Picasso
            // also cancels any earlier load aimed at a recycled ImageView.
            Picasso.with(activity).load(obj.extend_order_goods.goods_image).placeholder(R.drawable.bg_default_logo).error(R.drawable.bg_default_logo).into(holder.thumbIV);
            holder.titleTV.setText(obj.extend_order_goods.goods_name);
            // yuan_flag is a format string that takes the amount as its argument; goods_amount
            // fills the unit price and order_amount the total.
            holder.unitPriceTV.setText(getString(R.string.yuan_flag, obj.goods_amount));
            holder.totalPriceTV.setText(getString(R.string.yuan_flag, obj.order_amount));
            holder.dateTV.setText(obj.extend_order_goods.beginDate + " - " + obj.extend_order_goods.endDate);
            // The flags are compared as strings, so any value other than "1", null included, hides
            // the button.
            holder.changePriceTV.setVisibility("1".equals(obj.if_spay_price)?View.VISIBLE:View.GONE);
            holder.quitOrderTV.setVisibility("1".equals(obj.if_cancel)?View.VISIBLE:View.GONE);
            // Listeners are set on every bind rather than once at inflation, because a recycled
            // row must act on the order it now shows; each one captures the final obj.
            holder.goodsLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("extra_url", obj.extend_order_goods.goods_url);
                    startActivity(intent);
                }
            });
            holder.changePriceTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, BusinessTenementChangePriceActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole order object goes to the price-change screen as a Serializable
                    // extra.
                    bundle.putSerializable("extra_order_info", obj);
                    intent.putExtras(bundle);
                    // Started from the host activity with code 1200, the code that
                    // onActivityResult checks.
                    activity.startActivityForResult(intent, 1200);
                }
            });
            holder.quitOrderTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, BusinessOrderCancelActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("realorder", true);
                    bundle.putString("orderSn", obj.order_sn);
                    bundle.putString("orderId", obj.order_id);
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, 1200);
                }
            });
            holder.orderDetailTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, BusinessTenementOrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_order_id", obj.order_id);
                    intent.putExtras(bundle);
                    // The detail screen gets only the order id and is opened with plain
                    // startActivity, so coming back from it never reloads the list.
                    startActivity(intent);
                }
            });
            return view;
        }
    }
}
