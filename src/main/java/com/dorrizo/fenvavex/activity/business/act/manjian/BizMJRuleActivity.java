/*
 * Edits the list of spend-threshold and discount rules for a full-reduction activity, using one
 * inflated row per rule with two EditTexts and a delete icon. Extras supply the existing rules
 * and, when a saved activity is edited, its id. An empty id means add mode: submitAdd hands the
 * rules back to the caller through setResult. A non-empty id makes submitEdit post them to the
 * server, with each row's tag carrying its rule_id. Deleting a tagged row asks for confirmation
 * and posts a delete request, while untagged rows are removed only locally. Server-side deletes
 * and updates that succeed post MJActUpdateEvent so list screens reload.
 */
package com.dorrizo.fenvavex.activity.business.act.manjian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.act.entity.BizActParameter;
import com.dorrizo.fenvavex.activity.business.act.entity.BizActWebService;
import com.dorrizo.fenvavex.activity.business.act.entity.obj.MJActUpdateEvent;
import com.dorrizo.fenvavex.activity.business.act.entity.req.BizDeleteMJActRuleReqBody;
import com.dorrizo.fenvavex.activity.business.act.entity.req.BizUpdateMJActRuleReqBody;
import com.dorrizo.fenvavex.activity.business.act.entity.res.BizMJActListResBody;
import com.dorrizo.fenvavex.entity.Result;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.fenvavex.library.ui.flycoDialog.dialog.listener.OnBtnClickL;
import com.fenvavex.library.ui.flycoDialog.dialog.widget.NormalDialog;

import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：满就减活动
 */
