/*
 * Lets a business user create a new MJ activity, or view or edit an existing one passed in the
 * intent, by collecting a name, description, start and end times and a rule list, then posting
 * them to the server. onCreate reads the extras and builds the views; when edit data is present it
 * fills the form, and state 3 also makes the form read-only and hides submit. Each time is picked
 * in two steps, a date dialog then a time dialog, which store both a parsed Date and the displayed
 * "yyyy-MM-dd HH:mm" text, and only the text is submitted. Rules are edited in BizMJRuleActivity
 * and come back through onActivityResult. Submit calls the add or the update endpoint depending on
 * whether edit data exists, and on success it finishes with RESULT_OK.
 */
package com.dorrizo.fenvavex.activity.business.act.manjian;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.act.entity.BizActParameter;
import com.dorrizo.fenvavex.activity.business.act.entity.BizActWebService;
import com.dorrizo.fenvavex.activity.business.act.entity.req.BizAddMJActSubmitReqBody;
import com.dorrizo.fenvavex.activity.business.act.entity.req.BizUpdateMJActReqBody;
import com.dorrizo.fenvavex.activity.business.act.entity.res.BizMJActListResBody;
import com.dorrizo.fenvavex.activity.business.act.util.DateTimeUtil;
import com.dorrizo.fenvavex.entity.Result;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.fenvavex.library.util.ViewUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Request;

