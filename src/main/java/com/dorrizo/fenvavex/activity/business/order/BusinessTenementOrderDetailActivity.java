/*
 * Shows one tenement order fetched by id: its state, contact, check-in guests, payment, product
 * and total. onCreate reads the order id from the intent, looks up the views and then posts a
 * detail request. The response callback fills the views, passes the guest list to an inner
 * adapter, and stores the contact phone and chat URL in fields. Those fields drive the later
 * actions. The call button dials only after a phone has been stored, and the chat menu item stays
 * hidden until a non-empty chat URL arrives and the menu is prepared again.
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.order.entity.BusinessOrderParameter;
import com.dorrizo.fenvavex.activity.business.order.entity.BusinessOrderWebService;
import com.dorrizo.fenvavex.activity.business.order.entity.req.BusinessOrderDetailReqBody;
import com.dorrizo.fenvavex.activity.business.order.entity.res.BusinessTenementOrderDetailResBody;
import com.dorrizo.fenvavex.activity.web.WebViewActivity;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.squareup.picasso.Picasso;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenvavex.library.ui.view.listview.SimulateListView;
import com.fenvavex.library.ui.view.textview.BorderTextView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class BusinessTenementOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key holding the order id string; without it mOrderId stays null and the
     * request's order_id is null.
     */
    public static final String EXTRA_ORDER_ID = "extra_order_id";

    private String mOrderId;
    /**
     * Set only by a successful detail response; until then the call button does nothing.
     */
    private String mContactPhone;

    private TextView mOrderStateTV;
    private TextView mOrderSNTV;
    private TextView mContactNameTV;
    private TextView mContactPhoneTV;
    private BorderTextView mCallContactTV;
    private SimulateListView mRuZhuRenListView;
    private RuZhuRenListAdapter mAdapter;
    private TextView mPayModeTV;
    private TextView mOrderTimeTV;
    private LinearLayout mProductInfoLL;
    private TextView mStoreNameTV;
    private RoundedImageView mThumbIV;
    private TextView mDescTV;
    private TextView mPriceTV;
    private TextView mDateTV;
    private TextView mTotalPriceTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_tenement_order_detail);
        getDataFromBundle();
        initToolbar();
        initView();
        requestData();
    }

    private void getDataFromBundle() {
        if (getIntent().getExtras() != null) {
            mOrderId = getIntent().getExtras().getString(EXTRA_ORDER_ID);
        }
    }

    private void initToolbar() {
        final Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setText("我的订单");
        // The toolbar's built-in title is emptied so the text appears only through the
        // toolbar_title view.
        mToolbar.setTitle("");
        // Making the toolbar the action bar lets the options menu methods below place the chat
        // item on it.
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
    }

    private void initView() {
        mOrderStateTV = (TextView) findViewById(R.id.tv_order_state);
        mOrderSNTV = (TextView) findViewById(R.id.tv_order_sn);
        mContactNameTV = (TextView) findViewById(R.id.tv_contact_name);
        mContactPhoneTV = (TextView) findViewById(R.id.tv_contact_phone);
        mCallContactTV = (BorderTextView) findViewById(R.id.tv_call_contact);
        mCallContactTV.setOnClickListener(this);
        mRuZhuRenListView = (SimulateListView) findViewById(R.id.lv_ruzhuren);
        // The adapter is created empty and attached now; bindData fills it later from the
        // response.
        mRuZhuRenListView.setAdapter(mAdapter = new RuZhuRenListAdapter());
        mPayModeTV = (TextView) findViewById(R.id.tv_pay_mode);
        mOrderTimeTV = (TextView) findViewById(R.id.tv_order_time);
        mProductInfoLL = (LinearLayout) findViewById(R.id.ll_product_info);
        mProductInfoLL.setOnClickListener(this);
        mStoreNameTV = (TextView) findViewById(R.id.tv_store_name);
        mThumbIV = (RoundedImageView) findViewById(R.id.thumbnail);
        mDescTV = (TextView) findViewById(R.id.tv_desc);
        mPriceTV = (TextView) findViewById(R.id.tv_price);
        mDateTV = (TextView) findViewById(R.id.tv_date);
        mTotalPriceTV = (TextView) findViewById(R.id.tv_total_price);
    }

    private void requestData() {
        BusinessOrderDetailReqBody reqBody = new BusinessOrderDetailReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.order_id = mOrderId;
        // The request runs asynchronously, so the views keep their layout content until onSuccess
        // binds data.
        OkHttpClientManager.postAsyn(new BusinessOrderWebService(BusinessOrderParameter.BUSINESS_TENEMENT_ORDER_DETAIL_SERVICE).url(), reqBody, new OkHttpClientManager.ResultCallback<BusinessTenementOrderDetailResBody>() {

            @Override
            public void onError(Request request, String errStr, Exception e) {
            }

            @Override
            public void onBizError(Request request) {
                super.onBizError(request);
            }

            @Override
            public void onSuccess(BusinessTenementOrderDetailResBody response) {
                // When datas is null, nothing is bound and mContactPhone and mChatUrl stay unset,
                // so the call button and chat item remain inactive.
                if (response.datas != null) {
                    bindData(response.datas);
                    updateMenu(response.datas.chat_url);
                    mContactPhone = response.datas.contact_phone;
                }
            }
        });
    }

    private void bindData(BusinessTenementOrderDetailResBody.DatasObj datasObj) {
        mOrderStateTV.setText(datasObj.state_desc);
        mOrderSNTV.setText(datasObj.order_sn);
        mContactNameTV.setText(datasObj.contact_name);
        mContactPhoneTV.setText(datasObj.contact_phone);
        // setData only replaces the adapter's list, so notifyDataSetChanged is needed for the
        // guest rows to redraw.
        mAdapter.setData(datasObj.checkin_list);
        mAdapter.notifyDataSetChanged();
        mPayModeTV.setText(datasObj.payment_name);
        mOrderTimeTV.setText(datasObj.add_time);
        mStoreNameTV.setText(datasObj.goodsInfo.store_name);
        Picasso.with(mContext)
                .load(datasObj.goodsInfo.goods_image)
                .placeholder(R.drawable.bg_default_logo)
                .error(R.drawable.bg_default_logo)
                .into(mThumbIV);
        mDescTV.setText(datasObj.goodsInfo.goods_name);
        // Prices go through the yuan_flag string resource as a format argument rather than being
        // shown as raw values.
        mPriceTV.setText(getString(R.string.yuan_flag, datasObj.goodsInfo.goods_price));
        // The stay period is shown as the begin and end dates joined by " - ".
        mDateTV.setText(datasObj.goodsInfo.beginDate + " - " + datasObj.goodsInfo.endDate);
        mTotalPriceTV.setText(getString(R.string.yuan_flag, datasObj.order_amount));
    }

    private void updateMenu(String chatUrl) {
        mChatUrl = chatUrl;
        // invalidateOptionsMenu makes the system call onPrepareOptionsMenu again, which reads the
        // new mChatUrl.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.business_order_detail_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Null until a response arrives, so the first time the menu is prepared the chat item is
     * hidden and disabled.
     */
    private String mChatUrl;

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The enabled and visible states use the same test, so a null or empty URL removes the
        // item from view entirely.
        menu.findItem(R.id.menu_item_business_order_detail)
                .setEnabled(!TextUtils.isEmpty(mChatUrl));
        menu.findItem(R.id.menu_item_business_order_detail)
                .setVisible(!TextUtils.isEmpty(mChatUrl));

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_business_order_detail:
                // Opens the chat page in WebViewActivity, passing the URL under "extra_url"; the
                // method still returns the result of super afterwards.
                Intent chatIntent = new Intent(this, WebViewActivity.class);
                chatIntent.putExtra("extra_url", mChatUrl);
                startActivity(chatIntent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_call_contact:
                if (TextUtils.isEmpty(mContactPhone)) {
                    break;
                }
                Intent phoneIntent = new Intent("android.intent.action.VIEW", Uri.parse("tel://" + mContactPhone));
                startActivity(phoneIntent);
                break;
        }
    }

    private class RuZhuRenListAdapter extends BaseAdapter {

        private List<BusinessTenementOrderDetailResBody.DatasObj.CheckinListObj> mCheckinList = new ArrayList<>();

        /**
         * Clears the adapter's list and then copies in the given one, so rows from an earlier call
         * never remain; callers must notify the adapter afterwards.
         */
        public void setData(List<BusinessTenementOrderDetailResBody.DatasObj.CheckinListObj> list) {
            mCheckinList.clear();
            mCheckinList.addAll(list);
        }

        @Override
        public int getCount() {
            return mCheckinList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCheckinList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag, so the four findViewById
            // lookups run only when a row is first inflated.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_tenement_order_detail_ruzhuren, parent, false);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.gender = (TextView) convertView.findViewById(R.id.tv_gender);
                holder.birthday = (TextView) convertView.findViewById(R.id.tv_birthday);
                holder.idcard = (TextView) convertView.findViewById(R.id.tv_idcard);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BusinessTenementOrderDetailResBody.DatasObj.CheckinListObj checkinObj = (BusinessTenementOrderDetailResBody.DatasObj.CheckinListObj) getItem(position);
            holder.name.setText(checkinObj.checkin_name);
            holder.gender.setText(checkinObj.checkin_sex);
            holder.birthday.setText(checkinObj.checkin_birth);
            holder.idcard.setText(checkinObj.checkin_usercard);

            return convertView;
        }
    }

    /**
     * Holds the four text views of one guest row; getView stores it as the row's tag.
     */
    private class ViewHolder {
        TextView name;
        TextView gender;
        TextView birthday;
        TextView idcard;
    }

}
