/*
 * Presents scenery orders fetched with order_state "10" from the virtual-order list service in a
 * paged pull-to-refresh list. requestData sends the member key and current page. onSuccess
 * forwards the orders to setUIData, which appends to datasList or replaces it after a cancellation
 * and attaches the list to OrderAdapter. The request then either steps page forward or turns
 * pulling off once the pages run out. A pull calls onRefresh for the next page, while an OK return
 * from a row's cancel screen resets page and isNeedRefresh so loading restarts at page one.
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
 * 景点订单--待支付
 */
public class BusinessSceneryOrderWaitPayFragment extends BusinessBaseOrderFragment {

    /**
     * Raised only when the cancel screen returns OK, so that the next setUIData replaces the rows
     * rather than adding to them; setUIData lowers it again.
     */
    private boolean isNeedRefresh = false;
    /**
     * Page to ask for next. It starts at 1, increases only in onSuccess while pages remain, and
     * goes back to 1 after a cancellation.
     */
    private int page = 1;
    /**
     * All orders received so far across pages; this same instance is given to the adapter on each
     * update.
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
        // Selects which orders this tab shows; the other scenery fragments post different
        // order_state values to the same service.
        businessOrderListReqBody.order_state = "10";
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
                        // page is not changed on error, so the next pull requests the same page
                        // again. The list is hidden only for a first request; a failed pull keeps
                        // what is already shown.
                        ll_progress_bar.setVisibility(View.GONE);
                        listview.onRefreshComplete();
                        if (isFirstReq) {
                            listview.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSuccess(BusinessSceneryOrderListResBody response) {
                        // With datas the page is merged and displayed. If datas is null the list
                        // and progress bar are both hidden and no rows are added.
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
                            // Checked after either branch. For example, page_total "4" with
                            // hasmore "1" lets page climb from 1 to 4; the page-4 response fails 4
                            // < 4, so pulling is turned off.
                            page++;
                        } else {
                            // DISABLED blocks further pull-from-end loads until a
                            // post-cancellation refresh in setUIData sets PULL_FROM_END again.
                            listview.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    }
                });
    }

    /**
     * Puts one page of orders into datasList and gives it to the adapter, constructing the adapter
     * on the first call when the list view has none.
     */
    private void setUIData(ArrayList<BusinessSceneryOrderListResBody.DatasObj.OrderListObj> newDatasList) {
        if (isNeedRefresh) {
            // This is a post-cancellation reload: existing rows are cleared so the new first page
            // replaces them, and pulling is re-enabled if the last page had disabled it.
            datasList.clear();
            datasList.addAll(newDatasList);
            isNeedRefresh = false;
            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            datasList.addAll(newDatasList);
        }
        // If the inner list view already has an adapter it is updated and notified; otherwise a
        // new OrderAdapter is made and attached.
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
        // 1200 is the request code a row uses to open the cancel screen. Only an OK result
        // restarts loading at page 1 with the progress bar.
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
     * Maps each order onto a row of item_business_scenery_order_list, reusing recycled rows via
     * ViewHolder.
     */
    private class OrderAdapter extends OrderListAdapter<BusinessSceneryOrderListResBody.DatasObj.OrderListObj> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // findViewById runs only for freshly inflated rows; recycled rows supply their
            // ViewHolder from the tag.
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
            // The label background colour is looked up through BusinessUtil from the order's
            // order_state.
            viewHolder.tv_label_order_state.setBackgroundColor(getResources().getColor(BusinessUtil.getColorByOrderState(obj.order_state)));
            viewHolder.tv_desc.setText(obj.goods_name);
            viewHolder.tv_price.setText(getString(R.string.yuan_flag, obj.order_amount));
            // The cancel button appears only for orders with if_cancel true. It is reapplied on
            // each bind so a reused row never shows a leftover button.
            viewHolder.tv_quit_order.setVisibility(obj.if_cancel ? View.VISIBLE : View.GONE);
            // RGB_565 stores two bytes per pixel instead of four, fit() resizes to the thumbnail
            // view, and the default logo is used both as the placeholder and on error.
            Picasso.with(activity).load(obj.goods_image)
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.bg_default_logo)
                    .error(R.drawable.bg_default_logo)
                    .fit()
                    .into(viewHolder.thumbnail);

            // 取消订单：与“全部”标签相同，打开取消原因界面
            viewHolder.tv_quit_order.setOnClickListener(new View.OnClickListener() {
                // Listeners are attached anew on each bind, so a recycled row acts on the order it
                // now displays.
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, BusinessOrderCancelActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("realorder", false);
                    bundle.putString("orderSn", obj.order_sn);
                    bundle.putString("orderId", obj.order_id);
                    intent.putExtras(bundle);
                    // Uses request code 1200 so that a successful cancellation reloads this list
                    // through onActivityResult.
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
                    // Started without a result, so leaving the detail screen does not reload the
                    // list.
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the row's seven child views so recycled rows avoid repeated findViewById lookups.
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
