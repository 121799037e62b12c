/*
 * Shows a paged list of goods that can join a limited-time discount, lets the user pick goods and
 * set an activity price for each, and returns the picked goods to the calling screen. onCreate
 * reads any goods chosen earlier from the intent, builds the views and requests page 1; each later
 * page is requested when the list scrolls to its end. Each loaded page is merged with the earlier
 * selection by goods_id before it reaches the adapter. The selection list is shared by the merge,
 * the row click handlers, the count text in the bottom bar and the submitted result.
 */
package com.dorrizo.fenvavex.activity.business.act.xianshizhekou;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.act.entity.BizActParameter;
import com.dorrizo.fenvavex.activity.business.act.entity.BizActWebService;
import com.dorrizo.fenvavex.activity.business.act.entity.req.BizCanJoinXSZKGoodsListReqBody;
import com.dorrizo.fenvavex.activity.business.act.entity.res.BizXSZKGoodsListResBody;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.dorrizo.fenvavex.widget.LoadErrLayout;
import com.squareup.picasso.Picasso;
import com.fenvavex.library.ui.titanrv.TitanAdapter;
import com.fenvavex.library.ui.titanrv.TitanRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenvavex.library.ui.view.recyclerview.DividerItemDecoration;
import com.fenvavex.library.util.StringConversionUtil;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * 商家中心【添加限时折扣-选择商品】
 */
public class BizAddXSZKActGoodsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One key serves both ways: it carries the earlier selection in and the final selection back
     * out in submit.
     */
    public static final String EXTRA_SELECT_GOODS = "extra_select_goods"; // 选择的商品

    /**
     * One-based page to request next. It advances only after a successful response that reports
     * more pages, so a retry after a failure asks for the same page again.
     */
    private int page = 1;
    private boolean hasMore; // 判断是否还有下一页

    /**
     * Holds the same ListObj instances the adapter shows once they are merged. So a change made in
     * a row, such as isSelected or xianshi_price, is also seen by this list and by the submitted
     * result.
     */
    private ArrayList<BizXSZKGoodsListResBody.DatasObj.ListObj> mSelectList = new ArrayList<>(); // 已经选中的商品

    private LoadErrLayout mErrRL;
    private LinearLayout mBottomLL;
    private TextView mSelectCountTV;
    private TextView mSubmitTV;
    private TitanRecyclerView mRecyclerView;
    private MyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_add_xszkact_goods);
        getDataFromBundle();
        initToolbar();
        initView();
        // The first call always asks for page 1, because page starts at 1 and nothing has advanced
        // it yet.
        requestData();
    }

    private void getDataFromBundle() {
        if(getIntent().getExtras() != null) {
            // Replaces the empty default list with the caller's selection, so goods priced on an
            // earlier visit show up selected when their page loads.
            mSelectList = getIntent().getExtras().getParcelableArrayList(EXTRA_SELECT_GOODS);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleTV = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleTV.setText("选择参与商品");
        // 返回
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        // 提示
        mErrRL = (LoadErrLayout) findViewById(R.id.rl_err);
        mErrRL.setErrClickListener(new LoadErrLayout.ErrClickListener() {
            @Override
            public void errBtnClick() {
                // The full-screen error is shown only when page 1 fails, and page is still 1 then,
                // so this retry reloads the first page.
                requestData();
            }
        });

        // 底部布局
        mBottomLL = (LinearLayout) findViewById(R.id.ll_bottom);
        mSelectCountTV = (TextView) mBottomLL.findViewById(R.id.tv_select_count);
        mSubmitTV = (TextView) mBottomLL.findViewById(R.id.tv_submit);
        mSubmitTV.setOnClickListener(this);

        // list
        mRecyclerView = (TitanRecyclerView) findViewById(R.id.rv_goods);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL,
                R.drawable.shape_divider_line_main_bg_8dp));

        mAdapter = new MyAdapter();
        // 监听适配器数据变化
        mAdapter.registerAdapterDataObserver(mDataObserver);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnLoadMoreListener(new TitanRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once a response reports no more pages, later scroll-to-end events send no
                // request.
                if(hasMore) {
                    requestData();
                }
            }

            @Override
            public void onLoadErr() {
                // Called after the footer error from a failed later page. Page was not advanced by
                // the failure, so the same page is fetched again.
                requestData();
            }
        });
    }

    /**
     * 监听适配器数据变化
     */
    private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            StringBuilder SB = new StringBuilder("已选中");
            SB.append(mSelectList.size()).append("件商品");
            mSelectCountTV.setText(SB);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            StringBuilder SB = new StringBuilder("已选中");
            SB.append(mSelectList.size()).append("件商品");
            mSelectCountTV.setText(SB);
        }
    };

    /**
     * 筛选查询参加限时折扣的商品
     * curpage	int	Y	查看页码
     * key	string	Y	用户秘钥
     */
    private void requestData() {
        BizCanJoinXSZKGoodsListReqBody reqBody = new BizCanJoinXSZKGoodsListReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.curpage = page;

        OkHttpClientManager.postAsyn(new BizActWebService(BizActParameter.BIZ_CAN_JOIN_XSZK_GOODS_LIST).url(),
                reqBody, new OkHttpClientManager.ResultCallback<BizXSZKGoodsListResBody>() {

                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        // A failure on the first page replaces the whole screen with the error
                        // layout. A failure on a later page keeps the loaded rows and only shows
                        // the error in the list footer.
                        if (page == 1) {
                            mBottomLL.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.GONE);
                            mErrRL.setVisibility(View.VISIBLE);
                            mErrRL.showErr("出错了！", errStr);
                        } else {
                            mRecyclerView.showLoadErr(true);
                        }
                    }

                    @Override
                    public void onBizError(Request request) {
                        // Same split as onError, but the server gave no error text, so a fixed
                        // message with an empty detail is shown.
                        if (page == 1) {
                            mBottomLL.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.GONE);
                            mErrRL.setVisibility(View.VISIBLE);
                            mErrRL.showErr("数据异常", "");
                        } else {
                            mRecyclerView.showLoadErr(true);
                        }
                    }

                    @Override
                    public void onSuccess(BizXSZKGoodsListResBody response) {
                        if (response.datas != null) {
                            // 添加数据
                            if (response.datas.list != null) {
                                // An empty list counts as "no result" only on page 1. An empty
                                // later page falls through and appends nothing.
                                if (response.datas.list.isEmpty() && page == 1) {
                                    mBottomLL.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.GONE);
                                    mErrRL.setVisibility(View.VISIBLE);
                                    mErrRL.showNoResult();
                                } else {
                                    mBottomLL.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    mErrRL.setVisibility(View.GONE);

                                    // 判断if mSelectList 已经有值了，那么该数据为已经选中的，并把它select str取出来
                                    for (int i = 0; i < response.datas.list.size(); i++) {
                                        for (int j = 0; j < mSelectList.size(); j++) {
                                            // On a goods_id match, row i is replaced by the stored
                                            // selected object. The row keeps its checked state and
                                            // entered price, and the row and mSelectList share one
                                            // instance. The list size does not change, so the loop
                                            // index stays valid.
                                            if(response.datas.list.get(i).goods_id.equals(mSelectList.get(j).goods_id)) {
                                                response.datas.list.remove(i);
                                                response.datas.list.add(i, mSelectList.get(j));
                                            }
                                        }
                                    }

                                    // The first page that has rows sets the data. Each later page
                                    // is appended at the end.
                                    if (mAdapter.getData() == null || mAdapter.getData().isEmpty()) {
                                        mAdapter.setData(response.datas.list);
                                    } else {
                                        mAdapter.addDataEnd(response.datas.list);
                                    }
                                }
                            }
                        }

                        // 判断是否还有下一页
                        hasMore = TextUtils.equals("1", response.hasmore);
                        // Only the string "1" means another page exists. This check runs even when
                        // datas is null, so hasMore is updated on every success.
                        if (hasMore) {
                            page++; // 有下一页
                        } else {
                            mRecyclerView.setHasMore(false); // 没有下一页
                        }
                    }
                });
    }

    /**
     * Sends back every entry in mSelectList with RESULT_OK. This includes earlier choices whose
     * pages were never loaded.
     */
    private void submit() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(EXTRA_SELECT_GOODS, mSelectList);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销适配器数据监听
        mAdapter.unregisterAdapterDataObserver(mDataObserver);
    }

    /**
     * Binds each goods row and handles selection. Checking a row opens the price dialog, and only
     * a confirmed valid price adds the goods to mSelectList.
     */
    private class MyAdapter extends TitanAdapter<BizXSZKGoodsListResBody.DatasObj.ListObj> {

        @Override
        protected RecyclerView.ViewHolder createVHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_biz_xszk_act_select_goods, parent, false);
            return new ItemHolder(view);
        }

        @Override
        protected void showItemView(RecyclerView.ViewHolder holder, final int position) {
            final ItemHolder itemHolder = (ItemHolder) holder;
            final BizXSZKGoodsListResBody.DatasObj.ListObj obj = mData.get(position);
            // The checkbox always shows obj.isSelected on bind. Each handler below changes that
            // field and then calls notifyItemChanged, which rebinds the row and corrects the box.
            itemHolder.checkBox.setChecked(obj.isSelected);
            Picasso.with(BizAddXSZKActGoodsActivity.this.mContext).load(obj.goods_image)
                    .placeholder(R.drawable.bg_default_logo)
                    .error(R.drawable.bg_default_logo)
                    .fit()
                    .into(itemHolder.imageView);
            itemHolder.titleTV.setText(obj.goods_name);
            itemHolder.originPrice.setText(getString(R.string.yuan_flag, obj.goods_price));
            // The activity-price row is hidden until a price has been entered.
            itemHolder.actPriceLL.setVisibility(TextUtils.isEmpty(obj.xianshi_price) ? View.GONE : View.VISIBLE);
            itemHolder.actPrice.setText(getString(R.string.yuan_flag, obj.xianshi_price));

            itemHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the click listener runs, isChecked already holds the new state. A newly
                    // checked box opens the price dialog through the row click. If that dialog is
                    // cancelled without a price, isSelected stays false, and the rebind unchecks
                    // the box.
                    if(itemHolder.checkBox.isChecked()) {
                        // 【打开】
                        itemHolder.itemView.performClick();
                    } else {
                        // 【关闭】并删除
                        if(mSelectList.contains(obj)) {
                            mSelectList.remove(obj);
                        }

                        // Clearing the price here means the next cancel in the dialog leaves the
                        // goods unselected, and the price row is hidden.
                        obj.isSelected = false;
                        obj.xianshi_price = "";
                        notifyItemChanged(position);
                    }
                }
            });

            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 输入活动价，活动价需低于原始价格
                    final BizActPriceDialog dialog = new BizActPriceDialog(BizAddXSZKActGoodsActivity.this.mContext);
                    dialog.setCanceledOnTouchOutside(false);
                    // The hint shows the original price as the upper limit the entered price must
                    // stay below.
                    dialog.setHint("原价：¥" + obj.goods_price);
                    dialog.show();
                    // 点击取消/确定
                    dialog.setOnDialogClickCallback(new BizActPriceDialog.OnDialogClickCallback() {
                        @Override
                        public void onLeftClick() {
                            // Cancel keeps the goods selected only if they already had a price
                            // from an earlier confirm. Otherwise the rebind unchecks the box that
                            // was just ticked.
                            if(TextUtils.isEmpty(obj.xianshi_price)) {
                                obj.isSelected = false;
                            }
                            dialog.dismiss();
                            notifyItemChanged(position);
                        }

                        @Override
                        public void onRightClick(String etStr) {
                            // Input that is empty or only spaces is rejected with the warning
                            // animation, and the dialog stays open.
                            if(TextUtils.isEmpty(etStr.replace(" ", ""))) {
                                // 执行动画效果
                                dialog.execWarnAnim();
                            } else {
                                // The NaN default makes unparsable text fail the comparison below.
                                // An unparsable original price reads as 0, so no entered price can
                                // pass.
                                float actPrice = StringConversionUtil.parseFloat(etStr, Float.NaN);
                                float originPrice = StringConversionUtil.parseFloat(obj.goods_price, 0.0F);
                                // The price is accepted only when strictly below the original
                                // price. For example, with an original of 99, an entry of 99 is
                                // rejected and 98.5 is accepted. Text that cannot be parsed is
                                // read as NaN and rejected.
                                if(Float.compare(originPrice, actPrice) <= 0) {
                                    // 执行动画效果
                                    dialog.execWarnAnim();
                                    UiKit.showToast("活动价需低于原始价格", BizAddXSZKActGoodsActivity.this.mContext);
                                } else {
                                    obj.xianshi_price = etStr;
                                    obj.isSelected = true;
                                    // Removing before adding keeps the goods in the list only
                                    // once. Re-pricing goods that are already selected moves them
                                    // to the end of the list.
                                    if(mSelectList.contains(obj)) {
                                        mSelectList.remove(obj);
                                    }
                                    // 找到该obj，并装入selectList中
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

    /**
     * Looks up each row's views once, when the holder is created, so binding can reuse them.
     */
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

}
