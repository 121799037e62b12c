/*
 * Configures the shared order-list screen for proxy orders. It reports TYPE_PROXY_ORDER, supplies
 * six tab titles and creates the matching fragment for each tab position.
 */
package com.dorrizo.fenvavex.activity.business.order;

import com.dorrizo.fenvavex.activity.business.order.fragment.BusinessBaseOrderFragment;
import com.dorrizo.fenvavex.activity.business.order.fragment.BusinessGoodsOrderAllFragment;
import com.dorrizo.fenvavex.activity.business.order.fragment.BusinessGoodsOrderCancelFragment;
import com.dorrizo.fenvavex.activity.business.order.fragment.BusinessGoodsOrderFinishedFragment;
import com.dorrizo.fenvavex.activity.business.order.fragment.BusinessGoodsOrderShippedFragment;
import com.dorrizo.fenvavex.activity.business.order.fragment.BusinessGoodsOrderWaitOkFragment;
import com.dorrizo.fenvavex.activity.business.order.fragment.BusinessGoodsOrderWaitPayFragment;

public class BusinessProxyOrderListActivity extends BusinessBaseOrderListActivity {

    @Override
    public int getOrderType() {
        return TYPE_PROXY_ORDER;
    }

    @Override
    public void setTabTitle() {
        // Titles are appended in order, so their positions must match the cases in createFragment:
        // all, awaiting payment, awaiting confirmation, shipped, finished and cancelled.
        mTitleList.add("全部");
        mTitleList.add("待付款");
        mTitleList.add("待确认");
        mTitleList.add("已发货");
        mTitleList.add("已完成");
        mTitleList.add("已取消");
    }

    @Override
    public BusinessBaseOrderFragment createFragment(int position) {
        BusinessBaseOrderFragment fragment = null;
        switch (position) {
            case 0:
                fragment = BusinessGoodsOrderAllFragment.newInstance(true);
                break;
            case 1:
                fragment = BusinessGoodsOrderWaitPayFragment.newInstance(true);
                break;
            case 2:
                fragment = BusinessGoodsOrderWaitOkFragment.newInstance(true);
                break;
            case 3:
                fragment = BusinessGoodsOrderShippedFragment.newInstance(true);
                break;
            case 4:
                fragment = BusinessGoodsOrderFinishedFragment.newInstance(true);
                break;
            case 5:
                fragment = BusinessGoodsOrderCancelFragment.newInstance(true);
                break;
            default:
                break;
        }
        return fragment;
    }

}
