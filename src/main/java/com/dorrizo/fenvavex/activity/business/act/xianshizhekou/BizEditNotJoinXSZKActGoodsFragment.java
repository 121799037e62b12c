/*
 * Shows, page by page, the goods that have not yet joined one time-limited discount activity, and
 * lets the user pick goods with an activity price before submitting them to be added. requestData
 * posts the activity id, state "0" and the current page, then fills or appends to the adapter.
 * Pull-to-refresh resets the page to 1 and clears the adapter first. Picking goes through each
 * row's price dialog, which stores the price on the row object and puts that same object in
 * mSelectList. submitAdd sends that list; on success it clears the list, reloads, and tells the
 * host through addGoodsSuccess.
 */
package com.dorrizo.fenvavex.activity.business.act.xianshizhekou;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseFragment;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.act.entity.BizActParameter;
import com.dorrizo.fenvavex.activity.business.act.entity.BizActWebService;
import com.dorrizo.fenvavex.activity.business.act.entity.req.BizAddXSZKGoodsSubmitReqBody;
import com.dorrizo.fenvavex.activity.business.act.entity.req.BizEditXSZKActGoodsListReqBody;
import com.dorrizo.fenvavex.activity.business.act.entity.res.BizAddDelXSZKGoodsResBody;
import com.dorrizo.fenvavex.activity.business.act.entity.res.BizXSZKGoodsListResBody;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.dorrizo.fenvavex.widget.LoadErrLayout;
import com.dorrizo.fenvavex.widget.pull.PtrCustomFrameLayout;
import com.squareup.picasso.Picasso;
import com.fenvavex.library.ui.titanrv.TitanAdapter;
import com.fenvavex.library.ui.titanrv.TitanRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenvavex.library.ui.view.recyclerview.DividerItemDecoration;
import com.fenvavex.library.util.StringConversionUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * 编辑未参与活动的商品
 */

public class BizEditNotJoinXSZKActGoodsFragment extends BaseFragment implements View.OnClickListener, PtrHandler {
    /**
     * Bundle key under which newInstance stores the activity id; onCreate reads it back into
     * mActId.
     */
    private static final String EXTRA_ACT_ID = "extra_act_id";

    private PtrCustomFrameLayout mPtrFrameLayout;
    private LoadErrLayout mErrRL;
    private TextView mSubmitTV;
    private TitanRecyclerView mRecyclerView;
    private MyRVAdapter mAdapter;

    private OnBizXSZKActGoodsChangedListener mListener;
    private String mActId;
    /**
     * Next page to request. It starts at 1, goes up only after a response whose hasmore is "1",
     * and is reset to 1 when a refresh begins.
     */
    private int page = 1;
    /**
     * Taken from each response's hasmore flag; onLoadMore asks for another page only while this is
     * true.
     */
    private boolean hasMore;
    /**
     * Goods picked with an accepted activity price. These are the same objects the adapter shows,
     * so a flag or price set on one appears in its row. The list survives refreshes and is emptied
     * only after a successful submit.
     */
    private ArrayList<BizXSZKGoodsListResBody.DatasObj.ListObj> mSelectList;

    public BizEditNotJoinXSZKActGoodsFragment() {
        mSelectList = new ArrayList<>();
    }

