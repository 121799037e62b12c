/*
 * A form that creates a freight template. It always takes a name and a default first quantity,
 * price, additional quantity and additional price. A collapsible section, toggled by
 * tv_add_freight, adds a special rule with its own four values and a set of areas. The areas are
 * chosen in BizGoodsFreightAreaActivity and come back through onActivityResult, which stores them
 * in mSelectList and shows them as tags. The confirm button runs verify and then submit, which
 * posts the form as JSON. On a server success flag of "1" the activity returns RESULT_OK and
 * finishes.
 */
package com.dorrizo.fenvavex.activity.business.addgoods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.BusinessUploadGoodsParameter;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.BusinessUploadGoodsWebService;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.obj.BizGoodsFreightAreaObj;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.req.BizAddFreightReqBody;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.res.BizGetFreightAreaResBody;
import com.dorrizo.fenvavex.entity.Result;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.fenvavex.library.ui.flowlayout.FlowLayout;
import com.fenvavex.library.ui.toolbar.CustomToolbar;
import com.fenvavex.library.ui.view.edittext.PriceEditText;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * 创建 付运费模版
 */
public class BizAddFreightActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Request code for the area picker; onActivityResult reads the chosen areas only for this
     * code.
     */
    private static final int REQ_CODE_ADD_CITY = 2;
    private EditText mNameET, mDefNumET, mDefAddNumET;
    private PriceEditText mDefMoneyET, mDefAddMoneyET;
    private TextView mAddFreightTV, mAddCityTV, mConfirmTV;
    private LinearLayout mAddFreightLL;
    private FlowLayout mProvinceFL, mCityFL;
    private EditText mFirstNumET, mAddNumET;
    private PriceEditText mFirstMoneyET, mAddMoneyET;
    /**
     * The areas currently chosen for the special rule. The picker's result replaces the whole
     * list, and the list is handed back to the picker as the starting selection.
     */
    private ArrayList<BizGoodsFreightAreaObj> mSelectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_add_freight);
        initToolbar();
        initView();
    }

    private void initToolbar() {
        CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.view_toolbar);
        toolbar.setNavigationClickListener(new CustomToolbar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }
        });
    }

    private void initView() {
        mNameET = (EditText) findViewById(R.id.et_name);
        mDefNumET = (EditText) findViewById(R.id.et_default_num);
        mDefMoneyET = (PriceEditText) findViewById(R.id.et_default_money);
        mDefAddNumET = (EditText) findViewById(R.id.et_default_add_num);
        mDefAddMoneyET = (PriceEditText) findViewById(R.id.et_default_add_money);
        mAddFreightTV = (TextView) findViewById(R.id.tv_add_freight);
        mAddFreightLL = (LinearLayout) findViewById(R.id.ll_add_freight);
        mProvinceFL = (FlowLayout) findViewById(R.id.fl_province);
        mCityFL = (FlowLayout) findViewById(R.id.fl_city);
        mAddCityTV = (TextView) findViewById(R.id.tv_add_city);
        mFirstNumET = (EditText) findViewById(R.id.et_first_num);
        mFirstMoneyET = (PriceEditText) findViewById(R.id.et_first_money);
        mAddNumET = (EditText) findViewById(R.id.et_add_num);
        mAddMoneyET = (PriceEditText) findViewById(R.id.et_add_money);
        mConfirmTV = (TextView) findViewById(R.id.tv_confirm);

        mAddFreightTV.setOnClickListener(this);
        mAddCityTV.setOnClickListener(this);
        mConfirmTV.setOnClickListener(this);
    }

    /**
     * Returns true only when every required field is filled. It shows a toast for the first
     * problem found and returns false. The special-rule fields and the area list are checked only
     * while that section is visible, so a hidden section never blocks submission.
     */
    private boolean verify() {
        boolean isValid = false;
        if (TextUtils.isEmpty(mNameET.getText())
                || TextUtils.isEmpty(mDefNumET.getText())
                || TextUtils.isEmpty(mDefMoneyET.getText())
                || TextUtils.isEmpty(mDefAddNumET.getText())
                || TextUtils.isEmpty(mDefAddMoneyET.getText())) {
            UiKit.showToast("请完善信息", mContext);
        } else {
            if (mAddFreightLL.getVisibility() == View.VISIBLE) { // 有添加运费
                if (TextUtils.isEmpty(mFirstNumET.getText())
                        || TextUtils.isEmpty(mFirstMoneyET.getText())
                        || TextUtils.isEmpty(mAddNumET.getText())
                        || TextUtils.isEmpty(mAddMoneyET.getText())) {
                    UiKit.showToast("请完善信息", mContext);
                } else {
                    // An open special section with all four values but no chosen area is still
                    // rejected.
                    if (mSelectList.isEmpty()) {
                        UiKit.showToast("请选择地区", mContext);
                    } else {
                        isValid = true;
                    }
                }
            } else {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * Copies the text fields into the request exactly as typed. verify checks only that they are
     * not empty, so number and price formats are left for the server to judge.
     */
    private void submit() {
        BizAddFreightReqBody reqBody = new BizAddFreightReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.title = mNameET.getText().toString();
        BizAddFreightReqBody.DefaultObj defaultObj = new BizAddFreightReqBody.DefaultObj();
        defaultObj.snum = mDefNumET.getText().toString();
        defaultObj.sprice = mDefMoneyET.getText().toString();
        defaultObj.xnum = mDefAddNumET.getText().toString();
        defaultObj.xprice = mDefAddMoneyET.getText().toString();

        reqBody.defaultX = defaultObj;
        // The special rule is sent only while its section is visible. Values typed into the
        // section and then collapsed are dropped.
        if (mAddFreightLL.getVisibility() == View.VISIBLE) { // 有添加运费
            BizAddFreightReqBody.SpecialObj specialObj = new BizAddFreightReqBody.SpecialObj();
            specialObj.snum = mFirstNumET.getText().toString();
            specialObj.sprice = mFirstMoneyET.getText().toString();
            specialObj.xnum = mAddNumET.getText().toString();
            specialObj.xprice = mAddMoneyET.getText().toString();
            BizAddFreightReqBody.SpecialObj.AreasObj areasObj = new BizAddFreightReqBody.SpecialObj.AreasObj();
            ArrayList<String> nameList = new ArrayList<>();
            ArrayList<String> idList = new ArrayList<>();
            // Names and ids are built differently. Names hold the province alone when the whole
            // province is selected, and otherwise each city. Ids always hold the province id
            // followed by every city id in cityList. For example, a fully selected province P with
            // cities A and B gives names [P] and ids [P, A, B], while P with only city A gives
            // names [A] and ids [P, A].
            for (BizGoodsFreightAreaObj obj : mSelectList) {
                if (obj.isSelectAll) {
                    nameList.add(obj.provinceObj.area_name);
                } else {
                    for (BizGetFreightAreaResBody.DatasObj.AreasObj cityObj : obj.cityList) {
                        nameList.add(cityObj.area_name);
                    }
                }
                idList.add(obj.provinceObj.area_id);
                for (BizGetFreightAreaResBody.DatasObj.AreasObj cityObj : obj.cityList) {
                    idList.add(cityObj.area_id);
                }
            }

            areasObj.name = nameList;
            areasObj.ids = idList;
            specialObj.areas = areasObj;
            // The request field is a list, but the form only ever builds one special rule.
            ArrayList<BizAddFreightReqBody.SpecialObj> specialList = new ArrayList<>();
            specialList.add(specialObj);
            reqBody.special = specialList;
        }

        // This request goes out as a JSON body through postJsonAsyn, unlike the postAsyn form post
        // used by the XSZK list.
        OkHttpClientManager.postJsonAsyn(new BusinessUploadGoodsWebService(BusinessUploadGoodsParameter.BIZ_ADD_FREIGHT_TEMPLATE).url(), reqBody, new OkHttpClientManager.ResultCallback<Result>() {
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
                // When the flag is not "1" and no error text is given, or datas is null, nothing
                // is shown and the form stays open.
                if (response.datas != null) {
                    if (TextUtils.equals("1", response.datas.success)) {
                        UiKit.showToast("添加成功", mContext);
                        // The OK result is set before finish so the caller's onActivityResult
                        // receives it.
                        setResult(RESULT_OK);
                        finish();
                    } else if (!TextUtils.isEmpty(response.datas.error)) {
                        UiKit.showToast(response.datas.error, mContext);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submission happens only when verify passes; verify has already shown the reason when
            // it fails.
            case R.id.tv_confirm: {
                if (verify()) {
                    submit();
                }
            }
            break;
            case R.id.tv_add_freight: {
                // Toggles the special section and swaps the right-hand arrow icon to match the new
                // state, with the location icon kept on the left.
                if (mAddFreightLL.getVisibility() == View.VISIBLE) {
                    mAddFreightLL.setVisibility(View.GONE);
                    mAddFreightTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_loc, 0, R.drawable.icon_arrow_down, 0);
                } else {
                    mAddFreightLL.setVisibility(View.VISIBLE);
                    mAddFreightTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_loc, 0, R.drawable.icon_arrow_up, 0);
                }
            }
            break;
            case R.id.tv_add_city: {
                Intent intent = new Intent(this, BizGoodsFreightAreaActivity.class);
                Bundle bundle = new Bundle();
                // The current selection is passed in so the picker opens with these areas already
                // chosen.
                bundle.putParcelableArrayList("extra_select_cities", mSelectList);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQ_CODE_ADD_CITY);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a null result leaves the earlier selection and its tags as they
        // were.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQ_CODE_ADD_CITY: {
                    mSelectList = data.getExtras().getParcelableArrayList("extra_select_cities");
                    // Both tag rows are emptied before the tags are rebuilt, so picking areas
                    // again does not duplicate tags.
                    mProvinceFL.removeAllViews();
                    mCityFL.removeAllViews();
                    for (BizGoodsFreightAreaObj obj : mSelectList) {
                        // Tags match the request's name list: a province tag for a fully selected
                        // province, otherwise one city tag per chosen city.
                        if (obj.isSelectAll) {
                            mProvinceFL.addView(tagView(obj.provinceObj.area_name));
                        } else {
                            for (BizGetFreightAreaResBody.DatasObj.AreasObj cityObj : obj.cityList) {
                                mCityFL.addView(tagView(cityObj.area_name));
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Builds one bordered area label. The margins and padding are raw pixel values, not dp.
     */
    private TextView tagView(String name) {
        TextView item = new TextView(this);
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mlp.rightMargin = 10;
        mlp.bottomMargin = 10;
        item.setLayoutParams(mlp);
        item.setPadding(10, 5, 10, 5);
        item.setTextAppearance(this, R.style.tv_hint_secondary_style);
        item.setBackgroundResource(R.drawable.shape_green_border_no_corners);
        item.setText(name);
        return item;
    }
}
