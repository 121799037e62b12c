/*
 * Lists settlement bills page by page. requestData posts the member key and mPage. On success it
 * adds the bills, moves mPage on unless the reply's hasmore is "0", and tells the adapter whether
 * more pages exist. Pull-to-refresh goes back to page 1 and clears the rows. Load-more asks for
 * the next page only while mHasMore holds, and a load error asks again for the same page. Tapping
 * a row opens the detail screen with that bill as a Parcelable extra, and the toolbar menu opens
 * the account-binding screen.
 */
package com.dorrizo.fenvavex.activity.business.settlement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.settlement.entity.BusinessTongJiParameter;
import com.dorrizo.fenvavex.activity.business.settlement.entity.BusinessTongJiWebService;
import com.dorrizo.fenvavex.activity.business.settlement.entity.reqbody.BizSettlementListReqBody;
import com.dorrizo.fenvavex.activity.business.settlement.entity.resbody.BizSettlementListResBody;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.dorrizo.fenvavex.widget.pull.PtrCustomFrameLayout;
import com.squareup.picasso.Picasso;
import com.fenvavex.library.ui.titanrv.TitanAdapter;
import com.fenvavex.library.ui.titanrv.TitanRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenvavex.library.ui.view.recyclerview.DividerItemDecoration;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import okhttp3.Request;

/**
 * 结算单列表
 */
public class BizSettlementListActivity extends BaseActivity {

    private PtrCustomFrameLayout mPtrLayout;

    private TitanRecyclerView mSettlementRV;
    private MyRVAdapter mAdapter;

    /**
     * The next page to request. It starts at 1 and moves on only after a successful reply that
     * does not report "0" for hasmore.
     */
    private int mPage = 1;
    /**
     * Gates load-more. Only a successful response changes it.
     */
    private boolean mHasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_settlement_list);

        initToolBar();
        initView();
        requestData();
    }

    /**
     * 初始化ToolBar
     */
    private void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleTV = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleTV.setText(getString(R.string.title_activity_business_tongji));
        // The built-in title is blanked so only the custom title TextView shows. The toolbar must
        // be set as the action bar for onCreateOptionsMenu to put the menu on it.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.business_tongji_main_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_business_tongji_main:
                // Opens the account-binding screen. The event is still passed to the superclass.
                startActivity(new Intent(this, BusinessBindAccountActivity.class));
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        mPtrLayout = (PtrCustomFrameLayout) findViewById(R.id.ptr_layout);
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resets before requesting, so the reload fetches page 1 into an empty list
                // instead of adding to the old rows.
                resetData();
                requestData();
            }
        });

        mSettlementRV = (TitanRecyclerView) findViewById(R.id.rv_settlement);
        mSettlementRV.setLayoutManager(new LinearLayoutManager(mContext));
        mSettlementRV.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL_LIST,
                R.drawable.shape_divider_line));

        mSettlementRV.setAdapter(mAdapter = new MyRVAdapter());
        mSettlementRV.setOnLoadMoreListener(new TitanRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (mHasMore) {
                    requestData();
                }
            }

            @Override
            public void onLoadErr() {
                // Retries the same page, since mPage changes only on success.
                requestData();
            }
        });
    }

    private void requestData() {
        BizSettlementListReqBody body = new BizSettlementListReqBody();
        body.key = MemoryCache.Instance.getMemberKey();
        body.curpage = String.valueOf(mPage);
        OkHttpClientManager.postAsyn(new BusinessTongJiWebService(BusinessTongJiParameter.BIZ_SETTLEMENT_LIST).url(), body, new OkHttpClientManager.ResultCallback<BizSettlementListResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                // The first argument tells showLoadErr whether the failed request was for a page
                // after the first.
                mSettlementRV.showLoadErr(mPage != 1, errStr);
            }

            @Override
            public void onBizError(Request request) {
                super.onBizError(request);
                mSettlementRV.showLoadErr(mPage != 1, "服务器数据异常");
            }

            @Override
            public void onSuccess(BizSettlementListResBody response) {
                if (response.datas != null) {
                    if (response.datas.bill_list != null && !response.datas.bill_list.isEmpty()) {
                        // The first load sets the list, and later pages append to it.
                        if (mAdapter.getData() == null) {
                            mAdapter.setData(response.datas.bill_list);
                        } else {
                            mAdapter.addDataEnd(response.datas.bill_list);
                        }
                    }
                }

                // mHasMore is set inside the condition. It becomes false only when hasmore is
                // exactly "0", so null or any other value still counts as more pages. For example,
                // hasmore "1" on page 1 sets mPage to 2.
                if (mHasMore = !TextUtils.equals("0", response.hasmore)) {
                    mPage++;
                }
                mAdapter.setHasMore(mHasMore);
            }

            @Override
            public void onAfter() {
                // Ends the pull-to-refresh indicator for each request this callback finishes
                // through onAfter.
                mPtrLayout.refreshComplete();
            }
        });
    }

    private void resetData() {
        mPage = 1;
        mAdapter.clearData();
    }


    private class MyRVAdapter extends TitanAdapter<BizSettlementListResBody.DatasObj.BillListObj> {

        private Context mContext;

        @Override
        protected RecyclerView.ViewHolder createVHolder(ViewGroup viewGroup, int viewType) {
            // The context is taken from the parent here and used in showItemView, which only runs
            // on a holder created by this method.
            mContext = viewGroup.getContext();
            return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_biz_settlement_list, viewGroup, false));
        }

        @Override
        protected void showItemView(RecyclerView.ViewHolder holder, int position) {
            ItemHolder itemHolder = (ItemHolder) holder;
            // mData is the list the adapter got from setData and addDataEnd, in server order.
            final BizSettlementListResBody.DatasObj.BillListObj obj = mData.get(position);
            itemHolder.stateTV.setText(obj.ob_state);
            itemHolder.moneyTV.setText(obj.ob_result_totals);
            itemHolder.titleTV.setText(mContext.getString(R.string.biz_settle_no, obj.ob_no));
            itemHolder.timeTV.setText(obj.ob_date);
            Picasso.with(mContext).load(obj.ob_state_image).error(R.drawable.bg_default_logo)
                    .placeholder(R.drawable.bg_default_logo).into(itemHolder.stateIV);

            // Set again on every bind because holders are recycled, so each click opens the bill
            // at the current position. The detail screen reads it back with getParcelable and the
            // same key.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BizSettlementListActivity.this, BizSettlementDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(BizSettlementDetailActivity.EXTRA_SETTLEMENT_DATA, obj);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public long getAdapterItemId(int position) {
            // Uses the row position as the item id.
            return position;
        }

    }

    private static class ItemHolder extends RecyclerView.ViewHolder {

        RoundedImageView stateIV;
        TextView stateTV;
        TextView titleTV;
        TextView moneyTV;
        TextView timeTV;

        ItemHolder(View itemView) {
            super(itemView);
            stateTV = (TextView) itemView.findViewById(R.id.tv_state);
            stateIV = (RoundedImageView) itemView.findViewById(R.id.riv_state);
            moneyTV = (TextView) itemView.findViewById(R.id.tv_money);
            titleTV = (TextView) itemView.findViewById(R.id.tv_title);
            timeTV = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
