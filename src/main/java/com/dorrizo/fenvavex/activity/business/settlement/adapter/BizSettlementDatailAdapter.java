/*
 * Binds settlement order entries into list rows that show order number, order time, completion
 * time, amount and shipping fee. The TitanAdapter base supplies mData and calls createVHolder and
 * showItemView. ItemHolder looks up each row's TextViews once per inflated view.
 */
package com.dorrizo.fenvavex.activity.business.settlement.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.settlement.entity.resbody.BizSettlementDetailResBody;
import com.fenvavex.library.ui.titanrv.TitanAdapter;

public class BizSettlementDatailAdapter extends TitanAdapter<BizSettlementDetailResBody.DatasObj.OrderListObj> {

    private Context mContext;

    @Override
    protected RecyclerView.ViewHolder createVHolder(ViewGroup parent, int viewType) {
        // The context comes from the parent here, and showItemView uses it to format the order
        // number string.
        mContext = parent.getContext();
        return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_biz_settlement_detail,
                parent, false));
    }

    @Override
    protected void showItemView(RecyclerView.ViewHolder holder, int position) {
        BizSettlementDetailResBody.DatasObj.OrderListObj obj = mData.get(position);
        ItemHolder itemHolder = (ItemHolder)holder;
        // Formats order_sn through the biz_order_no string resource instead of setting it raw.
        itemHolder.orderNoTV.setText(mContext.getString(R.string.biz_order_no, obj.order_sn));
        itemHolder.xiandanDateTV.setText(obj.add_time);
        itemHolder.chengjiaoDateTV.setText(obj.finnshed_time);
        itemHolder.orderMoneyTV.setText(obj.order_amount);
        itemHolder.yunfeiTV.setText(obj.shipping_fee);
        // Only the row at the final index, mData.size() - 1, gets the selector_cell_white
        // background. For example, with 5 items that is position 4.
        if (position == mData.size()-1) {
            holder.itemView.setBackgroundResource(R.drawable.selector_cell_white);
        }

    }

    @Override
    public long getAdapterItemId(int position) {
        // The id is the position itself, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    private static class ItemHolder extends RecyclerView.ViewHolder{

        TextView orderNoTV;
        TextView xiandanDateTV;
        TextView chengjiaoDateTV;
        TextView orderMoneyTV;
        TextView yunfeiTV;

        public ItemHolder(View itemView) {
            super(itemView);
            orderNoTV = itemView.findViewById(R.id.tv_order_no);
            xiandanDateTV = itemView.findViewById(R.id.tv_xiadan_date);
            chengjiaoDateTV = itemView.findViewById(R.id.tv_chengjiao_date);
            orderMoneyTV = itemView.findViewById(R.id.tv_order_money);
            yunfeiTV = itemView.findViewById(R.id.tv_yunfei);
        }
    }
}
