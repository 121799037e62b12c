/*
 * Loads a paged list from the tenement order list service with an empty order_state and shows it
 * in the inherited pull-to-refresh list. requestData posts one page at a time, and its callback
 * passes the rows to setUIData. setUIData appends them to datasList, or replaces it after a reset,
 * and binds them through TenementOrderListAdapter. page holds the next page to fetch, and pulling
 * from the end calls requestData again. The change-price and cancel buttons launch screens for a
 * result; an OK result under REQUEST_CODE_ORDER_STATE_CHANGED reloads from page 1.
 */
package com.dorrizo.fenvavex.activity.business.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.activity.business.order.BusinessBaseOrderListActivity;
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

public class BusinessTenementOrderAllFragment extends
    BusinessBaseOrderFragment {

  /**
   * Set only by onActivityResult and cleared by the next setUIData; while true, the arriving page
   * replaces datasList instead of extending it.
   */
  private boolean isNeedRefresh = false;
  /**
   * Next page number to request, starting at 1; it advances only after a successful response that
   * reports more pages.
   */
  private int page = 1;
  /**
   * Holds every row fetched since the last reset, in arrival order, and the adapter is given this
   * same list on each update.
   */
  private ArrayList<BusinessTenementOrderListResBody.DatasObj.OrderListObj> datasList = new ArrayList<BusinessTenementOrderListResBody.DatasObj.OrderListObj>();

  /**
   * A first request swaps the list for the progress bar, while a load-more request leaves the
   * visible list in place as it runs.
   */
  @Override
  protected void requestData(final boolean isFirstReq) {
    if (isFirstReq) {
      ll_progress_bar.setVisibility(View.VISIBLE);
      listview.setVisibility(View.GONE);
    }
    BusinessOrderListReqBody reqBody = new BusinessOrderListReqBody();
    // The key comes from the in-memory member cache and curpage from page; order_state is sent as
    // an empty string.
    reqBody.key = MemoryCache.Instance.getMemberKey();
    reqBody.curpage = String.valueOf(page);
    reqBody.order_state = "";
    OkHttpClientManager.postAsyn(new BusinessOrderWebService(
        BusinessOrderParameter.BUSINESS_TENEMENT_ORDER_LIST_SERVICE).url(), reqBody,
        new OkHttpClientManager.ResultCallback<BusinessTenementOrderListResBody>() {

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
            // After a failed first request both views stay hidden; after a failed load-more the list
            // stays shown. page is not changed, so the same page is requested again next time.
            ll_progress_bar.setVisibility(View.GONE);
            listview.onRefreshComplete();
            if (isFirstReq) {
              listview.setVisibility(View.GONE);
            }
          }

          @Override
          public void onSuccess(BusinessTenementOrderListResBody response) {
            // A null datas hides both the progress bar and the list, also on a load-more request
            // where earlier rows were shown.
            if (response.datas != null) {
              // Rows are bound before onRefreshComplete, so the pull indicator is released only
              // after the new page is in the adapter.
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
            // This check runs after setUIData, so it can override the PULL_FROM_END mode a reset
            // restores. Example: with page_total 3 and hasmore 1, loading page 1 moves page to 2,
            // page 2 moves it to 3, and page 3 fails 3 < 3, so pulling is switched off.
            if (response.hasmore == 1
                && page < (response.page_total)) {
              page++;
            } else {
              listview.setMode(PullToRefreshBase.Mode.DISABLED);
            }
          }

        });

  }

  /**
   * Merges a page into datasList and hands the list to the adapter, creating and attaching the
   * adapter only on the first call.
   */
  private void setUIData(List<BusinessTenementOrderListResBody.DatasObj.OrderListObj> list) {
    if (isNeedRefresh) {
      datasList.clear();
      datasList.addAll(list);
      isNeedRefresh = false;
      // A reset turns pulling from the end back on, since the previous listing may have disabled
      // it after its last page.
      listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    } else {
      datasList.addAll(list);
    }
    if (adapter == null) {
      adapter = new TenementOrderListAdapter();
      adapter.setData(datasList);
      listview.setAdapter(adapter);
    } else {
      adapter.setData(datasList);
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Caches a row's child views, found once per inflated row and kept as its tag so recycled rows
   * skip the lookups.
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

  private class TenementOrderListAdapter extends
      OrderListAdapter<BusinessTenementOrderListResBody.DatasObj.OrderListObj> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder = null;
      // A null convertView means no recycled row is available, so a new row is inflated and its
      // holder built; otherwise the holder stored in the tag is reused.
      if (convertView == null) {
        convertView = layoutInflater.inflate(
            R.layout.item_business_tenement_order_list, parent,
            false);
        holder = new ViewHolder();
        holder.orderSnTV = (TextView) convertView
            .findViewById(R.id.tv_order_sn);
        holder.orderStateTV = (TextView) convertView
            .findViewById(R.id.tv_label_order_state);
        holder.thumbIV = (RoundedImageView) convertView
            .findViewById(R.id.thumbnail);
        holder.titleTV = (TextView) convertView
            .findViewById(R.id.tv_desc);
        holder.unitPriceTV = (TextView) convertView
            .findViewById(R.id.tv_price);
        holder.dateTV = (TextView) convertView
            .findViewById(R.id.tv_date);
        holder.goodsLL = (LinearLayout) convertView
            .findViewById(R.id.ll_goods);
        holder.totalPriceTV = (TextView) convertView
            .findViewById(R.id.tv_total_price);
        holder.changePriceTV = (TextView) convertView
            .findViewById(R.id.tv_change_price);
        holder.quitOrderTV = (TextView) convertView
            .findViewById(R.id.tv_quit_order);
        holder.orderDetailTV = (TextView) convertView
            .findViewById(R.id.tv_look_order);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }

      final BusinessTenementOrderListResBody.DatasObj.OrderListObj obj = (BusinessTenementOrderListResBody.DatasObj.OrderListObj) getItem(position);

      holder.orderSnTV.setText(obj.order_sn);

      holder.orderStateTV.setText(obj.state_desc);
      // The badge colour resource is picked from order_state by BusinessUtil and resolved through
      // the fragment's resources.
      holder.orderStateTV
          .setBackgroundColor(getResources().getColor(
              BusinessUtil.getColorByOrderState(obj.order_state)));

      // Picasso shows the default logo while the image loads and again if loading fails.
      Picasso.with(activity).load(obj.extend_order_goods.goods_image)
          .placeholder(R.drawable.bg_default_logo)
          .error(R.drawable.bg_default_logo).into(holder.thumbIV);
      holder.titleTV.setText(obj.extend_order_goods.goods_name);

      holder.unitPriceTV.setText(getString(R.string.yuan_flag,
          obj.goods_amount));
      holder.totalPriceTV.setText(getString(R.string.yuan_flag,
          obj.order_amount));
      holder.dateTV.setText(obj.extend_order_goods.beginDate + " - "
          + obj.extend_order_goods.endDate);

      // Both buttons are set to VISIBLE or GONE on every bind, so a recycled row never keeps the
      // previous order's state; only the exact string "1" shows them.
      holder.changePriceTV.setVisibility("1"
          .equals(obj.if_spay_price) ? View.VISIBLE : View.GONE);
      holder.quitOrderTV.setVisibility("1".equals(obj.if_cancel) ? View.VISIBLE
          : View.GONE);

      // Listeners are set again on every bind, so each one captures the order now shown in this
      // row rather than the order the recycled view held before.
      holder.goodsLL.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(activity, WebViewActivity.class);
          intent.putExtra("extra_url",
              obj.extend_order_goods.goods_url);
          startActivity(intent);
        }
      });

      holder.changePriceTV.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(activity,
              BusinessTenementChangePriceActivity.class);
          Bundle mBundle = new Bundle();
          // The whole order object goes over as a Serializable extra, and the screen is started
          // from the host activity with request code 1200, so its result is delivered to that
          // activity.
          mBundle.putSerializable("extra_order_info", obj);
          intent.putExtras(mBundle);
          activity.startActivityForResult(intent, 1200);
        }
      });

      holder.quitOrderTV.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(activity,
              BusinessOrderCancelActivity.class);
          Bundle mBundle = new Bundle();
          mBundle.putBoolean("realorder", true);
          mBundle.putString("orderSn", obj.order_sn);
          mBundle.putString("orderId", obj.order_id);
          intent.putExtras(mBundle);
          // Cancel receives only the order number, the id and realorder set to true, again started
          // through the host activity with request code 1200.
          activity.startActivityForResult(intent, 1200);
        }
      });

      holder.orderDetailTV.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(activity,
              BusinessTenementOrderDetailActivity.class);
          Bundle mBundle = new Bundle();
          mBundle.putString("extra_order_id", obj.order_id);
          intent.putExtras(mBundle);
          // Detail is opened with plain startActivity, so closing it brings back no result and
          // triggers no reload.
          startActivity(intent);
        }
      });

      return convertView;

    }

  }

  @Override
  public void onRefresh(PullToRefreshBase refreshView) {
    // A pull from the end requests the page number already advanced by the last success and
    // appends its rows.
    requestData(false);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any other request code or a non-OK result gets only the superclass handling here.
    super.onActivityResult(requestCode, resultCode, data);

    // Resetting page together with isNeedRefresh makes the next setUIData replace the rows
    // instead of appending them.
    if (requestCode == BusinessBaseOrderListActivity.REQUEST_CODE_ORDER_STATE_CHANGED && resultCode == Activity.RESULT_OK) {
      page = 1;
      isNeedRefresh = true;
      // Reloads as a first request, so the list stays hidden behind the progress bar until page 1
      // arrives.
      requestData(true);
    }
  }
}
