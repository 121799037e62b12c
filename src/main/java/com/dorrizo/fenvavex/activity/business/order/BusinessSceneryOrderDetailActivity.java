/*
 * Shows the details of one order fetched from the server. onCreate reads the order id from the
 * launching intent, binds the toolbar and views, and then posts an asynchronous detail request
 * keyed by the cached member key and that id. On success the response's chat URL is stored in
 * chatUrl, and the options menu is rebuilt so the chat item appears only when that URL is
 * non-empty. setData then picks one of four state panels from order_state and fills the fields
 * shared by all states. chatUrl is the state shared between the network callback, the menu
 * callbacks and the chat launch.
 */
package com.dorrizo.fenvavex.activity.business.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.GatherActivity;
import com.dorrizo.fenvavex.activity.business.order.entity.BusinessOrderParameter;
import com.dorrizo.fenvavex.activity.business.order.entity.BusinessOrderWebService;
import com.dorrizo.fenvavex.activity.business.order.entity.req.BusinessOrderDetailReqBody;
import com.dorrizo.fenvavex.activity.business.order.entity.res.BusinessSceneryOrderDetailResBody;
import com.dorrizo.fenvavex.activity.business.util.BusinessUtil;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.squareup.picasso.Picasso;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenvavex.library.ui.view.textview.BorderTextView;

import okhttp3.Request;

public class BusinessSceneryOrderDetailActivity extends BaseActivity {

    private Toolbar mToolbar;
    private TextView mToolbarTitle;

    private TextView tv_order_state;

    private LinearLayout ll_wait_pay;
    private TextView tv_wait_pay_order_endtime;

    private LinearLayout ll_has_pay;
    private TextView tv_has_pay_cdkey;
    private TextView tv_has_pay_order_endtime;

    private LinearLayout ll_cancel;
    private TextView tv_cancel_time;
    private TextView tv_cancel_detail;

    private LinearLayout ll_finished;
    private TextView tv_finished_cdkey;
    private TextView tv_finished_usetime;

    private TextView tv_order_sn;
    private BorderTextView tv_contact;
    private TextView tv_contact_name;
    private TextView tv_contact_phone;
    private TextView tv_pay_mode;
    private TextView tv_buy_time;

    private RoundedImageView thumbnail;
    private TextView tv_goods_desc;
    private TextView tv_goods_price;//商品原价
    private TextView tv_unit_price;//单价
    private TextView tv_goods_num;//商品数量
    private TextView tv_activity_price;//活动价
    private TextView tv_yongjin;//佣金
    private TextView tv_total_price;//商品合计

