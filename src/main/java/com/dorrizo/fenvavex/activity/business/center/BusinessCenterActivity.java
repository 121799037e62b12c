/*
 * Shows the merchant center. It loads the store's info with the member key, then fills the header,
 * a row of count cells and the visibility of the type-specific entries, and sends each entry tap
 * to its screen. loadStoreInfo runs on create, on the error layout's retry button, and when store
 * settings return RESULT_OK. Its callback either stores the response in mData and calls bindData,
 * or calls showErr. mData is shared state: showErr, the add-goods entry and the settings entry all
 * check it, so those two entries do nothing until a first load succeeds.
 */
package com.dorrizo.fenvavex.activity.business.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.act.BizActTypeActivity;
import com.dorrizo.fenvavex.activity.business.addgoods.BizSelectAddGoodsCategotyActivity;
import com.dorrizo.fenvavex.activity.business.category.BusinessShopGoodsCategoryActivity;
import com.dorrizo.fenvavex.activity.business.center.entity.BizCenterParam;
import com.dorrizo.fenvavex.activity.business.center.entity.BizCenterWebService;
import com.dorrizo.fenvavex.activity.business.center.entity.req.BizCenterReqBody;
import com.dorrizo.fenvavex.activity.business.center.entity.res.BizCenterResBody;
import com.dorrizo.fenvavex.activity.business.manage.BusinessManageCenterActivity;
import com.dorrizo.fenvavex.activity.business.order.BusinessGoodsOrderListActivity;
import com.dorrizo.fenvavex.activity.business.order.BusinessProxyOrderListActivity;
import com.dorrizo.fenvavex.activity.business.order.BusinessSceneryOrderListActivity;
import com.dorrizo.fenvavex.activity.business.order.BusinessTenementOrderListActivity;
import com.dorrizo.fenvavex.activity.business.settlement.BizSettlementListActivity;
import com.dorrizo.fenvavex.activity.business.system.BusinessSystemInfoActivity;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.dorrizo.fenvavex.widget.LoadErrLayout;
import com.squareup.picasso.Picasso;

import okhttp3.Request;

/**
 * 商家中心：店铺信息（BIZ_CENTER_INFO）和各商家功能的入口。
 * 民宿、门票订单只对开通了该类型（isHouse / isSpot 为 "1"）的店铺显示，商品分类只对超市店铺（isMarket）显示。
 */
public class BusinessCenterActivity extends BaseActivity implements View.OnClickListener {

    /** 店铺设置页面返回 RESULT_OK 时重新加载店铺信息 */
    private static final int REQ_STORE_SETTING = 1;

    /**
     * Holds the store content. It is hidden only when a load fails with no earlier data, and
     * bindData shows it again.
     */
    private View sv_content;
    private LinearLayout ll_loading;
    private LoadErrLayout rl_err;
    private ImageView iv_logo;
    private TextView tv_store_name;
    private TextView tv_store_desc;
    private TextView tv_store_address;
    private LinearLayout ll_count;
    private TextView tv_tenement_order;
    private TextView tv_scenery_order;
    private TextView tv_goods_category;

