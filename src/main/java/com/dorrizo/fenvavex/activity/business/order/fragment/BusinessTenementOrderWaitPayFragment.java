/*
 * Lists tenement orders requested with order state "10", one page at a time, with pull-to-load
 * from the list end. Each row offers a goods page link and buttons to change the price, cancel, or
 * open the order details. requestData sends the member key and current page; on success setUIData
 * merges the returned rows into datasList and refreshes the single adapter. The page and
 * isNeedRefresh fields link the calls: page advances after each page that reports more, and
 * isNeedRefresh makes the next reply replace the old rows. Returning RESULT_OK under request code
 * 1200 resets both fields and reloads from the first page.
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

public class BusinessTenementOrderWaitPayFragment extends BusinessBaseOrderFragment {

    private boolean isNeedRefresh = false; //置状态标志，是否需要清空原有数据
    /**
     * Next page to request. It begins at 1, is raised only after a successful load that says more
     * pages exist, and is reset to 1 in onActivityResult.
     */
    private int page = 1;
    /**
     * Keeps all rows loaded so far across pages; this same list is handed to the adapter on every
     * load.
     */
    private ArrayList<BusinessTenementOrderListResBody.DatasObj.OrderListObj> datasList = new ArrayList<>();


    /**
     * Requests the page held in page. A first request (isFirstReq true) hides the list behind the
     * progress bar until the reply arrives. A pull passes false, so the list stays on screen while
     * it loads.
     */
    @Override
    protected void requestData(final boolean isFirstReq) {
        if (isFirstReq) {
            ll_progress_bar.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        }

        BusinessOrderListReqBody reqBody = new BusinessOrderListReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.curpage = String.valueOf(page);
        // Order-state filter that is fixed for this list and sent with every page request.
        reqBody.order_state = "10";
        OkHttpClientManager.postAsyn(new BusinessOrderWebService(BusinessOrderParameter.BUSINESS_TENEMENT_ORDER_LIST_SERVICE).url(), reqBody, new OkHttpClientManager.ResultCallback<BusinessTenementOrderListResBody>() {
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

            // A network error hides the progress bar and ends the pull; on the first request it
            // also hides the list.
            @Override
            public void onError(Request request, String errStr, Exception e) {
                ll_progress_bar.setVisibility(View.GONE);
                listview.onRefreshComplete();
                if (isFirstReq) {
                    listview.setVisibility(View.GONE);
                }
            }

            // When the reply has no datas, the list and the progress bar are both hidden and
            // nothing is shown. The paging check after it still runs.
            @Override
            public void onSuccess(BusinessTenementOrderListResBody response) {
                if (null != response.datas) {
                    setUIData(response.datas.order_list);
                    listview.onRefreshComplete();
                    if (isFirstReq) {
                        listview.setVisibility(View.VISIBLE); //显示下拉刷新view
                        ll_progress_bar.setVisibility(View.GONE);
                    }
                } else {
                    ll_progress_bar.setVisibility(View.GONE);
                    listview.setVisibility(View.GONE);
                }

                // Paging check. For example, with hasmore 1 and page_total 2, loading page 1
                // raises page to 2. Loading page 2 then fails 2 < 2, and the pull mode becomes
                // DISABLED until a reset re-enables it in setUIData.
                if (1 == response.hasmore && page < response.page_total) {
                    page++;
                } else {
                    listview.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }


        });
    }


    /**
     * A pull from the end loads the page already advanced by the last success and adds its rows
     * after the current ones.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        requestData(false);
    }

    /**
     * Adds one loaded page to datasList. The incoming list must not be null, since
     * ArrayList.addAll throws NullPointerException on null.
     */
    private void setUIData(List<BusinessTenementOrderListResBody.DatasObj.OrderListObj> list) {
        // After a reset, old rows are cleared and PULL_FROM_END is restored, because an earlier
        // last page may have disabled pulling.
        if (isNeedRefresh) {
            datasList.clear();
            datasList.addAll(list);
            isNeedRefresh = false;
            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            datasList.addAll(list);
        }
        // The first load creates and attaches the adapter. Later loads reuse it and call
        // notifyDataSetChanged so the ListView redraws.
        if (null == adapter) {
            adapter = new TenementOrderListAdapter();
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
        // 1200 matches the request code of the change-price and cancel buttons. Setting page to 1
        // and isNeedRefresh before requestData makes the reply replace the old rows; otherwise it
        // would be added to them using the old page number.
        if (requestCode == 1200 && resultCode == Activity.RESULT_OK) {
                //刷新
                page = 1;
                isNeedRefresh = true;
                requestData(true);
        }
    }

    /**
     * Fills one row per order. Every field, visibility and listener is rebound each time, because
     * recycled rows still hold an earlier order's state.
     */
    private class TenementOrderListAdapter extends OrderListAdapter<BusinessTenementOrderListResBody.DatasObj.OrderListObj> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only a brand-new row is inflated and searched for its child views; they are stored
            // in a ViewHolder tag that recycled rows read back.
            if (null == convertView) {
                convertView = layoutInflater.inflate(R.layout.item_business_tenement_order_list, parent, false);
                holder = new ViewHolder();
                holder.orderSnTV = (TextView) convertView.findViewById(R.id.tv_order_sn);
                holder.orderStateTV = (TextView) convertView.findViewById(R.id.tv_label_order_state);
                holder.thumbIV = (RoundedImageView) convertView.findViewById(R.id.thumbnail);
                holder.titleTV = (TextView) convertView.findViewById(R.id.tv_desc);
                holder.unitPriceTV = (TextView) convertView.findViewById(R.id.tv_price);
                holder.dateTV = (TextView) convertView.findViewById(R.id.tv_date);
                holder.goodsLL = (LinearLayout) convertView.findViewById(R.id.ll_goods);
                holder.totalPriceTV = (TextView) convertView.findViewById(R.id.tv_total_price);
                holder.changePriceTV = (TextView) convertView.findViewById(R.id.tv_change_price);
                holder.quitOrderTV = (TextView) convertView.findViewById(R.id.tv_quit_order);
                holder.orderDetailTV = (TextView) convertView.findViewById(R.id.tv_look_order);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final BusinessTenementOrderListResBody.DatasObj.OrderListObj obj = (BusinessTenementOrderListResBody.DatasObj.OrderListObj) getItem(position);
            holder.orderSnTV.setText(obj.order_sn);
            holder.orderStateTV.setText(obj.state_desc);
            // Background color of the state label is chosen by BusinessUtil from order_state.
            holder.orderStateTV.setBackgroundColor(getResources().getColor(
                    BusinessUtil.getColorByOrderState(obj.order_state)));
            // Picasso puts the default logo in place while loading and keeps it if the load fails.
            Picasso.with(activity)
                    .load(obj.extend_order_goods.goods_image)
                    .placeholder(R.drawable.bg_default_logo)
                    .error(R.drawable.bg_default_logo)
                    .into(holder.thumbIV);//场地图片
            holder.titleTV.setText(obj.extend_order_goods.goods_name);//场地名称
            holder.unitPriceTV.setText(getString(R.string.yuan_flag, obj.goods_amount));//场地单价
            holder.totalPriceTV.setText(getString(R.string.yuan_flag, obj.order_amount));//预约总价
            holder.dateTV.setText(obj.extend_order_goods.beginDate + " - " + obj.extend_order_goods.endDate);

            // Visibility is set both ways on every bind because rows are recycled. A null flag
            // counts as hidden, since equals is called on the constant.
            holder.changePriceTV.setVisibility("1".equals(obj.if_spay_price) ? View.VISIBLE : View.GONE);
            holder.quitOrderTV.setVisibility("1".equals(obj.if_cancel) ? View.VISIBLE : View.GONE);

            // Each bind attaches new listeners that capture the current obj, so a recycled row
            // never acts on its previous order.
            holder.goodsLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳场地详情页面
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("extra_url", obj.extend_order_goods.goods_url);
                    startActivity(intent);
                }
            });

            //修改价格
            holder.changePriceTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, BusinessTenementChangePriceActivity.class);
                    Bundle bundle = new Bundle();
                    // The order is passed whole as a Serializable extra. The screen is started
                    // under request code 1200, which onActivityResult checks for.
                    bundle.putSerializable("extra_order_info", obj);
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, 1200);
                }
            });
            //取消订单
            holder.quitOrderTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, BusinessOrderCancelActivity.class);
                    Bundle bundle = new Bundle();
                    // The cancel screen receives the realorder flag set to true, and the order
                    // number and id as strings.
                    bundle.putBoolean("realorder", true);
                    bundle.putString("orderSn", obj.order_sn);
                    bundle.putString("orderId", obj.order_id);
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, 1200);
                }
            });
            //查看订单详情
            holder.orderDetailTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, BusinessTenementOrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_order_id", obj.order_id);
                    intent.putExtras(bundle);
                    // Opened without asking for a result, so returning from details leaves the
                    // list as it was.
                    startActivity(intent);
                }
            });

            return convertView;
        }

    }

    /**
     * Caches the eleven child views of a row, so getView does not call findViewById again for
     * recycled rows.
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
}
