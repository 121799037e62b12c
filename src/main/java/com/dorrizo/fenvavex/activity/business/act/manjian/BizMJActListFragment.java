/*
 * Shows one status tab's paged list of full-reduction discount activities and opens the edit
 * screen when a row is tapped. newInstance stores the tab position, onCreate maps it to a request
 * type, and requestData posts the member key, the current page and that type. Its callback either
 * drives the page-1 loading, error and empty states or fills the adapter, then moves to the next
 * page when the server's hasmore is "1". Pull-to-refresh resets the page and clears the adapter
 * before reloading. An EventBus MJActUpdateEvent and an OK result from the edit screen both call
 * autoRefresh, so the fragment stays registered from onCreate until onDestroy.
 */
package com.dorrizo.fenvavex.activity.business.act.manjian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.act.BaseBizActFragment;
import com.dorrizo.fenvavex.activity.business.act.entity.BizActParameter;
import com.dorrizo.fenvavex.activity.business.act.entity.BizActWebService;
import com.dorrizo.fenvavex.activity.business.act.entity.obj.MJActUpdateEvent;
import com.dorrizo.fenvavex.activity.business.act.entity.req.BizActListReqBody;
import com.dorrizo.fenvavex.activity.business.act.entity.res.BizMJActListResBody;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.fenvavex.library.ui.titanrv.TitanAdapter;
import com.fenvavex.library.util.ScreenUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能：满就减活动列表页
 */
public class BizMJActListFragment extends BaseBizActFragment {

    private static final String ARG_INDEX = "index";
    /**
     * Status code sent as the request type and passed to the edit screen; it stays at the int
     * default 0 when arguments are missing or the position is outside 0–2.
     */
    private int mType;
    /**
     * Only results carrying this code trigger a refresh in onActivityResult.
     */
    private static final int REQ_CODE_EDIT_MJ_ACT = 11;// 请求编辑优惠活动

    private MyRVAdapter mAdapter;

    public static BaseBizActFragment newInstance(int position) {
        BizMJActListFragment fragment = new BizMJActListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the bus stops delivering events once the
        // fragment is destroyed.
        EventBus.getDefault().register(this);// 注册EventBus
        if (getArguments() != null) {
            int pos = getArguments().getInt(ARG_INDEX);
            // Tab position is shifted by one to get the server type, e.g. position 1 sends type 2.
            switch (pos) {
                case 0:
                    mType = 1;
                    break;
                case 1:
                    mType = 2;
                    break;
                case 2:
                    mType = 3;
                    break;
            }
        }
    }

    /**
     * 优惠活动数据改变
     */
    @Subscribe
    public void onEvent(MJActUpdateEvent event) {
        // Posted after a rule is deleted or updated successfully, so the list reloads without
        // waiting for an activity result.
        autoRefresh();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is created here, so onRefresh and the requestData callback both depend on
        // onViewCreated having already run.
        mRecyclerView.setAdapter(mAdapter = new MyRVAdapter());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Initial load uses the page counter inherited from the base fragment.
        requestData();
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        // Page is reset and the adapter emptied before requesting, so onSuccess finds no data and
        // calls setData instead of appending to stale rows.
        page = 1;
        mAdapter.clearData();
        requestData();
    }

