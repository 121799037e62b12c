/*
 * Lets the user pick a chain of three goods categories, loading each level from the goods-category
 * web service by the parent's gc_id. Tapping the first selector loads the top level and opens a
 * list; picking an item there loads its children, and the second selector is shown only when
 * children come back. The second level does the same for the third. The chosen items live in
 * provinceObj, cityObj and countyObj, each with a flag, and picking a different item at one level
 * clears every level below it. OK passes all three objects to MyListener only after all three
 * flags are set.
 */
package com.dorrizo.fenvavex.activity.business.register;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.entity.business.object.BusinessGoodsCategoryListObj;
import com.dorrizo.fenvavex.entity.business.reqbody.BusinessGoodsCategoryReqBody;
import com.dorrizo.fenvavex.entity.business.resbody.BusinessGoodsCategoryResBody;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessParameter;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessWebService;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.dialog.list.BaseListDialogAdapter;
import com.dorrizo.fenvavex.utils.dialog.list.ListDialog;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;

import java.util.ArrayList;

import okhttp3.Request;

public class BusinessInfoDialog extends Dialog implements
		android.view.View.OnClickListener {
	/**
	 * The list popup most recently built by showCategoryDialog; each call replaces it with a new
	 * instance.
	 */
	private ListDialog dialog;
	private ProvinceDialogAdapter provinceDialogAdapter;
	private CityDialogAdapter cityDialogAdapter;
	private CountyDialogAdapter countyDialogAdapter;
	/**
	 * Children from the last successful load at each level; cityList and countyList stay null
	 * until their first non-empty response.
	 */
	private ArrayList<BusinessGoodsCategoryListObj> provinceList;
	private ArrayList<BusinessGoodsCategoryListObj> cityList;
	private ArrayList<BusinessGoodsCategoryListObj> countyList;
	/**
	 * The item chosen at each level; a parent's gc_id becomes the gc_parent_id of the next level's
	 * request.
	 */
	protected BusinessGoodsCategoryListObj cityObj;
	protected BusinessGoodsCategoryListObj provinceObj;
	protected BusinessGoodsCategoryListObj countyObj;
	private Context context;
	private ImageButton imgbtn_close;
	private TextView tv_ok;
	private TextView tv_select_province;
	private TextView tv_select_city;
	private TextView tv_select_county;
	private MyListener myListener;
	/**
	 * Space-joined labels of the levels chosen so far, rewritten by the load callbacks and by the
	 * third-level pick.
	 */
	private String selectedInfo;

	/**
	 * These three flags are the only gate on the OK button; each is reset when a higher level
	 * changes.
	 */
	private boolean isSelectedProvince = false;
	private boolean isSelectedCity = false;
	private boolean isSelectedCounty = false;

	public BusinessInfoDialog(Context context, MyListener myListener) {
		super(context, R.style.businessInfoDialogStyle);
		this.context = context;
		this.myListener = myListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_business_select_category);
		// initUI must run after setContentView, because findViewById needs the inflated layout.
		initUI();
	}

	private void initUI() {
		imgbtn_close = (ImageButton) findViewById(R.id.imgbtn_close);
		imgbtn_close.setOnClickListener(this);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);

		tv_select_province = (TextView) findViewById(R.id.tv_select_province);
		tv_select_province.setOnClickListener(this);
		tv_select_city = (TextView) findViewById(R.id.tv_select_city);
		tv_select_city.setOnClickListener(this);
		tv_select_county = (TextView) findViewById(R.id.tv_select_county);
		tv_select_county.setOnClickListener(this);
		// The three adapters are made once and reused; showCategoryDialog swaps their data before
		// each display.
		provinceDialogAdapter = new ProvinceDialogAdapter(context);
		cityDialogAdapter = new CityDialogAdapter(context);
		countyDialogAdapter = new CountyDialogAdapter(context);
	}

	/**
	 * Runs on every tap of the first selector with no caching, so the top-level list is fetched
	 * again each time.
	 */
	private void getProvinceData() {
		BusinessGoodsCategoryReqBody reqBody = new BusinessGoodsCategoryReqBody();
		reqBody.gc_parent_id = "0";
		OkHttpClientManager.postAsyn(
				new BusinessWebService(
						BusinessParameter.BUSINESS_GOODS_CATEGORY_SERVICE)
						.url(), reqBody, new OkHttpClientManager.ResultCallback<BusinessGoodsCategoryResBody>() {

					@Override
					public void onError(Request request, String errStr,
							Exception e) {
						UiKit.showToast("加载经营类目失败", context);
					}

					@Override
					public void onSuccess(BusinessGoodsCategoryResBody response) {
						// A null or empty list opens nothing and shows no message.
						if (response != null
								&& response.datas.class_list != null
								&& response.datas.class_list.size() != 0) {
							provinceList = response.datas.class_list;
							showCategoryDialog(provinceDialogAdapter, provinceList,
									context.getResources().getString(
											R.string.business_first_category));
						}
					}

				});
	}

	/**
	 * Needs provinceObj to be set; it is only called from ProvinceDialogAdapter.act, right after
	 * that assignment.
	 */
	private void getCityByProvice() {
		BusinessGoodsCategoryReqBody reqBody = new BusinessGoodsCategoryReqBody();
		reqBody.gc_parent_id = provinceObj.gc_id;
		OkHttpClientManager.postAsyn(
				new BusinessWebService(
						BusinessParameter.BUSINESS_GOODS_CATEGORY_SERVICE)
						.url(), reqBody, new OkHttpClientManager.ResultCallback<BusinessGoodsCategoryResBody>() {

					@Override
					public void onError(Request request, String errStr,
							Exception e) {
						UiKit.showToast("加载经营类目失败", context);
					}

					@Override
					public void onSuccess(BusinessGoodsCategoryResBody response) {
						if (response != null
								&& response.datas.class_list != null
								&& response.datas.class_list.size() != 0) {
							cityList = response.datas.class_list;
							tv_select_city.setVisibility(View.VISIBLE);
						} else {
							tv_select_city.setVisibility(View.GONE);
							selectedInfo = tv_select_province.getText()
									.toString();
						}
					}

				});
	}

	/**
	 * Needs cityObj to be set; it is only called from CityDialogAdapter.act, right after that
	 * assignment.
	 */
	private void getCountyByCity() {
		BusinessGoodsCategoryReqBody reqBody = new BusinessGoodsCategoryReqBody();
		reqBody.gc_parent_id = cityObj.gc_id;
		OkHttpClientManager.postAsyn(
				new BusinessWebService(
						BusinessParameter.BUSINESS_GOODS_CATEGORY_SERVICE)
						.url(), reqBody, new OkHttpClientManager.ResultCallback<BusinessGoodsCategoryResBody>() {

					@Override
					public void onError(Request request, String errStr,
							Exception e) {
						UiKit.showToast("加载经营类目失败", context);
					}

					@Override
					public void onSuccess(BusinessGoodsCategoryResBody response) {
						if (response != null
								&& response.datas.class_list != null
								&& response.datas.class_list.size() != 0) {
							countyList = response.datas.class_list;
							tv_select_county.setVisibility(View.VISIBLE);
						} else {
							tv_select_county.setVisibility(View.GONE);
							isSelectedCounty = true;
							selectedInfo = tv_select_province.getText()
									.toString()
									+ " "
									+ tv_select_city.getText().toString();
						}
					}

				});
	}

	/**
	 * Builds a new ListDialog for every call; the adapter gets its data before the dialog is built
	 * and shown.
	 */
	private void showCategoryDialog(
			BaseListDialogAdapter<BusinessGoodsCategoryListObj> adapter,
			ArrayList<BusinessGoodsCategoryListObj> list, String title) {
		adapter.setData(list);
		dialog = new ListDialog.Builder(context).setAdapter(adapter).build();
		dialog.hideTitle(false);
		dialog.fixHeight(true);
		dialog.setTitle(title);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_close:
			dismiss();
			break;
		case R.id.tv_ok:
			// The checks run from the top level down, so only the highest missing level is
			// reported. For example, with a first-level pick but no second-level pick, the
			// second-level message shows even if the third level is also missing.
			if (isSelectedProvince && isSelectedCity && isSelectedCounty) {
				dismiss();
				// The dialog is dismissed before the listener receives the three objects.
				myListener.getSelectInfo(provinceObj, cityObj, countyObj);
			} else if (!isSelectedProvince) {
				UiKit.showToast("请选择一级类目", context);
			} else if (!isSelectedCity) {
				UiKit.showToast("请选择二级类目", context);
			} else if (!isSelectedCounty) {
				UiKit.showToast("请选择三级类目", context);
			}
			break;
		case R.id.tv_select_province:
			getProvinceData();
			break;
		case R.id.tv_select_city:
			// Shows whatever cityList holds from the last successful second-level load; no request
			// is made here.
			showCategoryDialog(cityDialogAdapter, cityList, context.getResources()
					.getString(R.string.business_second_category));
			break;
		case R.id.tv_select_county:
			showCategoryDialog(countyDialogAdapter, countyList,
					context.getResources().getString(
							R.string.business_third_category));
			break;

		default:
			break;
		}

	}

	/**
	 * Adapter for the top-level list; picking an item updates the selection and starts the
	 * second-level load.
	 */
	private class ProvinceDialogAdapter extends
			BaseListDialogAdapter<BusinessGoodsCategoryListObj> {
		public ProvinceDialogAdapter(Context context) {
			super(context);
		}

		/**
		 * Reuses convertView when one is given, and casts the row to TextView, so the root of
		 * dialog_list_item must be a TextView.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = LayoutInflater.from(context).inflate(
						R.layout.dialog_list_item, parent, false);

			((TextView) convertView)
					.setText(((BusinessGoodsCategoryListObj) getItem(position)).gc_name);

			return convertView;
		}

		@Override
		public boolean act(int position, View convertView) {
			if (provinceObj != null
					&& !provinceObj.gc_id
							.equals(((BusinessGoodsCategoryListObj) getItem(position)).gc_id)) {
				cityObj = null;
				countyObj = null;
				tv_select_city.setText("");
				tv_select_city.setVisibility(View.GONE);
				tv_select_county.setText("");
				tv_select_county.setVisibility(View.GONE);
				isSelectedCity = false;
				isSelectedCounty = false;
			}
			provinceObj = (BusinessGoodsCategoryListObj) getItem(position);
			tv_select_province.setText(provinceObj.gc_name);
			isSelectedProvince = true;
			getCityByProvice();
			return true;
		}
	}

	/**
	 * Adapter for the second-level list; picking an item updates the selection and starts the
	 * third-level load.
	 */
	private class CityDialogAdapter extends
			BaseListDialogAdapter<BusinessGoodsCategoryListObj> {
		public CityDialogAdapter(Context context) {
			super(context);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = LayoutInflater.from(context).inflate(
						R.layout.dialog_list_item, parent, false);

			((TextView) convertView)
					.setText(((BusinessGoodsCategoryListObj) getItem(position)).gc_name);

			return convertView;
		}

		@Override
		public boolean act(int position, View convertView) {
			// Same rule one level down: only a different second-level gc_id clears the third-level
			// pick.
			if (cityObj != null
					&& !cityObj.gc_id
							.equals(((BusinessGoodsCategoryListObj) getItem(position)).gc_id)) {
				countyObj = null;
				tv_select_county.setText("");
				tv_select_county.setVisibility(View.GONE);
				isSelectedCounty = false;
			}
			cityObj = (BusinessGoodsCategoryListObj) getItem(position);
			tv_select_city.setText(cityObj.gc_name);
			isSelectedCity = true;
			getCountyByCity();
			return true;
		}
	}

	/**
	 * Adapter for the third-level list; picking an item completes the chain.
	 */
	private class CountyDialogAdapter extends
			BaseListDialogAdapter<BusinessGoodsCategoryListObj> {
		public CountyDialogAdapter(Context context) {
			super(context);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = LayoutInflater.from(context).inflate(
						R.layout.dialog_list_item, parent, false);
			((TextView) convertView)
					.setText(((BusinessGoodsCategoryListObj) getItem(position)).gc_name);
			return convertView;
		}

		@Override
		public boolean act(int position, View convertView) {
			// Picking the same gc_id again keeps the existing object and label; any other pick
			// replaces both.
			if (countyObj != null) {
				if (!countyObj.gc_id
						.equals(((BusinessGoodsCategoryListObj) getItem(position)).gc_id)) {
					countyObj = (BusinessGoodsCategoryListObj) getItem(position);
					tv_select_county.setText(countyObj.gc_name);
				}
			} else {
				countyObj = (BusinessGoodsCategoryListObj) getItem(position);
				tv_select_county.setText(countyObj.gc_name);
			}
			// Joins the three selector labels with single spaces, for example "A B C".
			selectedInfo = tv_select_province.getText()
					.toString()
					+ " "
					+ tv_select_city.getText().toString()
					+ " "
					+ tv_select_county.getText().toString();

			isSelectedCounty = true;

			return true;
		}
	}

	/**
	 * Receives the final chain. countyObj is null when the chosen second level had no children.
	 */
	public interface MyListener {
		public void getSelectInfo(BusinessGoodsCategoryListObj provinceObj,
				BusinessGoodsCategoryListObj cityObj,
				BusinessGoodsCategoryListObj countyObj);
	}

}