public class BizAddMJActActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both extras are read in getDataFromBundle; the state is read as an int and defaults to 0
     * when absent.
     */
    public static final String EXTRA_MJ_ACT_STATE = "extra_mj_act_state";
    public static final String EXTRA_EDIT_MJ_ACT_DATA = "extra_edit_mj_data";

    /**
     * The two request codes tell rule results apart: for a new activity they are copied into
     * mRuleList, and for an existing one they close this screen.
     */
    private static final int REQ_CODE_MANJIAN_RULE = 12;
    private static final int REQ_CODE_EDIT_MJ_RULE = 13;

    private EditText mNameET;
    private EditText mDescET;
    private LinearLayout mStartTimeLL;
    private TextView mStartTimeTV;
    private LinearLayout mEndTimeLL;
    private TextView mEndTimeTV;
    private LinearLayout mRuleLL;
    private TextView mSubmitTV;

    /**
     * Non-null means edit mode: submit then calls submitUpdate instead of submitAdd, and the rule
     * screen gets the activity id and REQ_CODE_EDIT_MJ_RULE.
     */
    private BizMJActListResBody.DatasObj.ListObj mEditData;
    private int mActState;

    /**
     * Shared by all pickers: the date dialogs open on its date, and setStartTime and setEndTime
     * reset it to now to seed the time dialog, so a later date dialog opens on the day the last
     * time dialog was shown.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Null until a start is picked or loaded; the end-time click and submitAdd both check it.
     */
    private Date mStartDate;
    private Date mEndDate;
    /**
     * Parses the text built by DateTimeUtil.formatDateTime and the edit data's times; text that
     * does not match throws ParseException, which every caller turns into the current time.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * In edit mode setEditData points this field at the edit data's own list.
     */
    private ArrayList<BizMJActListResBody.DatasObj.ListObj.RuleListObj> mRuleList = new ArrayList<>(); //活动规则

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_add_mjact);
        // Extras must be read before the mEditData check, and initView must run before
        // setEditData, which writes into the views.
        getDataFromBundle();
        initToolbar();
        initView();
        if (mEditData != null) {
            setEditData();
            // This runs after initView because setOnClickListener makes a view clickable again, so
            // setClickable(false) only sticks when called afterwards.
            if (mActState == 3) {
                mNameET.setFocusable(false);
                mDescET.setFocusable(false);
                mStartTimeLL.setClickable(false);
                mEndTimeLL.setClickable(false);
                mRuleLL.setClickable(false);
                mSubmitTV.setVisibility(View.GONE);
            }
        }
    }

    private void getDataFromBundle() {
        // Without extras, mEditData stays null (add mode) and mActState stays 0.
        if (getIntent().getExtras() != null) {
            mEditData = getIntent().getExtras().getParcelable(EXTRA_EDIT_MJ_ACT_DATA);
            mActState = getIntent().getExtras().getInt(EXTRA_MJ_ACT_STATE);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleTV = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleTV.setText("添加活动");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        mNameET = (EditText) findViewById(R.id.et_act_name);
        mDescET = (EditText) findViewById(R.id.et_act_desc);

        mStartTimeLL = (LinearLayout) findViewById(R.id.ll_start_time);
        mStartTimeLL.setOnClickListener(this);
        mStartTimeTV = (TextView) findViewById(R.id.tv_start_time);

        mEndTimeLL = (LinearLayout) findViewById(R.id.ll_end_time);
        mEndTimeLL.setOnClickListener(this);
        mEndTimeTV = (TextView) findViewById(R.id.tv_end_time);


        mRuleLL = (LinearLayout) findViewById(R.id.ll_manjian_rule);
        mRuleLL.setOnClickListener(this);


        mSubmitTV = (TextView) findViewById(R.id.tv_submit);
        mSubmitTV.setOnClickListener(this);
    }

    private void setEditData() {
        mNameET.setText(mEditData.mansong_name);
        mDescET.setText(mEditData.remark);
        // The server's text is shown as is, and it is this text, not the parsed Date, that
        // submitUpdate sends back.
        mStartTimeTV.setText(mEditData.start_time);
        mEndTimeTV.setText(mEditData.end_time);
        try {
            // A parse failure falls back to now, so mStartDate and mEndDate are never null after
            // this method, which lets the end picker open and submitUpdate pass its end check.
            mStartDate = sdf.parse(mEditData.start_time);
        } catch (ParseException e) {
            mStartDate = new Date();
        }
        try {
            mEndDate = sdf.parse(mEditData.end_time);
        } catch (ParseException e) {
            mEndDate = new Date();
        }
        // Plain reference assignment; in edit mode this list is handed to the rule screen along
        // with the activity id.
        mRuleList = mEditData.rule_list;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit: {
                if (mEditData != null) {
                    submitUpdate();
                } else {
                    submitAdd();
                }

                break;
            }
            case R.id.ll_start_time: {
                setStartDate();
                break;
            }
            case R.id.ll_end_time: {
                // The end time is compared against mStartDate in setEndTime, so a start must exist
                // first.
                if (mStartDate == null) {
                    UiKit.showToast("请先选择开始时间", mContext);
                } else {
                    setEndDate();
                }
                break;
            }

            case R.id.ll_manjian_rule: {
                // For a new activity the current rules go to the rule screen and come back in
                // onActivityResult; for an existing one the activity id is added and a successful
                // result closes this screen.
                if (mEditData == null) {
                    Intent intent = new Intent(this, BizMJRuleActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("extra_mj_rule_data", mRuleList);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQ_CODE_MANJIAN_RULE);
                } else {
                    Intent intent = new Intent(this, BizMJRuleActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("extra_mj_rule_data", mRuleList);
                    bundle.putString("extra_mj_act_id", mEditData.mansong_id);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQ_CODE_EDIT_MJ_RULE);
                }

                break;
            }
        }

    }

    /**
     * 选择开始日期
     */
    private void setStartDate() {
        final int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        {
            DatePickerDialog dialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int mYear,
                                              int mMonth, int mDay) {
                            setStartTime(mYear, mMonth, mDay);
                        }
                    }, year, month, day);
            // The minimum is one second before now, so past days are disabled while today stays
            // selectable.
            dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            dialog.show();
        }
    }

    /**
     * 选择开始时间
     */
    private void setStartTime(final int year, final int month, final int dayOfMonth) {
        // Resetting the shared calendar makes the time dialog start at the current hour and
        // minute.
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        TimePickerDialog dialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // DatePicker months are zero-based, hence the +1: picking March gives
                        // month 2, formatted as 3. The resulting string is both displayed and
                        // later submitted.
                        String dateTime = DateTimeUtil.formatDateTime(year, month + 1, dayOfMonth, hourOfDay, minute);
                        try {
                            mStartDate = sdf.parse(dateTime);
                        } catch (ParseException e) {
                            mStartDate = new Date();
                        }
                        // A new start invalidates any end picked earlier, so the end is cleared
                        // and has to be picked again after this start.
                        mEndDate = null;
                        mEndTimeTV.setText("");//清空结束时间
                        mStartTimeTV.setText(dateTime);
                    }
                }, hour, min, true);
        dialog.show();
    }

    /**
     * 选择结束日期
     */
    private void setEndDate() {
        // No minimum date is set here; ordering is only checked after the time is picked.
        final int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        {
            DatePickerDialog dialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int mYear,
                                              int mMonth, int mDay) {
                            setEndTime(mYear, mMonth, mDay);
                        }
                    }, year, month, day);


            dialog.show();
        }
    }

    /**
     * 选择结束时间
     */
    private void setEndTime(final int year, final int month, final int dayOfMonth) {
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        TimePickerDialog dialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        String dateTime = DateTimeUtil.formatDateTime(year, month + 1, dayOfMonth, hourOfDay, minute);
                        try {
                            mEndDate = sdf.parse(dateTime);
                        } catch (ParseException e) {
                            mEndDate = new Date();
                        }
                        // The check is strict: an end equal to the start, such as both at 10:00 on
                        // the same day, is rejected too.
                        if (mStartDate.compareTo(mEndDate) < 0) {
                            mEndTimeTV.setText(dateTime);
                        } else {
                            // A rejected end is dropped, so submit asks for an end again.
                            mEndDate = null;
                            mEndTimeTV.setText("");
                            UiKit.showToast("结束时间必须晚于开始时间", mContext);
                        }
                    }
                }, hour, min, true);
        dialog.show();
    }


    private void submitAdd() {
        // Spaces are removed only for the emptiness check, so a name of only spaces shakes the
        // field; the name is still sent as typed.
        if (TextUtils.isEmpty(mNameET.getText().toString()
                .replace(" ", ""))) {
            ViewUtils.setShakeAnim(mNameET);

        } else if (TextUtils.isEmpty(mDescET.getText()
                .toString().replace(" ", ""))) {
            ViewUtils.setShakeAnim(mDescET);

        } else if (mStartDate == null) {
            UiKit.showToast("请先选择开始时间", mContext);
        } else if (mEndDate == null) {
            UiKit.showToast("请先选择结束时间", mContext);
        } else {
            BizAddMJActSubmitReqBody reqBody = new BizAddMJActSubmitReqBody();
            reqBody.key = MemoryCache.Instance.getMemberKey();
            reqBody.mansong_name = mNameET.getText().toString();
            reqBody.remark = mDescET.getText().toString();
            reqBody.start_time = mStartTimeTV.getText().toString();
            reqBody.end_time = mEndTimeTV.getText().toString();
            // With an empty rule list mansong_rule is left unset on the request body.
            if (!mRuleList.isEmpty())
                reqBody.mansong_rule = mRuleList;
            // Add posts the body as JSON through postJsonAsyn, while update uses postAsyn.
            OkHttpClientManager.postJsonAsyn(new BizActWebService(BizActParameter.BIZ_ADD_MJ_ACT).url(),
                    reqBody, new OkHttpClientManager.ResultCallback<Result>() {

                        @Override
                        public void onError(Request request, String errStr, Exception e) {
                            UiKit.showToast(errStr, mContext);
                        }

                        @Override
                        public void onSuccess(Result response) {
                            // Only a success value of "1" counts; otherwise a non-empty error is
                            // shown, and a null datas or an empty error gives no feedback at all.
                            if (response.datas != null) {
                                if (TextUtils.equals("1", response.datas.success)) {
                                    UiKit.showToast("添加成功", mContext);
                                    setResult(RESULT_OK);
                                    finish();
                                } else if (!TextUtils.isEmpty(response.datas.error)) {
                                    UiKit.showToast(response.datas.error, mContext);
                                }
                            }
                        }
                    });
        }
    }

    private void submitUpdate() {
        // Updating checks the name and that an end time is set; description and times are sent as they stand.
        if (TextUtils.isEmpty(mNameET.getText().toString()
                .replace(" ", ""))) {
            ViewUtils.setShakeAnim(mNameET);
        } else if (mEndDate == null) {
            UiKit.showToast("请先选择结束时间", mContext);
        } else {
            BizUpdateMJActReqBody reqBody = new BizUpdateMJActReqBody();
            reqBody.key = MemoryCache.Instance.getMemberKey();
            reqBody.mansong_id = mEditData.mansong_id;
            reqBody.mansong_name = mNameET.getText().toString();
            reqBody.remark = mDescET.getText().toString();
            // Times are sent as displayed, so unchanged times go back in the form they were
            // received.
            reqBody.start_time = mStartTimeTV.getText().toString();
            reqBody.end_time = mEndTimeTV.getText().toString();
            // The update body carries no rules; the rule screen receives the activity id instead.
            OkHttpClientManager
                    .postAsyn(
                            new BizActWebService(
                                    BizActParameter.BIZ_UPDATE_MJ_ACT).url(),
                            reqBody, new OkHttpClientManager.ResultCallback<Result>() {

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
                                    if (response.datas != null) {
                                        if (TextUtils.equals("1", response.datas.success)) {
                                            UiKit.showToast("更新成功", mContext);
                                            setResult(RESULT_OK);
                                            finish();
                                        } else if (!TextUtils.isEmpty(response.datas.error)) {
                                            UiKit.showToast(response.datas.error, mContext);
                                        }
                                    }
                                }
                            });
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_MANJIAN_RULE: {
                    if (data != null) {
                        // The existing list object is cleared and refilled rather than replaced,
                        // with the returned extra read through getSerializable and cast.
                        mRuleList.clear();
                        mRuleList.addAll((ArrayList<BizMJActListResBody.DatasObj.ListObj.RuleListObj>) data.getExtras().getSerializable("extra_mj_rule_data"));
                    }

                    break;
                }
                case REQ_CODE_EDIT_MJ_RULE: {
                    // A successful rule edit for an existing activity closes this screen as well.
                    finish();

                    break;
                }
            }
        }
    }
}
