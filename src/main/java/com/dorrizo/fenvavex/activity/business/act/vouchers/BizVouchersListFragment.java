package com.dorrizo.fenvavex.activity.business.act.vouchers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.act.BaseBizActFragment;
import com.dorrizo.fenvavex.activity.business.act.entity.BizActParameter;
import com.dorrizo.fenvavex.activity.business.act.entity.BizActWebService;
import com.dorrizo.fenvavex.activity.business.act.entity.req.BizVouchersListReqbody;
import com.dorrizo.fenvavex.activity.business.act.entity.res.BizVouchersListResbody;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.fenvavex.library.ui.titanrv.TitanAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;
import okhttp3.Request;

/**
 * 代金券列表页（一种 type 一页）；点条目查看或编辑，返回成功后刷新。
 */
public class BizVouchersListFragment extends BaseBizActFragment {

    private static final String ARG_TYPE = "type";
    private static final int REQ_CODE_EDIT_VOUCHERS = 12;

    private int mType;
    private MyRVAdapter mAdapter;

    public static BaseBizActFragment newInstance(int type) {
        BizVouchersListFragment fragment = new BizVouchersListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getInt(ARG_TYPE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setAdapter(mAdapter = new MyRVAdapter());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestData();
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        page = 1;
        mAdapter.clearData();
        requestData();
    }

    @Override
    public void requestData() {
        BizVouchersListReqbody reqBody = new BizVouchersListReqbody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.type = mType;
        reqBody.curpage = page;

        OkHttpClientManager.postAsyn(new BizActWebService(BizActParameter.BIZ_VOUCHERS_LIST).url(), reqBody,
                new OkHttpClientManager.ResultCallback<BizVouchersListResbody>() {
                    @Override
                    public void onBefore(Request request) {
                        if (page == 1) {
                            showLoading();
                        }
                    }

                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        if (page == 1) {
                            showErrLayout(errStr);
                        }
                        mFrameLayout.refreshComplete();
                    }

                    @Override
                    public void onBizError(Request request) {
                        if (page == 1) {
                            showErrLayout("数据异常！");
                        }
                        mFrameLayout.refreshComplete();
                    }

                    @Override
                    public void onSuccess(BizVouchersListResbody response) {
                        mFrameLayout.refreshComplete();
                        if (response.datas != null && response.datas.list != null) {
                            if (page == 1) {
                                if (response.datas.list.isEmpty()) {
                                    showNoResult("暂时还没有代金券哦~");
                                } else {
                                    showList();
                                }
                            }
                            if (mAdapter.getData() == null || mAdapter.getData().isEmpty()) {
                                mAdapter.setData(response.datas.list);
                            } else {
                                mAdapter.addDataEnd(response.datas.list);
                            }
                        }
                        hasMore = TextUtils.equals("1", response.hasmore);
                        if (hasMore) {
                            page++;
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_CODE_EDIT_VOUCHERS) {
            autoRefresh();
        }
    }

    private static class RVHolder extends RecyclerView.ViewHolder {
        TextView titleTV;
        TextView priceTV;
        TextView limitTV;
        TextView startTimeTV;
        TextView endTimeTV;

        RVHolder(View itemView) {
            super(itemView);
            titleTV = (TextView) itemView.findViewById(R.id.tv_title);
            priceTV = (TextView) itemView.findViewById(R.id.tv_price);
            limitTV = (TextView) itemView.findViewById(R.id.tv_limit);
            startTimeTV = (TextView) itemView.findViewById(R.id.tv_start_time);
            endTimeTV = (TextView) itemView.findViewById(R.id.tv_end_time);
        }
    }

    private class MyRVAdapter extends TitanAdapter<BizVouchersListResbody.DatasObj.ListObj> {
        @Override
        protected RecyclerView.ViewHolder createVHolder(ViewGroup parent, int viewType) {
            return new RVHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_biz_vouchers, parent, false));
        }

        @Override
        protected void showItemView(RecyclerView.ViewHolder holder, int position) {
            RVHolder itemHolder = (RVHolder) holder;
            final BizVouchersListResbody.DatasObj.ListObj obj = mData.get(position);
            itemHolder.titleTV.setText(obj.voucher_t_title);
            itemHolder.priceTV.setText(getString(R.string.yuan_flag, obj.voucher_t_price));
            itemHolder.limitTV.setText(getString(R.string.biz_vouchers_limit, obj.voucher_t_limit));
            itemHolder.startTimeTV.setText(getString(R.string.biz_act_start_time, obj.voucher_t_start_date));
            itemHolder.endTimeTV.setText(getString(R.string.biz_act_end_time, obj.voucher_t_end_date));
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), BizAddVouchersActivity.class);
                    intent.putExtra(BizAddVouchersActivity.EXTRA_DATA_VOUCHERS, obj);
                    startActivityForResult(intent, REQ_CODE_EDIT_VOUCHERS);
                }
            });
        }

        @Override
        public long getAdapterItemId(int position) {
            return position;
        }
    }
}
