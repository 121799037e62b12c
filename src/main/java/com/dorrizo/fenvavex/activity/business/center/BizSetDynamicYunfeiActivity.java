/*
 * Edits a distance-based delivery fee as one editable row per rule, each row holding a distance
 * and a fee, plus one field that is written to the rule's limit. onCreate reads the business
 * DatasObj from the intent, then builds rows from its existing fee_rule.rules, or shows a single
 * blank row when there are none. Every row is tracked in mDynamicViews; deleting a row shrinks
 * that list, and submit walks it in order. submit requires the limit and every row to be filled,
 * packs them into a FeeRuleObj with fee_type "1", posts it on the default EventBus and closes the
 * screen.
 */
package com.dorrizo.fenvavex.activity.business.center;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.center.entity.obj.BizDynamicYunfeiViewObj;
import com.dorrizo.fenvavex.activity.business.center.entity.res.BizCenterResBody;
import com.dorrizo.fenvavex.utils.UiKit;
import com.fenvavex.library.ui.EditTextWithDelete;
import com.fenvavex.library.ui.view.edittext.PriceEditText;

import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置动态运费界面
 *
 */
public class BizSetDynamicYunfeiActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller passes a Serializable BizCenterResBody.DatasObj; it
     * is read once in getDataFromBundle.
     */
    public static final String EXTRA_BIZ_DATA = "extra_biz_data";

    /**
     * Business data from the intent; its fee_rule, if present, seeds the rows and the limit field.
     */
    private BizCenterResBody.DatasObj mDataObj;

    private ScrollView mScrollView;
    private LinearLayout mDynamicContainerLL;
    private EditTextWithDelete mMaxDistanceET;
    private TextView mAddTempTV;
    private TextView mSubmitTV;

    /**
     * Scrolls the form to its bottom so a newly added row is visible; onDestroy removes any
     * pending post of it.
     */
    private Runnable mScrollToBottom;
    /**
     * Holds one entry per displayed row, in the order rows were added; submit builds rules in this
     * order and checkDelBtnVisibility reads entry 0.
     */
    private ArrayList<BizDynamicYunfeiViewObj> mDynamicViews = new ArrayList<>();
    /**
     * Result object, reused across submit attempts and posted on success.
     */
    private BizCenterResBody.DatasObj.FeeRuleObj mYunfeiObj = new BizCenterResBody.DatasObj.FeeRuleObj();
    /**
     * Rules are rebuilt on every submit; because this is a field, submit clears it first.
     */
    private ArrayList<BizCenterResBody.DatasObj.FeeRuleObj.RulesObj> mRules = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_set_dynamic_yunfei);

        // Order matters: the views must exist before rows are added, since addTemplate appends to
        // mDynamicContainerLL and the limit field is filled just below.
        getDataFromBundle();
        initToolbar();
        initViews();
        // Each saved rule is restored as a prefilled row; with no rules, one blank row is added so
        // the form is never empty. For example, two saved rules give two rows plus the saved
        // limit.
        if (mDataObj.fee_rule != null && mDataObj.fee_rule.rules != null && !mDataObj.fee_rule.rules.isEmpty()) {
            for (BizCenterResBody.DatasObj.FeeRuleObj.RulesObj obj : mDataObj.fee_rule.rules) {
                addTemplate(obj);
            }
            mMaxDistanceET.setText(mDataObj.fee_rule.limit);
        } else {
            addTemplate();
        }
        mScrollToBottom = new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(View.FOCUS_DOWN);
            }
        };
    }

    /**
     * 从Intent中获取传递过来的数据
     */
    private void getDataFromBundle() {
        if (getIntent().getExtras() != null) {
            mDataObj = (BizCenterResBody.DatasObj) getIntent().getExtras().getSerializable(EXTRA_BIZ_DATA);
        }
    }

    /**
     * 初始化ToolBar
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setText(getString(R.string.title_activity_biz_dynamic_yunfei));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mScrollView = (ScrollView) findViewById(R.id.sv_dynamic_yunfei);
        mDynamicContainerLL = (LinearLayout) findViewById(R.id.ll_yunfei_container);
        mMaxDistanceET = (EditTextWithDelete) findViewById(R.id.et_ignore_distance);
        mAddTempTV = (TextView) findViewById(R.id.tv_add_template);
        mAddTempTV.setOnClickListener(this);
        mSubmitTV = (TextView) findViewById(R.id.tv_submit);
        mSubmitTV.setOnClickListener(this);
    }

    /**
     * 添加一条运费模板
     */
    private void addTemplate(BizCenterResBody.DatasObj.FeeRuleObj.RulesObj... rulesObj) {
        final View tempView = layoutInflater.inflate(R.layout.item_biz_dynamic_yunfei, null);

        final EditTextWithDelete distanceET = (EditTextWithDelete) tempView.findViewById(R.id.et_distance);
        final PriceEditText priceET = (PriceEditText) tempView.findViewById(R.id.et_money);
        ImageView deleteIV = (ImageView) tempView.findViewById(R.id.iv_delete);
        // Holder that ties this row's inputs and delete icon together, so submit and the delete
        // handler can reach them without searching the layout.
        final BizDynamicYunfeiViewObj obj = new BizDynamicYunfeiViewObj();

        obj.distanceET = distanceET;
        obj.yunfeiET = priceET;
        obj.deleteIV = deleteIV;
        obj.id = UUID.randomUUID().toString();
        mDynamicViews.add(obj);

        // Delete removes both the view and its holder, then recomputes icon visibility so that a
        // lone remaining row hides its icon.
        deleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDynamicContainerLL.removeView(tempView);
                if (mDynamicViews.contains(obj)) {
                    mDynamicViews.remove(obj);
                }
                checkDelBtnVisibility();
            }
        });
        // Varargs lets the add button call this with no rule to get a blank row, while onCreate
        // passes a saved rule to prefill it; a null first element also yields a blank row.
        if (rulesObj.length > 0 && rulesObj[0] != null) {
            distanceET.setText(rulesObj[0].distance);
            priceET.setText(rulesObj[0].fee);
        }
        // The row is appended at the end, matching its position in mDynamicViews.
        mDynamicContainerLL.addView(tempView);
        mScrollView.post(mScrollToBottom);
        checkDelBtnVisibility();
    }

    /**
     * 控制删除按钮的显隐
     */
    private void checkDelBtnVisibility() {
        // With one row, its delete icon is hidden; with more, the first row's icon is shown. For
        // example, with rows A and B, deleting A makes B entry 0 with size 1, so B's icon hides.
        if (mDynamicViews.size() == 1) {
            mDynamicViews.get(0).deleteIV.setVisibility(View.GONE);
        } else {
            mDynamicViews.get(0).deleteIV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置回去
     */
    private void submit() {
        // Clears rules left from an earlier attempt that stopped at an incomplete row; without
        // this, rules would pile up across taps.
        if (!mRules.isEmpty()) {
            mRules.clear();
        }
        // The limit field is required before any row is examined.
        if (TextUtils.isEmpty(mMaxDistanceET.getText().toString())) {
            UiKit.showToast("请完善运费信息", mContext);
        } else {
            for (BizDynamicYunfeiViewObj dynamicYunfeiViewObj : mDynamicViews) {
                BizCenterResBody.DatasObj.FeeRuleObj.RulesObj rule = new BizCenterResBody.DatasObj.FeeRuleObj.RulesObj();
                String yunfei = dynamicYunfeiViewObj.yunfeiET.getText().toString();
                String distance = dynamicYunfeiViewObj.distanceET.getText().toString();
                // A row counts only when both fee and distance are filled; the first incomplete
                // row aborts the whole submit with a toast and leaves the screen open.
                if (!TextUtils.isEmpty(yunfei) && !TextUtils.isEmpty(distance)) {
                    rule.fee = yunfei;
                    rule.distance = distance;
                    mRules.add(rule);

                } else {
                    UiKit.showToast("请完善运费信息", mContext);
                    return;
                }
            }
            // This screen sets fee_type "1"; the fixed-fee screen sets "0".
            mYunfeiObj.fee_type = "1";
            mYunfeiObj.limit = mMaxDistanceET.getText().toString();
            mYunfeiObj.rules = mRules;
            // Hands the result to EventBus subscribers, then closes; nothing is returned through
            // setResult.
            EventBus.getDefault().post(mYunfeiObj);
            finish();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                submit();
                break;
            case R.id.tv_add_template:
                addTemplate();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending scroll so it does not run after the screen is destroyed.
        mScrollView.removeCallbacks(mScrollToBottom);
        super.onDestroy();
    }
}