    /**
     * Last successfully loaded store data. It is null until the first success and is never
     * cleared, so a failed reload keeps the previous content on screen.
     */
    private BizCenterResBody.DatasObj mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_center);

        // initView must run first, because loadStoreInfo and its callbacks use the views it finds.
        initView();
        loadStoreInfo();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.arrow_toolbar_left_green);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.toolbar_title)).setText("商家中心");

        sv_content = findViewById(R.id.sv_content);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        rl_err = (LoadErrLayout) findViewById(R.id.rl_err);
        rl_err.setErrClickListener(new LoadErrLayout.ErrClickListener() {
            @Override
            public void errBtnClick() {
                loadStoreInfo();
            }
        });
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_store_desc = (TextView) findViewById(R.id.tv_store_desc);
        tv_store_address = (TextView) findViewById(R.id.tv_store_address);
        ll_count = (LinearLayout) findViewById(R.id.ll_count);
        tv_tenement_order = (TextView) findViewById(R.id.tv_tenement_order);
        tv_scenery_order = (TextView) findViewById(R.id.tv_scenery_order);
        tv_goods_category = (TextView) findViewById(R.id.tv_goods_category);

        // All entries share this activity as click listener and are told apart by view id in
        // onClick. An id added here needs a matching case there.
        int[] entries = {R.id.tv_goods_order, R.id.tv_proxy_order, R.id.tv_tenement_order,
                R.id.tv_scenery_order, R.id.tv_goods_manage, R.id.tv_add_goods, R.id.tv_goods_category,
                R.id.tv_act, R.id.tv_settlement, R.id.tv_system_info, R.id.tv_store_setting};
        for (int id : entries) {
            findViewById(id).setOnClickListener(this);
        }
    }

    private void loadStoreInfo() {
        // Shows the spinner and hides the error layout but leaves the content as it is, so during
        // a reload the old data stays visible.
        ll_loading.setVisibility(View.VISIBLE);
        rl_err.setVisibility(View.GONE);

        BizCenterReqBody reqBody = new BizCenterReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        OkHttpClientManager.postAsyn(new BizCenterWebService(BizCenterParam.BIZ_CENTER_INFO).url(), reqBody,
                new OkHttpClientManager.ResultCallback<BizCenterResBody>() {
                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        showErr();
                    }

                    @Override
                    public void onBizError(Request request) {
                        showErr();
                    }

                    @Override
                    public void onSuccess(BizCenterResBody response) {
                        // A response without datas counts as a failure, the same as a network or
                        // business error.
                        if (response.datas == null) {
                            showErr();
                            return;
                        }
                        mData = response.datas;
                        bindData();
                    }
                });
    }

    private void showErr() {
        ll_loading.setVisibility(View.GONE);
        // Only a first load shows the error page. When earlier data exists, for example on a
        // reload after returning from store settings, a failed request just hides the spinner and
        // keeps the old content.
        if (mData == null) {
            sv_content.setVisibility(View.GONE);
            rl_err.showErr();
        }
    }

    private void bindData() {
        ll_loading.setVisibility(View.GONE);
        rl_err.setVisibility(View.GONE);
        sv_content.setVisibility(View.VISIBLE);

        tv_store_name.setText(mData.name);
        tv_store_desc.setText(mData.desc);
        tv_store_address.setText(mData.address);
        if (!TextUtils.isEmpty(mData.logo)) {
            Picasso.with(this).load(mData.logo).placeholder(R.drawable.bg_default_logo)
                    .error(R.drawable.bg_default_logo).fit().into(iv_logo);
        }

        // Clears the cells from an earlier load first, since bindData runs again on every
        // successful reload.
        ll_count.removeAllViews();
        if (mData.count != null) {
            for (BizCenterResBody.DatasObj.CountObj countObj : mData.count) {
                TextView tv = new TextView(this);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(getResources().getColor(R.color.main_primary));
                tv.setText(countObj.val + "\n" + countObj.name);
                // Width 0 with weight 1 splits the row evenly, so three count entries each take a
                // third. Each cell shows the value above its name.
                ll_count.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        // Hides the row when count is null or empty.
        ll_count.setVisibility(ll_count.getChildCount() > 0 ? View.VISIBLE : View.GONE);

        // A missing store type hides all three type-specific entries. Each entry shows only when
        // its flag is exactly "1".
        BizCenterResBody.DatasObj.StoreTypeObj type = mData.storeTypeObj;
        tv_tenement_order.setVisibility(type != null && "1".equals(type.isHouse) ? View.VISIBLE : View.GONE);
        tv_scenery_order.setVisibility(type != null && "1".equals(type.isSpot) ? View.VISIBLE : View.GONE);
        tv_goods_category.setVisibility(type != null && "1".equals(type.isMarket) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_goods_order:
                startActivity(new Intent(this, BusinessGoodsOrderListActivity.class));
                break;
            case R.id.tv_proxy_order:
                startActivity(new Intent(this, BusinessProxyOrderListActivity.class));
                break;
            case R.id.tv_tenement_order:
                startActivity(new Intent(this, BusinessTenementOrderListActivity.class));
                break;
            case R.id.tv_scenery_order:
                startActivity(new Intent(this, BusinessSceneryOrderListActivity.class));
                break;
            case R.id.tv_goods_manage:
                startActivity(new Intent(this, BusinessManageCenterActivity.class));
                break;
            case R.id.tv_add_goods:
                // Needs the store type from a loaded store, so the tap is ignored until the first
                // load succeeds.
                if (mData != null) {
                    Intent intent = new Intent(this, BizSelectAddGoodsCategotyActivity.class);
                    intent.putExtra("extra_store_type", mData.storeTypeObj);
                    startActivity(intent);
                }
                break;
            case R.id.tv_goods_category:
                startActivity(new Intent(this, BusinessShopGoodsCategoryActivity.class));
                break;
            case R.id.tv_act:
                startActivity(new Intent(this, BizActTypeActivity.class));
                break;
            case R.id.tv_settlement:
                startActivity(new Intent(this, BizSettlementListActivity.class));
                break;
            case R.id.tv_system_info:
                startActivity(new Intent(this, BusinessSystemInfoActivity.class));
                break;
            case R.id.tv_store_setting:
                // Passes the loaded store data to the settings screen and waits for its result, so
                // a saved change can be reloaded.
                if (mData != null) {
                    Intent intent = new Intent(this, BizSettingActivity.class);
                    intent.putExtra(BizSettingActivity.EXTRA_DATA, mData);
                    startActivityForResult(intent, REQ_STORE_SETTING);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as going back without saving, keeps the current data and sends no
        // request.
        if (requestCode == REQ_STORE_SETTING && resultCode == RESULT_OK) {
            loadStoreInfo();
        }
    }
}
