/*
 * Sets up the shared order-list screen for tenement orders. It reports the tenement order type,
 * supplies six tab titles and creates the fragment for each tab index. The titles are added in the
 * same order as the indexes createFragment handles, from all orders at 0 to cancelled at 5.
 */
package com.dorrizo.fenvavex.activity.business.order;

import com.dorrizo.fenvavex.activity.business.order.fragment.BusinessBaseOrderFragment;
import com.dorrizo.fenvavex.activity.business.order.fragment.BusinessTenementOrderAllFragment;
import com.dorrizo.fenvavex.activity.business.order.fragment.BusinessTenementOrderCancelFragment;
import com.dorrizo.fenvavex.activity.business.order.fragment.BusinessTenementOrderFinishedFragment;
import com.dorrizo.fenvavex.activity.business.order.fragment.BusinessTenementOrderWaitCheckinFragment;
import com.dorrizo.fenvavex.activity.business.order.fragment.BusinessTenementOrderWaitOkFragment;
import com.dorrizo.fenvavex.activity.business.order.fragment.BusinessTenementOrderWaitPayFragment;

public class BusinessTenementOrderListActivity extends BusinessBaseOrderListActivity {

    @Override
    public int getOrderType() {
        return TYPE_TENEMENT_ORDER;
    }

    @Override
    public void setTabTitle() {
        // Titles are appended to mTitleList, so each call adds all six again.
        mTitleList.add("全部");
        mTitleList.add("待付款");
        mTitleList.add("待确认");
        mTitleList.add("待入住");
        mTitleList.add("已完成");
        mTitleList.add("已取消");
    }

    /**
     * Each call builds a new fragment for the given index; an index outside 0 to 5 matches no case
     * and returns null.
     */
    @Override
    public BusinessBaseOrderFragment createFragment(int index) {
        BusinessBaseOrderFragment mFragment = null;
        switch (index) {
            case 0:
                mFragment = new BusinessTenementOrderAllFragment();
                break;
            case 1:
                mFragment = new BusinessTenementOrderWaitPayFragment();
                break;
            case 2:
                mFragment = new BusinessTenementOrderWaitOkFragment();
                break;
            case 3:
                mFragment = new BusinessTenementOrderWaitCheckinFragment();
                break;
            case 4:
                mFragment = new BusinessTenementOrderFinishedFragment();
                break;
            case 5:
                mFragment = new BusinessTenementOrderCancelFragment();
                break;
        }
        return mFragment;
    }
}
