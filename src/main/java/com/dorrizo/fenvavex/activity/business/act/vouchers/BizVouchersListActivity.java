package com.dorrizo.fenvavex.activity.business.act.vouchers;

import android.content.Intent;

import com.dorrizo.fenvavex.activity.business.act.BaseBizActFragment;
import com.dorrizo.fenvavex.activity.business.act.BaseBizActListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家代金券列表（由活动类型界面打开）
 */
public class BizVouchersListActivity extends BaseBizActListActivity {

    /**
     * 标签标题，依次对应列表请求的 type 1-4（见 BizVouchersListReqbody）。
     */
    private static final String[] TITLES = {"全部", "领取中", "已过期", "未设面额"};

    private static final int REQ_CODE_ADD_VOUCHERS = 33;

    @Override
    public void addAct() {
        startActivityForResult(new Intent(this, BizAddVouchersActivity.class), REQ_CODE_ADD_VOUCHERS);
    }

    @Override
    public List<BaseBizActFragment> getFragments() {
        List<BaseBizActFragment> fragments = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            fragments.add(BizVouchersListFragment.newInstance(i + 1));
        }
        return fragments;
    }

    @Override
    protected String[] getTabTitles() {
        return TITLES;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQ_CODE_ADD_VOUCHERS) {
            selectPageAndRefresh(0);
        }
    }
}
