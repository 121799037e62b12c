/*
 * Shows the member's account balance, points and voucher count, and opens detail screens from
 * them. onCreate wires the toolbar and the three rows, then posts the member key to the account
 * endpoint. A successful reply with info fills the three labels and keeps the cash value in
 * mBalance. Tapping the balance row passes mBalance to MyWalletBalanceActivity, so before a reply
 * arrives, or if the request fails, that extra is null. The voucher row opens a web page in
 * WebViewActivity.
 */
package com.dorrizo.fenvavex.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.wallet.entity.req.OnlyKeyReqBody;
import com.dorrizo.fenvavex.activity.wallet.entity.res.MyAccountResBody;
import com.dorrizo.fenvavex.activity.wallet.entity.webservice.MyWalletParameter;
import com.dorrizo.fenvavex.activity.wallet.entity.webservice.MyWalletWebService;
import com.dorrizo.fenvavex.activity.web.WebViewActivity;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.fenvavex.library.ui.toolbar.CustomToolbar;

import okhttp3.Request;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 标题栏
     */
    private CustomToolbar mToolbar;

    /**
     * 余额
     */
    private RelativeLayout mBalanceRL;
    /**
     * 积分
     */
    private RelativeLayout mPointRL;
    /**
     * 卡券
     */
    private RelativeLayout mCouponsRL;

    /**
     * 余额金额控件
     */
    private TextView mBalanceTV;
    /**
     * 积分值控件
     */
    private TextView mPointsTV;
    /**
     * 卡券张数控件
     */
    private TextView mCouponsTV;

    /**账户余额*/
    private String mBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        initView();
        // Asynchronous; the labels keep their layout text until the reply arrives.
        requestData();
    }

    private void initView(){
        mToolbar = (CustomToolbar) findViewById(R.id.view_toolbar);
        mToolbar.setNavigationClickListener(new CustomToolbar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }
        });

        mBalanceRL = (RelativeLayout) findViewById(R.id.rl_balance);
        mPointRL = (RelativeLayout) findViewById(R.id.rl_point);
        mCouponsRL = (RelativeLayout) findViewById(R.id.rl_coupons);

        mBalanceTV = (TextView) findViewById(R.id.tv_balance);
        mPointsTV = (TextView) findViewById(R.id.tv_points);
        mCouponsTV = (TextView) findViewById(R.id.tv_coupons);

        mBalanceRL.setOnClickListener(this);
        mPointRL.setOnClickListener(this);
        mCouponsRL.setOnClickListener(this);
    }

    private void requestData(){
        OnlyKeyReqBody reqBody = new OnlyKeyReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        MyWalletWebService webService = new MyWalletWebService(MyWalletParameter.MY_ACCOUNT);
        OkHttpClientManager.postAsyn(webService.url(), reqBody,  new OkHttpClientManager.ResultCallback<MyAccountResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                // On failure the error text is shown as a toast; the labels and mBalance are left
                // as they were.
                UiKit.showToast(errStr, mContext);
            }

            @Override
            public void onSuccess(MyAccountResBody response) {
               // Both datas and info must be present; otherwise nothing is updated and mBalance
               // keeps its earlier value.
               if(response.datas != null && response.datas.info != null) {
                    mBalance = response.datas.info.cash;
                    //设置余额数据
                    mBalanceTV.setText(String.format("%s元",mBalance));
                    //设置积分数据
                    mPointsTV.setText(String.format("%s个",response.datas.info.points));
                    //设置卡券数据
                    mCouponsTV.setText(String.format("%s张",response.datas.info.voucher));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v == mBalanceRL){
            //余额明细
            Intent intent = new Intent(this,MyWalletBalanceActivity.class);
            // mBalance is the raw cash string from the last successful reply, or null if none has
            // arrived yet.
            intent.putExtra(MyWalletBalanceActivity.EXTRA_BALANCE,mBalance);
            startActivity(intent);
        }else if(v == mPointRL){

        }else if(v == mCouponsRL){
            //卡券
            Intent intent = new Intent(this,WebViewActivity.class);
            // The voucher page address is passed under the "extra_url" key, which WebViewActivity
            // reads.
            intent.putExtra("extra_url","http://www.shop-sample.example/wap/tmpl/member/voucher_list.html?voucher_state=1");
            startActivity(intent);
        }
    }
}
