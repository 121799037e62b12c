/*
 * Goods-order version of the business order list screen: it reports TYPE_GOODS_ORDER, adds six tab
 * titles, and builds the fragment for each order state. Tab i's title comes from the i-th
 * mTitleList.add call, and createFragment's case i must return that state's fragment, so the two
 * lists have to be changed together.
 */
package com.dorrizo.fenvavex.activity.business.order;

import com.dorrizo.fenvavex.activity.business.order.fragment.BusinessBaseOrderFragment;
import com.dorrizo.fenvavex.activity.business.order.fragment.BusinessGoodsOrderAllFragment;
import com.dorrizo.fenvavex.activity.business.order.fragment.BusinessGoodsOrderCancelFragment;
import com.dorrizo.fenvavex.activity.business.order.fragment.BusinessGoodsOrderFinishedFragment;
import com.dorrizo.fenvavex.activity.business.order.fragment.BusinessGoodsOrderShippedFragment;
import com.dorrizo.fenvavex.activity.business.order.fragment.BusinessGoodsOrderWaitOkFragment;
import com.dorrizo.fenvavex.activity.business.order.fragment.BusinessGoodsOrderWaitPayFragment;

public class BusinessGoodsOrderListActivity extends BusinessBaseOrderListActivity {

    @Override
    public int getOrderType() {
        return TYPE_GOODS_ORDER;
    }

    @Override
    public void setTabTitle() {
        // Tab order: all, awaiting payment, awaiting confirmation, shipped, finished, cancelled;
        // this matches cases 0 to 5 below.
        mTitleList.add("全部");
        mTitleList.add("待付款");
        mTitleList.add("待确认");
        mTitleList.add("已发货");
        mTitleList.add("已完成");
        mTitleList.add("已取消");
    }

    @Override
    public BusinessBaseOrderFragment createFragment(int index) {
        // An index outside 0 to 5 returns null.
        BusinessBaseOrderFragment fragment = null;
        switch (index) {
            case 0:
                fragment = new BusinessGoodsOrderAllFragment();
                break;
            case 1:
                fragment = new BusinessGoodsOrderWaitPayFragment();
                break;
            case 2:
                fragment = new BusinessGoodsOrderWaitOkFragment();
                break;
            case 3:
                fragment = new BusinessGoodsOrderShippedFragment();
                break;
            case 4:
                fragment = new BusinessGoodsOrderFinishedFragment();
                break;
            case 5:
                fragment = new BusinessGoodsOrderCancelFragment();
                break;
            default:
                break;
        }
        return fragment;
    }

}
