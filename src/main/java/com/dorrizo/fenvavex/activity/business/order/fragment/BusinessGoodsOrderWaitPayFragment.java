/*
 * Shows goods orders in state "10" in a pull-to-refresh list, fetched one page at a time from the
 * proxy or the goods order list service depending on the extra_proxy argument. requestData sends
 * the member key, page and state; its success callback feeds setUIData and then decides whether
 * more pages can be pulled. A pull from the end appends the next page, and an OK result for
 * request 1200 reloads everything from page 1.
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
 * 商品订单待付款
 * 
 */
public class BusinessGoodsOrderWaitPayFragment extends BusinessBaseOrderFragment {
	
	private boolean isNeedRefresh = false;// 是否需要下拉刷新
	private int page = 1;
	/**
	 * Holds every row loaded so far; the same list object is passed to the adapter on each update.
	 */
	private ArrayList<BusinessOrderListObj> datasList = new ArrayList<>();
	
	public static BusinessGoodsOrderWaitPayFragment newInstance(boolean isProxy){
		BusinessGoodsOrderWaitPayFragment fragment = new BusinessGoodsOrderWaitPayFragment();
		Bundle arg = new Bundle();
		arg.putBoolean("extra_proxy", isProxy);
		fragment.setArguments(arg);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, as with the plain constructor instead of newInstance, isProxy keeps
		// its inherited value.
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
		body.order_state = "10";// 待付款
		BusinessOrderWebService webservice = new BusinessOrderWebService(isProxy ? BusinessOrderParameter.BUSINESS_PROXY_ORDER_LIST_SERVICE : BusinessOrderParameter.BUSINESS_GOODS_ORDER_LIST_SERVICE);
		OkHttpClientManager.postAsyn(webservice.url(), body, new OkHttpClientManager.ResultCallback<BusinessOrderListResBody>() {
			
			@Override
			public void onError(Request request, final String errStr, Exception e) {
	            ll_progress_bar.setVisibility(View.GONE);
	            listview.onRefreshComplete();
	            // A failed first load leaves both the list and the progress bar hidden; a failed
	            // pull only ends the pull state.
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
				
				// page is raised after the load, so it names the next page: with page_total "4"
				// and hasmore "1", loading page 3 sets page to 4, and loading page 4 fails 4 < 4
				// and disables pulling.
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
		// Set only after a reset, so the reply for page 1 replaces datasList instead of being
		// appended to it.
		if(isNeedRefresh)
		{
			datasList.clear();
			datasList.addAll(list);
			isNeedRefresh = false;
			listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		}
		else
			datasList.addAll(list);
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
			adapter.notifyDataSetChanged();
		}
	}
	
	private class OrderAdapter extends OrderListAdapter<BusinessOrderListObj>
	{
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused when the list passes one, so each row view is built once.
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
		if(requestCode == 1200 && resultCode == Activity.RESULT_OK)
		{
			page = 1;
			isNeedRefresh = true;
			requestData(true);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Fetches the page held in page and appends it to datasList.
		requestData(false);
	}
}
