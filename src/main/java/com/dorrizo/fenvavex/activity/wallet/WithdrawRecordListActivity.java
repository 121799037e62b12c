/*
 * Lists the member's withdrawal records. A single request posts the member key with the page
 * number, which starts at 1, and the returned cash_list is appended to the adapter and redrawn.
 * Each row shows the bank name, request time, amount and a pending or finished label. Tapping a
 * row opens WithdrawDetailActivity with that row's record as a Serializable extra. The adapter
 * keeps its own list, which only grows.
 */
package com.dorrizo.fenvavex.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.wallet.entity.req.WithdrawRecordListReqBody;
import com.dorrizo.fenvavex.activity.wallet.entity.res.WithdrawRecordListResBody;
import com.dorrizo.fenvavex.activity.wallet.entity.webservice.MyWalletParameter;
import com.dorrizo.fenvavex.activity.wallet.entity.webservice.MyWalletWebService;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.fenvavex.library.ui.toolbar.CustomToolbar;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 提现记录列表页面
 *
 */
public class WithdrawRecordListActivity extends BaseActivity {
    private CustomToolbar mToolbar;
    /**
     * Wrapper whose inner ListView, obtained from getRefreshableView, is the one that receives the
     * adapter.
     */
    private PullToRefreshListView mPTRListView;
    private ListView mListView;
    private WithdrawAdapter mWithdrawAdapter;

    /**
     * Page number sent as the curpage string; it is 1 for the first page.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record_list);
        initToolbar();
        initView();
        requestData();
    }

    private void initToolbar() {
        mToolbar = (CustomToolbar) findViewById(R.id.view_toolbar);
        mToolbar.setNavigationClickListener(new CustomToolbar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }
        });
    }

    private void initView() {
        mPTRListView = (PullToRefreshListView) findViewById(R.id.ptr_listview);
        mListView = mPTRListView.getRefreshableView();
        mWithdrawAdapter = new WithdrawAdapter();
        mListView.setAdapter(mWithdrawAdapter);
    }

    private void requestData() {
        WithdrawRecordListReqBody reqBody = new WithdrawRecordListReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.curpage = String.valueOf(page);

        OkHttpClientManager.postAsyn(
                new MyWalletWebService(MyWalletParameter.WITHDRAW_RECORD_LIST).url(),
                reqBody,
                new OkHttpClientManager.ResultCallback<WithdrawRecordListResBody>() {
                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        // Shows the callback's error text, or "加载失败" when that text is empty or
                        // null.
                        Toast.makeText(WithdrawRecordListActivity.this, TextUtils.isEmpty(errStr) ? "加载失败" : errStr, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(WithdrawRecordListResBody response) {
                        // A reply without datas or cash_list leaves the list as it was.
                        if (response.datas != null && response.datas.cash_list != null) {
                            mWithdrawAdapter.addData(response.datas.cash_list);
                            // Needed because addData only changes the backing list and does not
                            // notify the view.
                            mWithdrawAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Holds a row's views in that row's tag so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView mTitleTV;
        TextView mTimeTV;
        TextView mMoneyTV;
        TextView mStatusTV;
    }

    private class WithdrawAdapter extends BaseAdapter {
        /**
         * Grows with every addData call; nothing in this adapter removes entries.
         */
        private List<WithdrawRecordListResBody.DatasObj.CashListObj> mList = new ArrayList<>();

        public void addData(List<WithdrawRecordListResBody.DatasObj.CashListObj> list) {
            // Appends records in arrival order. The caller checks cash_list for null before
            // calling.
            mList.addAll(list);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow list order rather than identifying
            // records.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflated with the activity's layoutInflater. The false argument means parent
                // supplies only layout parameters and the row is not attached.
                convertView = layoutInflater.inflate(R.layout.item_withdraw_record_list, parent, false);
                holder = new ViewHolder();
                holder.mTitleTV = (TextView) convertView.findViewById(R.id.tv_title);
                holder.mTimeTV = (TextView) convertView.findViewById(R.id.tv_time);
                holder.mMoneyTV = (TextView) convertView.findViewById(R.id.tv_money);
                holder.mStatusTV = (TextView) convertView.findViewById(R.id.tv_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final WithdrawRecordListResBody.DatasObj.CashListObj obj = (WithdrawRecordListResBody.DatasObj.CashListObj) getItem(position);
            holder.mTitleTV.setText(String.format("提现到%s账户", obj.pdc_bank_name));
            holder.mTimeTV.setText(obj.pdc_add_time);
            holder.mMoneyTV.setText(String.format("%s元", obj.pdc_amount));
            // Only "0" shows the pending label; any other state, null included, shows completed.
            holder.mStatusTV.setText(TextUtils.equals("0", obj.pdc_payment_state) ? "（审核中）" : "（已完成）");

            // The listener is set on every bind, whether the row is new or recycled, so a reused
            // row opens its current record rather than the one it showed before. obj is final so
            // the listener can capture it.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WithdrawDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(WithdrawDetailActivity.EXTRA_WITHDRAW_DETAIL, obj);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
