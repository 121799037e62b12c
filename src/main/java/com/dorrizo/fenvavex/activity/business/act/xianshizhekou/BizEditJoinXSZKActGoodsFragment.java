/*
 * Shows the goods already joined to one activity, whose id comes through newInstance, as a paged
 * pull-to-refresh list. Each row can have its activity price edited or be deleted, and checked
 * rows can be deleted together. requestData loads one page at a time and either fills or appends
 * to the adapter. Refresh, load-more and both error retries all lead back into requestData. A
 * price edit or delete that the server accepts calls autoRefresh, which resets the page and
 * selection and reloads from page one; a successful delete also informs the host listener.
 */
package com.dorrizo.fenvavex.activity.business.act.xianshizhekou;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.dorrizo.fenvavex.activity.business.act.entity.req.BizDelXSZKGoodsReqBody;
import com.dorrizo.fenvavex.activity.business.act.entity.req.BizEditXSZKActGoodsListReqBody;
import com.dorrizo.fenvavex.activity.business.act.entity.req.BizEditXSZKGoodsPriceSubmitReqBody;
import com.dorrizo.fenvavex.activity.business.act.entity.res.BizAddDelXSZKGoodsResBody;
import com.dorrizo.fenvavex.activity.business.act.entity.res.BizXSZKGoodsListResBody;
import com.dorrizo.fenvavex.entity.Result;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.dorrizo.fenvavex.widget.LoadErrLayout;
import com.dorrizo.fenvavex.widget.pull.PtrCustomFrameLayout;
import com.squareup.picasso.Picasso;
import com.fenvavex.library.ui.flycoDialog.dialog.listener.OnBtnClickL;
import com.fenvavex.library.ui.flycoDialog.dialog.widget.NormalDialog;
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
 * The fragment is itself the click, pull-refresh, load-more and error-retry callback, so initViews
 * registers this one object with each of those widgets.
 */
public class BizEditJoinXSZKActGoodsFragment extends BaseFragment implements View.OnClickListener, PtrHandler, TitanRecyclerView.OnLoadMoreListener, LoadErrLayout.ErrClickListener {

    /**
     * Bundle key that newInstance writes the activity id under and onCreate reads it back from.
     */
    private static final String EXTRA_ACT_ID = "extra_act_id";

    /**
     * Activity id sent with the list and delete requests; it stays null when the fragment has no
     * arguments.
     */
    private String mActId;

    private LoadErrLayout mErrLayout;
    private PtrCustomFrameLayout mPtrFrameLayout;

    private TitanRecyclerView mRecyclerView;
    private MyRVAdapter mAdapter;

    private CheckBox mSelectAllCB;
    private TextView mDeleteAllTV;

    /**
     * Next page to request. It starts at 1, advances only after a response with hasmore "1", and
     * returns to 1 on every refresh.
     */
    private int page = 1;
    /**
     * Hasmore flag from the last successful list response; onLoadMore checks it before fetching.
     */
    private boolean hasMore;

    /**
     * Ids of the checked goods, sent as one batch delete. Item checkboxes add and remove ids, and
     * selectAll rebuilds the list. It is cleared after a delete succeeds and on every refresh, so a
     * failed delete keeps the selection for another try.
     */
    private ArrayList<String> mSelectDeleteIdList = new ArrayList<>();


    /**
     * Told through delGoodsSuccess after a delete succeeds; onAttach takes it from the host
     * context, and the setter can replace it.
     */
    private OnBizXSZKActGoodsChangedListener mListener;

