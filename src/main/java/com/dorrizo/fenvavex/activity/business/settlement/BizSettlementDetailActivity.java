/*
 * Shows one settlement bill picked on the list screen. The bill passed in the intent fills the
 * header's state logo and text at once. A POST by bill number then loads bill_info for the header
 * and footer, and the order rows for the list between them. Pull-to-refresh clears the rows and
 * repeats that request, and a successful confirm calls autoRefresh, which goes through the same
 * path. The bill's stage, read from bill_info, sets how far a mask slides over the footer's
 * progress image and whether the confirm button or the payment result is shown. One animator is
 * reused across refreshes and cancelled in onDestroy.
 */
package com.dorrizo.fenvavex.activity.business.settlement;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.settlement.adapter.BizSettlementDatailAdapter;
import com.dorrizo.fenvavex.activity.business.settlement.entity.BusinessTongJiParameter;
import com.dorrizo.fenvavex.activity.business.settlement.entity.BusinessTongJiWebService;
import com.dorrizo.fenvavex.activity.business.settlement.entity.reqbody.BizSettlementConfirmReqBody;
import com.dorrizo.fenvavex.activity.business.settlement.entity.reqbody.BizSettlementDetailReqBody;
import com.dorrizo.fenvavex.activity.business.settlement.entity.resbody.BizSettlementDetailResBody;
import com.dorrizo.fenvavex.activity.business.settlement.entity.resbody.BizSettlementListResBody;
import com.dorrizo.fenvavex.entity.Result;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.dorrizo.fenvavex.widget.pull.PtrCustomFrameLayout;
import com.squareup.picasso.Picasso;
import com.fenvavex.library.ui.titanrv.TitanRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenvavex.library.util.StringConversionUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import okhttp3.Request;

/**
 * 结算单详情
 */
public class BizSettlementDetailActivity extends BaseActivity {

    /**
     * 结算单数据
     */
    public static final String EXTRA_SETTLEMENT_DATA = "extra_settlement_data";

    /**
     * 结算数据
     */
    private BizSettlementListResBody.DatasObj.BillListObj mBillObj;

    private PtrCustomFrameLayout mPtrLayout;

    private TitanRecyclerView mSettlementRV;
    /**
     * Holds the order rows and places mHeaderView before them and mFooterView after them.
     */
    private BizSettlementDatailAdapter mAdapter;

    private View mHeaderView;

    /**
     * header的视图
     */
    private RoundedImageView mStateLogoIV;
    private TextView mStateTV;
    private TextView mTotalMoneyTV;
    private TextView mOrderMoneyTV;
    private TextView mYongjinTV;
    private TextView mReturnMoneyTV;
    private TextView mReturnYongjinTV;
    private TextView mCuxiaoTV;
    private TextView mChuzhangDateTV;
    private TextView mSettlementNOTV;
    private TextView mDurationTV;

    private View mFooterView;

    /**
     * footer的视图
     */
    private LinearLayout mProgressInfoLL;
    private FrameLayout mProgressFL;
    private ImageView mProgressIV;
    /**
     * Slid right by the progress animator, one quarter of the progress drawable's width per stage.
     */
    private View mProgressMaskView;
    /**
     * Holds either the confirm button (stage 1) or the finished payment info (stage 4), and is
     * hidden for every other stage.
     */
    private FrameLayout mBottomFL;
    private TextView mSubmitTV;

    /**
     * 完成后的布局
     */
    private LinearLayout mFinishedLL;
    private TextView mFinishedTimeTV;
    private TextView mPayNoteTV;

    /**
     * 动画
     */
    private ValueAnimator mProgressAnimator;

    /**
     * 进度图的宽度
     */
    private int mProgressDrawableWidth;