public class BizMJRuleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key for the rule list; it is read here as a parcelable list, and submitAdd writes it back
     * with putSerializable.
     */
    public static final String EXTRA_MJ_RULE_DATA = "extra_mj_rule_data";
    /**
     * A missing or empty value selects add mode in onClick.
     */
    public static final String EXTRA_MJ_ACT_ID = "extra_mj_act_id";

    private LinearLayout mRuleContainerLL;
    private TextView mAddRuleTV;
    private TextView mSubmitTV;

    /**
     * Filled from the extras on open, then cleared and rebuilt from the rows on each submit.
     */
    private ArrayList<BizMJActListResBody.DatasObj.ListObj.RuleListObj> mRuleList = new ArrayList<>();// 存取数据
    private String mMJActId;// 满就减活动id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_mjrule);

        getDataFromBundle();
        initToolbar();
        initView();

        // Guarantees at least one row, which checkDeleteBtnVisibility relies on when it reads
        // child 0.
        if (!mRuleList.isEmpty())
            addExistRules();
        else
            addRule();
    }

    /**
     * 获取上页面数据
     */
    private void getDataFromBundle() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            ArrayList<BizMJActListResBody.DatasObj.ListObj.RuleListObj> ruleList
                    = data.getParcelableArrayList(EXTRA_MJ_RULE_DATA);
            mRuleList.addAll(ruleList);
            // Defaults to "" when the key is absent, so the TextUtils.isEmpty checks treat a
            // missing id as add mode.
            mMJActId = data.getString(EXTRA_MJ_ACT_ID, "");
        }
    }

    /**
     * 初始化工具栏
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleTV = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleTV.setText("满减规则");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {
        mRuleContainerLL = (LinearLayout) findViewById(R.id.ll_rule_container);
        mAddRuleTV = (TextView) findViewById(R.id.tv_add_rule);
        mAddRuleTV.setOnClickListener(this);
        mSubmitTV = (TextView) findViewById(R.id.tv_submit);
        mSubmitTV.setOnClickListener(this);
    }

    /**
     * 设置已有规则内容
     */
    private void addExistRules() {
        // Each existing rule gets a row from addRule and is then filled in; addRule updates the
        // buttons each time, so a third loaded rule hides the add button.
        for (int i = 0; i < mRuleList.size(); i++) {
            View ruleView = addRule();
            EditText xiaofeiET = (EditText) ruleView.findViewById(R.id.et_xiaofeijine);
            EditText youhuiET = (EditText) ruleView.findViewById(R.id.et_lijianjine);

            xiaofeiET.setText(mRuleList.get(i).price);
            youhuiET.setText(mRuleList.get(i).discount);
            // Tags are set only in edit mode, and a tag later decides two things: whether delete
            // calls the server, and which rule_id submitEdit sends.
            if (!TextUtils.isEmpty(mMJActId))
                ruleView.setTag(mRuleList.get(i).rule_id);
        }
    }

    /**
     * 添加规则
     */
    private View addRule() {
        final View ruleView = layoutInflater.inflate(R.layout.item_biz_mjact_rule, null);
        final ImageView deleteIV = (ImageView) ruleView.findViewById(R.id.iv_delete);
        deleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tagged rows are already known to the server and need confirmation plus a delete
                // request; new rows are simply dropped.
                if (ruleView.getTag() != null)
                    showDeleteDialog(ruleView);
                else {
                    mRuleContainerLL.removeView(ruleView);
                    checkAddBtnVisibility();
                    checkDeleteBtnVisibility();
                }
            }
        });
        // The row is attached before the visibility checks because both read the container's child
        // count.
        mRuleContainerLL.addView(ruleView);
        checkAddBtnVisibility();
        checkDeleteBtnVisibility();

        return ruleView;
    }

    /**
     * 检查添加按钮状态
     */
    private void checkAddBtnVisibility() {
        // E.g. adding a row to two rows makes three and hides the button; deleting one brings it
        // back to two and shows the button again.
        if (mRuleContainerLL.getChildCount() >= 3)
            mAddRuleTV.setVisibility(View.GONE);// 如果有三条规则，隐藏添加按钮
        else if (mAddRuleTV.getVisibility() == View.GONE)
            mAddRuleTV.setVisibility(View.VISIBLE);
    }

    /**
     * 检查删除按钮状态
     */
    private void checkDeleteBtnVisibility() {
        // Only the first row's icon is adjusted, and this needs the container to hold at least one
        // row.
        ImageView deleteIV = (ImageView) mRuleContainerLL.getChildAt(0).findViewById(R.id.iv_delete);
        if (mRuleContainerLL.getChildCount() == 1)
            deleteIV.setVisibility(View.GONE);// 如果只有一条规则，不可删除
        else if (deleteIV.getVisibility() == View.GONE)
            deleteIV.setVisibility(View.VISIBLE);
    }

    /**
     * 确认删除对话框
     */
    private void showDeleteDialog(final View ruleView) {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.isTitleShow(true)
                .title("提示")
                .titleTextColor(getResources().getColor(R.color.toolbar_green))
                .titleLineColor(getResources().getColor(R.color.toolbar_green))
                .contentGravity(Gravity.START)
                .content("确认删除？")
                .contentTextSize(15f)
                .contentTextColor(getResources().getColor(R.color.main_secondary))
                .btnText("点错了", "删除")
                .btnTextSize(16f, 16f)
                .btnTextColor(getResources().getColor(R.color.main_hint), getResources().getColor(R.color.main_primary))
                .show();
        // The first listener cancels; the second confirms the delete.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                // The row is removed as soon as the request is sent, without waiting for the
                // response, and a server failure only shows a toast.
                String ruleId = (String) ruleView.getTag();
                deleteSubmit(ruleId);
                mRuleContainerLL.removeView(ruleView);
                checkAddBtnVisibility();
                checkDeleteBtnVisibility();
            }
        });
    }

    /**
     * 删除提交
     */
    private void deleteSubmit(String ruleId) {
        BizDeleteMJActRuleReqBody reqBody = new BizDeleteMJActRuleReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        // The activity id comes from the extras and, with rule_id, identifies the rule on the
        // server.
        reqBody.mansong_id = mMJActId;
        reqBody.rule_id = ruleId;
        OkHttpClientManager.postAsyn(new BizActWebService(BizActParameter.BIZ_DELETE_MJ_ACT_RULE).url(),
                reqBody,
                new OkHttpClientManager.ResultCallback<Result>() {
                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        UiKit.showToast(errStr, mContext);
                    }

                    @Override
                    public void onBizError(Request request) {
                        UiKit.showToast("未知错误", mContext);
                    }

                    @Override
                    public void onSuccess(Result response) {
                        // Success requires datas.success to equal "1"; anything else counts as a
                        // failure.
                        if (response.datas != null && TextUtils.equals("1", response.datas.success)) {
                            UiKit.showToast("删除成功", mContext);
                            EventBus.getDefault().post(new MJActUpdateEvent());
                        } else
                            UiKit.showToast("删除失败", mContext);
                    }
                });
    }

    /**
     * Collects the rows in order and stops at the first row with an empty field, showing a toast
     * and returning no result; in that case mRuleList keeps only the rows read before the bad one.
     */
    private void submitAdd() {
        mRuleList.clear();
        int count = mRuleContainerLL.getChildCount();
        for (int i = 0; i < count; i++) {
            View item = mRuleContainerLL.getChildAt(i);
            EditText xiaofeiET = (EditText) item.findViewById(R.id.et_xiaofeijine);
            EditText youhuiET = (EditText) item.findViewById(R.id.et_lijianjine);
            String xiaofei = xiaofeiET.getText().toString();
            String youhui = youhuiET.getText().toString();

            if (TextUtils.isEmpty(xiaofei) || TextUtils.isEmpty(youhui)) {
                UiKit.showToast("请填写完整优惠信息", mContext);
                return;
            }

            BizMJActListResBody.DatasObj.ListObj.RuleListObj obj = new BizMJActListResBody.DatasObj.ListObj.RuleListObj();
            obj.price = xiaofei;
            obj.discount = youhui;

            mRuleList.add(obj);
        }

        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putSerializable(EXTRA_MJ_RULE_DATA, mRuleList);// 要保证类实现了Serializable接口
        intent.putExtras(data);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Validates the rows the same way as submitAdd, then also sends each rule's id so the server
     * can match existing rules.
     */
    private void submitEdit() {
        mRuleList.clear();
        int count = mRuleContainerLL.getChildCount();
        for (int i = 0; i < count; i++) {
            View item = mRuleContainerLL.getChildAt(i);
            EditText xiaofeiET = (EditText) item.findViewById(R.id.et_xiaofeijine);
            EditText youhuiET = (EditText) item.findViewById(R.id.et_lijianjine);
            String xiaofei = xiaofeiET.getText().toString();
            String youhui = youhuiET.getText().toString();

            if (TextUtils.isEmpty(xiaofei) || TextUtils.isEmpty(youhui)) {
                UiKit.showToast("请填写完整优惠信息", mContext);
                return;
            }

            BizMJActListResBody.DatasObj.ListObj.RuleListObj obj = new BizMJActListResBody.DatasObj.ListObj.RuleListObj();
            obj.price = xiaofei;
            obj.discount = youhui;
            // Untagged rows, added in this session, are sent with an empty rule_id.
            obj.rule_id = item.getTag() != null ? (String) item.getTag() : "";

            mRuleList.add(obj);
        }

        BizUpdateMJActRuleReqBody reqBody = new BizUpdateMJActRuleReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.mansong_id = mMJActId;
        reqBody.rule_arr = mRuleList;
        // Sent as a JSON body, unlike the delete request, which uses postAsyn.
        OkHttpClientManager.postJsonAsyn(new BizActWebService(BizActParameter.BIZ_UPDATE_MJ_ACT_RULE).url(),
                reqBody,
                new OkHttpClientManager.ResultCallback<Result>() {
                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        UiKit.showToast(errStr, mContext);
                    }

                    @Override
                    public void onBizError(Request request) {
                        UiKit.showToast("未知错误", mContext);
                    }

                    @Override
                    public void onSuccess(Result response) {
                        // When datas is null, or success is not "1" and error is empty, nothing is
                        // shown and the screen stays open.
                        if (response.datas != null) {
                            if (TextUtils.equals("1", response.datas.success)) {
                                UiKit.showToast("更新成功", mContext);
                                EventBus.getDefault().post(new MJActUpdateEvent());
                                // The caller gets RESULT_OK with no data; the rules are already
                                // saved on the server.
                                setResult(RESULT_OK);
                                finish();
                            } else if (!TextUtils.isEmpty(response.datas.error))
                                UiKit.showToast(response.datas.error, mContext);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:// 提交
                // Add mode only returns the rules to the caller; edit mode saves them on the
                // server.
                if (TextUtils.isEmpty(mMJActId))// 添加
                    submitAdd();
                else// 修改
                    submitEdit();
                break;
            case R.id.tv_add_rule:// 添加规则
                addRule();
                break;
        }
    }
}
