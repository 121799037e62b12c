/*
 * Shows a paged list of XSZK activities for one of three states, chosen by the tab index the
 * fragment was created with. onCreate turns that index into a type code, onViewCreated attaches
 * the adapter, and onActivityCreated sends the first request. requestData posts the member key,
 * current page and type, and its callback fills or extends the adapter and advances the page while
 * the server reports more. Pull-to-refresh resets to page 1 and clears the adapter before
 * requesting again. Tapping a row opens BizAddXSZKActActivity for editing, and an OK result from
 * it refreshes the list.
 */
package com.dorrizo.fenvavex.activity.business.act.xianshizhekou;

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
import com.dorrizo.fenvavex.activity.business.act.entity.req.BizActListReqBody;
import com.dorrizo.fenvavex.activity.business.act.entity.res.BizXSZKActListResBody;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.fenvavex.library.ui.titanrv.TitanAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import okhttp3.Request;

/**
 * 描述： 限时折扣活动列表
 */
public class BizXSZKActListFragment extends BaseBizActFragment {
    /**
     * Bundle key under which newInstance stores the tab index that onCreate reads back.
     */
    private static final String ARG_INDEX = "index";
    /**
     * Server-side type sent with every list request: 1, 2 or 3 for tab index 0, 1 or 2. Any other
     * index, or missing arguments, leaves it at the int default 0.
     */
    private int mType;
    private MyRVAdapter mAdapter;

    /**
     * Request code for the edit screen; onActivityResult refreshes only when a result arrives with
     * this code.
     */
    private static final int REQ_CODE_EDIT_XSZK_ACT = 12;

    public static BaseBizActFragment newInstance(int index) {
        BizXSZKActListFragment fragment = new BizXSZKActListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            int index = getArguments().getInt(ARG_INDEX);
            // Maps the zero-based tab index to the one-based type, e.g. index 1 gives mType 2.
            switch (index) {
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

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created here, before onActivityCreated starts the first request, so the
        // request callback always finds mAdapter set.
        mAdapter = new MyRVAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestData();
    }

    /**
     * Only delegates to the base class and adds no behaviour of its own.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onRefresh(PtrFrameLayout frame) {
        // The page goes back to 1 and the adapter is cleared before requesting. The callback then
        // shows the loading, empty or error states again, and takes the setData branch rather than
        // appending to stale rows.
        this.page = 1;
        mAdapter.clearData();
        requestData();
    }

    @Override
    public void requestData() {
        // Page and type are copied into the body when the request is built. The callbacks,
        // however, read the page field as it is when they run.
        BizActListReqBody reqBody = new BizActListReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.curpage = this.page;
        reqBody.type = this.mType;

        BizActWebService webService = new BizActWebService(BizActParameter.BIZ_XSZK_ACT_LIST);
        OkHttpClientManager.postAsyn(webService.url(), reqBody, new OkHttpClientManager.ResultCallback<BizXSZKActListResBody>() {
            @Override
            public void onBefore(Request request) {
                // Only the first page swaps the whole view to a loading state; requests for later
                // pages leave the current list on screen.
                if (page == 1) {
                    showLoading();
                }
            }

            @Override
            public void onError(Request request, String errStr, Exception e) {
                if (page == 1) {
                    showErrLayout(errStr);
                }
                // Every callback path ends the pull-to-refresh animation, so a failed request does
                // not leave the refresh header spinning.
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
            public void onSuccess(BizXSZKActListResBody response) {
                mFrameLayout.refreshComplete();
                // With no datas or no list in the response, the adapter and the empty/list views
                // are left untouched. hasmore is still read below.
                if (response.datas != null && response.datas.list != null) {
                    // The empty message or the list is chosen only from the first page, because an
                    // empty later page just means nothing is left to append.
                    if (page == 1) {
                        if (response.datas.list.isEmpty()) {
                            showNoResult("暂时还没有活动哦~");
                        } else {
                            showList();
                        }
                    }
                    // Rows are appended when the adapter already holds data. Otherwise they
                    // replace its contents, which is the case after a refresh or on the first
                    // load.
                    if (mAdapter.getData() != null && !mAdapter.getData().isEmpty()) {
                        mAdapter.addDataEnd(response.datas.list);
                    } else {
                        mAdapter.setData(response.datas.list);
                    }
                }
                // Only the exact string "1" counts as more data; a null or any other value gives
                // false.
                hasMore = TextUtils.equals("1", response.hasmore);
                // The page moves forward only when more data exists. For example, page 1 answered
                // with hasmore "1" leaves page at 2 for the next request, while "0" keeps it at 1.
                if (hasMore) {
                    page++;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the edit screen reloads the list; a cancelled edit keeps the
        // current rows.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_EDIT_XSZK_ACT:
                    autoRefresh();
                    break;
            }
        }
    }

    /*****************************内部类*****************************/
    private static class RVHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the three text views of one inflated row, looked up once in the constructor so
         * binding can reuse them.
         */
        TextView startTimeTV;
        TextView endTimeTV;
        TextView titleTV;

        public RVHolder(View itemView) {
            super(itemView);
            titleTV = (TextView) itemView.findViewById(R.id.tv_title);
            startTimeTV = (TextView) itemView.findViewById(R.id.tv_start_time);
            endTimeTV = (TextView) itemView.findViewById(R.id.tv_end_time);
        }
    }

    /**
     * A non-static inner class so that binding can call the fragment's getString, read mType and
     * start the edit screen for a result.
     */
    private class MyRVAdapter extends TitanAdapter<BizXSZKActListResBody.DatasObj.ListObj> {
        @Override
        protected RecyclerView.ViewHolder createVHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_biz_xszk_act, parent, false);
            return new RVHolder(rootView);
        }

        /**
         * Uses the position as the item id, so ids follow positions and change whenever rows are
         * inserted or removed.
         */
        @Override
        public long getAdapterItemId(int position) {
            return position;
        }

        @Override
        protected void showItemView(RecyclerView.ViewHolder holder, int position) {
            RVHolder itemHolder = (RVHolder) holder;
            // Captured as final so the click listener below opens the row that was bound at this
            // position.
            final BizXSZKActListResBody.DatasObj.ListObj obj = mData.get(position);
            itemHolder.titleTV.setText(obj.xianshi_name);
            // The start and end times are placed into string resources with one format argument
            // each.
            itemHolder.startTimeTV.setText(getString(R.string.biz_act_start_time, obj.start_time));
            itemHolder.endTimeTV.setText(getString(R.string.biz_act_end_time, obj.end_time));
            // A new listener is set on every bind, replacing the one from the row's previous item
            // when the holder is recycled.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), BizAddXSZKActActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("extra_edit_xszk_act_obj", obj);
                    // The current type goes along with the item, so the edit screen receives the
                    // state of the tab it was opened from.
                    bundle.putInt("extra_xszk_act_state", mType);
                    intent.putExtras(bundle);
                    // Started from the fragment with REQ_CODE_EDIT_XSZK_ACT, so the result comes
                    // back to this fragment's onActivityResult.
                    startActivityForResult(intent, REQ_CODE_EDIT_XSZK_ACT);
                }
            });
        }
    }
}
