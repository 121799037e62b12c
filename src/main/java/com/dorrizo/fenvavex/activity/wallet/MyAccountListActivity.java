/*
 * Shows the member's saved payout accounts from the server and lets the user pick one. Tapping a
 * row returns that account as the activity result under "extra_selected_account", the same key the
 * caller may use to pass in the current choice. The add button opens AddAccountActivity for a
 * result, and a RESULT_OK reply triggers a fresh request so the new account appears.
 */
package com.dorrizo.fenvavex.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.wallet.entity.req.OnlyKeyReqBody;
import com.dorrizo.fenvavex.activity.wallet.entity.res.MyAccountListResBody;
import com.dorrizo.fenvavex.activity.wallet.entity.webservice.MyWalletParameter;
import com.dorrizo.fenvavex.activity.wallet.entity.webservice.MyWalletWebService;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.fenvavex.library.ui.toolbar.CustomToolbar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class MyAccountListActivity extends BaseActivity implements View.OnClickListener {

    private CustomToolbar mToolbar;
    private ListView mAccountLV;
    private AccountAdapter mAdapter;
    private TextView mAddAccountTV;

    /**
     * Holds the account passed in by the caller. When it has a non-empty account_id, it decides
     * which row's checkbox is ticked instead of isdefault.
     */
    private MyAccountListResBody.DatasObj.AccountObj mSelectedAccountObj;

    /**
     * Tags the add-account launch so onActivityResult reloads only for that screen's reply.
     */
    private static final int REQ_CODE_ADD_ACCOUNT = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_list);

        // Runs before the adapter exists so the first getView already sees the passed-in
        // selection.
        getDataFromBundle();
        initToolbar();
        initView();
        requestData();
    }

    private void getDataFromBundle(){
        // With no extras, the selection stays null and each checkbox follows the account's
        // isdefault flag.
        if(getIntent().getExtras() != null){
            mSelectedAccountObj = (MyAccountListResBody.DatasObj.AccountObj)getIntent()
                    .getExtras().getSerializable("extra_selected_account");
        }
    }

    private void initToolbar(){
        mToolbar = (CustomToolbar)findViewById(R.id.view_toolbar);
        mToolbar.setNavigationClickListener(new CustomToolbar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }
        });
    }

    private void initView(){
        mAccountLV = (ListView)findViewById(R.id.lv_accounts);
        mAdapter = new AccountAdapter();
        mAccountLV.setAdapter(mAdapter);
        mAddAccountTV = (TextView)findViewById(R.id.tv_add_account);
        mAddAccountTV.setOnClickListener(this);
    }

    private void requestData(){
        OnlyKeyReqBody reqBody = new OnlyKeyReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        OkHttpClientManager.postAsyn(new MyWalletWebService(
                MyWalletParameter.MY_ACCOUNT_LIST).url(), reqBody, new OkHttpClientManager.ResultCallback<MyAccountListResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                // Prefers the server's error string, falls back to the exception message, and
                // shows nothing when both are empty.
                String msg = !TextUtils.isEmpty(errStr) ? errStr : (e != null ? e.getMessage() : null);
                if(!TextUtils.isEmpty(msg)) {
                    Toast.makeText(MyAccountListActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(MyAccountListResBody response) {
                if(response.datas != null && response.datas.account_list != null){
                    // An empty account list leaves any rows already shown in place.
                    if(!response.datas.account_list.isEmpty()) {
                        mAdapter.setData(response.datas.account_list);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(mAddAccountTV == v){
            Intent intent = new Intent(this, AddAccountActivity.class);
            startActivityForResult(intent, REQ_CODE_ADD_ACCOUNT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must match, so backing out of AddAccountActivity without adding leaves the
        // list as it is.
        if(resultCode == RESULT_OK && requestCode == REQ_CODE_ADD_ACCOUNT){
            requestData();
        }
    }

    /**
     * Kept as the row's tag so recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder{
        TextView accountNameTV;
        TextView accountNumberTV;
        CheckBox selectCB;
    }

    private class AccountAdapter extends BaseAdapter{
        private List<MyAccountListResBody.DatasObj.AccountObj> mAccountList = new ArrayList<>();

        public void setData(List<MyAccountListResBody.DatasObj.AccountObj> list){
            // Clearing before copying means a reload after an add replaces the rows instead of
            // appending duplicates.
            mAccountList.clear();
            mAccountList.addAll(list);
        }

        @Override
        public int getCount() {
            return mAccountList.size();
        }

        @Override
        public Object getItem(int position) {
            return mAccountList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null){
                convertView = layoutInflater.inflate(R.layout.item_withdraw_account, parent, false);
                holder = new ViewHolder();
                holder.accountNameTV = (TextView)convertView.findViewById(R.id.tv_account_name);
                holder.accountNumberTV = (TextView)convertView.findViewById(R.id.tv_account_number);
                holder.selectCB = (CheckBox) convertView.findViewById(R.id.cb_select_account);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            MyAccountListResBody.DatasObj.AccountObj obj = (MyAccountListResBody.DatasObj.AccountObj)getItem(position);
            holder.accountNameTV.setText(obj.account_name);
            holder.accountNumberTV.setText(obj.account_no);
            holder.selectCB.setChecked("1".equals(obj.isdefault));
            // Example: if the caller passed account_id "7", only the row whose account_id is "7"
            // is checked, even if another row has isdefault "1". With no passed-in id, every row
            // with isdefault "1" is checked.
            if(mSelectedAccountObj != null && !TextUtils.isEmpty(mSelectedAccountObj.account_id)) {
                if (mSelectedAccountObj.account_id.equals(obj.account_id)) {
                    holder.selectCB.setChecked(true);
                }else{
                    holder.selectCB.setChecked(false);
                }
            }

            // A new listener is set on each bind, so a recycled row always returns the account at
            // the position it was last bound to.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra_selected_account", mAccountList.get(position));
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            return convertView;
        }
    }
}
