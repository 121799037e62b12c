/*
 * Lets a seller add a new delivery address or edit an existing one, choosing the region through a
 * cascading list dialog. onCreate finds the views, then reads the intent's "key" extra to choose
 * add or edit mode, and edit mode fills the fields from a serialized object. Tapping the region
 * text clears the three region levels and requests the top level. Each pick in the dialog requests
 * the next level until a level comes back empty or a third-level item is chosen, and the chosen
 * names are written into the region text. Save validates the fields and posts an add or an edit
 * request, finishing with RESULT_OK when the response's datas equals "success".
 */
package com.dorrizo.fenvavex.activity.business.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.entity.business.object.BusinessAddAddressDatasObj;
import com.dorrizo.fenvavex.entity.business.object.BusinessSellerDeliverInfoDatasObj;
import com.dorrizo.fenvavex.entity.business.reqbody.BusinessAddAddressReqBody;
import com.dorrizo.fenvavex.entity.business.reqbody.BusinessAddAddressSaveReqBody;
import com.dorrizo.fenvavex.entity.business.resbody.BusinessAddAddressResBody;
import com.dorrizo.fenvavex.entity.business.resbody.BusinessAddAddressSaveResBody;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessParameter;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessWebService;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.dialog.list.BaseListDialogAdapter;
import com.dorrizo.fenvavex.utils.dialog.list.ListDialog;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.dorrizo.fenvavex.utils.validate.DataCheckTools;

import java.util.ArrayList;

import okhttp3.Request;

public class BusinessAddAddressActivity extends BaseActivity {

