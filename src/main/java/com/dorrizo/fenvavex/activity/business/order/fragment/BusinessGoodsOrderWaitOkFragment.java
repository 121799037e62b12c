/*
 * Shows goods orders in state "20" page by page in a pull-to-refresh list, using the proxy order
 * list service when the extra_proxy argument is true and the goods order list service otherwise.
 * Each requestData call posts the member key, page and state asynchronously; a reply with datas
 * goes to setUIData, which grows datasList or, after a reset, rebuilds it before the adapter is
 * updated. page, isNeedRefresh and datasList carry the paging state between the pull handler
 * onRefresh and the reset path in onActivityResult.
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
 * 商品订单待收货
 * 
 */
public class BusinessGoodsOrderWaitOkFragment extends BusinessBaseOrderFragment
{

	private boolean isNeedRefresh = false;// 是否需要下拉刷新
	/**
	 * Next page to request; only a reply that reports more pages moves it forward.
	 */
	private int page = 1;
	private ArrayList<BusinessOrderListObj> datasList = new ArrayList<>();
	
	public static BusinessGoodsOrderWaitOkFragment newInstance(boolean isProxy) {
		BusinessGoodsOrderWaitOkFragment fragment = new BusinessGoodsOrderWaitOkFragment();
		Bundle arg = new Bundle();
		arg.putBoolean("extra_proxy", isProxy);
		fragment.setArguments(arg);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null){
			// isProxy is inherited; restoring it from the arguments picks both the service URL and
			// how each row is drawn.
			isProxy = getArguments().getBoolean("extra_proxy");
		}
	}

	@Override
	protected void requestData(final boolean isFirstReq) {
		// Only the first load swaps the list for the progress bar, so a pull keeps the current
		// rows visible.
		if(isFirstReq){
			ll_progress_bar.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		}
		BusinessOrderListReqBody body = new BusinessOrderListReqBody();
		body.key = MemoryCache.Instance.getMemberKey();
		body.curpage = String.valueOf(page);
		body.order_state = "20";// 待收货
		BusinessOrderWebService webservice = new BusinessOrderWebService(isProxy ? BusinessOrderParameter.BUSINESS_PROXY_ORDER_LIST_SERVICE : BusinessOrderParameter.BUSINESS_GOODS_ORDER_LIST_SERVICE);
		OkHttpClientManager.postAsyn(webservice.url(), body, new OkHttpClientManager.ResultCallback<BusinessOrderListResBody>() {
						
			@Override
			public void onError(Request request, String errStr, Exception e) {
	            // On failure of the first load the list stays hidden. Later pulls keep the shown rows.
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
		            // A reply without datas hides the list even on a later pull; setUIData is
		            // skipped, so datasList keeps its rows.
		            ll_progress_bar.setVisibility(View.GONE);
		            listview.setVisibility(View.GONE);
				}
				
				// With page_total "2", loading page 1 sets page to 2; loading page 2 fails 2 < 2
				// and stops further pulls. A hasmore other than "1" stops them at once.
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
			isNeedRefresh = false;
			// Pulling from the end is turned back on after a reset, because the previous list may
			// have reached its last page.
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
		// On an OK result for request 1200 the list restarts from page 1 and its rows are
		// replaced.
		if(requestCode == 1200 && resultCode == Activity.RESULT_OK)
		{
			page = 1;
			isNeedRefresh = true;
			requestData(true);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		requestData(false);
	}
}
