/*
 * Lists the member's seller shipping entries and lets a tap make one the default and hand it back
 * to the caller. On create, requestData posts the member key from MemoryCache and stores the
 * returned entries in infoList, which MyAdapter reads directly. Tapping a row stores it in
 * selectedObj and posts a set-default request. On success the list is fetched again with
 * defaultHasChanged true, so the entry is returned and the screen closes. The add button and each
 * row's arrow open BusinessAddAddressActivity with KEY_ADD or KEY_EDIT, and an OK result from
 * either reloads the list.
 */
package com.dorrizo.fenvavex.activity.business.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.entity.business.object.BusinessSellerDeliverInfoDatasObj;
import com.dorrizo.fenvavex.entity.business.reqbody.BusinessGetSellerDeliverInfoReqBody;
import com.dorrizo.fenvavex.entity.business.reqbody.BusinessSetDefaultSellerInfoReqBody;
import com.dorrizo.fenvavex.entity.business.resbody.BusinessGetSellerDeliverInfoResBody;
import com.dorrizo.fenvavex.entity.business.resbody.BusinessSetDefaultSellerInfoResBody;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessParameter;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessWebService;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * 商家发货信息的列表管理
 *
 */
public class BusinessSellerInfoListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private TextView tv_add;
	private ListView lv_info;
	
	private ProgressDialog loadingDialog;
	
	/**
	 * Replaced as a whole by each non-empty fetch and read by reference in MyAdapter, so it stays
	 * null until the first non-empty response arrives.
	 */
	private ArrayList<BusinessSellerDeliverInfoDatasObj> infoList;
	private MyAdapter adapter;
	
	/**
	 * Set in onItemClick before the set-default request, then read by returnSelected once that
	 * request and the reload finish.
	 */
	private BusinessSellerDeliverInfoDatasObj selectedObj;//选中的地址
	
	/**
	 * Sent under "key" to BusinessAddAddressActivity to choose between adding an entry and editing
	 * the one passed under "editObj".
	 */
	protected static final int KEY_ADD  = 0;
	protected static final int KEY_EDIT  = 1; 
	/**
	 * Tells onActivityResult which launch a result belongs to; both cases just reload the list.
	 */
	private static final int REQUEST_CODE_ADD = 2333;
	private static final int REQUEST_CODE_EDIT = 2233;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_seller_info);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
		title.setText(getResources().getString(R.string.title_activity_business_seller_info));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		initUI();
		// False means only show the list; the screen stays open after loading.
		requestData(false);
	}
	
	/**
	 * 初始化界面
	 */
	private void initUI() {
		tv_add = (TextView) findViewById(R.id.tv_add);
		tv_add.setOnClickListener(this);
		
		lv_info = (ListView) findViewById(R.id.lv_info);
		lv_info.setOnItemClickListener(this);
	}
	
	/**
	 * 请求数据
	 */
	private void requestData(final boolean defaultHasChanged) {
		// defaultHasChanged is true only when called after a successful set-default, and makes
		// either outcome of this fetch hand selectedObj back and finish.
		BusinessGetSellerDeliverInfoReqBody reqBody = new BusinessGetSellerDeliverInfoReqBody();
		reqBody.key = MemoryCache.Instance.getMemberKey();
		OkHttpClientManager.postAsyn(new BusinessWebService(BusinessParameter.BUSINESS_SELLER_INFO_SERVICE).url(), reqBody, new OkHttpClientManager.ResultCallback<BusinessGetSellerDeliverInfoResBody>() {

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				// Created once and reused, so repeated fetches show the same dialog instead of
				// stacking new ones.
				if (loadingDialog==null) {
					loadingDialog = new ProgressDialog(mContext);
					loadingDialog.setMessage(getResources().getString(R.string.loading));
					loadingDialog.setCanceledOnTouchOutside(false);//点击外部不能取消
				}
				loadingDialog.show();
			}
			
			@Override
			public void onAfter() {
				super.onAfter();
				// Dismisses the dialog that onBefore showed for this request.
				loadingDialog.dismiss();
			}

			@Override
			public void onError(Request request, String errStr, Exception e) {
				Toast.makeText(mContext, errStr, Toast.LENGTH_SHORT).show();
				// The default was already set, so the chosen entry is still handed back.
				if (defaultHasChanged) {
					returnSelected();
				}
			}

			@Override
			public void onSuccess(BusinessGetSellerDeliverInfoResBody response) {

				// A null or empty result returns early, so infoList and the rows already shown
				// stay as they were.
				if (response.datas==null||response.datas.size()==0) {
					return;
				}
				
				// MyAdapter reads this field, so setData only has to notify or attach the adapter.
				infoList = response.datas;
				setData();
				
				if (defaultHasChanged) {
					returnSelected();
				}
					
			}
			
			
		});
	}
	/**
	 * Hands the tapped entry back under "selectedSellerObj" and closes this screen.
	 */
	private void returnSelected() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("selectedSellerObj", selectedObj);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void setData() {
		// The first call attaches a new adapter and later calls only refresh it, so the ListView
		// keeps one adapter instance.
		if (adapter!=null) {
			adapter.notifyDataSetChanged();
		}else{
			adapter = new MyAdapter();
			lv_info.setAdapter(adapter);
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The ListView position indexes infoList directly, since no header rows are added here;
		// the same index supplies address_id below.
		selectedObj = infoList.get(position);
		
		BusinessSetDefaultSellerInfoReqBody reqBody = new BusinessSetDefaultSellerInfoReqBody();
		reqBody.key = MemoryCache.Instance.getMemberKey();
		reqBody.address_id = infoList.get(position).address_id;
		OkHttpClientManager.postAsyn(new BusinessWebService(BusinessParameter.BUSINESS_SET_DEFAULT_SELLER_INFO_SERVICE).url(), reqBody, new OkHttpClientManager.ResultCallback<BusinessSetDefaultSellerInfoResBody>() {

			@Override
			public void onError(Request request, String errStr, Exception e) {
				Toast.makeText(mContext, errStr, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(BusinessSetDefaultSellerInfoResBody response) {
				// Reloading with true makes the fetch callback hand selectedObj back and close
				// this screen.
				requestData(true);
			}
				
			
		});
		
	}
	@Override
	public void onClick(View v) {
		// tv_add is the only view registered with this listener; row arrows use their own
		// listener.
		if (v==tv_add) {
			Intent intent = new Intent(this, BusinessAddAddressActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("key", KEY_ADD);
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_CODE_ADD);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_ADD:
			// Cancelled or failed add and edit screens leave the list untouched.
			if (resultCode==RESULT_OK) {
				requestData(false);
			}
			break;
		case REQUEST_CODE_EDIT:
			if (resultCode==RESULT_OK) {
				requestData(false);
			}
		default:
			break;
		}
	}
	
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// infoList is non-null here because the adapter is only created by setData, after a
			// non-empty list is stored.
			return infoList.size();
		}

		@Override
		public Object getItem(int position) {
			return infoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			// A new row inflates its views once and keeps them in a ViewHolder tag; recycled rows
			// reuse that holder.
			if (convertView==null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.item_business_seller_info, parent, false);
				holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
				holder.iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
				
			// Final so the arrow listener below captures this row's entry rather than whatever the
			// recycled view showed before.
			final BusinessSellerDeliverInfoDatasObj obj = (BusinessSellerDeliverInfoDatasObj) getItem(position);
			holder.tv_name.setText(obj.seller_name);
			holder.tv_phone.setText(obj.telphone);
			
			StringBuffer sb = new StringBuffer();
			sb.append(obj.area_info).append(" ").append(obj.address);
			holder.tv_address.setText(sb);

			// Both branches set all three colours because a recycled row may still carry the
			// default entry's green.
			if ("1".equals(obj.is_default)) {
				holder.tv_name.setTextColor(getResources().getColor(R.color.main_green));
				holder.tv_phone.setTextColor(getResources().getColor(R.color.main_green));
				holder.tv_address.setTextColor(getResources().getColor(R.color.main_green));
			}else{
				holder.tv_name.setTextColor(getResources().getColor(R.color.main_secondary));
				holder.tv_phone.setTextColor(getResources().getColor(R.color.main_secondary));
				holder.tv_address.setTextColor(getResources().getColor(R.color.main_secondary));
			}
			
			//跳转编辑界面
			holder.iv_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is set again on every bind, so a recycled arrow always edits
					// the entry it currently shows.
					Intent intent = new Intent(BusinessSellerInfoListActivity.this,BusinessAddAddressActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("key", KEY_EDIT);
					bundle.putSerializable("editObj", obj);
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_CODE_EDIT);
				}
			});
			return convertView;
		}
		
		class ViewHolder{
			TextView tv_name,tv_phone,tv_address;
			ImageView iv_right;
		}
		
	}


}
