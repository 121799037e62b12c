/*
 * Loads and shows one order's details, either for the seller's own store or, in proxy mode, for
 * another store. onCreate reads orderId, storeId and isProxy from the extras, binds the views with
 * the scroll content hidden behind a progress bar, then posts the detail request. The success
 * callback stores chat_url, which controls the toolbar's menu item, fills in the order fields,
 * inflates one row per goods item and shows the content. Tapping the logistics link opens the
 * tracking screen, tapping the contact dials the phone number shown, and the menu item opens
 * GatherActivity with the chat URL.
 */
package com.dorrizo.fenvavex.activity.business.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.GatherActivity;
import com.dorrizo.fenvavex.activity.business.order.entity.BusinessOrderParameter;
import com.dorrizo.fenvavex.activity.business.order.entity.BusinessOrderWebService;
import com.dorrizo.fenvavex.activity.business.order.entity.req.BusinessOrderDetailReqBody;
import com.dorrizo.fenvavex.entity.business.object.BusinessOrderDetailDatasObj;
import com.dorrizo.fenvavex.entity.business.object.BusinessOrderDetailGoodsListObj;
import com.dorrizo.fenvavex.entity.business.resbody.BusinessOrderDetailResBody;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.squareup.picasso.Picasso;
import com.fenvavex.library.ui.view.textview.BorderTextView;
import com.fenvavex.library.util.StringConversionUtil;

import okhttp3.Request;

