package com.dorrizo.fenvavex.activity.business.category;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.addgoods.BizAddShopGoodsActivity;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.BusinessUploadGoodsParameter;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.BusinessUploadGoodsWebService;
import com.dorrizo.fenvavex.activity.business.category.entity.req.BusinessCreateGoodsCategoryReqBody;
import com.dorrizo.fenvavex.activity.business.category.entity.req.BusinessDeleteGoodsCategoryReqBody;
import com.dorrizo.fenvavex.activity.business.category.entity.req.BusinessEditGoodsCategoryReqBody;
import com.dorrizo.fenvavex.activity.business.category.entity.req.BusinessGoodsCategoryListReqBody;
import com.dorrizo.fenvavex.activity.business.category.entity.res.BusinessGoodsCategoryListResBody;
import com.dorrizo.fenvavex.entity.Result;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 【商家】超市商品的店铺分类：列表、新建、编辑、删除。
 * 由上传商品页面打开时（extra_from_where 有值）点一行即选中该分类，以 extra_category_info 返回。
 */
public class BusinessShopGoodsCategoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String EXTRA_FROM_WHERE = "extra_from_where";

    private ListView mListView;
    private ProgressBar mLoadingPB;
    private TextView mEmptyTV;
    private CategoryAdapter mAdapter;
    private List<BusinessGoodsCategoryListResBody.DatasObj> mList = new ArrayList<>();
    /** 是否为选择分类模式 */
    private boolean mIsPickMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_shop_goods_category);
        mIsPickMode = !TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_FROM_WHERE));
        initView();
        requestData();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(mIsPickMode ? "选择商品分类" : "商品分类管理");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mListView = (ListView) findViewById(R.id.lv_category);
        mListView.setAdapter(mAdapter = new CategoryAdapter());
        mListView.setOnItemClickListener(this);
        mLoadingPB = (ProgressBar) findViewById(R.id.pb_loading);
        mEmptyTV = (TextView) findViewById(R.id.tv_empty);
        findViewById(R.id.tv_add_category).setOnClickListener(this);
    }

    private void requestData() {
        BusinessGoodsCategoryListReqBody reqBody = new BusinessGoodsCategoryListReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        OkHttpClientManager.postAsyn(new BusinessUploadGoodsWebService(BusinessUploadGoodsParameter.BIZ_GOODS_CATEGORY_LIST).url(), reqBody,
                new OkHttpClientManager.ResultCallback<BusinessGoodsCategoryListResBody>() {
                    @Override
                    public void onBefore(Request request) {
                        mLoadingPB.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAfter() {
                        mLoadingPB.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        UiKit.showToast(errStr, mContext);
                    }

                    @Override
                    public void onSuccess(BusinessGoodsCategoryListResBody response) {
                        mList.clear();
                        if (response.datas != null) {
                            mList.addAll(response.datas);
                        }
                        mAdapter.notifyDataSetChanged();
                        mEmptyTV.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * 新建（obj 为 null）或编辑分类：名称必填，排序默认 0，勾选“显示”时 state 为 1
     */
    private void showEditDialog(final BusinessGoodsCategoryListResBody.DatasObj obj) {
        View view = layoutInflater.inflate(R.layout.dialog_business_goods_category_edit, null);
        final EditText nameET = (EditText) view.findViewById(R.id.et_name);
        final EditText sortET = (EditText) view.findViewById(R.id.et_sort);
        final CheckBox stateCB = (CheckBox) view.findViewById(R.id.cb_state);
        if (obj != null) {
            nameET.setText(obj.name);
            sortET.setText(obj.sort);
            stateCB.setChecked(!TextUtils.equals("0", obj.state));
        }
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(obj == null ? "新建分类" : "编辑分类")
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("保存", null)
                .create();
        dialog.show();
        // 名称为空时不关闭对话框
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameET.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    UiKit.showToast("请输入分类名称", mContext);
                    return;
                }
                String sort = TextUtils.isEmpty(sortET.getText()) ? "0" : sortET.getText().toString();
                String state = stateCB.isChecked() ? "1" : "0";
                dialog.dismiss();
                if (obj == null) {
                    BusinessCreateGoodsCategoryReqBody reqBody = new BusinessCreateGoodsCategoryReqBody();
                    reqBody.key = MemoryCache.Instance.getMemberKey();
                    reqBody.name = name;
                    reqBody.sort = sort;
                    reqBody.state = state;
                    submit(BusinessUploadGoodsParameter.BIZ_CREATE_GOODS_CATEGORY, reqBody, "添加成功");
                } else {
                    BusinessEditGoodsCategoryReqBody reqBody = new BusinessEditGoodsCategoryReqBody();
                    reqBody.key = MemoryCache.Instance.getMemberKey();
                    reqBody.id = obj.id;
                    reqBody.name = name;
                    reqBody.sort = sort;
                    reqBody.state = state;
                    submit(BusinessUploadGoodsParameter.BIZ_EDIT_GOODS_CATEGORY, reqBody, "修改成功");
                }
            }
        });
    }

    private void showDeleteDialog(final BusinessGoodsCategoryListResBody.DatasObj obj) {
        new AlertDialog.Builder(mContext)
                .setTitle("删除")
                .setMessage("确定删除分类“" + obj.name + "”？")
                .setNegativeButton("点错了", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BusinessDeleteGoodsCategoryReqBody reqBody = new BusinessDeleteGoodsCategoryReqBody();
                        reqBody.key = MemoryCache.Instance.getMemberKey();
                        reqBody.id = obj.id;
                        submit(BusinessUploadGoodsParameter.BIZ_DELETE_GOODS_CATEGORY, reqBody, "删除成功");
                    }
                })
                .create().show();
    }

    /**
     * 新建、编辑、删除共用：success 为 "1" 时提示并重新加载列表，否则显示服务器的错误信息
     */
    private void submit(BusinessUploadGoodsParameter param, Object reqBody, final String okMsg) {
        OkHttpClientManager.postAsyn(new BusinessUploadGoodsWebService(param).url(), reqBody,
                new OkHttpClientManager.ResultCallback<Result>() {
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
                        if (response.datas != null && "1".equals(response.datas.success)) {
                            UiKit.showToast(okMsg, mContext);
                            requestData();
                        } else if (response.datas != null && !TextUtils.isEmpty(response.datas.error)) {
                            UiKit.showToast(response.datas.error, mContext);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add_category) {
            showEditDialog(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BusinessGoodsCategoryListResBody.DatasObj obj = mList.get(position);
        if (mIsPickMode) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable(BizAddShopGoodsActivity.EXTRA_CATEGOTY_INFO, obj);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            showEditDialog(obj);
        }
    }

    private class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_business_shop_goods_category, parent, false);
            }
            final BusinessGoodsCategoryListResBody.DatasObj obj = mList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(obj.name);
            ((TextView) convertView.findViewById(R.id.tv_state)).setText(TextUtils.equals("0", obj.state) ? "隐藏" : "显示");
            TextView editTV = (TextView) convertView.findViewById(R.id.tv_edit);
            TextView deleteTV = (TextView) convertView.findViewById(R.id.tv_delete);
            editTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditDialog(obj);
                }
            });
            deleteTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(obj);
                }
            });
            return convertView;
        }
    }
}
