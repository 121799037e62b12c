/*
 * Shows a form for adding, editing or deleting an activity with a name, title, description, start
 * and end time and a set of goods, and posts it to the server. With no parcelable extra the form
 * is in add mode: goods picked on a separate screen are kept in a local list and sent with the
 * submit. When an existing activity is passed in, setEditData fills the form and swaps the submit
 * button for save and delete, and the goods count is fetched from the server, because goods are
 * then edited on their own screen. Each time is picked as a date dialog followed by a time dialog,
 * and the parsed Dates are kept in fields that the end picker and submit check.
 */
package com.dorrizo.fenvavex.activity.business.act.xianshizhekou;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.act.entity.BizActParameter;
import com.dorrizo.fenvavex.activity.business.act.entity.BizActWebService;
import com.dorrizo.fenvavex.activity.business.act.entity.req.BizAddXSZKActSubmitReqBody;
import com.dorrizo.fenvavex.activity.business.act.entity.req.BizDeleteXSZKActReqBody;
import com.dorrizo.fenvavex.activity.business.act.entity.req.BizXSZKGoodsSelectedCountReqBody;
import com.dorrizo.fenvavex.activity.business.act.entity.res.BizXSZKActListResBody;
import com.dorrizo.fenvavex.activity.business.act.entity.res.BizXSZKGoodsListResBody;
import com.dorrizo.fenvavex.activity.business.act.entity.res.BizXSZKGoodsSelectedCountResBody;
import com.dorrizo.fenvavex.activity.business.act.util.DateTimeUtil;
import com.dorrizo.fenvavex.entity.Result;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager.ResultCallback;
import com.fenvavex.library.ui.flycoDialog.dialog.listener.OnBtnClickL;
import com.fenvavex.library.ui.flycoDialog.dialog.widget.NormalDialog;
import com.fenvavex.library.util.ViewUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Request;

public class BizAddXSZKActActivity extends BaseActivity implements OnClickListener {

    public static final String EXTRA_EDIT_XSZK_ACT_OBJ = "extra_edit_xszk_act_obj";
    public static final String EXTRA_XSZK_ACT_STATE = "extra_xszk_act_state";

    /**
     * Request codes for the two goods screens; onActivityResult tells the replies apart by these
     * values, so they must stay distinct.
     */
    private static final int REQ_CODE_GOODS_HAS_CHANGED = 122;
    private static final int REQ_CODE_SELECT_GOODS = 123;
    /**
     * Read from the launching intent; it stays 0 when there are no extras. A value of 3 makes the
     * edit form read-only in onCreate.
     */
    private int mActState;
    /**
     * Used only to seed the pickers. It is only ever set to the current time, so a date dialog
     * opens on the day this was last refreshed, not on a day picked earlier.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * The one pattern for parsing both the edit object's times and the picker output, so both must
     * produce text in this form to parse.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private TextView mToolbarTitleTV;
    private EditText mNameET;
    private EditText mTitleET;
    private EditText mDescET;
    private LinearLayout mStartTimeLL;
    private TextView mStartTimeTV;
    private LinearLayout mEndTimeLL;
    private TextView mEndTimeTV;
    private LinearLayout mSelectGoodsLL;
    private TextView mSelectGoodsTV;
    private TextView mSubmitTV;
    private LinearLayout mEditBtns;
    private TextView mSaveTV;
    private TextView mDeleteTV;

    /**
     * Null means not chosen yet; submit and the end-time click both refuse to go on while
     * mStartDate is null.
     */
    private Date mStartDate;
    private Date mEndDate;