public class BusinessGoodsOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * In proxy mode requestData calls the proxy detail service and adds store_id to the request.
     */
    private boolean isProxy;

    private String orderId;
    private String storeId;

    private TextView tv_look_wuliu;
    private TextView tv_order_state;
    private TextView tv_order_sn;
    private BorderTextView tv_contact;
    private TextView tv_contact_name;
    private TextView tv_contact_phone;
    private TextView tv_address;
    private TextView tv_pay_mode;
    private TextView tv_order_time;
    private TextView tv_carriage;
    private TextView tv_goods_num;
    private TextView tv_total_price;
    private LinearLayout ll_order_container;
    private ScrollView sv_main;
    private ProgressBar progress_loading;
    private TextView tv_bottom;
    /**
     * Null until the detail response arrives; while it is empty the chat menu item is hidden and
     * disabled.
     */
    private String chatUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_goods_order_detail);

        getDataFromBundle();

        initToolbar();
        initView();

        requestData();
    }

    private void getDataFromBundle() {
        orderId = getIntent().getExtras().getString("orderId");
        storeId = getIntent().getExtras().getString("storeId");
        // isProxy is false when the extra is missing.
        isProxy = getIntent().getExtras().getBoolean("isProxy", false);
    }

    /**
     * 初始化Toolbar
     */
    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.title_activity_business_order_detail));
        // Clears the built-in title so only the custom toolbar_title text shows;
        // setSupportActionBar makes onCreateOptionsMenu inflate its menu into this toolbar.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_item_business_order_detail:
                        Intent intent = new Intent(BusinessGoodsOrderDetailActivity.this, GatherActivity.class);
                        intent.putExtra("url", chatUrl);
                        startActivity(intent);
                        break;
                }
                // Returns true for every item, so every menu click counts as handled.
                return true;
            }
        });

    }

    /**
     * 创建ToolbarMenu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.business_order_detail_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again after updateMenu calls invalidateOptionsMenu, so the item appears once a
        // non-empty chat_url has been received.
        menu.findItem(R.id.menu_item_business_order_detail).setEnabled(!TextUtils.isEmpty(chatUrl));
        menu.findItem(R.id.menu_item_business_order_detail).setVisible(!TextUtils.isEmpty(chatUrl));
        return super.onPrepareOptionsMenu(menu);
    }

    private void initView() {
        tv_look_wuliu = (TextView) findViewById(R.id.tv_look_wuliu);
        tv_order_state = (TextView) findViewById(R.id.tv_order_state);
        tv_order_sn = (TextView) findViewById(R.id.tv_order_sn);
        tv_contact = (BorderTextView) findViewById(R.id.tv_contact);
        tv_contact_name = (TextView) findViewById(R.id.tv_contact_name);
        tv_contact_phone = (TextView) findViewById(R.id.tv_contact_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_pay_mode = (TextView) findViewById(R.id.tv_pay_mode);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_carriage = (TextView) findViewById(R.id.tv_carriage);
        tv_goods_num = (TextView) findViewById(R.id.tv_goods_num);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_bottom = (TextView) findViewById(R.id.tv_bottom);

        ll_order_container = (LinearLayout) findViewById(R.id.ll_order_container);

        tv_look_wuliu.setOnClickListener(this);
        tv_contact.setOnClickListener(this);

        sv_main = (ScrollView) findViewById(R.id.sv_main);
        progress_loading = (ProgressBar) findViewById(R.id.progress_loading);

        // Starts in the loading state: only the progress bar is visible until requestData gets a
        // reply.
        sv_main.setVisibility(View.GONE);
        progress_loading.setVisibility(View.VISIBLE);
        tv_bottom.setVisibility(View.GONE);
    }

    private void requestData() {
        BusinessOrderDetailReqBody reqBody = new BusinessOrderDetailReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.order_id = orderId;
        if (isProxy) {
            // store_id is sent only in proxy mode.
            reqBody.store_id = storeId;
        }
        OkHttpClientManager.postAsyn(
                new BusinessOrderWebService(
                        isProxy
                                ? BusinessOrderParameter.BUSINESS_PROXY_ORDER_DETAIL_SERVICE
                                : BusinessOrderParameter.BUSINESS_GOODS_ORDER_DETAIL_SERVICE)
                        .url(),
                reqBody, new OkHttpClientManager.ResultCallback<BusinessOrderDetailResBody>() {
                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        // On error the progress bar is hidden along with the content and bottom
                        // bar.
                        sv_main.setVisibility(View.GONE);
                        progress_loading.setVisibility(View.GONE);
                        tv_bottom.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(BusinessOrderDetailResBody response) {
                        // A reply without datas is handled the same way as an error.
                        if (response.datas != null) {
                            // Stores chat_url and refreshes the menu before the order fields are
                            // filled in.
                            updateMenu(response.datas.chat_url);

                            bindData(response.datas);

                            sv_main.setVisibility(View.VISIBLE);
                            progress_loading.setVisibility(View.GONE);
                            tv_bottom.setVisibility(View.VISIBLE);
                        } else {
                            sv_main.setVisibility(View.GONE);
                            progress_loading.setVisibility(View.GONE);
                            tv_bottom.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void updateMenu(String chatUrl) {
        this.chatUrl = chatUrl;
        invalidateOptionsMenu();
    }

    private void bindData(BusinessOrderDetailDatasObj datasObj) {
        // The logistics link shows only when if_deliver is "1".
        tv_look_wuliu.setVisibility(
                "1".equals(datasObj.if_deliver) ?
                        View.VISIBLE :
                        View.GONE
        );

        tv_order_state.setText(datasObj.state_desc);
        tv_order_sn.setText(datasObj.order_sn);
        tv_contact_name.setText(datasObj.reciver_name);
        tv_contact_phone.setText(datasObj.phone);
        tv_address.setText(datasObj.address);
        tv_pay_mode.setText(datasObj.payment_name);
        tv_order_time.setText(datasObj.add_time);

        // Adds one inflated row per goods item to ll_order_container; the container is not cleared
        // first, and bindData runs once for each request made in onCreate.
        for (int i = 0; i < datasObj.goods_list.size(); i++) {
            BusinessOrderDetailGoodsListObj goodObj = datasObj.goods_list.get(i);

            // Inflated with no parent; addView below attaches the row.
            LinearLayout item = (LinearLayout) layoutInflater.inflate(R.layout.item_order_detail_goods, null);

            ImageView iv_goods = (ImageView) item.findViewById(R.id.iv_goods);
            TextView tv_goods_name = (TextView) item.findViewById(R.id.tv_goods_name);
            TextView tv_unit_price = (TextView) item.findViewById(R.id.tv_unit_price);
            TextView tv_goods_address = (TextView) item.findViewById(R.id.tv_address);
            TextView tv_num = (TextView) item.findViewById(R.id.tv_num);
            TextView tv_youhui = (TextView) item.findViewById(R.id.tv_youhui);
            TextView tv_goods_total_price = (TextView) item.findViewById(R.id.tv_goods_total_price);

            Picasso.with(mContext).load(goodObj.goods_image).into(iv_goods);

            tv_goods_name.setText(goodObj.goods_name);
            tv_unit_price.setText(getResources().getString(R.string.yuan_flag, goodObj.goods_price));
            tv_goods_address.setText(goodObj.goods_faddress);
            tv_num.setText(getResources().getString(R.string.flag_fen, goodObj.goods_num));
            // A promotion price of zero, with 0.0F also passed as the fallback value, hides the
            // discount label; INVISIBLE keeps its space so rows stay aligned. "5.00" parses to 5.0
            // and is shown through yuan_minus_flag.
            if (
                    StringConversionUtil.parseFloat(goodObj.promotion_price, 0.0F) == 0.0F
                    ) {
                tv_youhui.setVisibility(View.INVISIBLE);
            } else {
                tv_youhui.setVisibility(View.VISIBLE);
                tv_youhui.setText(getString(R.string.yuan_minus_flag, goodObj.promotion_price));
            }
            tv_goods_total_price.setText(getString(R.string.yuan_flag, goodObj.goods_pay_price));

            ll_order_container.addView(item);
        }

        tv_carriage.setText(getString(R.string.yuan_flag, datasObj.shipping_fee));
        tv_goods_num.setText(getResources().getString(R.string.business_total_goods_num_info, datasObj.order_goods_sum));
        // The bottom bar and the total line both show order_amount.
        tv_bottom.setText(getString(R.string.yuan_flag, datasObj.order_amount));
        tv_total_price.setText(getString(R.string.yuan_flag, datasObj.order_amount));
    }

    @Override
    public void onClick(View v) {
        // Compares view references, since both views send their clicks to this activity.
        if (v == tv_look_wuliu) {
            Intent intent = new Intent(activity, BusinessWuLiuTrackActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("orderId", orderId);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else if (v == tv_contact) {
            // ACTION_DIAL opens the dialer with the number already filled in rather than placing
            // the call; the number is whatever tv_contact_phone shows, which bindData set from
            // datas.phone.
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + tv_contact_phone.getText().toString()));
            startActivity(intent);
        }

    }
}
