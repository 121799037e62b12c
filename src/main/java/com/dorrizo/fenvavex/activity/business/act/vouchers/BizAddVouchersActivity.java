/*
 * A form screen that creates a new voucher or, when a parcelable voucher arrives under
 * EXTRA_DATA_VOUCHERS, shows an existing one for editing, or read-only when its editable flag is
 * not "1". Start and end times are chosen through a date dialog followed by a time dialog. Each
 * choice is kept both as a parsed Date field, which gates validation, and as label text, which is
 * what the requests send. A denomination list is fetched asynchronously into mPriceList, which the
 * adapter and the selection dialog both read. A chosen photo goes to a clipping screen, and the
 * clipped bytes come back as a Base64 string. Add, update and delete each post to the server and
 * finish with RESULT_OK when the response's success flag is "1".
 */
package com.dorrizo.fenvavex.activity.business.act.vouchers;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.act.entity.BizActParameter;
import com.dorrizo.fenvavex.activity.business.act.entity.BizActWebService;
import com.dorrizo.fenvavex.activity.business.act.entity.req.BizAddVoucherReqBody;
import com.dorrizo.fenvavex.activity.business.act.entity.req.BizAddvouchersPriceListReqBody;
import com.dorrizo.fenvavex.activity.business.act.entity.req.BizDeleteVouchersReqbody;
import com.dorrizo.fenvavex.activity.business.act.entity.res.BizAddVouchersPriceListResBody;
import com.dorrizo.fenvavex.activity.business.act.entity.res.BizVouchersListResbody;
import com.dorrizo.fenvavex.activity.business.act.util.DateTimeUtil;
import com.dorrizo.fenvavex.entity.Result;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.fenvavex.library.ui.EditTextWithDelete;
import com.fenvavex.library.ui.photopicker.activity.BGAPhotoPickerActivity;
import com.fenvavex.library.ui.photopicker.activity.ClipPictureActivity;
import com.fenvavex.library.ui.view.edittext.PriceEditText;
import com.fenvavex.library.util.ViewUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Request;

public class BizAddVouchersActivity extends BaseActivity implements View.OnClickListener {

    private EditTextWithDelete name_et;
    private EditTextWithDelete desc_et;
    private EditTextWithDelete et_vouchers_total_num;
    private EditTextWithDelete et_vouchers_hold_limit;
    private TextView upload_vouchers_tv;
    private TextView tv_submit;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_delete;
    private TextView select_youhui_tv;
    private PriceEditText et_consume_line;
    private MyPriceAdapter mPriceAdapter;

    private LinearLayout ll_start_time;
    private LinearLayout ll_end_time;
    private LinearLayout ll_youhuimiane;


    /**
     * Intent extra key for the parcelable voucher list item. If it is present, the screen switches
     * to edit mode.
     */
    public static final String EXTRA_DATA_VOUCHERS = "extra_data_vouchers";
    private TextView mTitleTV;

    /**
     * Denominations from the server. MyPriceAdapter and the selection dialog share this list, so a
     * dialog position indexes straight into it.
     */
    private ArrayList<BizAddVouchersPriceListResBody.DatasObj> mPriceList = new ArrayList<>();
    /**
     * Supplies the date pickers' initial values. setStartTime and setEndTime reset it to now, so a
     * date picker opens on the creation time or the last reset.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Minute-precision pattern. Parsing DateTimeUtil's "...:00" strings works because
     * DateFormat.parse(String) stops after the minutes and does not need to consume the trailing
     * text.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Null until a start is picked or loaded. submitAdd and the end picker both refuse to proceed
     * while it is null.
     */
    private Date mStartDate;

    /**
     * Cleared whenever a new start is picked or a too-early end is rejected, which forces a fresh
     * end pick.
     */
    private Date mEndDate;
    /**
     * Non-null means edit mode. It is set only by getDataFromBundle.
     */
    private BizVouchersListResbody.DatasObj.ListObj mEditObj;
    /**
     * Base64 of the clipped image. While it is empty, submitAdd refuses to submit and submitEdit
     * leaves the image out.
     */
    private String mSelectPicBase64Str;
    /**
     * Set only by choosing in the dialog. In edit mode the loaded price is shown as text but this
     * stays null, so submitEdit omits voucher_price_id unless a price is picked again.
     */
    private BizAddVouchersPriceListResBody.DatasObj mSelectPriceObj;

