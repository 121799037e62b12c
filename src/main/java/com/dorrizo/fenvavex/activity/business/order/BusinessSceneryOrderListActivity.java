/*
 * Configures the shared order-list screen for this order type. It supplies the base class with its
 * type constant, five tab titles, and the fragment to create for each tab position. It also adds a
 * menu item that opens BusinessExchangeCDKeyActivity.
 */
package com.dorrizo.fenvavex.activity.business.order;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.order.fragment.BusinessBaseOrderFragment;
import com.dorrizo.fenvavex.activity.business.order.fragment.BusinessSceneryOrderAllFragment;
import com.dorrizo.fenvavex.activity.business.order.fragment.BusinessSceneryOrderCancelFragment;
import com.dorrizo.fenvavex.activity.business.order.fragment.BusinessSceneryOrderFinishedFragment;
import com.dorrizo.fenvavex.activity.business.order.fragment.BusinessSceneryOrderHasPayFragment;
import com.dorrizo.fenvavex.activity.business.order.fragment.BusinessSceneryOrderWaitPayFragment;

public class BusinessSceneryOrderListActivity extends BusinessBaseOrderListActivity {

    @Override
    public int getOrderType() {
        return TYPE_SCENERY_ORDER;
    }

    @Override
    public void setTabTitle() {
        // Titles are added by index, and each index matches the createFragment case for the same
        // position. For example, index 1 "待付款" pairs with the wait-pay fragment.
        mTitleList.add("全部");
        mTitleList.add("待付款");
        mTitleList.add("已付款");
        mTitleList.add("已完成");
        mTitleList.add("已取消");
    }

    @Override
    public BusinessBaseOrderFragment createFragment(int pos) {

        BusinessBaseOrderFragment fragment = null;
        // Positions 0–4 each map to one fragment; any other position returns null.
        switch (pos) {
            case 0:
                fragment = new BusinessSceneryOrderAllFragment();
                break;
            case 1:
                fragment = new BusinessSceneryOrderWaitPayFragment();
                break;
            case 2:
                fragment = new BusinessSceneryOrderHasPayFragment();
                break;
            case 3:
                fragment = new BusinessSceneryOrderFinishedFragment();
                break;
            case 4:
                fragment = new BusinessSceneryOrderCancelFragment();
                break;
        }
        return fragment;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.business_scenery_order_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.business_scenery_order_menu:
                // After the exchange screen is started, control falls through to super, so the
                // base handling still runs for this item and for every other item.
                startActivity(new Intent(this, BusinessExchangeCDKeyActivity.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
