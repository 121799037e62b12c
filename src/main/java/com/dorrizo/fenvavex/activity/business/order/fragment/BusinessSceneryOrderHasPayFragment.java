/*
 * Lists scenery orders fetched with order_state "20" from the virtual-order list service, one page
 * at a time, in a pull-to-refresh list. requestData posts the member key and the page number, and
 * onSuccess passes the orders to setUIData. setUIData adds them to datasList, or replaces it after
 * a cancellation, and binds it to OrderAdapter. The request then either advances page or disables
 * pulling when the last page has arrived. onRefresh fetches the next page on a pull, and
 * onActivityResult resets page and isNeedRefresh after the cancel screen opened from a row reports
 * success.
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
 * 景点订单---待消费
 */
public class BusinessSceneryOrderHasPayFragment extends BusinessBaseOrderFragment {

    /**
     * True only between an OK result from the cancel screen and the next setUIData call, which
     * then replaces datasList instead of appending and resets this flag.
     */
    private boolean isNeedRefresh = false;
    /**
     * Next page to request. It begins at 1, grows only in onSuccess while more pages remain, and
     * returns to 1 after a cancellation.
     */
    private int page = 1;
    /**
     * Orders collected across all loaded pages; the adapter receives this same list instance on
     * every update.
     */
    private ArrayList<BusinessSceneryOrderListResBody.DatasObj.OrderListObj> datasList = new ArrayList<>();

