/*
 * Lets a merchant edit two groups of settings, store profile (name, description, logo) and
 * shipping (a send-mode checkbox, a free-shipping amount, a fee rule), shown as two panels
 * switched by toolbar tabs. The caller's serialized DatasObj arrives in the intent extras and
 * pre-fills both panels. Each panel posts its own request body to its own endpoint, and success
 * returns RESULT_OK and finishes. A logo passes through the photo picker and then the clip screen,
 * and its bytes are held as Base64 until the store submit. A fee rule posted on the default
 * EventBus updates the rule sent with the shipping submit.
 */
package com.dorrizo.fenvavex.activity.business.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.center.entity.BizCenterParam;
import com.dorrizo.fenvavex.activity.business.center.entity.BizCenterWebService;
import com.dorrizo.fenvavex.activity.business.center.entity.req.BizFahuoSettingReqBody;
import com.dorrizo.fenvavex.activity.business.center.entity.req.BizStoreSettingReqBody;
import com.dorrizo.fenvavex.activity.business.center.entity.res.BizCenterResBody;
import com.dorrizo.fenvavex.entity.Result;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.fenvavex.library.ui.flycoDialog.dialog.listener.OnOperItemClickL;
import com.fenvavex.library.ui.flycoDialog.dialog.widget.ActionSheetDialog;
import com.fenvavex.library.ui.photopicker.activity.BGAPhotoPickerActivity;
import com.fenvavex.library.ui.photopicker.activity.ClipPictureActivity;
import com.fenvavex.library.ui.view.edittext.PriceEditText;
import com.fenvavex.library.util.FileTools;

import java.io.File;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 店铺设置和发货设置
 */