    /**
     * These codes tell the two returned results apart in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 0x79;
    private static final int REQUEST_CODE_CLIP_PHOTO = 0x7a;
    /**
     * Paths returned by the photo picker and handed back to it as the current selection. Only the
     * first path is clipped.
     */
    private ArrayList<String> mSelectPic = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_add_vouchers);
        // The extra must be read before the mode branch below, and initView must run before
        // initEditData fills the views. requestData can go first because its callback runs after
        // initView has made mPriceAdapter.
        getDataFromBundle();
        requestData();
        initToolbar();
        initView();
        // Edit mode fills the fields first. If editable is "1" the delete button is shown;
        // otherwise the inputs are locked and both submit and delete are hidden.
        if (mEditObj!=null){
            mTitleTV.setText("代金券");
            initEditData();
            if ("1".equals(mEditObj.editable)){
                tv_delete.setVisibility(View.VISIBLE);
            }else {
                // Locking happens after initView registered the listeners, because
                // setOnClickListener makes a view clickable again and would undo an earlier
                // setClickable(false).
                name_et.setFocusable(false);
                desc_et.setFocusable(false);
                ll_start_time.setClickable(false);
                ll_end_time.setClickable(false);
                ll_youhuimiane.setClickable(false);
                et_vouchers_total_num.setFocusable(false);
                et_vouchers_hold_limit.setFocusable(false);
                et_consume_line.setFocusable(false);
                upload_vouchers_tv.setClickable(false);
                tv_submit.setVisibility(View.GONE);
                tv_delete.setVisibility(View.GONE);
            }

        }else {
            mTitleTV.setText("添加代金券");
        }
    }

    /**
     * When there are no extras, mEditObj stays null and the screen runs in add mode.
     */
    private void getDataFromBundle() {
        if (getIntent().getExtras() != null) {
            mEditObj = getIntent().getExtras().getParcelable(EXTRA_DATA_VOUCHERS);
        }
    }

    /**
     * Captures the title view so onCreate can set the mode-specific title. Back navigation
     * delegates to onBackPressed.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        mTitleTV = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        name_et = (EditTextWithDelete) findViewById(R.id.name_et);
        desc_et = (EditTextWithDelete) findViewById(R.id.desc_et);
        ll_start_time = (LinearLayout) findViewById(R.id.ll_start_time);
        ll_start_time.setOnClickListener(this);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        ll_end_time = (LinearLayout) findViewById(R.id.ll_end_time);
        ll_end_time.setOnClickListener(this);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        ll_youhuimiane = (LinearLayout) findViewById(R.id.ll_youhuimiane);
        ll_youhuimiane.setOnClickListener(this);
        select_youhui_tv = (TextView) findViewById(R.id.select_youhui_tv);
        et_vouchers_total_num = (EditTextWithDelete) findViewById(R.id.et_vouchers_total_num);
        et_vouchers_hold_limit = (EditTextWithDelete) findViewById(R.id.et_vouchers_hold_limit);
        et_consume_line = (PriceEditText) findViewById(R.id.et_consume_line);
        upload_vouchers_tv = (TextView) findViewById(R.id.upload_vouchers_tv);
        upload_vouchers_tv.setOnClickListener(this);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);

        // The adapter starts empty and is filled by the requestData callback.
        mPriceAdapter = new MyPriceAdapter();
    }

    /**
     * Copies the server strings into the views and parses the two dates so that the end-picker
     * gate and the start/end comparison can work. A date that fails to parse falls back to now
     * rather than null, while the label still shows the server text.
     */
    private void initEditData() {
        name_et.setText(mEditObj.voucher_t_title);
        desc_et.setText(mEditObj.voucher_t_desc);
        tv_start_time.setText(mEditObj.voucher_t_start_date);
        tv_end_time.setText(mEditObj.voucher_t_end_date);
        try {
            mStartDate = sdf.parse(mEditObj.voucher_t_start_date);
        } catch (ParseException e) {
            mStartDate = new Date();
        }
        try {
            mEndDate = sdf.parse(mEditObj.voucher_t_end_date);
        } catch (ParseException e) {
            mEndDate = new Date();
        }
        // Only the price text is shown here; mSelectPriceObj is left untouched.
        select_youhui_tv.setText(mEditObj.voucher_t_price);
        et_vouchers_total_num.setText(mEditObj.voucher_t_total);
        et_vouchers_hold_limit.setText(mEditObj.voucher_t_eachlimit);
        et_consume_line.setText(mEditObj.voucher_t_limit);
    }

    /**
     * Posts the member key to the price-list endpoint. A non-empty result replaces the contents of
     * mPriceList.
     */
    private void requestData() {
        BizAddvouchersPriceListReqBody reqBody = new BizAddvouchersPriceListReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        OkHttpClientManager.postAsyn(new BizActWebService(BizActParameter.BIZ_ADD_VOUCHERS_PRICE_LIST).url(), reqBody, new OkHttpClientManager.ResultCallback<BizAddVouchersPriceListResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {

            }

            @Override
            public void onSuccess(BizAddVouchersPriceListResBody response) {
                // A null or empty response keeps whatever list was loaded before, and network
                // errors are ignored. Opening the price dialog with no entries asks again.
                if (response.datas != null && !response.datas.isEmpty()) {
                    if (!mPriceList.isEmpty()) {
                        mPriceList.clear();
                    }
                    mPriceList.addAll(response.datas);
                    mPriceAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Opens a date picker on the calendar's date. Picking a date chains into setStartTime.
     */
    private void setStartDate() {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                setStartTime(year, month, dayOfMonth);
            }
        }, year, month, day);
        // The minimum is one second before now, so today stays selectable while earlier days do
        // not. The end picker sets no minimum.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.show();
    }

    /**
     * Resets the shared calendar to now so the time picker opens at the current hour and minute in
     * 24-hour mode.
     */
    private void setStartTime(final int year, final int month, final int dayOfMonth) {
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // DatePicker months are zero-based, so picker month 0 is written as "01".
                String str = DateTimeUtil.formatDateTime(year, month + 1, dayOfMonth, hourOfDay, minute);
                try {
                    mStartDate = sdf.parse(str);
                } catch (ParseException e) {
                    mStartDate = new Date();
                }
                // A new start invalidates any earlier end, so the end must be picked again and
                // compared against the new start.
                mEndDate = null;
                tv_end_time.setText("");
                tv_start_time.setText(str);
            }
        }, hour, min, true);
        dialog.show();
    }

    /**
     * Same flow as the start picker but with no minimum date. Ordering is enforced later, in
     * setEndTime.
     */
    private void setEndDate() {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                setEndTime(year, month, dayOfMonth);
            }
        }, year, month, day);
        dialog.show();
    }

    private void setEndTime(final int year, final int month, final int dayOfMonth) {
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Applies the same zero-based month correction as the start picker.
                String str = DateTimeUtil.formatDateTime(year, month + 1, dayOfMonth, hourOfDay, minute);
                try {
                    mEndDate = sdf.parse(str);
                } catch (ParseException e) {
                    mEndDate = new Date();
                }
                // mStartDate is non-null here because onClick opens the end picker only after a
                // start is chosen. An end equal to the start is rejected. On rejection the label
                // and mEndDate are cleared.
                if (mStartDate.compareTo(mEndDate) < 0) {
                    tv_end_time.setText(str);
                } else {
                    mEndDate = null;
                    tv_end_time.setText("");
                    UiKit.showToast("结束时间必须晚于开始时间", mContext);
                }

            }
        }, hour, min, true);
        dialog.show();
    }

    /**
     * Launches the photo picker and passes the previous selection in mSelectPic.
     */
    private void selectVoucherPic() {
        startActivityForResult(BGAPhotoPickerActivity.newIntent(this, null, 1, mSelectPic, true), REQUEST_CODE_CHOOSE_PHOTO);
    }

    /**
     * Sends the file under "extra_file". The clipped result comes back in onActivityResult as
     * "extra_bitmap" bytes.
     */
    private void clipPic(File file) {
        Intent intent = new Intent(mContext, ClipPictureActivity.class);
        intent.putExtra("extra_file", file);
        startActivityForResult(intent, REQUEST_CODE_CLIP_PHOTO);
    }

    /**
     * Checks the fields in order, and the first failure shows a toast and returns. Only the name
     * field also shakes. The name and description checks strip spaces, so an all-space name is
     * rejected. The count and consume fields are checked only for emptiness.
     */
    private void submitAdd() {
        if (TextUtils.isEmpty(name_et.getText().toString().replace(" ", ""))) {
            UiKit.showToast("请输入代金券名称", mContext);
            ViewUtils.setShakeAnim(name_et);
            return;
        }

        if (mStartDate == null) {
            UiKit.showToast("请先选择开始时间", mContext);
            return;
        }

        if (mEndDate == null) {
            UiKit.showToast("请先选择结束时间", mContext);
            return;
        }

        if (mSelectPriceObj == null) {
            UiKit.showToast("请先选择优惠面额", mContext);
            return;
        }

        if (TextUtils.isEmpty(et_vouchers_total_num.getText().toString())) {
            UiKit.showToast("请输入发放总数", mContext);
            return;
        }

        if (TextUtils.isEmpty(et_vouchers_hold_limit.getText().toString())) {
            UiKit.showToast("请输入每人限领张数", mContext);
            return;
        }

        if (TextUtils.isEmpty(et_consume_line.getText().toString())) {
            UiKit.showToast("请输入消费金额", mContext);
            return;
        }

        if (TextUtils.isEmpty(mSelectPicBase64Str)) {
            UiKit.showToast("请选择代金券图片", mContext);
            return;
        }

        BizAddVoucherReqBody reqBody = new BizAddVoucherReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.voucher_t_title = name_et.getText().toString();
        // The description is optional and is sent only when it contains non-space characters.
        if (!TextUtils.isEmpty(desc_et.getText().toString().replace(" ", ""))) {
            reqBody.voucher_t_desc = desc_et.getText().toString();
        }
        // The label strings are sent, not the Date fields. The pickers keep the labels and the
        // fields in step.
        reqBody.voucher_t_start_date = tv_start_time.getText().toString();
        reqBody.voucher_t_end_date = tv_end_time.getText().toString();
        reqBody.voucher_price_id = mSelectPriceObj.priceId;
        reqBody.voucher_t_limit = et_consume_line.getText().toString();
        reqBody.voucher_t_total = et_vouchers_total_num.getText().toString();
        reqBody.voucher_t_eachlimit = et_vouchers_hold_limit.getText().toString();
        reqBody.voucher_t_customimg = mSelectPicBase64Str;
        // A success flag of "1" finishes with RESULT_OK. Any other flag shows the server error if
        // one is present, and a null datas does nothing.
        OkHttpClientManager.postAsyn(new BizActWebService(BizActParameter.BIZ_ADD_VOUCHERS_SUBMIT).url(), reqBody, new OkHttpClientManager.ResultCallback<Result>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                UiKit.showToast(errStr, mContext);
            }

            @Override
            public void onBizError(Request request) {
                UiKit.showToast("数据异常", mContext);
            }

            @Override
            public void onSuccess(Result response) {
                if (response.datas != null) {
                    if ("1".equals(response.datas.success)) {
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


    /**
     * Runs no validation. It sends the voucher id plus each field that is non-blank or was set,
     * and leaves the rest out of the body.
     */
    private void submitEdit() {
        BizAddVoucherReqBody reqBody = new BizAddVoucherReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.voucher_t_id = mEditObj.voucher_t_id;
        if (!TextUtils.isEmpty(name_et.getText().toString().replace(" ", ""))) {
            reqBody.voucher_t_title = name_et.getText().toString();
        }
        if (!TextUtils.isEmpty(desc_et.getText().toString().replace(" ", ""))) {
            reqBody.voucher_t_desc = desc_et.getText().toString();
        }
        // mStartDate is set by initEditData, so the start is always sent. The end is omitted if a
        // new start cleared it and no end was picked again.
        if (mStartDate != null) {
            reqBody.voucher_t_start_date = tv_start_time.getText().toString();
        }
        if (mEndDate != null) {
            reqBody.voucher_t_end_date = tv_end_time.getText().toString();
        }
        if (mSelectPriceObj != null) {
            reqBody.voucher_price_id = mSelectPriceObj.priceId;
        }
        if (!TextUtils.isEmpty(et_consume_line.getText().toString())) {
            reqBody.voucher_t_limit = et_consume_line.getText().toString();
        }

        if (!TextUtils.isEmpty(et_vouchers_total_num.getText().toString())) {
            reqBody.voucher_t_total = et_vouchers_total_num.getText().toString();
        }

        if (!TextUtils.isEmpty(et_vouchers_hold_limit.getText().toString())) {
            reqBody.voucher_t_eachlimit = et_vouchers_hold_limit.getText().toString();
        }

        // The image is sent only when a new picture was clipped during this session.
        if (!TextUtils.isEmpty(mSelectPicBase64Str)) {
            reqBody.voucher_t_customimg = mSelectPicBase64Str;
        }

        OkHttpClientManager.postAsyn(new BizActWebService(BizActParameter.BIZ_UPDATE_VOUCHERS_SUBMIT).url(), reqBody, new OkHttpClientManager.ResultCallback<Result>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                UiKit.showToast(errStr, mContext);
            }

            @Override
            public void onBizError(Request request) {
                UiKit.showToast("数据异常", mContext);
            }

            @Override
            public void onSuccess(Result response) {
                if (response.datas != null) {
                    if ("1".equals(response.datas.success)) {
                        UiKit.showToast("修改成功", mContext);
                        setResult(RESULT_OK);
                        finish();
                    } else if (!TextUtils.isEmpty(response.datas.error)) {
                        UiKit.showToast(response.datas.error, mContext);
                    }
                }
            }
        });
    }

    /**
     * Needs mEditObj to be non-null. onCreate only makes tv_delete visible in edit mode when
     * editable is "1". The voucher id is sent as tid.
     */
    private void deleteVourchers() {
        BizDeleteVouchersReqbody reqbody = new BizDeleteVouchersReqbody();
        reqbody.tid = mEditObj.voucher_t_id;
        reqbody.key = MemoryCache.Instance.getMemberKey();
        OkHttpClientManager.postAsyn(new BizActWebService(BizActParameter.BIZ_DELETE_VOUCHERS).url(), reqbody, new OkHttpClientManager.ResultCallback<Result>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                UiKit.showToast(errStr, mContext);
            }

            @Override
            public void onBizError(Request request) {
                // Business errors fall through to the base callback, with no toast here, unlike
                // the submit paths.
                super.onBizError(request);
            }

            @Override
            public void onSuccess(Result response) {
                if (response.datas != null) {
                    if ("1".equals(response.datas.success)) {
                        UiKit.showToast("已删除", mContext);
                        setResult(RESULT_OK);
                        finish();
                    } else if (!TextUtils.isEmpty(response.datas.error)) {
                        UiKit.showToast(response.datas.error, mContext);
                    }
                }
            }
        });
    }

    /**
     * The single listener for the six views registered in initView, dispatching on view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // The same button submits an update when editing and an add otherwise.
                if (mEditObj != null) {
                    submitEdit();
                } else {
                    submitAdd();
                }
                break;
            case R.id.ll_start_time:
                setStartDate();
                break;
            case R.id.ll_end_time:
                // The end requires a start because setEndTime compares the chosen end against
                // mStartDate.
                if (mStartDate != null) {
                    setEndDate();
                } else {
                    UiKit.showToast("请先选择开始时间", mContext);
                }
                break;
            case R.id.ll_youhuimiane:
                // An empty list triggers a fetch, but the dialog opens at once with the current
                // contents. The async result later calls notifyDataSetChanged on the same adapter
                // the dialog uses.
                if (mPriceList.isEmpty()) {
                    requestData();
                }
                mPriceAdapter.notifyDataSetChanged();
                new AlertDialog.Builder(this)
                        .setTitle("优惠面额")
                        .setAdapter(mPriceAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is an adapter position, and the adapter reads mPriceList
                                // directly, so it indexes the list as-is.
                                mSelectPriceObj = mPriceList.get(which);
                                select_youhui_tv.setText(mSelectPriceObj.price);
                            }
                        })
                        .create().show();
                break;
            case R.id.upload_vouchers_tv:
                selectVoucherPic();
                break;
            case R.id.tv_delete:
                deleteVourchers();
                break;
        }
    }

    /**
     * Handles a two-step flow: the picker result starts the clip, and the clip result becomes
     * Base64. A cancelled result or null data is ignored, which keeps the previous image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == RESULT_OK){
            if (requestCode == REQUEST_CODE_CHOOSE_PHOTO){
                // An empty selection leaves the previous paths and image in place.
                if (!BGAPhotoPickerActivity.getSelectedImages(data).isEmpty()){
                    if (!mSelectPic.isEmpty()){
                        mSelectPic.clear();
                    }
                    mSelectPic.addAll(BGAPhotoPickerActivity.getSelectedImages(data));
                    // Only the first selected path is sent for clipping.
                    clipPic(new File(mSelectPic.get(0)));
                }
            }else if (requestCode == REQUEST_CODE_CLIP_PHOTO){
                byte[] bitmapBytes = data.getByteArrayExtra("extra_bitmap");
                // Base64.DEFAULT inserts line breaks into the output, and this string is sent
                // as-is.
                mSelectPicBase64Str = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        }
    }

    /**
     * Reads the live mPriceList, so every position equals a list index. Each row is a freshly
     * inflated TextView showing the price text.
     */
    private class MyPriceAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return mPriceList.size();
        }

        @Override
        public Object getItem(int position) {
            return mPriceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, since list entries carry no other id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) layoutInflater.inflate(R.layout.item_biz_add_vouchers_price, parent, false);
            BizAddVouchersPriceListResBody.DatasObj obj = (BizAddVouchersPriceListResBody.DatasObj) getItem(position);
            textView.setText(obj.price);
            return textView;
        }
    }
}