    /**
     * Keeps the select-all box in step with the selection by comparing counts: checked only when
     * the number of selected ids equals the number of loaded items. Example: 3 rows loaded and 3
     * ids selected gives checked; unticking one row leaves 2 of 3, so the box unchecks.
     */
    private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Runs after notifyDataSetChanged, as in selectAll. With no data the box is forced
            // off, because 0 selected ids against 0 items would otherwise count as all selected.
            if (mAdapter.getData() == null || mAdapter.getData().isEmpty()) {
                mSelectAllCB.setChecked(false);
            } else {
                if (mSelectDeleteIdList.size() == mAdapter.getData().size()) {
                    mSelectAllCB.setChecked(true);
                } else {
                    mSelectAllCB.setChecked(false);
                }
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (mSelectDeleteIdList.size() == mAdapter.getData().size()) {
                mSelectAllCB.setChecked(true);
            } else {
                mSelectAllCB.setChecked(false);
            }
        }
    };

    /**
     * The id travels in the arguments Bundle rather than a field, so the system can recreate the
     * fragment with it.
     */
    public static BizEditJoinXSZKActGoodsFragment newInstance(String actId) {
        BizEditJoinXSZKActGoodsFragment editJoinXSZKActGoodsFragment = new BizEditJoinXSZKActGoodsFragment();
        Bundle b = new Bundle();
        b.putString(EXTRA_ACT_ID, actId);
        editJoinXSZKActGoodsFragment.setArguments(b);
        return editJoinXSZKActGoodsFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other context makes attaching fail at
        // once with a RuntimeException.
        if (context instanceof OnBizXSZKActGoodsChangedListener) {
            mListener = (OnBizXSZKActGoodsChangedListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnBizXSZKActGoodsChangedListener");
        }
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_biz_edit_join_xszkact_goods, container, false);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        mErrLayout = (LoadErrLayout) v.findViewById(R.id.rl_err);
        mErrLayout.setErrClickListener(this);

        mPtrFrameLayout = (PtrCustomFrameLayout) v.findViewById(R.id.fl_ptr);
        mPtrFrameLayout.setPtrHandler(this);

        mRecyclerView = (TitanRecyclerView) v.findViewById(R.id.rv_joined_goods);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL,
                R.drawable.shape_divider_line_main_bg_8dp));
        mRecyclerView.setOnLoadMoreListener(this);

        mSelectAllCB = (CheckBox) v.findViewById(R.id.cb_select_all);
        mSelectAllCB.setOnClickListener(this);
        mDeleteAllTV = (TextView) v.findViewById(R.id.tv_delete_all);
        mDeleteAllTV.setOnClickListener(this);
        // The observer is registered right after the adapter is created so every later data change
        // updates select-all; onDestroy unregisters it.
        mRecyclerView.setAdapter(mAdapter = new MyRVAdapter());
        mAdapter.registerAdapterDataObserver(mDataObserver);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load waits until the host activity exists, because the callbacks use mActivity
        // for toasts.
        requestData();

    }

    /**
     * Posts the list request for the current page with the member key, the activity id and state
     * fixed to "1". It runs for the first load, pull refresh, load-more and both retry paths.
     */
    private void requestData() {
        BizEditXSZKActGoodsListReqBody reqBody = new BizEditXSZKActGoodsListReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.xianshi_id = mActId;
        reqBody.state = "1";
        reqBody.curpage = page;
        OkHttpClientManager.postAsyn(new BizActWebService(BizActParameter.BIZ_EDIT_XSZK_ACT_GOODS_LIST).url(), reqBody, new OkHttpClientManager.ResultCallback<BizXSZKGoodsListResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                // The spinner is stopped on failure as well; otherwise the pull header would stay
                // open.
                mPtrFrameLayout.refreshComplete();
                UiKit.showToast(errStr, mActivity);
                // With nothing loaded yet, the error layout offers a retry on click; a failed later
                // page turns the list footer into a retry.
                if (mAdapter.getData() == null || mAdapter.getData().isEmpty()) {
                    mPtrFrameLayout.setVisibility(View.GONE);
                    mErrLayout.showErr();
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
                if (response.datas != null && response.datas.list != null) {
                    // Only an empty first page switches to the no-result view. An empty later page
                    // keeps the list visible and adds nothing.
                    if (response.datas.list.isEmpty() && page == 1) {
                        mPtrFrameLayout.setVisibility(View.GONE);
                        mErrLayout.setVisibility(View.VISIBLE);
                        mErrLayout.showNoResult();
                    } else {
                        mPtrFrameLayout.setVisibility(View.VISIBLE);
                        mErrLayout.setVisibility(View.GONE);

                        // After a refresh, clearData has emptied the adapter, so page 1 goes
                        // through setData and later pages through addDataEnd.
                        if (mAdapter.getData() == null || mAdapter.getData().isEmpty()) {
                            mAdapter.setData(response.datas.list);
                        } else {
                            mAdapter.addDataEnd(response.datas.list);
                        }
                    }
                }

                // The assignment stores the flag for onLoadMore. Example: page 2 answers hasmore
                // "1", so page becomes 3 and the footer keeps loading. Any other value, including
                // null, stops paging and leaves page unchanged.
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
     * The checkbox has already toggled itself when its click reaches here, so isChecked holds the
     * new state. The id list is rebuilt from scratch: checking adds every loaded item's id, and
     * unchecking leaves it empty and clears each item's flag. Nothing happens when no data is
     * loaded.
     */
    private void selectAll() {
        if (mAdapter.getData() != null && !mAdapter.getData().isEmpty()) {
            mSelectDeleteIdList.clear();

            if (mSelectAllCB.isChecked()) {
                for (int i = 0, size = mAdapter.getData().size(); i < size; i++) {
                    mAdapter.getData().get(i).isSelected = true;
                    mSelectDeleteIdList.add(mAdapter.getData().get(i).xianshi_goods_id);
                }
            } else {
                for (int i = 0, size = mAdapter.getData().size(); i < size; i++) {
                    mAdapter.getData().get(i).isSelected = false;
                }
            }

            // Redraws every row's checkbox from isSelected and, through the observer's onChanged,
            // recomputes the select-all box.
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_select_all:
                selectAll();
                break;
            case R.id.tv_delete_all:
                deleteBatch();
                break;
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts a refresh only when the list cannot scroll further up, using the library's
        // default check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The page and selection are reset before the rows are cleared, so the request asks for
        // page 1 and no selected ids outlive the rows they belonged to.
        page = 1;
        mSelectDeleteIdList.clear();
        mAdapter.clearData();
        requestData();

    }

    @Override
    public void onLoadMore() {
        // The footer can call this more than once; a fetch is sent only if the last response
        // reported more pages.
        if (hasMore) {
            requestData();
        }
    }

    @Override
    public void onLoadErr() {
        // Both retries reuse the current page number, which only advances on success, so the
        // failed page is requested again rather than skipped.
        requestData();
    }

    @Override
    public void errBtnClick() {
        requestData();
    }

    /**
     * Sends the new price as String.valueOf of the float, for example 9.5f becomes "9.5". The
     * dialog has already checked it against the original price.
     */
    private void submitEditPrice(final float actPrice, final String goodsId) {
        BizEditXSZKGoodsPriceSubmitReqBody reqBody = new BizEditXSZKGoodsPriceSubmitReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.xianshi_goods_id = goodsId;
        reqBody.xianshi_price = String.valueOf(actPrice);

        OkHttpClientManager.postAsyn(new BizActWebService(BizActParameter.BIZ_EDIT_XSZK_GOODS_PRICE_SUBMIT).url(), reqBody, new OkHttpClientManager.ResultCallback<Result>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                UiKit.showToast(errStr, mActivity);
            }

            @Override
            public void onSuccess(Result response) {
                // Only datas.success equal to "1" counts as success. Any other value changes
                // nothing and shows a failure message.
                if (response.datas != null && TextUtils.equals("1", response.datas.success)) {
                    UiKit.showToast("修改成功", mActivity);
                    // autoRefresh ends in onRefreshBegin, which reloads from page 1 so the row
                    // shows the stored price.
                    mPtrFrameLayout.autoRefresh();
                } else {
                    UiKit.showToast("修改失败", mActivity);
                }
            }
        });
    }


    /**
     * Deletes one row through the same submitDelete path as a batch, leaving the checked selection
     * as it is.
     */
    private void deleteItem(String actGoodsId) {
        BizDelXSZKGoodsReqBody reqBody = new BizDelXSZKGoodsReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.xianshi_id = mActId;
        reqBody.xianshi_goods_ids.add(actGoodsId);
        submitDelete(reqBody);
    }

    /**
     * Sends whatever ids the row checkboxes or select-all have put in the selection list.
     */
    private void deleteBatch() {
        BizDelXSZKGoodsReqBody reqBody = new BizDelXSZKGoodsReqBody();

        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.xianshi_id = mActId;
        reqBody.xianshi_goods_ids = mSelectDeleteIdList;

        submitDelete(reqBody);
    }


    /**
     * Posted with postJsonAsyn, while the list and price requests use postAsyn. Only datas.success
     * equal to "1" acts: a toast, the selection cleared, a reload and the host notified. Any other
     * success value is silent, and a network error shows its message.
     */
    private void submitDelete(BizDelXSZKGoodsReqBody reqBody) {
        OkHttpClientManager.postJsonAsyn(new BizActWebService(BizActParameter.BIZ_DELETE_XSZK_GOODS).url(), reqBody, new OkHttpClientManager.ResultCallback<BizAddDelXSZKGoodsResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                UiKit.showToast(errStr, mActivity);
            }

            @Override
            public void onSuccess(BizAddDelXSZKGoodsResBody response) {
                if (response.datas != null && TextUtils.equals("1", response.datas.success)) {
                    UiKit.showToast("删除成功", mActivity);
                    // The selection is emptied before the reload so select-all counting starts
                    // from zero against the fresh rows.
                    mSelectDeleteIdList.clear();
                    mPtrFrameLayout.autoRefresh();
                    mListener.delGoodsSuccess();
                }
            }
        });
    }

    /**
     * Lets the host ask for a reload from page 1 through the same path as a pull refresh.
     */
    public void notifyRefresh() {
        mPtrFrameLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super stops the adapter from calling an observer that touches this
        // fragment's views.
        mAdapter.unregisterAdapterDataObserver(mDataObserver);
        super.onDestroy();
    }

    public void setOnBizXSZKActGoodsChangedListener(OnBizXSZKActGoodsChangedListener listener) {
        mListener = listener;
    }

    /**
     * Binds loaded goods rows. Each row's checked state lives in its data object's isSelected, so
     * it survives view recycling and redraws.
     */
    private class MyRVAdapter extends TitanAdapter<BizXSZKGoodsListResBody.DatasObj.ListObj> {
        @Override
        protected RecyclerView.ViewHolder createVHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_biz_edit_join_xszk_act_goods, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public long getAdapterItemId(int position) {
            // The item id is simply the adapter position.
            return position;
        }

        @Override
        protected void showItemView(RecyclerView.ViewHolder holder, final int position) {
            final ItemHolder itemHolder = (ItemHolder) holder;
            final BizXSZKGoodsListResBody.DatasObj.ListObj obj = mData.get(position);

            Picasso.with(getContext()).load(obj.goods_image).placeholder(R.drawable.bg_default_logo)
                    .error(R.drawable.bg_default_logo).fit().into(itemHolder.imageView);
            itemHolder.titleTV.setText(obj.goods_name);
            itemHolder.originPrice.setText(getString(R.string.yuan_flag, obj.goods_price));
            itemHolder.actPrice.setText(getString(R.string.yuan_flag, obj.xianshi_price));
            // The checkbox reacts to clicks, not to state changes, so setting its state here never
            // adds to or removes from the selection list.
            itemHolder.checkBox.setChecked(obj.isSelected);

            itemHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag and the id list change together. notifyItemChanged rebinds the row
                    // and reaches the observer's onItemRangeChanged, which updates select-all.
                    obj.isSelected = !obj.isSelected;
                    if (obj.isSelected) {
                        mSelectDeleteIdList.add(obj.xianshi_goods_id);
                    } else {
                        mSelectDeleteIdList.remove(obj.xianshi_goods_id);
                    }
                    notifyItemChanged(position);
                }
            });
            itemHolder.contentLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row body opens the same price dialog as the edit button.
                    itemHolder.editTV.performClick();
                }
            });
            itemHolder.editTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final BizActPriceDialog dialog = new BizActPriceDialog(mActivity);
                    dialog.setCanceledOnTouchOutside(false);
                    // The hint shows the current activity price so the user can compare it while
                    // typing.
                    dialog.setHint("原活动价格：\u00a5" + obj.xianshi_price);
                    dialog.show();
                    dialog.setOnDialogClickCallback(new BizActPriceDialog.OnDialogClickCallback() {
                        @Override
                        public void onLeftClick() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClick(String etStr) {
                            // Blank or spaces-only input shakes the dialog and keeps it open,
                            // sending nothing.
                            if (TextUtils.isEmpty(etStr.replace(" ", ""))) {
                                dialog.execWarnAnim();
                            } else {
                                // Unparseable text reads as NaN and is rejected below. An
                                // unparseable original price reads as 0, so every non-negative
                                // entry is then rejected.
                                float actPrice = StringConversionUtil.parseFloat(etStr, Float.NaN);
                                float originPrice = StringConversionUtil.parseFloat(obj.goods_price, 0f);
                                // Float.compare orders NaN above every number, which is how
                                // unparseable input is rejected. Example: original 10 and entered
                                // 8 give compare(10, 8) > 0, so the price is submitted; entering
                                // 10 or 12 is refused with a warning toast.
                                if (Float.compare(originPrice, actPrice) <= 0) {
                                    dialog.execWarnAnim();
                                    UiKit.showToast("活动价需低于原始价格", mActivity);
                                } else {
                                    submitEditPrice(actPrice, obj.xianshi_goods_id);
                                    // The dialog closes right after the request starts; the
                                    // outcome appears later as a toast.
                                    dialog.dismiss();
                                }
                            }
                        }
                    });
                }
            });
            itemHolder.deleteTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirmation before a single-row delete: the left button only closes the
                    // dialog, and the right one deletes this row.
                    final NormalDialog dialog = new NormalDialog(getContext());
                    dialog.isTitleShow(true)//
                            .title("提示")//
                            .titleTextColor(getResources().getColor(R.color.toolbar_green))//
                            .titleLineColor(getResources().getColor(R.color.toolbar_green))//
                            .contentGravity(Gravity.START)//
                            .content("确认删除")//
                            .contentTextSize(15)//
                            .contentTextColor(getResources().getColor(R.color.main_secondary))//
                            .btnText("点错了", "删除")//
                            .btnTextSize(16f, 16f)//
                            .btnTextColor(getResources().getColor(R.color.main_hint), getResources().getColor(R.color.main_primary))//
                            .show();

                    dialog.setOnBtnClickL(new OnBtnClickL() {
                                              @Override
                                              public void onBtnClick() {
                                                  dialog.dismiss();
                                              }
                                          },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    // The request is started before the dialog closes; its result
                                    // is handled asynchronously in submitDelete.
                                    deleteItem(obj.xianshi_goods_id);
                                    dialog.dismiss();
                                }
                            });
                }
            });
        }
    }

    /**
     * Looks up each row's views once per inflated row, so showItemView only fills them in.
     */
    private class ItemHolder extends RecyclerView.ViewHolder {

        public RoundedImageView imageView;
        public TextView titleTV;
        public TextView originPrice;
        public TextView actPrice;

        public LinearLayout contentLL;
        public TextView editTV;
        public TextView deleteTV;
        public CheckBox checkBox;


        public ItemHolder(View itemView) {
            super(itemView);
            contentLL = (LinearLayout) itemView.findViewById(R.id.ll_content);
            editTV = (TextView) itemView.findViewById(R.id.tv_edit);
            deleteTV = (TextView) itemView.findViewById(R.id.tv_delete);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_xszk);

            imageView = (RoundedImageView) itemView.findViewById(R.id.iv_thumbnail);
            titleTV = (TextView) itemView.findViewById(R.id.tv_title);
            originPrice = (TextView) itemView.findViewById(R.id.tv_price);
            actPrice = (TextView) itemView.findViewById(R.id.tv_act_price);


        }
    }

}