    /**
     * Puts the id in the arguments rather than a field, so it survives when the system recreates
     * the fragment through the no-argument constructor.
     */
    public static BizEditNotJoinXSZKActGoodsFragment newInstance(String actId) {

        BizEditNotJoinXSZKActGoodsFragment fragment = new BizEditNotJoinXSZKActGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ACT_ID, actId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that lacks the interface fails here at attach time instead of later, when submit
        // succeeds and mListener is called.
        if (!(context instanceof OnBizXSZKActGoodsChangedListener)) {
            throw new RuntimeException(context.toString() + " must implement OnBizXSZKActGoodsChangedListener");
        }
        mListener = (OnBizXSZKActGoodsChangedListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mActId = getArguments().getString(EXTRA_ACT_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_biz_edit_not_join_xszkact_goods, container, false);
    }

    /**
     * Both the error layout's retry and the list footer's retry call requestData with page
     * unchanged, so the page that failed is fetched again.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPtrFrameLayout = (PtrCustomFrameLayout) view.findViewById(R.id.fl_ptr);
        mPtrFrameLayout.setPtrHandler(this);

        mErrRL = (LoadErrLayout) view.findViewById(R.id.rl_err);
        mErrRL.setErrClickListener(new LoadErrLayout.ErrClickListener() {
            @Override
            public void errBtnClick() {
                requestData();
            }
        });

        mSubmitTV = (TextView) view.findViewById(R.id.tv_submit);
        mSubmitTV.setOnClickListener(this);

        mRecyclerView = (TitanRecyclerView) view.findViewById(R.id.rv_goods);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL_LIST, R.drawable.shape_divider_line_main_bg_8dp));
        mAdapter = new MyRVAdapter();
        mAdapter.registerAdapterDataObserver(mDataObserver);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnLoadMoreListener(new TitanRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Scrolling to the end does nothing once the last response reported no more pages.
                if (hasMore) {
                    requestData();
                }
            }

            @Override
            public void onLoadErr() {
                requestData();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page is requested only here, after onViewCreated, because the callbacks use
        // the views set up there.
        requestData();
    }

    private void requestData() {
        BizEditXSZKActGoodsListReqBody reqBody = new BizEditXSZKActGoodsListReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.xianshi_id = mActId;
        reqBody.state = "0";
        reqBody.curpage = page;

        OkHttpClientManager.postAsyn(new BizActWebService(BizActParameter.BIZ_EDIT_XSZK_ACT_GOODS_LIST).url(), reqBody,
                new OkHttpClientManager.ResultCallback<BizXSZKGoodsListResBody>() {
                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        // refreshComplete runs on both the error and the success path, so the pull
                        // header always closes.
                        mPtrFrameLayout.refreshComplete();
                        UiKit.showToast(errStr, mActivity);
                        // With nothing loaded yet, the error layout offers a retry on click; a failed later
                        // page turns the list footer into a retry.
                        if (mAdapter.getData() == null || mAdapter.getData().isEmpty()) {
                            mPtrFrameLayout.setVisibility(View.GONE);
                            mErrRL.showErr();
                        } else {
                            mRecyclerView.showLoadErr(true);
                        }
                    }

                    @Override
                    public void onBizError(Request request) {
                        super.onBizError(request);
                    }

                    @Override
                    public void onSuccess(BizXSZKGoodsListResBody response) {
                        mPtrFrameLayout.refreshComplete();
                        // A reply without datas or list leaves the rows unchanged, but the paging
                        // below still updates.
                        if (response.datas != null && response.datas.list != null) {
                            // Only an empty first page shows the no-result view. An empty later
                            // page takes the else branch and appends nothing.
                            if (response.datas.list.isEmpty() && page == 1) {
                                mPtrFrameLayout.setVisibility(View.GONE);
                                mErrRL.setVisibility(View.VISIBLE);
                                mErrRL.showNoResult();
                            } else {
                                mPtrFrameLayout.setVisibility(View.VISIBLE);
                                mErrRL.setVisibility(View.GONE);
                                // keep already selected goods (with their entered price) in the refreshed list
                                for (int i = 0; i < response.datas.list.size(); i++) {
                                    for (int j = 0; j < mSelectList.size(); j++) {
                                        // Swaps the server's object for the already-picked object
                                        // with the same goods_id, so the row shows its checkbox
                                        // and entered price. Later edits then still reach the
                                        // object held in mSelectList. For example, goods "5"
                                        // picked at 80 before a refresh comes back checked with
                                        // 80.
                                        if (response.datas.list.get(i).goods_id.equals(mSelectList.get(j).goods_id)) {
                                            response.datas.list.remove(i);
                                            response.datas.list.add(i, mSelectList.get(j));
                                        }
                                    }
                                }
                                // Rows already present mean this is a later page, so it is
                                // appended; otherwise this page replaces the cleared data.
                                if (mAdapter.getData() != null && !mAdapter.getData().isEmpty()) {
                                    mAdapter.addDataEnd(response.datas.list);
                                } else {
                                    mAdapter.setData(response.datas.list);
                                }
                            }
                        }
                        // The assignment stores the flag and tests it at once. Only "1" advances
                        // the page; any other value, including null, ends paging.
                        if (hasMore = TextUtils.equals("1", response.hasmore)) {
                            page++;
                            mRecyclerView.setHasMore(true);
                        } else {
                            mRecyclerView.setHasMore(false);
                        }
                    }
                });
    }

    /**
     * Sends every picked goods item to be added to the activity; with nothing picked, it only
     * shows a toast.
     */
    private void submitAdd() {
        if (mSelectList.isEmpty()) {
            UiKit.showToast("请选择商品", mActivity);
        } else {
            BizAddXSZKGoodsSubmitReqBody reqBody = new BizAddXSZKGoodsSubmitReqBody();
            reqBody.key = MemoryCache.Instance.getMemberKey();
            reqBody.xianshi_id = mActId;
            // Each selected object goes out carrying the xianshi_price it was given in the dialog.
            reqBody.goods_arr = mSelectList;

            OkHttpClientManager.postJsonAsyn(new BizActWebService(BizActParameter.BIZ_ADD_XSZK_GOODS).url(), reqBody,
                    new OkHttpClientManager.ResultCallback<BizAddDelXSZKGoodsResBody>() {
                        @Override
                        public void onError(Request request, String errStr, Exception e) {
                            UiKit.showToast(errStr, mActivity);
                        }

                        @Override
                        public void onSuccess(BizAddDelXSZKGoodsResBody response) {
                            // Only datas.success equal to "1" counts as success. Any other reply
                            // shows nothing and keeps the selection.
                            if (response.datas != null && TextUtils.equals("1", response.datas.success)) {
                                UiKit.showToast("添加成功", mActivity);
                                // The list is cleared before the reload, so the merge loop in
                                // onSuccess has no old picks to restore into the new rows.
                                mSelectList.clear();
                                mPtrFrameLayout.autoRefresh();
                                // The host uses this to refresh the joined-goods tab.
                                mListener.addGoodsSuccess();
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                submitAdd();
                break;
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resetting page and dropping rows makes onSuccess treat the reply as a first page and
        // call setData.
        page = 1;
        mAdapter.clearData();
        requestData();
    }

    private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
        }
    };

    public void notifyRefresh() {
        // autoRefresh leads to onRefreshBegin, which reloads from page 1. The host calls this
        // after goods are removed from the activity on the other tab.
        mPtrFrameLayout.autoRefresh();
    }

    public void setOnBizXSZKActGoodsChangedListener(OnBizXSZKActGoodsChangedListener l) {
        mListener = l;
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        RoundedImageView imageView;
        TextView titleTV;
        TextView originPrice;
        LinearLayout actPriceLL;
        TextView actPrice;

        public ItemHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_xszk);
            imageView = (RoundedImageView) itemView.findViewById(R.id.iv_thumbnail);
            titleTV = (TextView) itemView.findViewById(R.id.tv_title);
            originPrice = (TextView) itemView.findViewById(R.id.tv_price);
            actPriceLL = (LinearLayout) itemView.findViewById(R.id.ll_act_price);
            actPrice = (TextView) itemView.findViewById(R.id.tv_act_price);
        }
    }

    private class MyRVAdapter extends TitanAdapter<BizXSZKGoodsListResBody.DatasObj.ListObj> {

        @Override
        protected RecyclerView.ViewHolder createVHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_biz_xszk_act_select_goods, parent, false));
        }

