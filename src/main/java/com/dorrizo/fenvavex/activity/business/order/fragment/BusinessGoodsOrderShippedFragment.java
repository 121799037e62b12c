/*
 * Shows goods orders in state "30" in a pull-to-refresh list, one page per request, from the proxy
 * or the plain goods order service as the extra_proxy argument picks. requestData posts the member
 * key, page and state asynchronously; onSuccess passes the orders to setUIData, then either
 * advances page or disables pulling. Pulls from the end append the next page, while an OK result
 * for request code 1200 reloads from page 1 and replaces the rows.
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
 * 商品订单已发货
 * 
 */
public class BusinessGoodsOrderShippedFragment extends BusinessBaseOrderFragment {
	
	/**
	 * Set only by onActivityResult; it makes the next setUIData replace datasList instead of
	 * appending to it, and setUIData clears it again.
	 */
	private boolean isNeedRefresh = false;
	/**
	 * The page the next request will fetch, starting at 1; onSuccess raises it only while more
	 * pages remain.
	 */
	private int page = 1;
	private ArrayList<BusinessOrderListObj> datasList = new ArrayList<>();
	
	public static BusinessGoodsOrderShippedFragment newInstance(boolean isProxy) {
		BusinessGoodsOrderShippedFragment fragment = new BusinessGoodsOrderShippedFragment();
		Bundle arg = new Bundle();
		arg.putBoolean("extra_proxy", isProxy);
		fragment.setArguments(arg);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null){
			isProxy = getArguments().getBoolean("extra_proxy");
		}
	}

	@Override
	protected void requestData(final boolean isFirstReq) {
		if(isFirstReq){
			ll_progress_bar.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		}
		BusinessOrderListReqBody body = new BusinessOrderListReqBody();
		body.key = MemoryCache.Instance.getMemberKey();
		body.curpage = String.valueOf(page);
		body.order_state = "30";// 已发货
		BusinessOrderWebService webservice = new BusinessOrderWebService(isProxy ? BusinessOrderParameter.BUSINESS_PROXY_ORDER_LIST_SERVICE : BusinessOrderParameter.BUSINESS_GOODS_ORDER_LIST_SERVICE);
		OkHttpClientManager.postAsyn(webservice.url(), body, new OkHttpClientManager.ResultCallback<BusinessOrderListResBody>() {
			
			@Override
			public void onBefore(Request request) {
			}

			@Override
			public void onAfter() {
			}

			@Override
			public void onError(Request request, String errStr, Exception e) {
	            ll_progress_bar.setVisibility(View.GONE);
	            listview.onRefreshComplete();
	            if (isFirstReq) {
	                listview.setVisibility(View.GONE);
	            }
			}

			@Override
			public void onSuccess(BusinessOrderListResBody response) {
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
				
				// page still holds the page just loaded. With page_total "3", page goes from 1 to
				// 2 and then to 3, and after page 3 the test 3 < 3 fails and pulling is disabled.
				// This check also runs when datas is null.
				if("1".equals(response.hasmore) && page < StringConversionUtil.parseInt(response.page_total, 1))
				{
					page++;
				}
				else
				{
					listview.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			}
		});
		
	}
	
	private void setUIData(ArrayList<BusinessOrderListObj> list) {
		if(isNeedRefresh)
		{
			datasList.clear();
			datasList.addAll(list);
			// Re-enables pulling, which an earlier last page may have disabled; onSuccess runs its
			// page check after this call, so a reload that has only one page disables pulling
			// again.
			listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			isNeedRefresh = false;
		}
		else
			datasList.addAll(list);
		// The first successful load creates and attaches the adapter; later loads reuse it and
		// only notify it.
		if(listview.getRefreshableView().getAdapter() != null)
		{
			adapter.setData(datasList);
			adapter.notifyDataSetChanged();
		}
		else
		{
			adapter = new OrderAdapter();
			adapter.setData(datasList);
			listview.setAdapter(adapter);
		}
	}
	
	private class OrderAdapter extends OrderListAdapter<BusinessOrderListObj>
	{
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null)
				convertView = new BusinessOrderListItemView(activity);
			BusinessOrderListObj obj = (BusinessOrderListObj) getItem(position);
			((BusinessOrderListItemView)convertView).setData(obj, isProxy);
			return convertView;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Restarting at page 1 with isNeedRefresh set makes the reloaded first page replace the
		// old rows rather than add to them.
		if(requestCode == 1200 && resultCode == Activity.RESULT_OK)
		{
			page =1;
			isNeedRefresh = true;
			requestData(true);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Loads the page held in page and appends it to the rows already shown.
		requestData(false);
	}
}