    /**
     * Read once from the intent extras; it is sent as order_id in the detail request.
     */
    private String orderId;
    /**
     * Null until a successful response sets it through updatemenu; the menu hides the chat item
     * while it is null or empty.
     */
    private String chatUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: orderId must be read before requestData uses it, and views must be
        // bound before the async callback writes into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_scenery_order_detail);
        getDataFromBundle();
        initToolbar();
        initView();
        requestData();
    }

    private void getDataFromBundle() {
        // With no extras, orderId stays null and that null goes into the request body.
        if (getIntent().getExtras() != null) {
            orderId = getIntent().getExtras().getString("orderId");
        }
    }

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);

        mToolbarTitle.setText("订单详情");
        // The empty toolbar title keeps the text in the custom toolbar_title view as the only
        // title shown.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Only the chat item has an action: it opens GatherActivity with chatUrl under the "url"
        // extra. Returning true marks every clicked item as handled here.
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                switch (id) {
                    case R.id.menu_item_business_order_detail:
                        Intent intent = new Intent(BusinessSceneryOrderDetailActivity.this, GatherActivity.class);
                        intent.putExtra("url", chatUrl);
                        startActivity(intent);
                        break;
                }
                return true;
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.business_order_detail_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This runs again after each invalidateOptionsMenu call. Before the response arrives
        // chatUrl is null, so the item starts hidden and disabled, and it appears once a non-empty
        // chat_url is stored.
        menu.findItem(R.id.menu_item_business_order_detail).setEnabled(!TextUtils.isEmpty(chatUrl));
        menu.findItem(R.id.menu_item_business_order_detail).setVisible(!TextUtils.isEmpty(chatUrl));
        return super.onPrepareOptionsMenu(menu);
    }


    private void initView() {
        tv_order_state = (TextView) findViewById(R.id.tv_order_state);
        ll_wait_pay = (LinearLayout) findViewById(R.id.ll_wait_pay);
        tv_wait_pay_order_endtime = (TextView) findViewById(R.id.tv_wait_pay_order_endtime);
        ll_has_pay = (LinearLayout) findViewById(R.id.ll_has_pay);
        tv_has_pay_cdkey = (TextView) findViewById(R.id.tv_has_pay_cdkey);
        tv_has_pay_order_endtime = (TextView) findViewById(R.id.tv_has_pay_order_endtime);
        ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
        tv_cancel_time = (TextView) findViewById(R.id.tv_cancel_time);
        tv_cancel_detail = (TextView) findViewById(R.id.tv_cancel_detail);
        ll_finished = (LinearLayout) findViewById(R.id.ll_finished);
        tv_finished_cdkey = (TextView) findViewById(R.id.tv_finished_cdkey);
        tv_finished_usetime = (TextView) findViewById(R.id.tv_finished_usetime);

        tv_order_sn = (TextView) findViewById(R.id.tv_order_sn);
        tv_contact = (BorderTextView) findViewById(R.id.tv_contact);
        tv_contact_name = (TextView) findViewById(R.id.tv_contact_name);
        tv_contact_phone = (TextView) findViewById(R.id.tv_contact_phone);
        tv_pay_mode = (TextView) findViewById(R.id.tv_pay_mode);
        tv_buy_time = (TextView) findViewById(R.id.tv_buy_time);

        thumbnail = (RoundedImageView) findViewById(R.id.thumbnail);
        tv_goods_desc = (TextView) findViewById(R.id.tv_goods_desc);
        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        tv_unit_price = (TextView) findViewById(R.id.tv_unit_price);
        tv_goods_num = (TextView) findViewById(R.id.tv_goods_num);
        tv_activity_price = (TextView) findViewById(R.id.tv_activity_price);
        tv_yongjin = (TextView) findViewById(R.id.tv_yongjin);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
    }

    private void requestData() {
        BusinessOrderDetailReqBody reqBody = new BusinessOrderDetailReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.order_id = orderId;

        // The callback runs after onCreate returns. onError does nothing, so on failure the screen
        // keeps its layout defaults and the chat item stays hidden.
        OkHttpClientManager.postAsyn(new BusinessOrderWebService(BusinessOrderParameter.BUSINESS_VIRTUAL_ORDER_DETAIL_SERVICE).url(),
                reqBody, new OkHttpClientManager.ResultCallback<BusinessSceneryOrderDetailResBody>() {
                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                    }

                    @Override
                    public void onSuccess(BusinessSceneryOrderDetailResBody response) {
                        // Without order info the method returns early, leaving both the menu and
                        // the views untouched.
                        if(response.datas.order_one_info == null) return;
                        // The menu is updated before the views are filled, so the chat item
                        // reflects this response's chat_url.
                        updatemenu(response.datas.order_one_info.chat_url);
                        setData(response.datas.order_one_info);
                    }
                });


    }

    private void updatemenu(String chatUrl) {
        this.chatUrl = chatUrl;
        // Invalidating makes the framework call onPrepareOptionsMenu again, which re-reads the new
        // chatUrl.
        invalidateOptionsMenu();
    }

    /**
     * order_state is compared as a string code. "10" shows the wait-pay panel, "20" the paid
     * panel, "40" the finished panel and "0" the closed panel. Any other code, including null,
     * changes no panel or state text, but the shared fields below are still filled. For example,
     * "20" shows ll_has_pay with the masked code and is the only branch that writes payment_name
     * into tv_pay_mode; the other three branches hide tv_pay_mode.
     */
    private void setData(final BusinessSceneryOrderDetailResBody.DatasObj.BusinessSceneryOrderDetailInfoObj obj) {
        // The constant stays on the left of equals, so a null order_state fails every test instead
        // of throwing.
        if ("10".equals(obj.order_state)) {
            tv_order_state.setText("订单已生成，等待买家付款！");
            ll_wait_pay.setVisibility(View.VISIBLE);
            tv_wait_pay_order_endtime.setText(obj.order_cancel_day);
            tv_order_sn.setText(String.format("订单编号：%s", obj.order_sn));
            tv_pay_mode.setVisibility(View.GONE);
        } else if ("20".equals(obj.order_state)) {
            tv_order_state.setText("买家已付款，电子兑换码已发放！");
            ll_has_pay.setVisibility(View.VISIBLE);
            // The displayed code is what BusinessUtil.maskCDKey returns for vr_code, not
            // vr_code itself.
            tv_has_pay_cdkey.setText(String.format("电子兑换码：%s", BusinessUtil.maskCDKey(obj.vr_code)));
            // vr_code_desc is shown inside parentheses, e.g. "abc" becomes "(abc)".
            tv_has_pay_order_endtime.setText(String.format("(%s)", obj.vr_code_desc));
            tv_order_sn.setText(String.format("订单编号：%s", obj.order_sn));
            tv_pay_mode.setText(String.format("支付方式：%s", obj.payment_name));
        } else if ("40".equals(obj.order_state)) {
            tv_order_state.setText("订单完成！");
            ll_finished.setVisibility(View.VISIBLE);
            tv_finished_cdkey.setText(String.format("电子兑换码：%s", BusinessUtil.maskCDKey(obj.vr_code)));
            tv_finished_usetime.setText(String.format("(%s)", obj.vr_code_desc));
            tv_order_sn.setText(String.format("订单编号：%s", obj.order_sn));
            tv_pay_mode.setVisibility(View.GONE);
        } else if ("0".equals(obj.order_state)) {
            tv_order_state.setText("交易关闭！");
            ll_cancel.setVisibility(View.VISIBLE);
            tv_cancel_time.setText(String.format("关闭时间：%s", obj.close_time));
            tv_cancel_detail.setText(String.format("关闭原因：%s", obj.close_reason));
            tv_order_sn.setText(String.format("订单编号：%s", obj.order_sn));
            tv_pay_mode.setVisibility(View.GONE);
        }

        // These fields are filled for every order state, including unrecognised codes.
        tv_contact_name.setText(obj.buyer_name);
        tv_contact_phone.setText(obj.buyer_phone);
        tv_buy_time.setText(String.format("下单时间：%s", obj.add_time));
        tv_goods_desc.setText(obj.goods_name);
        // The yuan_flag string resource is used as a format string, with goods_price as its
        // argument. The total below is formatted the same way from order_amount.
        tv_unit_price.setText(getString(R.string.yuan_flag,obj.goods_price));
        tv_goods_num.setText(obj.goods_num);
        tv_total_price.setText(getString(R.string.yuan_flag,obj.order_amount));

        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap memory. fit()
        // scales the image to the thumbnail's measured size. The same default logo is shown while
        // loading and if the load fails.
        Picasso.with(mContext)
                .load(obj.goods_image)
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.bg_default_logo)
                .error(R.drawable.bg_default_logo)
                .fit()
                .into(thumbnail);

        // obj is captured as final by this listener, so a click uses the phone number from the
        // response that set it.
        tv_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null buyer_phone makes the click do nothing.
                if (!TextUtils.isEmpty(obj.buyer_phone)) {
                    // ACTION_DIAL opens the dialer with the number filled in and leaves placing
                    // the call to the user.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + obj.buyer_phone));
                    startActivity(intent);
                }
            }
        });
    }

}