public class BizSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The two request codes must differ, since onActivityResult tells the picker result from the
     * clip result only by this code.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 101;
    private static final int REQUEST_CODE_CLIP_PHOTO = 102;

    private TextView mStoreTV;
    private TextView mFahuoTV;

    private View mStoreLayout;
    private EditText mStoreNameET;
    private TextView mStoreAddressTV;
    private TextView mStoreLogoTV;
    private TextView mLetterCountTV;
    private EditText mStoreDescET;
    private TextView mStoreSubmitTV;

    private View mFahuoLayout;
    private CheckBox mSHSMCB;
    private PriceEditText mMoneyET;
    private LinearLayout mSetYunfeiLL;
    private TextView mYunfeiTypeTV;
    private TextView mFahuoSubmitTV;

    /**
     * Key under which the caller puts the serializable DatasObj that getDataFromBundle reads.
     */
    public static final String EXTRA_DATA = "extra_data";

    /**
     * Store data from the intent, read by setData and forwarded unchanged to both fee-rule
     * screens.
     */
    private BizCenterResBody.DatasObj datasObj;
    /**
     * Fee rule sent with the shipping submit; it starts as the store's saved rule, is updated by
     * onEvent, and stays null if neither supplies one.
     */
    private BizCenterResBody.DatasObj.FeeRuleObj mYunfeiObj;
    /**
     * Stays null until a clip result arrives, and while null the store request carries no logo.
     */
    private String mLogoBase64Str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_setting);
        // Order matters: registering here lets events reach onEvent, getDataFromBundle must fill
        // datasObj before setData reads it, and initToolbar must create the tab views before
        // initView's showStoreLayout selects them.
        EventBus.getDefault().register(this);
        getDataFromBundle();
        initToolbar();
        initView();
        setData();
    }

    /**
     * Copies only the fields of the posted type: "0" copies fee_val, "1" copies limit and rules,
     * and any other type changes fee_type but leaves the label as it was. Fields of the other type
     * stay on the held object, so a held dynamic rule updated with type "0", fee_val "10" keeps
     * its old rules. When no rule was held, the posted object itself is adopted and the copies
     * assign its own fields back to it.
     */
    @Subscribe
    public void onEvent(BizCenterResBody.DatasObj.FeeRuleObj yunfeiObj) {
        // no fee rule set yet for this store: take the posted one
        if (mYunfeiObj == null) {
            mYunfeiObj = yunfeiObj;
        }
        mYunfeiObj.fee_type = yunfeiObj.fee_type;
        switch (yunfeiObj.fee_type) {
            case "0":
                mYunfeiObj.fee_val = yunfeiObj.fee_val;
                mYunfeiTypeTV.setText("固定运费");
                break;
            case "1":
                mYunfeiObj.limit = yunfeiObj.limit;
                mYunfeiObj.rules = yunfeiObj.rules;
                mYunfeiTypeTV.setText("动态运费");
                break;
        }
    }

    /**
     * Adopting the saved fee_rule means an untouched rule is resubmitted as is with the shipping
     * form; without extras datasObj stays null.
     */
    private void getDataFromBundle() {
        if (getIntent().getExtras() != null) {
            datasObj = (BizCenterResBody.DatasObj) getIntent().getExtras().getSerializable(EXTRA_DATA);
            if (datasObj.fee_rule != null) {
                mYunfeiObj = datasObj.fee_rule;
            }
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mStoreTV = (TextView) toolbar.findViewById(R.id.tv_store_set);
        mStoreTV.setOnClickListener(this);
        mFahuoTV = (TextView) toolbar.findViewById(R.id.tv_fahuo_set);
        mFahuoTV.setOnClickListener(this);
        // The back arrow goes through onBackPressed, so leaving this way sets no RESULT_OK.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
    }

    private void initView() {
        mStoreLayout = findViewById(R.id.layout_store);
        mStoreNameET = (EditText) mStoreLayout.findViewById(R.id.et_store_name);
        mStoreAddressTV = (TextView) mStoreLayout.findViewById(R.id.tv_store_address);
        mStoreLogoTV = (TextView) mStoreLayout.findViewById(R.id.tv_store_logo);
        mStoreLogoTV.setOnClickListener(this);
        mLetterCountTV = (TextView) mStoreLayout.findViewById(R.id.tv_letter_count);
        mStoreDescET = (EditText) mStoreLayout.findViewById(R.id.et_store_desc);
        // Keeps the counter equal to the description length after every change, including the text
        // that setData fills in.
        mStoreDescET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Concatenating with "" passes a string, because setText with a bare int would be
                // read as a string resource id.
                mLetterCountTV.setText("" + s.length());
            }
        });
        mStoreSubmitTV = (TextView) mStoreLayout.findViewById(R.id.tv_store_submit);
        mStoreSubmitTV.setOnClickListener(this);
        mFahuoLayout = findViewById(R.id.layout_fahuo);
        mSHSMCB = (CheckBox) mFahuoLayout.findViewById(R.id.cb_shsm);
        mMoneyET = (PriceEditText) mFahuoLayout.findViewById(R.id.et_money);
        mSetYunfeiLL = (LinearLayout) mFahuoLayout.findViewById(R.id.ll_set_yunfei);
        mSetYunfeiLL.setOnClickListener(this);
        mYunfeiTypeTV = (TextView) mFahuoLayout.findViewById(R.id.tv_yunfei_type);
        mFahuoSubmitTV = (TextView) mFahuoLayout.findViewById(R.id.tv_fahuo_submit);
        mFahuoSubmitTV.setOnClickListener(this);
        // The store panel is the default one shown on entry.
        showStoreLayout();
    }

    /**
     * Fields are filled only when the store has a non-empty name, otherwise both panels stay
     * blank. The fee label reads "1" as dynamic, any other type as fixed, and no rule as empty.
     */
    private void setData() {
        if (!TextUtils.isEmpty(datasObj.name)) {
            mStoreNameET.setText(datasObj.name);
            mStoreAddressTV.setText(datasObj.address);
            mStoreDescET.setText(datasObj.desc);
            mSHSMCB.setChecked(TextUtils.equals("1", datasObj.send_mode));
            mMoneyET.setText(datasObj.store_free_price);
            mYunfeiTypeTV.setText(datasObj.fee_rule == null ? "" : (TextUtils.equals("1", datasObj.fee_rule.fee_type) ? "动态运费" : "固定运费"));
        }
    }

    private void chooseStoreLogo() {
        // The picker gets the PIC_ROOT directory, and its result comes back under
        // REQUEST_CODE_CHOOSE_PHOTO.
        File takePhotoDir = new File(FileTools.PIC_ROOT);
        startActivityForResult(BGAPhotoPickerActivity.newIntent(this, takePhotoDir, 1, null, true), REQUEST_CODE_CHOOSE_PHOTO);
    }

    private void clipPic(File file) {
        Intent intent = new Intent(mContext, ClipPictureActivity.class);
        // The clip screen receives the file under "extra_file", and its result is read as the
        // "extra_bitmap" byte array.
        intent.putExtra("extra_file", file);
        startActivityForResult(intent, REQUEST_CODE_CLIP_PHOTO);
    }

    /**
     * Tab selection and panel visibility change together so exactly one panel shows and its tab is
     * highlighted.
     */
    private void showStoreLayout() {
        mStoreTV.setSelected(true);
        mFahuoTV.setSelected(false);
        mStoreLayout.setVisibility(View.VISIBLE);
        mFahuoLayout.setVisibility(View.GONE);
    }

    private void showFahuoLayout() {
        mStoreTV.setSelected(false);
        mFahuoTV.setSelected(true);
        mStoreLayout.setVisibility(View.GONE);
        mFahuoLayout.setVisibility(View.VISIBLE);
    }

    private void submitStoreSet() {
        BizStoreSettingReqBody bizStoreSettingReqBody = new BizStoreSettingReqBody();
        bizStoreSettingReqBody.key = MemoryCache.Instance.getMemberKey();
        bizStoreSettingReqBody.type = "store";
        // Input made only of spaces, such as "  ", is treated as empty and the field is left out,
        // while other input is sent exactly as typed. The address is never sent from here.
        if (!TextUtils.isEmpty(mStoreNameET.getText().toString().replace(" ", "")))  {
            bizStoreSettingReqBody.name = mStoreNameET.getText().toString();
        }
        if (!TextUtils.isEmpty(mLogoBase64Str)) {
            bizStoreSettingReqBody.logo = mLogoBase64Str;
        }
        if (!TextUtils.isEmpty(mStoreDescET.getText().toString().replace(" ", "")))  {
            bizStoreSettingReqBody.desc = mStoreDescET.getText().toString();
        }
        OkHttpClientManager.postAsyn(new BizCenterWebService(BizCenterParam.BIZ_STORE_SET_SUBMIT).url(),
                bizStoreSettingReqBody, new OkHttpClientManager.ResultCallback<Result>() {
                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        UiKit.showToast(errStr, mContext);
                    }

                    @Override
                    public void onBizError(Request request) {
                        super.onBizError(request);
                    }

                    @Override
                    public void onSuccess(Result response) {
                        // Success needs datas.success to equal "1"; a missing datas or any other
                        // value shows the failure toast and keeps the screen open for another try.
                        if (response.datas != null && "1".equals(response.datas.success)) {
                            UiKit.showToast("设置成功", mContext);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            UiKit.showToast("设置失败", mContext);
                        }
                    }
                });
    }

    private void showFahuoSetDialog() {
        // Item order matters, because position 0 opens the fixed-fee screen and position 1 the
        // dynamic one.
        String[] items = new String[]{"固定运费", "动态运费"};
        final ActionSheetDialog dialog = new ActionSheetDialog(mContext, items, null);
        dialog.title("发货设置")
                .titleTextSize_SP(13f)
                .titleTextColor(getResources().getColor(R.color.main_primary))
                .layoutAnimation(null)
                .cancelText("取消")
                .itemHeight(50)
                .cancelTextColor(getResources().getColor(R.color.main_primary))
                .itemTextColor(getResources().getColor(R.color.main_primary))
                .show();

        // Both screens receive the same store data under "extra_biz_data" and are started with
        // startActivity, not for a result, so a changed rule reaches this screen only through
        // onEvent.
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                switch (position) {
                    case 0:
                        intent.setClass(BizSettingActivity.this, BizSetFixedYunfeiActivity.class);
                        bundle.putSerializable("extra_biz_data", datasObj);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case 1:
                        intent.setClass(BizSettingActivity.this, BizSetDynamicYunfeiActivity.class);
                        bundle.putSerializable("extra_biz_data", datasObj);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                }
                // The sheet closes after any item click, including positions the switch does not
                // handle.
                dialog.dismiss();
            }
        });
    }

    private void submitFahuoSet() {
        BizFahuoSettingReqBody reqBody = new BizFahuoSettingReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        // "1" for checked and "0" otherwise, the same coding setData reads back into the checkbox.
        reqBody.send_mode = mSHSMCB.isChecked() ? "1" : "0";
        if (!TextUtils.isEmpty(mMoneyET.getText().toString().replace(" ", ""))) {
            reqBody.store_free_price = mMoneyET.getText().toString();
        }
        // Sent as held, which may be null when the store had no rule and no event arrived.
        reqBody.fee_rule = mYunfeiObj;
        OkHttpClientManager.postJsonAsyn(new BizCenterWebService(BizCenterParam.BIZ_FAHUO_SET_SUBMIT).url(),
                reqBody, new OkHttpClientManager.ResultCallback<Result>() {
                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        UiKit.showToast(errStr, mContext);
                    }

                    @Override
                    public void onBizError(Request request) {
                        super.onBizError(request);
                    }

                    @Override
                    public void onSuccess(Result response) {
                        if (response.datas != null && "1".equals(response.datas.success)) {
                            UiKit.showToast("设置成功", mContext);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            UiKit.showToast("设置失败", mContext);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or one without data is ignored, leaving any earlier logo in place.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
                // Only the first selected image goes on to clipping.
                if (!BGAPhotoPickerActivity.getSelectedImages(data).isEmpty()) {
                    String filePath = BGAPhotoPickerActivity.getSelectedImages(data).get(0);
                    File imageFile = new File(filePath);
                    clipPic(imageFile);
                }
            } else if (requestCode == REQUEST_CODE_CLIP_PHOTO) {
                byte[] bitmapBytes = data.getByteArrayExtra("extra_bitmap");
                // Base64.DEFAULT inserts line breaks into long output, and this string is sent as
                // the logo field unchanged.
                mLogoBase64Str = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id, and clicks on any other id do nothing.
        switch (v.getId()) {
            case R.id.tv_store_set:
                showStoreLayout();
                break;
            case R.id.tv_fahuo_set:
                showFahuoLayout();
                break;
            case R.id.ll_set_yunfei:
                showFahuoSetDialog();
                break;
            case R.id.tv_fahuo_submit:
                submitFahuoSet();
                break;
            case R.id.tv_store_logo:
                chooseStoreLogo();
                break;
            case R.id.tv_store_submit:
                submitStoreSet();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so the bus stops delivering fee-rule events to
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
