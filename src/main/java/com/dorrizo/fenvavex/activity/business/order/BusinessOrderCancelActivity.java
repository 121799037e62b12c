/*
 * Lets a seller cancel an order by picking a reason from a server-supplied list or typing one.
 * onCreate reads the order id, order number and real-order flag from the launching intent, builds
 * the views with the form hidden behind a progress bar, then fetches the reason list. The form is
 * shown only when the server returns at least one entry. Tapping a row stores its text in
 * selectedInfo, and the last row also reveals a free-text box. The OK button posts to either the
 * real-order or the virtual-order cancel service, and on success returns RESULT_OK to the activity
 * that started this screen.
 */
package com.dorrizo.fenvavex.activity.business.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.order.entity.BusinessOrderParameter;
import com.dorrizo.fenvavex.activity.business.order.entity.BusinessOrderWebService;
import com.dorrizo.fenvavex.activity.business.order.entity.req.BusinessCancelSceneryOrderReqBody;
import com.dorrizo.fenvavex.activity.business.order.entity.res.BusinessCancelSceneryOrderResBody;
import com.dorrizo.fenvavex.entity.business.reqbody.BusinessCancelOrderInfoReqBody;
import com.dorrizo.fenvavex.entity.business.reqbody.BusinessCancelOrderReqBody;
import com.dorrizo.fenvavex.entity.business.resbody.BusinessCancelOrderInfoResBody;
import com.dorrizo.fenvavex.entity.business.resbody.BusinessCancelOrderResBody;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessParameter;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessWebService;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.fenvavex.library.ui.view.listview.MyListView;

import java.util.ArrayList;

import okhttp3.Request;

