/*
 * Loads one order's shipping form by order id, shows its goods, buyer and seller details, and
 * submits the shipment. onCreate reads "orderId" from the extras, and initUI hides the content
 * behind a progress bar and starts in no-courier mode. reqestData then fetches the form; success
 * fills the views and reveals the content. Tapping the seller details opens
 * BusinessSellerInfoListActivity, and its result replaces selectedAddressId and the shown seller.
 * Tapping the courier choice opens BusinessChooseWuLiuActivity, and its result sets or clears
 * selectedWuliuObj. submit posts the order id and address id, plus the courier id and tracking
 * number only when a courier is chosen.
 */
package com.dorrizo.fenvavex.activity.business.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.entity.business.object.BusinessChooseWuLiuListObj;
import com.dorrizo.fenvavex.entity.business.object.BusinessSellerDeliverInfoDatasObj;
import com.dorrizo.fenvavex.entity.business.object.BusinessSetDeliverOrderInfoObj;
import com.dorrizo.fenvavex.entity.business.object.BusinessSetDeliverSendInfoObj;
import com.dorrizo.fenvavex.entity.business.object.BusinnessSetDeliverDatasObj;
import com.dorrizo.fenvavex.entity.business.reqbody.BusinessSetDeliverReqBody;
import com.dorrizo.fenvavex.entity.business.reqbody.BusinessSetDeliverSubmitReqBody;
import com.dorrizo.fenvavex.entity.business.resbody.BusinessSetDeliverSubmitResBody;
import com.dorrizo.fenvavex.entity.business.resbody.BusinnessSetDeliverResBody;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessParameter;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessWebService;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;

import okhttp3.Request;

/**
 * 订单发货
 *
 */