    @Override
    protected void requestData(final boolean isFirstReq) {
        if (isFirstReq) {
            ll_progress_bar.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        }
        BusinessOrderListReqBody businessOrderListReqBody = new BusinessOrderListReqBody();
        businessOrderListReqBody.key = MemoryCache.Instance.getMemberKey();
        businessOrderListReqBody.curpage = String.valueOf(page);
        // The order_state value that picks this tab's orders; the sibling scenery fragments post
        // other values to the same service.
        businessOrderListReqBody.order_state = "20";
        OkHttpClientManager.postAsyn(new BusinessOrderWebService(BusinessOrderParameter.BUSINESS_VIRTUAL_ORDER_LIST_SERVICE).url(),
                businessOrderListReqBody, new OkHttpClientManager.ResultCallback<BusinessSceneryOrderListResBody>() {
                    @Override
                    public void onBefore(Request requestz) {

                    }

                    @Override
                    public void onAfter() {

                    }

                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        // An error leaves page as it was, so the next pull retries the same page.
                        // Only a first request hides the list; after a failed pull the loaded rows
                        // stay.
                        ll_progress_bar.setVisibility(View.GONE);
                        listview.onRefreshComplete();
                        if (isFirstReq) {
                            listview.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSuccess(BusinessSceneryOrderListResBody response) {
                        // A response with datas merges and shows the page. A null datas hides both
                        // the list and the progress bar and adds nothing.
                        if (response.datas != null) {
                            setUIData(response.datas.order_list);

                            //下拉刷新完成所作的动作
                            listview.onRefreshComplete();
                            if (isFirstReq) {
                                listview.setVisibility(View.VISIBLE);
                                ll_progress_bar.setVisibility(View.GONE);
                            }
                        } else {
                            ll_progress_bar.setVisibility(View.GONE);
                            listview.setVisibility(View.GONE);
                        }

                        //设置下次是否能请求更多数据,并保存请求的页面
                        if ("1".equals(response.hasmore) && page < StringConversionUtil.parseInt(response.page_total, 1)) {
                            // Evaluated whatever the branch above did. Example: page_total "2"
                            // with hasmore "1" moves page from 1 to 2; on the page-2 response 2 <
                            // 2 is false, so pulling is disabled.
                            page++;
                        } else {
                            // DISABLED ends loading by pull-from-end; setUIData's refresh branch
                            // is the only place that restores PULL_FROM_END.
                            listview.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    }
                });
    }

    /**
     * Adds one page of orders to datasList and hands it to the adapter, building the adapter the
     * first time the list view has none.
     */
    private void setUIData(ArrayList<BusinessSceneryOrderListResBody.DatasObj.OrderListObj> newDatasList) {
        if (isNeedRefresh) {
            // After a cancellation the old rows are cleared so a new page one takes their place,
            // and pulling is re-enabled in case the last page had switched it off.
            datasList.clear();
            datasList.addAll(newDatasList);
            isNeedRefresh = false;
            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            datasList.addAll(newDatasList);
        }
        // An adapter already on the inner list view is refreshed in place; without one, a new
        // OrderAdapter is built and attached.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1200 matches the request code used to open the cancel screen. Only an OK result reloads
        // from page 1 with the progress bar shown.
        if (requestCode == 1200 && resultCode == Activity.RESULT_OK) {
            page = 1;
            isNeedRefresh = true;
            requestData(true);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        requestData(false);
    }

    /**
     * Fills rows of item_business_scenery_order_list with orders and recycles rows through
     * ViewHolder.
     */
    private class OrderAdapter extends OrderListAdapter<BusinessSceneryOrderListResBody.DatasObj.OrderListObj> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Child views are found only for a newly inflated row; recycled rows bring their
            // ViewHolder in the tag.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_business_scenery_order_list, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_order_id = (TextView) convertView.findViewById(R.id.tv_order_id);
                viewHolder.tv_label_order_state = (TextView) convertView.findViewById(R.id.tv_label_order_state);
                viewHolder.thumbnail = (RoundedImageView) convertView.findViewById(R.id.thumbnail);
                viewHolder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
                viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                viewHolder.tv_quit_order = (TextView) convertView.findViewById(R.id.tv_quit_order);
                viewHolder.tv_look_order = (TextView) convertView.findViewById(R.id.tv_look_order);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final BusinessSceneryOrderListResBody.DatasObj.OrderListObj obj = (BusinessSceneryOrderListResBody.DatasObj.OrderListObj) getItem(position);

            viewHolder.tv_order_id.setText(obj.order_sn);
            viewHolder.tv_label_order_state.setText(obj.order_state_text);
            // BusinessUtil maps the order's order_state to the label's background colour.
            viewHolder.tv_label_order_state.setBackgroundColor(getResources().getColor(BusinessUtil.getColorByOrderState(obj.order_state)));
            viewHolder.tv_desc.setText(obj.goods_name);
            viewHolder.tv_price.setText(getString(R.string.yuan_flag, obj.order_amount));
            // Cancel is visible only when if_cancel is true. It is reset on every bind so reused
            // rows never show a stale button.
            viewHolder.tv_quit_order.setVisibility(obj.if_cancel ? View.VISIBLE : View.GONE);
            // RGB_565 halves the memory per pixel compared with four-byte pixels, fit() sizes the
            // image to the thumbnail, and the default logo covers both the loading and error
            // cases.
            Picasso.with(activity).load(obj.goods_image)
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.bg_default_logo)
                    .error(R.drawable.bg_default_logo)
                    .fit()
                    .into(viewHolder.thumbnail);
            // 取消订单：与“全部”标签相同，打开取消原因界面
            viewHolder.tv_quit_order.setOnClickListener(new View.OnClickListener() {
                // Both listeners are replaced on each bind, so a reused row always acts on the
                // order it currently shows.
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, BusinessOrderCancelActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("realorder", false);
                    bundle.putString("orderSn", obj.order_sn);
                    bundle.putString("orderId", obj.order_id);
                    intent.putExtras(bundle);
                    // Opened for result with 1200 so that a successful cancellation triggers the
                    // reload in onActivityResult.
                    startActivityForResult(intent, 1200);
                }
            });
            viewHolder.tv_look_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, BusinessSceneryOrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", obj.order_id);
                    intent.putExtras(bundle);
                    // No result is requested from the detail screen, so returning from it leaves
                    // the list as it is.
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the seven child views of a row so recycled rows skip findViewById.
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