    @Override
    public void requestData() {

        BizActListReqBody reqBody = new BizActListReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.curpage = page;
        reqBody.type = mType;

        OkHttpClientManager.postAsyn(new BizActWebService(BizActParameter.BIZ_MJ_ACT_LIST).url(),
                reqBody,
                new OkHttpClientManager.ResultCallback<BizMJActListResBody>() {

                    @Override
                    public void onBefore(Request request) {
                        // Full-screen loading and error views are used only for the first page;
                        // later pages load behind the existing list.
                        if (page == 1)
                            showLoading();
                    }

                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        if (page == 1) {
                            showErrLayout(errStr);
                        }
                        // Every outcome ends the refresh, so the pull indicator never stays
                        // spinning.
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
                    public void onSuccess(BizMJActListResBody response) {
                        mFrameLayout.refreshComplete();
                        // 数据显示
                        if (response.datas != null && response.datas.list != null) {
                            if (page == 1) {
                                if (response.datas.list.isEmpty()) {
                                    showNoResult("暂时还没有活动哦~");
                                } else
                                    showList();
                            }

                            // An empty adapter is replaced with this page; otherwise the page is
                            // appended, e.g. page 2's items follow page 1's.
                            if (mAdapter.getData() == null || mAdapter.getData().isEmpty())
                                mAdapter.setData(response.datas.list);
                            else
                                mAdapter.addDataEnd(response.datas.list);
                        }

                        // 如果有更多，将页码++。
                        hasMore = TextUtils.equals("1", response.hasmore);
                        // hasMore is true only for the exact string "1", and only then does page
                        // advance so the next requestData fetches the following page; this runs
                        // even when datas is null.
                        if (hasMore)
                            page++;
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed edits leave the list untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_EDIT_MJ_ACT:// 编辑，刷新
                    autoRefresh();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);// 取消EventBus
        super.onDestroy();
    }

    private static class RVHolder extends RecyclerView.ViewHolder {
        public RVHolder(View itemView) {
            super(itemView);

            ruleContainerLL = (LinearLayout) itemView.findViewById(R.id.ll_rule_container);
            titleTV = (TextView) itemView.findViewById(R.id.tv_title);
            startTimeTV = (TextView) itemView.findViewById(R.id.tv_start_time);
            endTimeTV = (TextView) itemView.findViewById(R.id.tv_end_time);
        }

        LinearLayout ruleContainerLL;
        TextView titleTV;
        TextView startTimeTV;
        TextView endTimeTV;
    }

    /**
     * Binds each activity to a card showing its name, dates and one generated line per discount
     * rule.
     */
    private class MyRVAdapter extends TitanAdapter<BizMJActListResBody.DatasObj.ListObj> {

        @Override
        protected RecyclerView.ViewHolder createVHolder(ViewGroup parent, int viewType) {
            return new RVHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_biz_mj_act, parent, false));
        }

        @Override
        protected void showItemView(RecyclerView.ViewHolder holder, int position) {
            final RVHolder itemHolder = (RVHolder) holder;
            final BizMJActListResBody.DatasObj.ListObj obj = mData.get(position);
            itemHolder.titleTV.setText(obj.mansong_name);
            itemHolder.startTimeTV.setText(getString(R.string.biz_act_start_time, obj.start_time));
            itemHolder.endTimeTV.setText(getString(R.string.biz_act_end_time, obj.end_time));

            // 满减规则展示
            itemHolder.ruleContainerLL.removeAllViews();
            // The rule container was emptied just above because holders are recycled; without
            // that, rules from an earlier item would pile up under this one.
            int size = obj.rule_list.size();
            for (int i = 0; i < size; i++) {
                final String price = obj.rule_list.get(i).price;
                final String discount = obj.rule_list.get(i).discount;
                TextView item = new TextView(getContext());
                item.setPadding(0, 0, 0, ScreenUtils.dp2px(getContext(), 5f));
                item.setTextAppearance(getContext(), R.style.tv_hint_primary_style);
                // Each rule reads as "单笔订单满{price}元，立减{discount}元" with both amounts in main_red
                // font tags, e.g. price "100" and discount "10".
                item.setText(Html.fromHtml("单笔订单满"
                        + "<font color='" + getResources().getColor(R.color.main_red) + "'>" + price + "</font>"
                        + "元，立减"
                        + "<font color='" + getResources().getColor(R.color.main_red) + "'>" + discount + "</font>"
                        + "元"));
                itemHolder.ruleContainerLL.addView(item);
            }

            // 条目点击事件
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the tapped item and this tab's type to the edit screen; its OK result
                    // returns through onActivityResult with REQ_CODE_EDIT_MJ_ACT.
                    Intent intent = new Intent(mActivity, BizAddMJActActivity.class);
                    Bundle data = new Bundle();
                    data.putParcelable("extra_edit_mj_data", obj);
                    data.putInt("extra_mj_act_state", mType);
                    intent.putExtras(data);
                    startActivityForResult(intent, REQ_CODE_EDIT_MJ_ACT);
                }
            });
        }

        @Override
        public long getAdapterItemId(int position) {
            // The item id is the position, so ids follow a row's place in the list, not its data.
            return position;
        }
    }
}
