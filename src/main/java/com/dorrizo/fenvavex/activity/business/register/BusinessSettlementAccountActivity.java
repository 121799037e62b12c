/*
 * A registration step that collects a settlement account holder name and account number. Both
 * fields are checked for emptiness, then posted with the cached member key to the
 * settlement-account service. A response carrying datas opens BusinessInfoActivity.
 */
package com.dorrizo.fenvavex.activity.business.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.entity.business.reqbody.BusinessSettlementAcountReqBody;
import com.dorrizo.fenvavex.entity.business.resbody.BusinessSettlementAcountResBody;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessParameter;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessWebService;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;

import okhttp3.Request;

/**
 * 商家注册-结算账户页面
 */
public class BusinessSettlementAccountActivity extends BaseActivity {

	private TextView tv_next;

	private EditText et_alipay_name;
	private EditText et_alipay_acount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settlement_account);

		initUI();
	}

	private void initUI() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
		title.setText(getResources().getString(
				R.string.business_settlement_acount_activity_title));

		// The toolbar's navigation icon acts like the system back button.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoNextStep();
			}
		});

		et_alipay_name = (EditText) findViewById(R.id.et_alipay_name);
		et_alipay_acount = (EditText) findViewById(R.id.et_alipay_acount);
	}

	/**
	 * The name is checked before the account, so only one message shows at a time.
	 * TextUtils.isEmpty looks only at length, so text made only of spaces passes.
	 */
	private void gotoNextStep() {
		if(TextUtils.isEmpty(et_alipay_name.getText().toString())){
			UiKit.showToast("姓名不能为空", mContext);
		}else if(TextUtils.isEmpty(et_alipay_acount.getText().toString())){
			UiKit.showToast("账号不能为空", mContext);
		}else{
			BusinessSettlementAcountReqBody reqBody = new BusinessSettlementAcountReqBody();
			// The member key is read from the in-memory cache at submit time, not stored by this
			// page.
			reqBody.key = MemoryCache.Instance.getMemberKey();
			reqBody.settlement_bank_account_name = et_alipay_name.getText().toString();
			reqBody.settlement_bank_account_number = et_alipay_acount.getText().toString();
			OkHttpClientManager.postAsyn(
					new BusinessWebService( BusinessParameter.BUSINESS_SETTLEMENT_ACCOUNT_SERVICE).url(),reqBody,
					new OkHttpClientManager.ResultCallback<BusinessSettlementAcountResBody>() {

						// A failed request shows a message, and the user stays on this page.
						@Override
						public void onError(Request request, String errStr,Exception e) {
							UiKit.showToast(TextUtils.isEmpty(errStr) ? "网络请求失败" : errStr, mContext);
						}

						@Override
						public void onSuccess(BusinessSettlementAcountResBody response) {
							// If datas is null, nothing happens and no message is shown. On
							// success this activity is not finished, so pressing back returns to
							// it.
							if(response.datas != null){
								Intent i = new Intent(BusinessSettlementAccountActivity.this,BusinessInfoActivity.class);
								startActivity(i);
							}
						}

					});

		
		}
		
	}
}