    private EditText et_name;
    private EditText et_phone;
    private EditText et_address;
    private TextView tv_select_address;

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * The three selections record progress through the cascade, and null means that level has not
     * been picked yet; AreaListAdapter.act checks which ones are null to decide which level a tap
     * belongs to.
     */
    private BusinessAddAddressDatasObj selectedProvince;
    private BusinessAddAddressDatasObj selectedCity;
    private BusinessAddAddressDatasObj selectedCounty;
    /**
     * The dialog and its adapter are created on the first initDialog call and reused afterwards,
     * with only the adapter data replaced.
     */
    private ListDialog listDialog;
    private AreaListAdapter adapter;
    /**
     * Set only in edit mode; checkEdit and saveEdit read its fields, so they depend on edit mode
     * having been entered.
     */
    private BusinessSellerDeliverInfoDatasObj editObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_add_address);
        // initUI must run first because setEditData, reached from getDataFromBundle, writes into
        // the views that initUI looks up.
        initUI();
        getDataFromBundle();
    }

    /**
     * 初始化界面
     */
    private void initUI() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_address = (EditText) findViewById(R.id.et_address);
        et_name.addTextChangedListener(textWatcher);
        et_phone.addTextChangedListener(textWatcher);
        et_address.addTextChangedListener(textWatcher);
        tv_select_address = (TextView) findViewById(R.id.tv_select_address);
        tv_select_address.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing all three selections makes the next dialog tap count as a province pick
                // again. Clearing the text means an abandoned pick leaves the field empty, so the
                // save checks reject it.
                selectedProvince = null;
                selectedCity = null;
                selectedCounty = null;
                tv_select_address.setText("");
                getAreaInfo(0, "");
            }
        });
    }

    /**
     * 读取传值
     */
    private void getDataFromBundle() {
        // Any key other than KEY_ADD or KEY_EDIT never calls initToolBar, so the title is not set and the save
        // button has no listener.
        int key = this.getIntent().getExtras().getInt("key");
        if (key == BusinessSellerInfoListActivity.KEY_ADD) {
            initToolBar(R.string.title_activity_business_add_address);
        } else if (key == BusinessSellerInfoListActivity.KEY_EDIT) {
            // Edit mode gets the existing address from the "editObj" extra; setEditData needs it
            // before it can fill the fields.
            editObj = (BusinessSellerDeliverInfoDatasObj) this.getIntent()
                    .getExtras().getSerializable("editObj");
            initToolBar(R.string.title_activity_business_edit_address);
            setEditData();
        }
    }

    /**
     * 初始化工具栏
     */
    private void initToolBar(final int title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tv_title = (TextView) toolbar.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView tv_save = (TextView) toolbar.findViewById(R.id.tv_save);
        // The title resource id also serves as the mode flag: the add title routes Save to saveAdd
        // and the edit title routes it to saveEdit.
        tv_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (title == R.string.title_activity_business_add_address) {
                    saveAdd();
                } else if (title == R.string.title_activity_business_edit_address) {
                    saveEdit();
                }

            }
        });
    }

    /**
     * 编辑状态，初始化数据
     */
    private void setEditData() {
        et_name.setText(editObj.seller_name);
        et_phone.setText(editObj.telphone);
        et_address.setText(editObj.address);
        // Only the stored region text is shown and the three selections stay null, so saveEdit
        // keeps the stored ids unless the region text is changed.
        tv_select_address.setText(editObj.area_info);
    }

    /**
     * 请求地区信息
     *
     * @param deep
     * @param area_id
     */
    private void getAreaInfo(final int deep, String area_id) {
        // Level 0 sends no area_id, so the request is for top-level regions; levels 1 and 2 send
        // the parent's id. deep is final so the callback can tell which level this response is
        // for.
        BusinessAddAddressReqBody reqBody = new BusinessAddAddressReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        if (deep != 0) {
            reqBody.area_id = area_id;
        }
        OkHttpClientManager.postAsyn(
                new BusinessWebService(
                        BusinessParameter.BUSINESS_ADD_ADDRESS_SELECT_ADDRESS_SERVICE)
                        .url(),
                reqBody,
                new OkHttpClientManager.ResultCallback<BusinessAddAddressResBody>() {

                    @Override
                    public void onError(Request request, String str, Exception ex) {
                        UiKit.showToast("获取地区信息失败", mContext);
                    }

                    @Override
                    public void onSuccess(BusinessAddAddressResBody response) {
                        // At level 0 an empty list shows a toast and opens no dialog. At level 1
                        // or 2 an empty list means the chosen parent has no children, so the
                        // cascade ends there and the text shows the names chosen so far. For
                        // example, with province "A" and city "B" picked and no counties returned,
                        // the text becomes "A B".
                        switch (deep) {
                            case 0:
                                // 一级地区列表
                                if (response.datas == null || response.datas.size() == 0) {
                                    UiKit.showToast("暂无数据", mContext);
                                    return;
                                }
                                initDialog(response.datas);
                                break;
                            case 1:
                                // 二级地区列表
                                if (response.datas == null || response.datas.size() == 0) {
                                    StringBuffer sb = new StringBuffer();
                                    sb.append(selectedProvince.area_name);
                                    tv_select_address.setText(sb);
                                    return;
                                }
                                initDialog(response.datas);
                                break;
                            case 2:
                                // 三级地区列表
                                if (response.datas == null || response.datas.size() == 0) {
                                    StringBuffer sb = new StringBuffer();
                                    sb.append(selectedProvince.area_name)
                                            .append(" ")
                                            .append(selectedCity.area_name);
                                    tv_select_address.setText(sb);
                                    return;
                                }
                                initDialog(response.datas);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * 初始化dialog
     *
     * @param datas
     */
    private void initDialog(ArrayList<BusinessAddAddressDatasObj> datas) {
        // 如果对话框不存在，先生成对话框，如果已存在，修改数据。
        if (listDialog == null) {
            // The dialog is shown on both paths; on later calls notifyDataSetChanged makes the
            // reused list redraw with the new level.
            adapter = new AreaListAdapter(mContext);
            adapter.setData(datas);
            listDialog = new ListDialog.Builder(mContext).setAdapter(adapter)
                    .build();
            listDialog.setTitle("请选择");
            listDialog.hideTitle(false);
            listDialog.fixHeight(true);
            listDialog.show();
        } else {
            adapter.setData(datas);
            adapter.notifyDataSetChanged();
            listDialog.show();
        }
    }

    /**
     * 地区选择对话框
     */
    private class AreaListAdapter extends
            BaseListDialogAdapter<BusinessAddAddressDatasObj> {

        public AreaListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Rows are recycled through convertView. The inflated row is cast straight to
            // TextView, so the root of dialog_list_item must be a TextView.
            if (convertView == null) {
                view = BusinessAddAddressActivity.this.layoutInflater.inflate(R.layout.dialog_list_item, parent,
                        false);
            } else {
                view = convertView;
            }
            TextView tv = (TextView) view;
            tv.setText(((BusinessAddAddressDatasObj) getItem(position)).area_name);
            return view;
        }

        @Override
        public boolean act(int position, View convertView) {
            // Taps fill the levels in order: the first picks the province and requests its cities,
            // the second picks the city and requests its counties, and the third picks the county.
            // For example, "A", "B", "C" becomes "A B C".
            if (selectedProvince == null) {
                // 选择一级地区
                selectedProvince = (BusinessAddAddressDatasObj) getItem(position);
                // 继续请求数据
                getAreaInfo(1, selectedProvince.area_id);
            } else {
                if (selectedCity == null) {
                    // 选择二级地区
                    selectedCity = (BusinessAddAddressDatasObj) getItem(position);
                    // 继续请求数据
                    getAreaInfo(2, selectedCity.area_id);
                } else {
                    // 选择三级地区
                    selectedCounty = (BusinessAddAddressDatasObj) getItem(position);
                    StringBuffer sb = new StringBuffer();
                    sb.append(selectedProvince.area_name).append(" ").append(selectedCity.area_name).append(" ").append(selectedCounty.area_name);
                    tv_select_address.setText(sb);
                }
            }
            return true;
        }

    }

    /**
     * 校验添加
     *
     * @return
     */
    private boolean checkAdd() {
        // The checks run in order and only the first failure is shown as a toast. The phone must
        // be non-empty and pass DataCheckTools.isPhoneNumber, and the region text must be
        // non-empty. The method returns true only when every check passes.
        boolean check = false;
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            UiKit.showToast("请填写联系人姓名", mContext);
        } else if (TextUtils.isEmpty(et_phone.getText().toString())) {
            UiKit.showToast("请填写联系电话", mContext);
        } else if (!DataCheckTools.isPhoneNumber(et_phone.getText().toString())) {
            UiKit.showToast("请填写正确的电话号码", mContext);
        } else if (TextUtils.isEmpty(et_address.getText().toString())) {
            UiKit.showToast("请填写详细地址", mContext);
        } else if (TextUtils.isEmpty(tv_select_address.getText().toString())) {
            UiKit.showToast("请选择地址", mContext);
        } else {
            check = true;
        }
        return check;
    }

    /**
     * 校验编辑
     *
     * @return
     */
    private boolean checkEdit() {
        // Uses the same checks as checkAdd, then rejects a save when nothing changed. Name, phone
        // and address are compared exactly, while the region is compared with all spaces removed,
        // so "A B C" against "ABC" counts as unchanged.
        boolean check = false;
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            UiKit.showToast("请填写联系人姓名", mContext);
        } else if (TextUtils.isEmpty(et_phone.getText().toString())) {
            UiKit.showToast("请填写联系电话", mContext);
        } else if (!DataCheckTools.isPhoneNumber(et_phone.getText().toString())) {
            UiKit.showToast("请填写正确的电话号码", mContext);
        } else if (TextUtils.isEmpty(et_address.getText().toString())) {
            UiKit.showToast("请填写详细地址", mContext);
        } else if (TextUtils.isEmpty(tv_select_address.getText().toString())) {
            UiKit.showToast("请选择地址", mContext);
        } else if (editObj.seller_name.equals(et_name.getText().toString())
                && editObj.telphone
                .equals(et_phone.getText().toString())
                && editObj.address.equals(et_address.getText()
                .toString())
                && editObj.area_info.replaceAll(" ", "").equals(
                tv_select_address.getText().toString().replaceAll(" ",
                        ""))) {
            UiKit.showToast("未修改", mContext);
        } else {
            check = true;
        }
        return check;
    }

    /**
     * 地址保存
     */
    private void saveAdd() {
        if (!checkAdd()) {
            return;
        }
        final BusinessAddAddressSaveReqBody body = new BusinessAddAddressSaveReqBody();
        body.key = MemoryCache.Instance.getMemberKey();
        body.seller_name = et_name.getText().toString();
        // Only the city and county ids are sent, never the province id. Both fall back to "" when
        // the cascade stopped early; for example, a province with no cities sends an empty city_id
        // and an empty area_id.
        body.city_id = selectedCity != null ? selectedCity.area_id : "";
        if (selectedCounty != null) {
            body.area_id = selectedCounty.area_id;
        } else {
            body.area_id = "";
        }
        // area_info is the displayed text with its spaces, not a list of ids.
        body.area_info = tv_select_address.getText().toString();
        body.address = et_address.getText().toString();
        body.telphone = et_phone.getText().toString();

        OkHttpClientManager.postAsyn(
                new BusinessWebService(
                        BusinessParameter.BUSINESS_ADD_ADDRESS_SAVE_SERVICE)
                        .url(), body,
                new OkHttpClientManager.ResultCallback<BusinessAddAddressSaveResBody>() {

                    @Override
                    public void onError(Request request, String str, Exception ex) {
                        // The error toast shows the str passed to onError rather than a fixed
                        // message.
                        UiKit.showToast(str, mContext);
                    }

                    @Override
                    public void onSuccess(BusinessAddAddressSaveResBody response) {
                        // Only an exact "success" in datas sets RESULT_OK and closes the screen.
                        // Any other value leaves the screen open and shows nothing.
                        if ("success".equals(response.datas)) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }
                });
    }

    /**
     * 地址编辑保存
     */
    private void saveEdit() {
        if (!checkEdit()) {
            return;
        }
        BusinessAddAddressSaveReqBody body = new BusinessAddAddressSaveReqBody();
        body.key = MemoryCache.Instance.getMemberKey();
        body.seller_name = et_name.getText().toString();
        // If the region text matches the stored one after removing spaces, the stored ids are
        // reused because the selections are null. This also applies when the user re-picks the
        // same region. Otherwise the ids come from the new selections, with "" for any level not
        // reached.
        if (editObj.area_info.replaceAll(" ", "").equals(tv_select_address
                .getText().toString().replaceAll(" ", ""))) {
            body.city_id = editObj.city_id;
            body.area_id = editObj.area_id;
        } else {
            body.city_id = selectedCity != null ? selectedCity.area_id : "";
            body.area_id = selectedCounty != null ? selectedCounty.area_id : "";
        }
        body.area_info = tv_select_address.getText().toString();
        body.address = et_address.getText().toString();
        body.telphone = et_phone.getText().toString();
        // address_id ties the request to the existing record, which is the only field that makes
        // this request an edit rather than an add.
        body.address_id = editObj.address_id;

        OkHttpClientManager.postAsyn(
                new BusinessWebService(
                        BusinessParameter.BUSINESS_EDIT_ADDRESS_SAVE_SERVICE)
                        .url(), body,
                new OkHttpClientManager.ResultCallback<BusinessAddAddressSaveResBody>() {

                    @Override
                    public void onError(Request request, String str, Exception ex) {
                        UiKit.showToast(str, mContext);
                    }

                    @Override
                    public void onSuccess(BusinessAddAddressSaveResBody response) {
                        // Same outcome rule as saveAdd: only an exact "success" returns RESULT_OK
                        // to the caller and closes the screen.
                        if ("success".equals(response.datas)) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }
                });
    }

}