public class BusinessSetDeliverActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_order_sn,tv_date,tv_buyer_phone,tv_buyer_name,tv_buyer_address,tv_fahuo_info;
	private LinearLayout ll_goods_container;//商品的容器
	
	private TextView tv_seller_name,tv_seller_phone,tv_seller_address;
	
	private TextView tv_choose_wuliu,tv_wuliu_name,tv_wuliu_price,tv_no_wuliu_name,tv_no_wuliu_price;
	private EditText et_wuliu_sn;
	private TextView tv_no_wuliu_sn;
	
	private ProgressBar progress_loading;
	private ScrollView sv_main;
	private TextView tv_ok;
	
	private RelativeLayout rl_wuliu_name,rl_wuliu_price,rl_wuliu_sn;
	
	private String orderId;
	/**
	 * Starts as the server's send_info address_id and is replaced when another seller entry is
	 * chosen; sent as address_id on submit.
	 */
	private String selectedAddressId;//选中的地址
	/**
	 * Comes from the order's shipping_fee and is shown only in courier mode.
	 */
	private String wuliuPrice;
	private BusinessSellerDeliverInfoDatasObj selectedSellerObj;
	
	//区分是那个界面的返回结果
	private static final int REQUEST_CODE_ADDRESS = 1001;
	/**
	 * Both request codes are told apart in onActivityResult, which ignores results that carry no
	 * Intent.
	 */
	private static final int REQUEST_CODE_DELIVER= 1002;
	/**
	 * Null means no courier. submit then skips the tracking number, and setWuliuHidden(false)
	 * needs it non-null because it reads its name.
	 */
	private BusinessChooseWuLiuListObj selectedWuliuObj;//选中的某一个物流公司
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_set_deliver);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
		title.setText(getResources().getString(R.string.title_activity_business_set_deliver));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// orderId must be read before reqestData posts it, and initUI must find the views before
		// the fetch callbacks change them.
		getDataFromBundle();
		initUI();
		reqestData();
		
	}
	
	/**
	 * 获取传入的订单id
	 */
	public void getDataFromBundle() {
		Bundle bundle = getIntent().getExtras();
		orderId = bundle.getString("orderId");
	}
	
	private void initUI() {
		ll_goods_container = (LinearLayout) findViewById(R.id.ll_goods_container);
		tv_order_sn = (TextView) findViewById(R.id.tv_order_sn);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_buyer_phone = (TextView) findViewById(R.id.tv_buyer_phone);
		tv_buyer_name = (TextView) findViewById(R.id.tv_buyer_name);
		tv_buyer_address = (TextView) findViewById(R.id.tv_buyer_address);
		tv_fahuo_info = (TextView) findViewById(R.id.tv_fahuo_info);
		tv_fahuo_info.setOnClickListener(this);
		
		tv_seller_name = (TextView) findViewById(R.id.tv_seller_name);
		tv_seller_phone = (TextView) findViewById(R.id.tv_seller_phone);
		tv_seller_address = (TextView) findViewById(R.id.tv_seller_address);
		
		tv_choose_wuliu = (TextView) findViewById(R.id.tv_choose_wuliu);
		tv_choose_wuliu.setOnClickListener(this);
		
		rl_wuliu_name = (RelativeLayout) findViewById(R.id.rl_wuliu_name);
		rl_wuliu_price = (RelativeLayout) findViewById(R.id.rl_wuliu_price);
		rl_wuliu_sn = (RelativeLayout) findViewById(R.id.rl_wuliu_sn);
		
		tv_wuliu_name = (TextView) findViewById(R.id.tv_wuliu_name);
		tv_wuliu_price = (TextView) findViewById(R.id.tv_wuliu_price);
		et_wuliu_sn = (EditText) findViewById(R.id.et_wuliu_sn);
		
		tv_no_wuliu_name = (TextView) findViewById(R.id.tv_no_wuliu_name);
		tv_no_wuliu_price = (TextView) findViewById(R.id.tv_no_wuliu_price);
		tv_no_wuliu_sn = (TextView) findViewById(R.id.tv_no_wuliu_sn);
		
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);
		
		// Starts in no-courier mode, which matches selectedWuliuObj being null.
		setWuliuHidden(true);//默认是不配送物流
		
		sv_main = (ScrollView) findViewById(R.id.sv_main);
		progress_loading = (ProgressBar) findViewById(R.id.progress_loading);

		// The form and the submit button stay hidden until the order data arrives, so submit
		// cannot run without an order id and address id.
		sv_main.setVisibility(View.GONE);
		tv_ok.setVisibility(View.GONE);
		progress_loading.setVisibility(View.VISIBLE);
	}
	
	/**
	 * true shows the placeholder texts and hides the courier name, price and tracking input; false
	 * does the opposite and fills in selectedWuliuObj's name and wuliuPrice.
	 */
	private void setWuliuHidden(boolean isHide){
		if (isHide) {
			tv_wuliu_name.setVisibility(View.GONE);
			tv_wuliu_price.setVisibility(View.GONE);
			et_wuliu_sn.setVisibility(View.GONE);
			
			tv_no_wuliu_name.setVisibility(View.VISIBLE);
			tv_no_wuliu_price.setVisibility(View.VISIBLE);
			tv_no_wuliu_sn.setVisibility(View.VISIBLE);
		}else{
			tv_no_wuliu_name.setVisibility(View.GONE);
			tv_no_wuliu_price.setVisibility(View.GONE);
			tv_no_wuliu_sn.setVisibility(View.GONE);
			
			tv_wuliu_name.setVisibility(View.VISIBLE);
			tv_wuliu_price.setVisibility(View.VISIBLE);
			et_wuliu_sn.setVisibility(View.VISIBLE);
			
			tv_wuliu_name.setText(selectedWuliuObj.name);
			tv_wuliu_price.setText(wuliuPrice);
		}
	}
	
	
	
	private void reqestData() {
		BusinessSetDeliverReqBody reqBody = new BusinessSetDeliverReqBody();
		reqBody.key = MemoryCache.Instance.getMemberKey();
		reqBody.order_id = orderId;
		OkHttpClientManager.postAsyn(new BusinessWebService(BusinessParameter.BUSINESS_SET_DELIVER_SERVICE).url(), reqBody, new OkHttpClientManager.ResultCallback<BusinnessSetDeliverResBody>() {

			@Override
			public void onError(Request request, String errStr, Exception e) {
				
				// A failed fetch hides the progress bar as well as the form, and nothing here
				// starts another fetch.
				tv_ok.setVisibility(View.GONE);
				sv_main.setVisibility(View.GONE);
				progress_loading.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(BusinnessSetDeliverResBody response) {

				// If either part is missing, the progress bar stays visible and the form stays
				// hidden.
				if (response.datas.order_info==null||response.datas.send_info==null) {

					return;
				}
				
				setData(response.datas);

				tv_ok.setVisibility(View.VISIBLE);
				sv_main.setVisibility(View.VISIBLE);
				progress_loading.setVisibility(View.GONE);
			}
	
		});
	}
	
	private void setData(BusinnessSetDeliverDatasObj datasObj) {
		BusinessSetDeliverOrderInfoObj orderInfoObj = datasObj.order_info;
		BusinessSetDeliverSendInfoObj sellerInfoObj=  datasObj.send_info;
		// The server's default seller address is what submit sends unless another entry is picked.
		selectedAddressId = sellerInfoObj.address_id;
		wuliuPrice = orderInfoObj.shipping_fee;
		
		//编号和日期
		tv_order_sn.setText(orderInfoObj.order_sn);
		tv_date.setText(orderInfoObj.add_time);
		
		//商品列表
		for (int i = 0; i < orderInfoObj.goods_list.size(); i++) {
			RelativeLayout goodsItem = (RelativeLayout) layoutInflater.inflate(R.layout.item_business_fahuo_goods, null);
			TextView tv_goods_name = (TextView) goodsItem.findViewById(R.id.tv_goods_name);
			TextView tv_goods_unit_price = (TextView) goodsItem.findViewById(R.id.tv_goods_unit_price);
			TextView tv_goods_num = (TextView) goodsItem.findViewById(R.id.tv_goods_num);
			
			tv_goods_name.setText(orderInfoObj.goods_list.get(i).goods_name);
			// Price and count are formatted through string resources that take the raw values as
			// arguments.
			tv_goods_unit_price.setText(getString(R.string.yuan_flag, orderInfoObj.goods_list.get(i).goods_price));
			tv_goods_num.setText(getString(R.string.flag_fen, orderInfoObj.goods_list.get(i).goods_num));
			
			ll_goods_container.addView(goodsItem);
		}
		
		//买家信息
		tv_buyer_name.setText(orderInfoObj.reciver_name);
		tv_buyer_phone.setText(orderInfoObj.mob_phone);
		tv_buyer_address.setText(orderInfoObj.goods_faddress);
		
		//卖家信息
		tv_seller_name.setText(sellerInfoObj.seller_name);
		tv_seller_phone.setText(sellerInfoObj.telphone);
		// Area and street are joined with one space, in the same format as the seller list rows.
		StringBuffer sb = new StringBuffer();
		sb.append(sellerInfoObj.area_info).append(" ").append(sellerInfoObj.address);
		tv_seller_address.setText(sb);
	}
	
	
	private void submit() {
		// A tracking number is required only in courier mode. Spaces are removed only for this
		// check, so "  " counts as empty and shows the toast.
		if (selectedWuliuObj!=null&&TextUtils.isEmpty(et_wuliu_sn.getText().toString().replace(" ", ""))) {
			UiKit.showToast("请输入物流单号", mContext);
		}else{
			BusinessSetDeliverSubmitReqBody reqBody = new BusinessSetDeliverSubmitReqBody();
			
			reqBody.key = MemoryCache.Instance.getMemberKey();
			reqBody.order_id = orderId;
			// Either the server default from setData or the entry returned by the seller list
			// screen.
			reqBody.address_id = selectedAddressId;
			if (selectedWuliuObj!=null) {
				reqBody.shipping_express_id = selectedWuliuObj.id;//选中的物流商
				// The tracking text is sent as typed, spaces included.
				reqBody.shipping_code = et_wuliu_sn.getText().toString();
			}
			
			OkHttpClientManager.postAsyn(new BusinessWebService(BusinessParameter.BUSINESS_SET_DELIVER_SUBMIT_SERVICE).url(), reqBody, new OkHttpClientManager.ResultCallback<BusinessSetDeliverSubmitResBody>() {

				@Override
				public void onError(Request request, String errStr, Exception e) {
					UiKit.showToast("发货失败，请重试", mContext);
				}

				@Override
				public void onSuccess(BusinessSetDeliverSubmitResBody response) {
					// Only the literal "success" opens the order detail screen; any other value
					// does nothing, and this screen stays open either way.
					if ("success".equals(response.datas)) {
						Intent intent = new Intent(BusinessSetDeliverActivity.this,BusinessGoodsOrderDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("orderId", orderId);
						intent.putExtras(bundle);//带数据的跳转

						startActivity(intent);//跳转
					}
					
				}
				
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			submit();
			break;
		case R.id.tv_fahuo_info:
			Intent addressIntent = new Intent(this,BusinessSellerInfoListActivity.class);
			// The list screen returns the chosen entry under "selectedSellerObj", the key read in
			// onActivityResult.
			startActivityForResult(addressIntent, REQUEST_CODE_ADDRESS);
			break;
		case R.id.tv_choose_wuliu:
			Intent intent = new Intent(this,BusinessChooseWuLiuActivity.class);
			// The current courier is passed along so the chooser can start from it; with no
			// courier chosen, no extras are sent.
			if (selectedWuliuObj!=null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("selectedWuliuObj", selectedWuliuObj);
				intent.putExtras(bundle);
			}
			startActivityForResult(intent, REQUEST_CODE_DELIVER);
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A null Intent, for example after backing out of a chooser, leaves every field and view
		// unchanged.
		if (data!=null) {
			switch (requestCode) {
			case REQUEST_CODE_ADDRESS:
				if (resultCode==RESULT_OK) {
					selectedSellerObj = (BusinessSellerDeliverInfoDatasObj) data.getExtras().getSerializable("selectedSellerObj");
					// Updating the address id here changes what submit sends, besides what is
					// shown.
					selectedAddressId = selectedSellerObj.address_id;
					
					tv_seller_name.setText(selectedSellerObj.seller_name);
					tv_seller_phone.setText(selectedSellerObj.telphone);
					StringBuffer sb = new StringBuffer();
					sb.append(selectedSellerObj.area_info).append(" ").append(selectedSellerObj.address);
					tv_seller_address.setText(sb);
				}
				break;
			case REQUEST_CODE_DELIVER:
				if (resultCode==RESULT_OK) {
					// Only FLAG_WULIU_NONE and FLAG_WULIU_SELECTED under "selectWuliu" change anything. Any other value, or
					// a missing extra (getInt then gives 0), keeps the previous choice and view.
					if (BusinessChooseWuLiuActivity.FLAG_WULIU_NONE==data.getExtras().getInt("selectWuliu")) {//不需要物流
						selectedWuliuObj = null;
						setWuliuHidden(true);
					}else if (BusinessChooseWuLiuActivity.FLAG_WULIU_SELECTED==data.getExtras().getInt("selectWuliu")) {
						// Read under "selectWuliuObj", while the current choice is sent to the
						// chooser under "selectedWuliuObj". Set before setWuliuHidden(false), which
						// reads its name.
						selectedWuliuObj = (BusinessChooseWuLiuListObj) data.getExtras().getSerializable("selectWuliuObj");
						setWuliuHidden(false);
					}
				}
			default:
				break;
			}
		}
	}


}
