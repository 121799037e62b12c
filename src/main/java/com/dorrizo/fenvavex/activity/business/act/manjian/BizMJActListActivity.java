/*
 * Lists MJ activities on three pages built from BizMJActListFragment and opens BizAddMJActActivity
 * to add one; when that screen returns RESULT_OK, page 0 is selected and refreshed.
 */
package com.dorrizo.fenvavex.activity.business.act.manjian;

import android.content.Intent;

import com.dorrizo.fenvavex.activity.business.act.BaseBizActFragment;
import com.dorrizo.fenvavex.activity.business.act.BaseBizActListActivity;

import java.util.ArrayList;
import java.util.List;

public class BizMJActListActivity extends BaseBizActListActivity {

    private static final int REQ_CODE_ADD_MJ_ACT = 22;

    @Override
    public void addAct() {
        Intent intent = new Intent(this, BizAddMJActActivity.class);
        startActivityForResult(intent, REQ_CODE_ADD_MJ_ACT);
    }

    @Override
    public List<BaseBizActFragment> getFragments() {
        List<BaseBizActFragment> mFragments = new ArrayList<>();
        // Each index i becomes a fragment via newInstance(i), giving pages 0, 1 and 2 in that
        // order.
        for (int i = 0; i < 3; i++) {
            BaseBizActFragment fragment = BizMJActListFragment.newInstance(i);
            mFragments.add(fragment);
        }
        return mFragments;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_ADD_MJ_ACT: {
                    // Only a successful add reaches here; other request codes and cancelled
                    // results leave the pages as they are.
                    selectPageAndRefresh(0);
                    break;
                }
            }
        }
    }
}
