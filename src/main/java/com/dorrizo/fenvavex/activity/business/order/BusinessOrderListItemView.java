/*
 * Builds one row of a seller's order list: a header with the order number, state label and total,
 * a set of action buttons, and a nested view for each ordered item. The order state picks both the
 * label background and the price colours through BusinessUtil. Each action button opens a screen
 * for the order last passed to setData. Three of them start that screen for a result so the
 * hosting activity receives the outcome. Tapping a goods line opens its goods_url in
 * GatherActivity.
 */
package com.dorrizo.fenvavex.activity.business.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.GatherActivity;
import com.dorrizo.fenvavex.activity.business.util.BusinessUtil;
import com.dorrizo.fenvavex.entity.business.object.BusinessOrderGoodsListObj;
import com.dorrizo.fenvavex.entity.business.object.BusinessOrderListObj;
import com.squareup.picasso.Picasso;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 订单列表中的内容项
 */
public class BusinessOrderListItemView extends LinearLayout implements
        View.OnClickListener {

    /**
     * Kept as an Activity rather than a plain Context because onClick needs
     * startActivityForResult. The nested BusinessOrderItemView also inflates views and loads
     * images through it.
     */
    private Activity activity;
    /**
     * The order shown by this row. It is replaced on every setData call, so the same view can be
     * rebound to another order.
     */
    private BusinessOrderListObj mOrderListObj;
    private ViewHolder holder;

    public BusinessOrderListItemView(Activity context) {
        super(context);
        this.activity = context;
        initView();
    }

    /**
     * Inflates the row layout into this view itself and makes this view the click listener for the
     * five action buttons. The state label and the total get no listener.
     */
    private void initView() {
        holder = new ViewHolder();
        inflate(activity, R.layout.item_fragment_order_list, this);
        holder.ll_item_container = (LinearLayout) findViewById(R.id.ll_item_container);
        holder.tv_label_order_state = (TextView) findViewById(R.id.tv_label_order_state);
        holder.tv_order_id = (TextView) findViewById(R.id.tv_order_id);
        holder.tv_wuliu = (TextView) findViewById(R.id.tv_wuliu);
        holder.tv_wuliu.setOnClickListener(this);
        holder.tv_change_price = (TextView) findViewById(R.id.tv_change_price);
        holder.tv_change_price.setOnClickListener(this);
        holder.tv_shezhifahuo = (TextView) findViewById(R.id.tv_shezhifahuo);
        holder.tv_shezhifahuo.setOnClickListener(this);
        holder.tv_quit_order = (TextView) findViewById(R.id.tv_quit_order);
        holder.tv_quit_order.setOnClickListener(this);
        holder.tv_look_order = (TextView) findViewById(R.id.tv_look_order);
        holder.tv_look_order.setOnClickListener(this);
        holder.tv_total_price = (TextView) findViewById(R.id.tv_total_price);
    }

    /**
     * Passed through unchanged to the detail screen as its isProxy extra.
     */
    private boolean isProxy;

    public void setData(BusinessOrderListObj obj, boolean isProxy) {
        mOrderListObj = obj;
        this.isProxy = isProxy;
        holder.tv_order_id.setText(obj.order_sn);
        holder.tv_label_order_state.setText(obj.state_desc);
        holder.tv_label_order_state.setBackgroundColor(activity.getResources()
                .getColor(BusinessUtil.getColorByOrderState(obj.order_state)));
        holder.tv_total_price.setText(activity.getString(
                R.string.total_yuan_flag, obj.order_amount));
        holder.tv_total_price.setTextColor(activity.getResources().getColor(
                BusinessUtil.getColorByOrderState(obj.order_state)));

        // Each button's visibility follows a server flag that must be exactly the string "1". A
        // null, "0" or any other value hides the button; for example, if_cancel "1" shows the
        // cancel button.
        holder.tv_wuliu.setVisibility("1".equals(obj.if_deliver) ? VISIBLE
                : GONE);
        holder.tv_quit_order.setVisibility("1".equals(obj.if_cancel) ? VISIBLE
                : GONE);
        holder.tv_change_price
                .setVisibility("1".equals(obj.if_spay_price) ? VISIBLE : GONE);
        holder.tv_shezhifahuo
                .setVisibility("1".equals(obj.if_send) ? VISIBLE : GONE);

        // Clears the previous goods lines first, because rebinding this view would otherwise keep
        // the old order's items and append the new ones after them.
        holder.ll_item_container.removeAllViews();
        for (int i = 0; i < obj.extend_order_goods.size(); i++) {
            BusinessOrderItemView innerItem = new BusinessOrderItemView(activity);
            innerItem.setData(obj.extend_order_goods.get(i), obj.order_state);
            // The index is copied into a final local because an anonymous class can capture only
            // final or effectively final variables, and i changes on every pass.
            final int pos = i;
            innerItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, GatherActivity.class);
                    intent.putExtra("url", obj.extend_order_goods.get(pos).goods_url);
                    activity.startActivity(intent);
                }
            });


            holder.ll_item_container.addView(innerItem);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_quit_order:
                intent.setClass(activity, BusinessOrderCancelActivity.class);
                // Always true here, so a cancel started from this row goes through the real-order
                // cancel service.
                bundle.putBoolean(BusinessOrderCancelActivity.BUNDLE_KEY_REAL_ORDER, true);
                bundle.putString("orderSn", mOrderListObj.order_sn);
                bundle.putString("orderId", mOrderListObj.order_id);
                intent.putExtras(bundle);
                // Cancel, detail and price change all use one request code, so the host activity
                // cannot tell them apart by code. Tracking and deliver setup return no result.
                activity.startActivityForResult(intent, BusinessBaseOrderListActivity.REQUEST_CODE_ORDER_STATE_CHANGED);
                break;
            case R.id.tv_look_order:
                intent.setClass(activity, BusinessGoodsOrderDetailActivity.class);
                bundle.putString("orderId", mOrderListObj.order_id);
                bundle.putString("storeId", mOrderListObj.store_id);
                bundle.putBoolean("isProxy", isProxy);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, BusinessBaseOrderListActivity.REQUEST_CODE_ORDER_STATE_CHANGED);
                break;
            case R.id.tv_change_price:
                intent.setClass(activity, BusinessGoodsChangePriceActivity.class);
                // Hands over the whole order object as a Serializable rather than only its id.
                bundle.putSerializable("orderObj", mOrderListObj);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, BusinessBaseOrderListActivity.REQUEST_CODE_ORDER_STATE_CHANGED);
                break;
            case R.id.tv_wuliu:
                intent.setClass(activity, BusinessWuLiuTrackActivity.class);
                bundle.putString("orderId", mOrderListObj.order_id);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
            case R.id.tv_shezhifahuo:
                intent.setClass(activity, BusinessSetDeliverActivity.class);
                bundle.putString("orderId", mOrderListObj.order_id);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the row's view references, found once in initView. Unlike an adapter holder, it is
     * kept in a field and never stored in a tag.
     */
    class ViewHolder {
        LinearLayout ll_item_container;
        TextView tv_label_order_state;
        TextView tv_order_id;
        TextView tv_wuliu;
        TextView tv_change_price;
        TextView tv_shezhifahuo;
        TextView tv_quit_order;
        TextView tv_look_order;
        TextView tv_total_price;
    }

    /**
     * One ordered goods line inside the row. It is an inner class so it can use the outer activity
     * for inflating views, reading strings and loading images.
     */
    private class BusinessOrderItemView extends RelativeLayout {

        private RoundedImageView imageview;
        private TextView tv_title;
        private TextView tv_address;
        private TextView tv_price;
        private TextView tv_num;
        private TextView tv_total_price;

        public BusinessOrderItemView(Activity context) {
            super(context);
            initView();
        }

        private void initView() {
            inflate(activity, R.layout.item_fragment_order_list_item, this);
            imageview = (RoundedImageView) findViewById(R.id.imageview);
            tv_title = (TextView) findViewById(R.id.tv_title);
            tv_address = (TextView) findViewById(R.id.tv_address);
            tv_price = (TextView) findViewById(R.id.tv_price);
            tv_num = (TextView) findViewById(R.id.tv_num);
            tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        }

        /**
         * orderState is the parent order's state. It only colours the line total, which keeps it
         * matching the header's price colour.
         */
        protected void setData(BusinessOrderGoodsListObj obj, String orderState) {
            // Picasso shows the default logo while loading and on failure, and decodes to RGB_565,
            // which uses two bytes per pixel instead of four. fit() scales the image to the view's
            // measured size.
            Picasso.with(activity).load(obj.goods_image)
                    .placeholder(R.drawable.bg_default_logo)
                    .error(R.drawable.bg_default_logo)
                    .config(Bitmap.Config.RGB_565)
                    .fit()
                    .into(imageview);


            tv_title.setText(obj.goods_name);
            tv_price.setText(activity.getString(R.string.yuan_flag,
                    obj.goods_price));
            tv_total_price.setText(activity.getString(R.string.yuan_flag,
                    obj.goods_amount));
            tv_num.setText(activity.getString(R.string.flag_fen, obj.goods_num));
            tv_address.setText(obj.goods_faddress);
            tv_total_price.setTextColor(activity.getResources().getColor(
                    BusinessUtil.getColorByOrderState(orderState)));
        }

    }
}