    /**
     * Goods chosen in add mode, replaced as a whole each time the goods screen returns; edit mode
     * leaves it empty.
     */
    private ArrayList<BizXSZKGoodsListResBody.DatasObj.ListObj> mSelectGoodsList = new ArrayList<>();
    /**
     * Null means add mode; non-null means the screen edits this activity, and its xianshi_id is
     * used for the count, save and delete requests.
     */
    private BizXSZKActListResBody.DatasObj.ListObj mEditObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_add_xszk_act);
        // The extras must be read before the null check on mEditObj below.
        getDataFromBundle();
        initToolbar();
        // initView shows the submit button and hides the edit buttons; setEditData must run after
        // it to swap them, and getSelectCount needs the goods label it finds.
        initView();
        if (mEditObj != null) {
            getSelectCount();
            setEditData();
            // With state 3 the fields and pickers stop taking input and save is hidden, but delete
            // stays visible.
            if (mActState == 3) {
                mNameET.setFocusable(false);
                mTitleET.setFocusable(false);
                mDescET.setFocusable(false);
                mStartTimeLL.setClickable(false);
                mEndTimeLL.setClickable(false);
                mSelectGoodsLL.setClickable(false);
                mSaveTV.setVisibility(View.GONE);
            }
        }
    }

    private void getDataFromBundle() {
        if (getIntent().getExtras() != null) {
            // A missing extra leaves mEditObj null, which puts the screen in add mode.
            mEditObj = getIntent().getExtras().getParcelable(EXTRA_EDIT_XSZK_ACT_OBJ);
            mActState = getIntent().getExtras().getInt(EXTRA_XSZK_ACT_STATE);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarTitleTV = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mToolbarTitleTV.setText("添加活动");
        toolbar.setNavigationOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        mNameET = (EditText) findViewById(R.id.et_act_name);
        mTitleET = (EditText) findViewById(R.id.et_act_title);
        mDescET = (EditText) findViewById(R.id.et_act_desc);
        mStartTimeLL = (LinearLayout) findViewById(R.id.ll_start_time);
        mStartTimeLL.setOnClickListener(this);
        mStartTimeTV = (TextView) findViewById(R.id.tv_start_time);
        mEndTimeLL = (LinearLayout) findViewById(R.id.ll_end_time);
        mEndTimeLL.setOnClickListener(this);
        mEndTimeTV = (TextView) findViewById(R.id.tv_end_time);
        mSelectGoodsLL = (LinearLayout) findViewById(R.id.ll_select_goods);
        mSelectGoodsLL.setOnClickListener(this);
        mSelectGoodsTV = (TextView) findViewById(R.id.tv_select_goods);
        mSubmitTV = (TextView) findViewById(R.id.tv_add_submit);
        mSubmitTV.setOnClickListener(this);
        mSubmitTV.setVisibility(View.VISIBLE);
        mEditBtns = (LinearLayout) findViewById(R.id.ll_edit_btn);
        mSaveTV = (TextView) findViewById(R.id.tv_save);
        mSaveTV.setOnClickListener(this);
        mDeleteTV = (TextView) findViewById(R.id.tv_delete);
        mDeleteTV.setOnClickListener(this);
        mEditBtns.setVisibility(View.GONE);
    }

    private void getSelectCount() {
        BizXSZKGoodsSelectedCountReqBody reqBody = new BizXSZKGoodsSelectedCountReqBody();
        reqBody.xianshi_id = mEditObj.xianshi_id;
        reqBody.key = MemoryCache.Instance.getMemberKey();

        // Errors are ignored, so on failure the goods label keeps whatever it showed before.
        OkHttpClientManager.postAsyn(new BizActWebService(BizActParameter.BIZ_XSZK_ACT_GOODS_COUNT).url(), reqBody,
                new ResultCallback<BizXSZKGoodsSelectedCountResBody>() {

                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                    }

                    @Override
                    public void onSuccess(BizXSZKGoodsSelectedCountResBody response) {
                        // Only a response with datas updates the label; for a count of 4 it reads
                        // the prefix, 4, then the suffix.
                        if (response.datas != null) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("已选").append(response.datas.count).append("件商品");
                            mSelectGoodsTV.setText(sb.toString());
                        }
                    }
                });
    }

    private void setEditData() {
        mSubmitTV.setVisibility(View.GONE);
        mEditBtns.setVisibility(View.VISIBLE);
        mToolbarTitleTV.setText("活动");
        mNameET.setText(mEditObj.xianshi_name);
        mTitleET.setText(mEditObj.xianshi_title);
        mDescET.setText(mEditObj.xianshi_explain);
        mStartTimeTV.setText(mEditObj.start_time);
        mEndTimeTV.setText(mEditObj.end_time);

        // A time that doesn't match sdf's pattern falls back to the current time, so the Date
        // fields are never null after this method runs.
        try {
            mStartDate = sdf.parse(mEditObj.start_time);
        } catch (ParseException e) {
            mStartDate = new Date();
        }

        try {
            mEndDate = sdf.parse(mEditObj.end_time);
        } catch (ParseException e) {
            mEndDate = new Date();
        }
    }

    private void selectStartDate() {
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                selectStartTime(year, month, dayOfMonth);
            }
        }, year, month, day);
        // Days before today are greyed out; the time dialog that follows sets no limit, so a start
        // earlier today can still be chosen.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.show();
    }

    private void selectStartTime(final int year, final int month, final int dayOfMonth) {
        // Resetting to now makes the time dialog open at the current hour and minute, and the next
        // date dialog on the current day.
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        TimePickerDialog dialog = new TimePickerDialog(this, new OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The date picker's month is zero-based (January is 0), so it is passed plus one
                // to build the text that sdf parses.
                String dateTime = DateTimeUtil.formatDateTime(year, month + 1, dayOfMonth, hourOfDay, minute);
                try {
                    mStartDate = sdf.parse(dateTime);
                } catch (ParseException e) {
                    mStartDate = new Date();
                }
                // The old end was checked against the old start, so it is cleared and must be
                // picked again against the new one.
                mEndDate = null;
                mEndTimeTV.setText("");
                mStartTimeTV.setText(dateTime);
            }
        }, hour, min, true);
        dialog.show();
    }

    private void selectEndDate() {
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                selectEndTime(year, month, dayOfMonth);
            }
        }, year, month, day);
        // No minimum date is set here; an end before the start is caught after the time is picked.
        dialog.show();
    }

    private void selectEndTime(final int year, final int month, final int dayOfMonth) {
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        TimePickerDialog dialog = new TimePickerDialog(this, new OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Same zero-based month shift as for the start time.
                String dateTime = DateTimeUtil.formatDateTime(year, month + 1, dayOfMonth, hourOfDay, minute);
                try {
                    mEndDate = sdf.parse(dateTime);
                } catch (ParseException e) {
                    mEndDate = new Date();
                }

                // The end must be strictly later. With a start of 10:00, an end of 10:00 on the
                // same day compares as 0 and is rejected, while 10:01 is accepted.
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

    private void submit(final boolean newAct) {
        // Only spaces are removed before the emptiness check, so a name of only spaces fails here
        // while the text sent below keeps its spaces. Checks run in field order, and only the
        // first failure shows.
        if (TextUtils.isEmpty(mNameET.getText().toString().replace(" ", ""))) {
            ViewUtils.setShakeAnim(mNameET);
        } else if (TextUtils.isEmpty(mTitleET.getText().toString().replace(" ", ""))) {
            ViewUtils.setShakeAnim(mTitleET);
        } else if (TextUtils.isEmpty(mDescET.getText().toString().replace(" ", ""))) {
            ViewUtils.setShakeAnim(mDescET);
        } else if (mStartDate == null) {
            UiKit.showToast("请先选择开始时间", mContext);
        } else if (mEndDate == null) {
            UiKit.showToast("请先选择结束时间", mContext);
        } else {
            BizAddXSZKActSubmitReqBody reqBody = new BizAddXSZKActSubmitReqBody();
            reqBody.key = MemoryCache.Instance.getMemberKey();
            reqBody.xianshi_name = mNameET.getText().toString();
            reqBody.xianshi_title = mTitleET.getText().toString();
            reqBody.xianshi_explain = mDescET.getText().toString();
            // The times are sent from the labels, not from the Date fields.
            reqBody.start_time = mStartTimeTV.getText().toString();
            reqBody.end_time = mEndTimeTV.getText().toString();
            // The goods picked in add mode, with their activity prices. An edit sends none: its goods
            // are managed on their own screen.
            reqBody.goods_arr = newAct ? mSelectGoodsList : null;
            // Save sends the existing id so the server updates that activity rather than adding
            // one.
            if (!newAct) {
                reqBody.xianshi_id = mEditObj.xianshi_id;
            }

            // The add or edit endpoint is picked by newAct; the same callback handles both.
            OkHttpClientManager.postJsonAsyn(new BizActWebService((newAct ? BizActParameter.BIZ_ADD_XSZK_ACT_SUBMIT
                    : BizActParameter.BIZ_EDIT_XSZK_ACT_SUBMIT)).url(), reqBody, new ResultCallback<Result>() {

                @Override
                public void onError(Request request, String errStr, Exception e) {
                    UiKit.showToast(errStr, mContext);
                }

                @Override
                public void onSuccess(Result response) {
                    // Only a datas.success of "1" closes the screen with RESULT_OK; any other
                    // reply leaves the form open with no message.
                    if (response.datas != null && TextUtils.equals("1", response.datas.success)) {
                        UiKit.showToast(newAct ? "添加成功" : "修改成功", mContext);
                        BizAddXSZKActActivity.this.setResult(RESULT_OK);
                        BizAddXSZKActActivity.this.finish();
                    }
                }
            });
        }
    }

    private void confirmDelete() {
        final NormalDialog dialog = new NormalDialog(mContext);
        dialog.isTitleShow(true).title("删除").titleTextColor(getResources().getColor(R.color.toolbar_green))
                .titleLineColor(getResources().getColor(R.color.toolbar_green)).contentGravity(Gravity.START).content("确定删除该活动？")
                .contentTextSize(15f).contentTextColor(getResources().getColor(R.color.main_secondary)).btnText("点错了", "删除")
                .btnTextSize(16f, 16f)
                .btnTextColor(getResources().getColor(R.color.main_hint), getResources().getColor(R.color.main_primary))
                .show();
        // The first listener serves the left button, which only closes the dialog; the right one
        // closes it and then sends the delete.
        dialog.setOnBtnClickL(new OnBtnClickL() {

            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {

            @Override
            public void onBtnClick() {
                dialog.dismiss();
                deleteAct();
            }
        });
    }

    /**
     * Reached only from the edit buttons, so mEditObj is set here.
     */
    private void deleteAct() {
        BizDeleteXSZKActReqBody reqBody = new BizDeleteXSZKActReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.xianshi_id = mEditObj.xianshi_id;

        OkHttpClientManager.postAsyn(new BizActWebService(BizActParameter.BIZ_DELETE_XSZK_ACT).url(), reqBody,
                new ResultCallback<Result>() {

                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        UiKit.showToast("删除失败：" + errStr, mContext);
                    }

                    @Override
                    public void onBizError(Request request) {
                        UiKit.showToast("删除失败：未知错误", mContext);
                    }

                    @Override
                    public void onSuccess(Result response) {
                        // As with submit, the screen closes only when success is "1"; other
                        // replies show nothing.
                        if (response.datas != null) {
                            if (TextUtils.equals("1", response.datas.success)) {
                                UiKit.showToast("已删除", mContext);
                                BizAddXSZKActActivity.this.setResult(RESULT_OK);
                                BizAddXSZKActActivity.this.finish();
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_start_time:
            selectStartDate();
            break;
        case R.id.ll_end_time:
            // An end can't be picked before a start, because selectEndTime compares against
            // mStartDate.
            if (mStartDate == null) {
                UiKit.showToast("请先选择开始时间", mContext);
            } else {
                selectEndDate();
            }
            break;
        case R.id.tv_delete:
            confirmDelete();
            break;
        case R.id.ll_select_goods:
            Intent intent = new Intent();
            // In add mode the current list is handed to the goods screen and a new list comes
            // back; in edit mode only the id is sent and the reply just says whether the count
            // must be fetched again.
            if (mEditObj == null) {
                intent.setClass(this, BizAddXSZKActGoodsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("extra_select_goods", mSelectGoodsList);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQ_CODE_SELECT_GOODS);
            } else {
                intent.setClass(this, BizEditXSZKActGoodsActivity.class);
                intent.putExtra("extra_xszk_act_id", mEditObj.xianshi_id);
                startActivityForResult(intent, REQ_CODE_GOODS_HAS_CHANGED);
            }
            break;
        case R.id.tv_add_submit:
            submit(true);
            break;
        case R.id.tv_save:
            submit(false);
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // The toolbar navigation also comes here, so leaving by either path reports RESULT_OK.
        // The result is set first: super.onBackPressed() finishes the screen.
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or one that returns no data leaves the form unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
            case REQ_CODE_GOODS_HAS_CHANGED:
                // When the goods screen reports a change, the count is fetched from the server
                // again rather than worked out here.
                boolean hasChanged = data.getExtras().getBoolean("extra_xszk_goods_has_changed");
                if (hasChanged) {
                    getSelectCount();
                }
                break;
            case REQ_CODE_SELECT_GOODS:
                ArrayList<BizXSZKGoodsListResBody.DatasObj.ListObj> selectList = data.getExtras()
                        .getParcelableArrayList("extra_select_goods");
                // The list is replaced, not merged, so the result of the goods screen is the full
                // selection; with 3 goods returned the label shows 3.
                mSelectGoodsList.clear();
                mSelectGoodsList.addAll(selectList);
                mSelectGoodsTV.setText("已选" + mSelectGoodsList.size() + "件商品");
                break;
            default:
                break;
            }
        }
    }

}