        @Override
        protected void showItemView(RecyclerView.ViewHolder holder, final int position) {
            final ItemHolder itemHolder = (ItemHolder) holder;
            // obj is captured final; the listeners below write isSelected and xianshi_price
            // straight onto it.
            final BizXSZKGoodsListResBody.DatasObj.ListObj obj = mData.get(position);
            itemHolder.checkBox.setChecked(obj.isSelected);
            Picasso.with(getContext().getApplicationContext())
                    .load(obj.goods_image)
                    .placeholder(R.drawable.bg_default_logo)
                    .error(R.drawable.bg_default_logo)
                    .fit()
                    .into(itemHolder.imageView);
            itemHolder.titleTV.setText(obj.goods_name);
            itemHolder.originPrice.setText(getString(R.string.yuan_flag, obj.goods_price));
            // The activity price line is hidden until a price has been entered for this goods
            // item.
            itemHolder.actPriceLL.setVisibility(TextUtils.isEmpty(obj.xianshi_price) ? View.GONE : View.VISIBLE);
            itemHolder.actPrice.setText(getString(R.string.yuan_flag, obj.xianshi_price));

            itemHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checking the box opens the same price dialog as tapping the row. If the
                    // dialog is cancelled without a price, onLeftClick clears isSelected and the
                    // rebind unchecks the box again.
                    if (itemHolder.checkBox.isChecked()) {
                        itemHolder.itemView.performClick();
                    } else {
                        if (mSelectList.contains(obj)) {
                            mSelectList.remove(obj);
                        }
                        obj.isSelected = false;
                        // Unchecking drops both the pick and its price, so the activity price line
                        // hides on rebind.
                        obj.xianshi_price = "";
                        notifyItemChanged(position);
                    }
                }
            });
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row always opens the price dialog, whether or not the row is
                    // already picked, so a picked price can be changed.
                    final BizActPriceDialog dialog = new BizActPriceDialog(mActivity);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setHint("原价：¥" + obj.goods_price);
                    dialog.show();
                    dialog.setOnDialogClickCallback(new BizActPriceDialog.OnDialogClickCallback() {
                        @Override
                        public void onLeftClick() {
                            // Cancel keeps an existing pick and its price; only a row with no
                            // price yet is unselected.
                            if (TextUtils.isEmpty(obj.xianshi_price)) {
                                obj.isSelected = false;
                            }
                            dialog.dismiss();
                            notifyItemChanged(position);
                        }

                        @Override
                        public void onRightClick(String etStr) {
                            // Input that is empty or only spaces just shakes the dialog.
                            if (TextUtils.isEmpty(etStr.replace(" ", ""))) {
                                dialog.execWarnAnim();
                            } else {
                                // Unparsable text counts as NaN and is rejected. The activity price
                                // must be strictly lower: with an original price of 99, an entry of 99
                                // or 100 is rejected and 80 is accepted.
                                float actPrice = StringConversionUtil.parseFloat(etStr, Float.NaN);
                                // An original price that cannot be parsed counts as 0, so any
                                // positive entry is then rejected.
                                float originPrice = StringConversionUtil.parseFloat(obj.goods_price, 0);
                                if (Float.compare(originPrice, actPrice) <= 0) {
                                    dialog.execWarnAnim();
                                    UiKit.showToast("活动价需低于原始价格", mActivity);
                                } else {
                                    // The raw text is stored as typed, not the parsed float; that
                                    // string is what the row shows and what is submitted.
                                    obj.xianshi_price = etStr;
                                    obj.isSelected = true;
                                    // Removing before adding keeps a single entry for the object
                                    // when a picked row's price is changed; the entry moves to the
                                    // end of the list.
                                    if (mSelectList.contains(obj)) {
                                        mSelectList.remove(obj);
                                    }
                                    mSelectList.add(obj);
                                    dialog.dismiss();
                                    notifyItemChanged(position);
                                }
                            }
                        }
                    });
                }
            });
        }

        @Override
        public long getAdapterItemId(int position) {
            return position;
        }
    }
}
