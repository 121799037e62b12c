/*
 * Collects a shop name, a shop category and a two- or three-level business category, posts them,
 * and on success opens the submit-info screen. The shop category list is fetched and shown in a
 * ListDialog, and its adapter writes the tapped item into selectedShopInfo and the label. The
 * business category comes from BusinessInfoDialog's callback, which stores the levels in
 * provinceObj, cityObj and countyObj and joins their names into the label. submitInfo validates
 * these shared fields and then builds the request from them.
 */
package com.dorrizo.fenvavex.activity.business.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.entity.business.object.BusinessGoodsCategoryListObj;
import com.dorrizo.fenvavex.entity.business.object.BusinessInfoShopCategoryListObj;
import com.dorrizo.fenvavex.entity.business.reqbody.BusinessInfoReqBody;
import com.dorrizo.fenvavex.entity.business.resbody.BusinessInfoResBody;
import com.dorrizo.fenvavex.entity.business.resbody.BusinessInfoShopCategoryResBody;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessParameter;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessWebService;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.dialog.list.BaseListDialogAdapter;
import com.dorrizo.fenvavex.utils.dialog.list.ListDialog;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;

import java.util.ArrayList;

import okhttp3.Request;

public class BusinessInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_select_business_category;
    private TextView tv_select_shop_category;
    private TextView tv_submit;
    private EditText et_shop_name;
    /**
     * Set only by the BusinessInfoDialog callback; cityObj is read there without a null check,
     * while countyObj is null when the selection has only two levels.
     */
    private BusinessGoodsCategoryListObj provinceObj, cityObj, countyObj;
    /**
     * Stays null until a row in the shop category dialog is tapped, and submitInfo treats null as
     * not chosen.
     */
    private BusinessInfoShopCategoryListObj selectedShopInfo;
    private ArrayList<BusinessInfoShopCategoryListObj> shopCategoryList = new ArrayList<>();
    private ListDialog shopCategoryDialog;
    private ShopCategoryAdapter shopCategoryAdapter;
    private RelativeLayout rl_shop_category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_info);
        initUI();
    }

    private void initUI() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.business_info_activity_title));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tv_select_business_category = (TextView) findViewById(R.id.tv_select_business_category);
        tv_select_business_category.setOnClickListener(this);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        rl_shop_category = (RelativeLayout) findViewById(R.id.rl_shop_category);
        rl_shop_category.setOnClickListener(this);
        tv_select_shop_category = (TextView) findViewById(R.id.tv_select_shop_category);
        et_shop_name = (EditText) findViewById(R.id.et_shop_name);
    }

    /**
     * Fetches the category list on every tap of the row and builds a fresh dialog each time. A
     * failed request shows a toast and an empty list shows nothing.
     */
    private void getShopCategoryData() {
        OkHttpClientManager.getAsyn(new BusinessWebService(BusinessParameter.BUSINESS_SHOP_CATEGORY_SERVICE).url(), new OkHttpClientManager.ResultCallback<BusinessInfoShopCategoryResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                UiKit.showToast("加载店铺分类失败", mContext);
            }

            @Override
            public void onSuccess(BusinessInfoShopCategoryResBody response) {
                // A null response is handled like an empty list, and any earlier list and
                // selection stay as they were.
                if (response == null || response.datas.store_class_list == null || response.datas.store_class_list.size() == 0) {
                    return;
                }
                shopCategoryList = response.datas.store_class_list;
                shopCategoryAdapter = new ShopCategoryAdapter(mContext);
                shopCategoryAdapter.setData(shopCategoryList);
                shopCategoryDialog = new ListDialog.Builder(mContext)
                        .setAdapter(shopCategoryAdapter)
                        .build();
                shopCategoryDialog.setTitle("店铺分类");
                shopCategoryDialog.hideTitle(false);
                shopCategoryDialog.fixHeight(true);
                shopCategoryDialog.show();
            }
        });
    }

    private void submitInfo() {
        // Checks run in order (name, shop category, business category) and stop at the first
        // failure, so each tap shows at most one toast; the name is not trimmed, so a name of only
        // spaces passes.
        if (TextUtils.isEmpty(et_shop_name.getText().toString())) {
            UiKit.showToast("请输入店铺名称", mContext);
        } else if (selectedShopInfo == null) {
            UiKit.showToast("请选择店铺分类", mContext);
        } else if (TextUtils.isEmpty(tv_select_business_category.getText().toString())) {
            UiKit.showToast("请选择经营类目", mContext);
        } else {
            BusinessInfoReqBody reqBody = new BusinessInfoReqBody();
            reqBody.key = MemoryCache.Instance.getMemberKey();
            reqBody.sc_id = selectedShopInfo.sc_id;
            reqBody.store_name = et_shop_name.getText().toString();
            // IDs and names are built as parallel lists in level order; a two-level pick gives
            // [province, city] in each list, and a county adds a third entry at index 2 of both.
            ArrayList<String> selectedGoodsCategoryIdList = new ArrayList<>();
            ArrayList<String> selectedGoodsCategoryNameList = new ArrayList<>();
            selectedGoodsCategoryIdList.add(provinceObj.gc_id);
            selectedGoodsCategoryIdList.add(cityObj.gc_id);
            selectedGoodsCategoryNameList.add(provinceObj.gc_name);
            selectedGoodsCategoryNameList.add(cityObj.gc_name);
            if (countyObj != null) {
                selectedGoodsCategoryIdList.add(countyObj.gc_id);
                selectedGoodsCategoryNameList.add(countyObj.gc_name);
            }
            reqBody.store_class_ids = selectedGoodsCategoryIdList;
            reqBody.store_class_names = selectedGoodsCategoryNameList;
            OkHttpClientManager.postAsyn(new BusinessWebService(BusinessParameter.BUSINESS_INFO_SERVICE).url(), reqBody, new OkHttpClientManager.ResultCallback<BusinessInfoResBody>() {
                @Override
                public void onError(Request request, String errStr, Exception e) {
                    UiKit.showToast("提交失败", mContext);
                }

                @Override
                public void onSuccess(BusinessInfoResBody response) {
                    // Only a non-null datas leads to the next screen. Errors show a toast; null
                    // responses leave the user here with no message.
                    if (response == null || response.datas == null) {
                        Log.e("res", "null");
                        return;
                    }
                    Log.e("res", response.datas);
                    startActivity(new Intent(BusinessInfoActivity.this, BusinessSubmitInfoActivity.class));
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                submitInfo();
                break;
            case R.id.rl_shop_category:
                getShopCategoryData();
                break;
            case R.id.tv_select_business_category:
                // Builds a new dialog on each tap, and its callback overwrites all three levels,
                // so a two-level pick made after a three-level one clears countyObj.
                BusinessInfoDialog dialog = new BusinessInfoDialog(this, new BusinessInfoDialog.MyListener() {
                    @Override
                    public void getSelectInfo(BusinessGoodsCategoryListObj provinceObj, BusinessGoodsCategoryListObj cityObj, BusinessGoodsCategoryListObj countyobj) {
                        BusinessInfoActivity.this.provinceObj = provinceObj;
                        BusinessInfoActivity.this.cityObj = cityObj;
                        BusinessInfoActivity.this.countyObj = countyobj;
                        if (countyobj == null) {
                            // Names are joined with single spaces, e.g. levels "A" and "B" give "A
                            // B", and a county "C" makes it "A B C".
                            tv_select_business_category.setText(provinceObj.gc_name + " " + cityObj.gc_name);
                        } else {
                            tv_select_business_category.setText(provinceObj.gc_name + " " + cityObj.gc_name + " " + countyobj.gc_name);
                        }
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * An inner class, so act can set the activity's selectedShopInfo and shop category label
     * directly.
     */
    private class ShopCategoryAdapter extends BaseListDialogAdapter<BusinessInfoShopCategoryListObj> {
        public ShopCategoryAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean act(int i, View view) {
            // i indexes the list given to setData, so the stored object and the label text come
            // from the same item.
            selectedShopInfo = getItem(i);
            tv_select_shop_category.setText(getItem(i).sc_name);
            return true;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Reuses the recycled row when one is given and casts it straight to TextView, so the
            // root of dialog_list_item must be a TextView.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.dialog_list_item, viewGroup, false);
            }
            ((TextView)convertView).setText(getItem(i).sc_name);
            return convertView;
        }
    }
}
