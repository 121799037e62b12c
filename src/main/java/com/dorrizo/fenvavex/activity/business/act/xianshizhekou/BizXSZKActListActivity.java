/*
 * Lists the shop's time-limited discount activities across three fragments, built by index 0 to 2,
 * and opens the add screen from addAct. When that screen returns RESULT_OK, the first page is
 * selected and refreshed.
 */
package com.dorrizo.fenvavex.activity.business.act.xianshizhekou;

import android.content.Intent;

import com.dorrizo.fenvavex.activity.business.act.BaseBizActFragment;
import com.dorrizo.fenvavex.activity.business.act.BaseBizActListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家限时折扣活动列表
 */

public class BizXSZKActListActivity extends BaseBizActListActivity {
    private static final int REQ_CODE_ADD_XSZK_ACT = 11;
    @Override
    public void addAct() {
        Intent intent = new Intent(BizXSZKActListActivity.this,BizAddXSZKActActivity.class);
        startActivityForResult(intent,REQ_CODE_ADD_XSZK_ACT);
    }

    @Override
    public List<BaseBizActFragment> getFragments() {
        List<BaseBizActFragment> mFragments = new ArrayList<BaseBizActFragment>();
        BaseBizActFragment fragment;
        for (int i = 0; i < 3; i++) {
            fragment = BizXSZKActListFragment.newInstance(i);
            mFragments.add(fragment);
        }
        return mFragments;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the add request triggers the refresh; any other result or request
        // code is left to the base class.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_ADD_XSZK_ACT:
                    selectPageAndRefresh(0);
                    break;
            }
        }
    }
}