    /**
     * 当前环节
     */
    private int mProgressState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_settlement_detail);

        // Must run before bindBundleData and requestData, because both read mBillObj. mBillObj
        // stays null when the intent carries no extras.
        getDataFromBundle();

        initToolbar();
        // Creates the adapter and caches the header and footer views, so it has to come before
        // bindBundleData and before any request callback writes to those views.
        initView();
        bindBundleData();

        requestData();
    }

    private void getDataFromBundle() {
        if (getIntent().getExtras() != null) {
            mBillObj = getIntent().getExtras().getParcelable(EXTRA_SETTLEMENT_DATA);
        }
    }

    /**
     * 初始化ToolBar
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleTV = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleTV.setText(R.string.title_activity_biz_settlement_detail);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        mPtrLayout = (PtrCustomFrameLayout) findViewById(R.id.ptr_biz_settlement_detail);
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Rows are emptied first because the response is appended with addDataEnd; without
                // this a refresh would show every order twice. The header and footer texts are
                // simply overwritten.
                if (mAdapter != null) {
                    mAdapter.clearData();
                }
                requestData();
            }
        });

        mSettlementRV = (TitanRecyclerView) findViewById(R.id.rv_settlement_datail);
        mSettlementRV.setLayoutManager(new LinearLayoutManager(mContext));

        // Inflated with the RecyclerView as parent only for layout params, not attached. The
        // adapter adds them as its header and footer.
        mHeaderView = layoutInflater.inflate(R.layout.header_biz_settlement_detail, mSettlementRV, false);
        mStateLogoIV = (RoundedImageView) mHeaderView.findViewById(R.id.iv_state_logo);
        mStateTV = (TextView) mHeaderView.findViewById(R.id.tv_state);
        mTotalMoneyTV = (TextView) mHeaderView.findViewById(R.id.tv_total_money);
        mOrderMoneyTV = (TextView) mHeaderView.findViewById(R.id.tv_order_money);
        mYongjinTV = (TextView) mHeaderView.findViewById(R.id.tv_yongjin);
        mReturnMoneyTV = (TextView) mHeaderView.findViewById(R.id.tv_return_money);
        mReturnYongjinTV = (TextView) mHeaderView.findViewById(R.id.tv_return_yongjin);
        mCuxiaoTV = (TextView) mHeaderView.findViewById(R.id.tv_cuxiao);
        mChuzhangDateTV = (TextView) mHeaderView.findViewById(R.id.tv_chuzhang_date);
        mSettlementNOTV = (TextView) mHeaderView.findViewById(R.id.tv_settle_no);
        mDurationTV = (TextView) mHeaderView.findViewById(R.id.tv_duration);

        mFooterView = layoutInflater.inflate(R.layout.footer_biz_settlement_detail, mSettlementRV, false);
        mProgressInfoLL = (LinearLayout) mFooterView.findViewById(R.id.ll_progress_info);
        mProgressFL = (FrameLayout) mFooterView.findViewById(R.id.fl_progress);
        mProgressMaskView = mFooterView.findViewById(R.id.view_progress_mask);
        mProgressIV = (ImageView) mFooterView.findViewById(R.id.iv_progress);
        // Sizes are known only after layout, so this runs from the view's message queue. The side
        // margin centres the progress drawable inside the image view and is applied to both the
        // progress frame and the stage-label row, so they line up with it. For example, a 400 px
        // view with a 300 px drawable gives 50 px on each side. mProgressDrawableWidth is set here
        // for the animator.
        mProgressIV.post(new Runnable() {
            @Override
            public void run() {
                int width = mProgressIV.getWidth();
                int height = mProgressIV.getHeight();
                mProgressDrawableWidth = mProgressIV.getDrawable().getBounds().width();
                int padding = (width - mProgressDrawableWidth) / 2;

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                params.setMargins(padding, 0, padding, 0);
                mProgressFL.setLayoutParams(params);

                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(padding, 0, padding, 0);
                mProgressInfoLL.setLayoutParams(params);
            }
        });
        mBottomFL = (FrameLayout) mFooterView.findViewById(R.id.fl_bottom);
        mSubmitTV = (TextView) mFooterView.findViewById(R.id.tv_submit);
        mSubmitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmBill();
            }
        });

        mFinishedLL = (LinearLayout) mFooterView.findViewById(R.id.ll_finished);
        mFinishedTimeTV = (TextView) mFooterView.findViewById(R.id.tv_finish_time);
        mPayNoteTV = (TextView) mFooterView.findViewById(R.id.tv_pay_note);

        mAdapter = new BizSettlementDatailAdapter();
        mAdapter.setHeaderView(mHeaderView);
        mAdapter.setFooterView(mFooterView);

        mSettlementRV.setAdapter(mAdapter);
    }

    private void bindBundleData () {
        // Uses the list item's own state image and text, so they appear before the detail request
        // returns. bg_default_logo shows while loading and when loading fails.
        Picasso.with(mContext).load(mBillObj.ob_state_image).placeholder(R.drawable.bg_default_logo).error(R.drawable.bg_default_logo).into(mStateLogoIV);
        mStateTV.setText(mBillObj.ob_state);
    }

    private void requestData() {
        BizSettlementDetailReqBody body = new BizSettlementDetailReqBody();
        body.key = MemoryCache.Instance.getMemberKey();
        body.ob_no = mBillObj.ob_no;
        // Posts the member key and bill number to the settlement-detail endpoint. Both error paths
        // end the refresh indicator and toast a message. On success, bill_info is bound only when
        // present, and order_list is appended only when non-empty.
        OkHttpClientManager.postAsyn(new BusinessTongJiWebService(BusinessTongJiParameter.BIZ_SETTLEMENT_DETAIL).url(), body, new OkHttpClientManager.ResultCallback<BizSettlementDetailResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                mPtrLayout.refreshComplete();
                UiKit.showToast(errStr, mContext);
            }

            @Override
            public void onBizError(Request request) {
                mPtrLayout.refreshComplete();
                UiKit.showToast("服务器数据异常", mContext);
            }

            @Override
            public void onSuccess(BizSettlementDetailResBody response) {
                if (response.datas != null) {
                    if (response.datas.bill_info != null) {
                        bindHeaderFooterData(response.datas.bill_info);
                    }

                    if (response.datas.order_list != null && !response.datas.order_list.isEmpty()) {
                        // Appends rather than replaces, which is why the refresh handler clears
                        // the adapter before calling requestData.
                        mAdapter.addDataEnd(response.datas.order_list);
                    }
                }
            }

            @Override
            public void onAfter() {
                mPtrLayout.refreshComplete();
            }
        });
    }

    /**
     * 确认账单
     */
    private void confirmBill() {
        BizSettlementConfirmReqBody body = new BizSettlementConfirmReqBody();
        body.key = MemoryCache.Instance.getMemberKey();
        body.ob_no = mBillObj.ob_no;
        // Posts the same key and bill number to the confirm endpoint. It counts as success only
        // when datas.success is the string "1". autoRefresh then reaches onRefreshBegin, which
        // clears the rows and reloads, so the new stage is shown. Other replies toast the server's
        // error text, and give no feedback when that text is empty.
        OkHttpClientManager.postAsyn(new BusinessTongJiWebService(BusinessTongJiParameter.BIZ_SETTLEMENT_CONFIRM).url(), body, new OkHttpClientManager.ResultCallback<Result>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                UiKit.showToast(errStr, mContext);
            }

            @Override
            public void onBizError(Request request) {
                UiKit.showToast("服务器数据异常", mContext);
            }

            @Override
            public void onSuccess(Result response) {
                if (response.datas != null) {
                    if ("1".equals(response.datas.success)) {
                        UiKit.showToast("操作成功", mContext);
                        mPtrLayout.autoRefresh();
                    } else if (!TextUtils.isEmpty(response.datas.error)) {
                        UiKit.showToast(response.datas.error, mContext);
                    }
                }
            }
        });
    }

    private void bindHeaderFooterData(BizSettlementDetailResBody.DatasObj.BillInfoObj obj) {
        mTotalMoneyTV.setText(obj.ob_result_totals);
        // Amounts are put into string resources as format arguments. The total, date and bill
        // number are shown as received.
        mOrderMoneyTV.setText(getString(R.string.biz_settlement_order_money, obj.ob_order_totals));
        mYongjinTV.setText(getString(R.string.biz_yongjin, obj.ob_commis_totals));
        mReturnMoneyTV.setText(getString(R.string.biz_return_money, obj.ob_order_return_totals));
        mReturnYongjinTV.setText(getString(R.string.biz_return_yongji, obj.ob_commis_return_totals));
        mCuxiaoTV.setText(getString(R.string.biz_cuxiao_money, obj.ob_store_cost_totals));
        mChuzhangDateTV.setText(obj.ob_create_date);
        mSettlementNOTV.setText(obj.ob_no);
        mDurationTV.setText(getString(R.string.biz_settlement_duration, obj.ob_start_date, obj.ob_end_date));

        // Every stage label goes back to the hint colour first, so labels turned green by an
        // earlier bind do not stay green after a refresh.
        int size = mProgressInfoLL.getChildCount();
        for (int i = 0; i < size; i ++) {
            ((TextView) mProgressInfoLL.getChildAt(i)).setTextColor(getResources().getColor(R.color.main_hint));
        }

        // 1 is passed as the fallback stage. The value is stored in a field because the update
        // listener is created only once and must read the latest stage, not the one from the first
        // bind.
        final int state = StringConversionUtil.parseInt(obj.ob_state, 1);
        mProgressState = state;
        if (mProgressAnimator == null) {
            // The end offset uses integer maths, multiplying before dividing. With a 300 px
            // drawable, stage 2 gives 600/4 = 150 px and stage 4 gives 300 px, the full width.
            mProgressAnimator = ObjectAnimator.ofFloat(mProgressMaskView, "translationX", 0, mProgressDrawableWidth*state/4);
            mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (float) valueAnimator.getAnimatedValue();
                    // Turns the mask offset into a label index by dividing by a quarter width.
                    // With a 300 px drawable the quarter is 75, so an offset of 160 gives 2. The
                    // cap at mProgressState-1 matters at the end: for stage 2 the final offset 150
                    // gives 2, which is cut to 1. Colours are never reset between frames, so each
                    // label passed stays green.
                    int position = (int) (value/(mProgressDrawableWidth/4));
                    ((TextView) mProgressInfoLL.getChildAt(Math.min(position, mProgressState -1))).setTextColor(
                            getResources().getColor(R.color.toolbar_green));
                }
            });
            mProgressAnimator.setDuration(1000);
        } else {
            // Reuse keeps the same listener and duration and changes only the end offset.
            mProgressAnimator.setFloatValues(0, mProgressDrawableWidth*state/4);
        }
        // A run still in progress, such as one from a refresh less than a second earlier, is not
        // restarted.
        if (!mProgressAnimator.isRunning()) {
            mProgressAnimator.start();
        }

        /**
         * 按照环节显示view
         */
        switch (state) {
            // Stage 1 is the only stage that shows the confirm button.
            case 1:

                mBottomFL.setVisibility(View.VISIBLE);
                mSubmitTV.setVisibility(View.VISIBLE);
                mFinishedLL.setVisibility(View.GONE);
                break;
            // Stage 4 shows the payment time and note in place of the button.
            case 4:
                mBottomFL.setVisibility(View.VISIBLE);

                mFinishedLL.setVisibility(View.VISIBLE);
                mSubmitTV.setVisibility(View.GONE);

                mFinishedTimeTV.setText(obj.ob_pay_date);
                mPayNoteTV.setText(obj.ob_pay_content);
                break;
            // Stages 2 and 3, and any other value, hide the whole bottom area.
            default:
                mBottomFL.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled and stripped of listeners so the update listener, which touches this
        // activity's views, stops firing once the activity is destroyed.
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
            mProgressAnimator.removeAllListeners();
            mProgressAnimator.removeAllUpdateListeners();
        }

        super.onDestroy();
    }
}