public class BusinessOrderCancelActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView tv_order_sn;
	private EditText et_reason;
	private TextView tv_cancel;
	private TextView tv_ok;

	private MyListView listView;

	private InputMethodManager imm;

	/**
	 * Reason texts from the server. It starts empty, so the adapter reports zero rows until the
	 * first non-empty response replaces the whole list.
	 */
	private ArrayList<String> infoList = new ArrayList<String>();

	/**
	 * The reason that will be sent: the tapped row's text, or the box's text, which is copied in
	 * just before sending when the free-text box is visible. It is null until a row is tapped.
	 */
	private String selectedInfo;

	private String orderSn;
	private String orderId;

	/**
	 * Chooses which cancel service onClick calls. True posts cancel_info to the order cancel
	 * service, and false posts state_info to the virtual-order service. A missing extra reads as
	 * false.
	 */
	private boolean isRealOrder;

	private RelativeLayout rl_main;
	private ProgressBar progress_loading;

	/**
	 * Extra key for isRealOrder; BusinessOrderListItemView sets it to true when it launches this
	 * screen.
	 */
	public static final String BUNDLE_KEY_REAL_ORDER = "realorder";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_business_order_cancel);

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView mToolbarTitle = (TextView) toolbar
				.findViewById(R.id.toolbar_title);
		mToolbarTitle.setText(getResources().getString(
				R.string.title_activity_business_order_cancel));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		// Order matters here. initUI writes orderSn into its text view, so the extras must be read
		// first, and requestData's callbacks use the adapter and views that initUI creates.
		getDataFromBundle();
		initUI();
		requestData();
	}

	private void getDataFromBundle() {
		isRealOrder = getIntent().getExtras().getBoolean(BUNDLE_KEY_REAL_ORDER);
		orderId = getIntent().getExtras().getString("orderId");
		orderSn = getIntent().getExtras().getString("orderSn");
	}

	/**
	 * Created in initUI; both requestData's success callback and onItemClick call
	 * notifyDataSetChanged on it.
	 */
	private MyAdapter adapter;

	private void initUI() {
		listView = (MyListView) findViewById(R.id.listview);
		tv_order_sn = (TextView) findViewById(R.id.tv_order_sn);
		et_reason = (EditText) findViewById(R.id.et_reason);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_cancel.setOnClickListener(this);
		tv_ok.setOnClickListener(this);

		tv_order_sn.setText(orderSn);

		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		rl_main = (RelativeLayout) findViewById(R.id.rl_main);
		progress_loading = (ProgressBar) findViewById(R.id.progress_loading);
		// The form stays hidden until reasons arrive. On error or an empty list the spinner is
		// removed as well, so neither the form nor the spinner is shown.
		rl_main.setVisibility(View.GONE);
		progress_loading.setVisibility(View.VISIBLE);
	}

	private void requestData() {
		BusinessCancelOrderInfoReqBody body = new BusinessCancelOrderInfoReqBody();
		body.key = MemoryCache.Instance.getMemberKey();
		OkHttpClientManager.postAsyn(new BusinessWebService(
				BusinessParameter.BUSINESS_CANCEL_ORDER_INFO_LIST_SERVICE)
				.url(), body,
				new OkHttpClientManager.ResultCallback<BusinessCancelOrderInfoResBody>() {

					@Override
					public void onError(Request request, String errStr,
							Exception e) {
						rl_main.setVisibility(View.GONE);
						progress_loading.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(
							BusinessCancelOrderInfoResBody response) {
						// A null or empty list means there is nothing to show, so the form is not
						// revealed. With three reasons, for example, the list shows three rows,
						// and the last one is the custom-text choice.
						if (response.datas == null
								|| response.datas.size() == 0) {
							rl_main.setVisibility(View.GONE);
							progress_loading.setVisibility(View.GONE);
							return;
						}
						// The field is reassigned rather than filled, which works because
						// MyAdapter reads infoList on every call instead of keeping its own copy.
						infoList = response.datas;
						adapter.notifyDataSetChanged();
						rl_main.setVisibility(View.VISIBLE);
						progress_loading.setVisibility(View.GONE);
					}

				});
	}

	/**
	 * Validates the reason, then posts order_id and cancel_info. Success requires datas to equal
	 * the string "1"; any other value gives no toast and leaves the screen open.
	 */
	private void cancelRealOrder() {
		// 输入框可见时以输入内容为取消原因
		if (et_reason.getVisibility() == View.VISIBLE) {
			// Only plain space characters are removed for the emptiness check, so "  " is
			// rejected. The text actually sent is the box content as typed, spaces included.
			String content = et_reason.getText().toString().replaceAll(" ", "");
			if (content.isEmpty()) {
				UiKit.showToast("请输入取消原因", mContext);
				return;
			}
			selectedInfo = et_reason.getText().toString();
		}

		// Reached with the box hidden when no row has been tapped yet; selectedInfo is then null
		// and the user is asked to choose a reason.
		if (TextUtils.isEmpty(selectedInfo)) {
			UiKit.showToast("请选择取消原因", mContext);
			return;
		}

		BusinessCancelOrderReqBody reqBody = new BusinessCancelOrderReqBody();
		reqBody.key = MemoryCache.Instance.getMemberKey();
		reqBody.order_id = orderId;
		reqBody.cancel_info = selectedInfo;

		OkHttpClientManager.postAsyn(
				new BusinessWebService(
						BusinessParameter.BUSINESS_CANCEL_ORDER_SERVICE).url(),
				reqBody, new OkHttpClientManager.ResultCallback<BusinessCancelOrderResBody>() {

					@Override
					public void onError(Request request, String errStr,
							Exception e) {
						UiKit.showToast("取消失败，请重试！", mContext);
					}

					@Override
					public void onSuccess(BusinessCancelOrderResBody response) {
						if (TextUtils.equals("1", response.datas)) {
							UiKit.showToast("取消成功", mContext);
							Intent intent = new Intent();
							setResult(Activity.RESULT_OK, intent);
							finish();
						}
					}
				});
	}

	/**
	 * Uses the same validation as cancelRealOrder, but posts state_info to the virtual-order
	 * service, whose response carries separate error and success strings.
	 */
	private void cancelVirtualOrder() {
		// 输入框可见时以输入内容为取消原因
		if (et_reason.getVisibility() == View.VISIBLE) {
			String content = et_reason.getText().toString().replaceAll(" ", "");
			if (content.isEmpty()) {
				UiKit.showToast("请输入取消原因", mContext);
				return;
			}
			selectedInfo = et_reason.getText().toString();
		}

		if (TextUtils.isEmpty(selectedInfo)) {
			UiKit.showToast("请选择取消原因", mContext);
			return;
		}

		BusinessCancelSceneryOrderReqBody reqBody = new BusinessCancelSceneryOrderReqBody();
		reqBody.key = MemoryCache.Instance.getMemberKey();
		reqBody.order_id = orderId;
		reqBody.state_info = selectedInfo;

		OkHttpClientManager.postAsyn(
				new BusinessOrderWebService(
						BusinessOrderParameter.BUSINESS_CANCEL_VIRTUAL_ORDER_SERVICE)
						.url(),
				reqBody,
				new OkHttpClientManager.ResultCallback<BusinessCancelSceneryOrderResBody>() {

					@Override
					public void onError(Request request, String errStr,
							Exception e) {
						UiKit.showToast("取消失败，请重试！", mContext);
					}

					@Override
					public void onSuccess(
							BusinessCancelSceneryOrderResBody response) {
						// A non-empty error message takes priority and is shown as it is. Success
						// is accepted only when error is empty and success is non-empty; if both
						// are empty, nothing happens.
						if (!TextUtils.isEmpty(response.datas.error)) {
							UiKit.showToast(response.datas.error, mContext);
						} else if (!TextUtils.isEmpty(response.datas.success)) {
							UiKit.showToast("取消成功", mContext);
							Intent intent = new Intent();
							setResult(Activity.RESULT_OK, intent);
							finish();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Only tv_ok and tv_cancel register this listener, so an identity comparison against those
		// fields picks the action. The cancel button closes the screen without setting a result.
		if (v == tv_ok) {
			if (isRealOrder) {
				cancelRealOrder();
			} else {
				cancelVirtualOrder();
			}
		} else if (v == tv_cancel) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes infoList directly because the adapter's rows map one-to-one onto it.
		// With four reasons, only position 3 opens the text box.
		selectedInfo = infoList.get(position);
		// 最后一项为自定义原因，显示输入框
		if (position == infoList.size() - 1) {
			et_reason.setVisibility(View.VISIBLE);
			et_reason.requestFocus();
			imm.showSoftInput(et_reason, 0);
		} else {
			et_reason.setVisibility(View.GONE);
			imm.hideSoftInputFromWindow(et_reason.getWindowToken(), 0);
		}
		// Redraws the check boxes so that only the row whose text equals selectedInfo is ticked.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Renders rows straight from the outer infoList field, so replacing or changing that list
	 * needs only notifyDataSetChanged.
	 */
	private class MyAdapter extends BaseAdapter {

		class ViewHolder {
			TextView tv_info;
			CheckBox cb_item_select;
		}

		@Override
		public int getCount() {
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
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				// Views are inflated only when no recycled row is passed in. Recycled rows reuse
				// the holder stored in their tag, which avoids repeating the findViewById lookups.
				convertView = layoutInflater.inflate(
						R.layout.item_cancel_order_reason, parent, false);

				holder.tv_info = (TextView) convertView
						.findViewById(R.id.tv_info);
				holder.cb_item_select = (CheckBox) convertView
						.findViewById(R.id.cb_item_select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String itemInfo = (String) getItem(position);
			holder.tv_info.setText((String) getItem(position));
			// A row is ticked by text equality with selectedInfo, so two reasons with identical
			// text would both appear checked.
			holder.cb_item_select.setChecked(itemInfo.equals(selectedInfo));
			return convertView;
		}
	}
}
