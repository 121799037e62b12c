/*
 * Lets the user choose goods freight: a header offers a fixed price field and a fixed/dynamic
 * checkbox pair, and below it a pull-to-refresh list of freight templates is loaded from the
 * server. The toolbar OK button returns the typed fixed price with RES_CODE_FIXED_FREIGHT, and
 * tapping a template returns its id and title with RES_CODE_DYNAMIC_FREIGHT, so the caller tells
 * the two choices apart by result code. Each load goes through the pull handler, first via
 * autoRefresh in onCreate and again after BizAddFreightActivity returns RESULT_OK, and onAfter
 * ends the indicator.
 */
package com.dorrizo.fenvavex.activity.business.addgoods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.BusinessUploadGoodsParameter;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.BusinessUploadGoodsWebService;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.req.BizGoodsFreightListReqBody;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.res.BizGoodsFreightListResBody;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.dorrizo.fenvavex.widget.pull.PtrCustomFrameLayout;
import com.fenvavex.library.ui.titanrv.TitanAdapter;
import com.fenvavex.library.ui.titanrv.TitanRecyclerView;
import com.fenvavex.library.ui.toolbar.CustomToolbar;
import com.fenvavex.library.ui.toolbar.CustomToolbarItemMenu;
import com.fenvavex.library.ui.view.edittext.PriceEditText;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import okhttp3.Request;

/**
 * 地址:com.dorrizo.fenvavex.activity.business.addgoods
 * <p>
 * 描述:运费
 */
public class BizGoodsFreightActivity extends BaseActivity implements View.OnClickListener {

    private TitanRecyclerView mRecyclerView;
    private TextView mAddFreightTV;
    private PtrCustomFrameLayout mPtrLayout;

    private MyAdapter mAdapter;
    private View mHeaderView;

    private RelativeLayout mFixedFreightRL;//固定运费
    private CheckBox mFixedFreightCB;
    private PriceEditText mFixedFreightET;
    private LinearLayout mDynamicFreightLL;//动态运费
    private CheckBox mDynamicFreightCB;

    //返回结果码
    public static final int RES_CODE_FIXED_FREIGHT = 10;
    /**
     * Custom result codes instead of RESULT_OK; callers must check these values to know which
     * extras are present.
     */
    public static final int RES_CODE_DYNAMIC_FREIGHT = 11;

    //请求码
    private static final int REQ_CODE_ADD_FREIGHT = 12;

    /**
     * Extra keys: the price key goes with the fixed code, and the id and name keys go with the
     * dynamic code.
     */
    public static final String EXTRA_FREIGHT_RPCIE = "extra_freight_price";
    public static final String EXTRA_FREIGHT_ID = "extra_freight_id";
    public static final String EXTRA_FREIGHT_NAME = "extra_freight_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_goods_freight);

        initToolbar();

        initView();

        // autoRefresh shows the indicator and fires onRefreshBegin, which is the only path to
        // requestData, so every request has a matching refreshComplete.
        mPtrLayout.autoRefresh();
    }

    private void initToolbar() {
        CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.view_toolbar);
        toolbar.setNavigationClickListener(new CustomToolbar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }
        });

        CustomToolbarItemMenu itemMenu = new CustomToolbarItemMenu(this, CustomToolbarItemMenu.Mode.SHOW_TITLE);
        itemMenu.setMenuTitle(getString(R.string.ok));
        itemMenu.setMenuTitleColor(R.color.main_white);
        // Returns the price field's text as typed; neither checkbox is read on this path.
        itemMenu.setOnMenuItemClickListener(new CustomToolbarItemMenu.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick() {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_FREIGHT_RPCIE, mFixedFreightET.getText().toString());
                intent.putExtras(bundle);
                setResult(RES_CODE_FIXED_FREIGHT, intent);
                finish();
            }
        });
        toolbar.setMenuItem(itemMenu);
    }

    private void initView() {
        mPtrLayout = (PtrCustomFrameLayout) findViewById(R.id.ptr_layout);
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptr) {
                requestData();
            }
        });

        mRecyclerView = (TitanRecyclerView) findViewById(R.id.rv_freight);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new MyAdapter();

        // The header is inflated against the recycler for layout params but not attached, then
        // handed to the adapter so it scrolls with the templates.
        mHeaderView = layoutInflater.inflate(R.layout.header_biz_goods_freight, mRecyclerView, false);
        mFixedFreightRL = (RelativeLayout) mHeaderView.findViewById(R.id.rl_fixed_freight);
        mFixedFreightRL.setOnClickListener(this);
        mFixedFreightCB = (CheckBox) mHeaderView.findViewById(R.id.cb_fixed_freight);
        mFixedFreightET = (PriceEditText) mHeaderView.findViewById(R.id.et_fixed_freight);

        mDynamicFreightLL = (LinearLayout) mHeaderView.findViewById(R.id.ll_dynamic_freight);
        mDynamicFreightLL.setOnClickListener(this);
        mDynamicFreightCB = (CheckBox) mHeaderView.findViewById(R.id.cb_dynamic_freight);

        mAdapter.setHeaderView(mHeaderView);
        mRecyclerView.setAdapter(mAdapter);

        mAddFreightTV = (TextView) findViewById(R.id.tv_add_freight);
        mAddFreightTV.setOnClickListener(this);
    }

    private void requestData() {
        //要传的参数
        BizGoodsFreightListReqBody reqBody = new BizGoodsFreightListReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();

        BusinessUploadGoodsWebService webService = new BusinessUploadGoodsWebService(BusinessUploadGoodsParameter.BIZ_GET_FREIGHT_LIST);
        OkHttpClientManager.postAsyn(webService.url(), reqBody, new OkHttpClientManager.ResultCallback<BizGoodsFreightListResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {

            }

            @Override
            public void onBizError(Request request) {

            }

            @Override
            public void onSuccess(BizGoodsFreightListResBody response) {
                // An empty or missing list returns early, leaving previously loaded templates in
                // place.
                if (null == response.datas || null == response.datas.list || response.datas.list.isEmpty()) {
                    return;
                }

                mAdapter.setData(response.datas.list);
            }

            @Override
            public void onAfter() {
                // Runs for every request, and every request starts from a pull or autoRefresh, so
                // the indicator is always closed here.
                mPtrLayout.refreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_freight://+添加运费模板
                Intent intent = new Intent(this, BizAddFreightActivity.class);
                startActivityForResult(intent, REQ_CODE_ADD_FREIGHT);
                break;

            case R.id.rl_fixed_freight:
                // Checking one option unchecks the other, but unchecking leaves the other
                // unchanged, so both may end up unchecked, never both checked.
                mFixedFreightCB.toggle();
                if (mFixedFreightCB.isChecked()) {
                    mDynamicFreightCB.setChecked(false);
                }
                break;
            case R.id.ll_dynamic_freight:
                mDynamicFreightCB.toggle();
                if (mDynamicFreightCB.isChecked()) {
                    mFixedFreightCB.setChecked(false);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so cancelling the add-template screen
        // triggers no reload.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case REQ_CODE_ADD_FREIGHT:
                mPtrLayout.autoRefresh();
                break;
        }
    }

    /**
     * Template list adapter. mData comes from TitanAdapter and is filled by setData in
     * requestData; each bind may rebuild a row's area lines.
     */
    private class MyAdapter extends TitanAdapter<BizGoodsFreightListResBody.DatasObj.ListObj> {
        private Context mContext;

        @Override
        protected RecyclerView.ViewHolder createVHolder(ViewGroup parent, int viewType) {
            // The context is captured when a holder is created and reused in showItemView to
            // inflate the per-area lines.
            mContext = parent.getContext();
            return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_biz_goods_freight_template, parent, false));
        }

        @Override
        protected void showItemView(RecyclerView.ViewHolder holder, int position) {
            final ItemHolder itemHolder = (ItemHolder) holder;
            final BizGoodsFreightListResBody.DatasObj.ListObj obj = mData.get(position);

            itemHolder.tv_template.setText(obj.title);
            // A template with no area data shows only its title. The container is still cleared
            // because the holder may be recycled from a row that had lines.
            if (null == obj.extend.data || obj.extend.data.isEmpty()) {
                itemHolder.ll_container.removeAllViews();
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString(EXTRA_FREIGHT_ID, obj.id);
                        bundle.putString(EXTRA_FREIGHT_NAME, obj.title);
                        intent.putExtras(bundle);
                        setResult(RES_CODE_DYNAMIC_FREIGHT, intent);
                        finish();
                    }
                });
                return;
            }

            // Lines are rebuilt from scratch on each bind, one inflated view per area entry, so a
            // recycled holder never keeps lines from another template.
            itemHolder.ll_container.removeAllViews();
            for (int i = 0; i < obj.extend.data.size(); i++) {
                // Inflated with no parent and then added to the container. For two areas, the loop
                // adds two line views in list order.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_item_biz_goods_freight, null);
                TextView tv_city = (TextView) view.findViewById(R.id.tv_city);
                TextView tv_default_num = (TextView) view.findViewById(R.id.tv_default_num);
                TextView tv_default_price = (TextView) view.findViewById(R.id.tv_default_price);
                TextView tv_add_num = (TextView) view.findViewById(R.id.tv_add_num);
                TextView tv_add_price = (TextView) view.findViewById(R.id.tv_add_price);

                BizGoodsFreightListResBody.DatasObj.ListObj.ExtendObj.DataObj dataObj = obj.extend.data.get(i);
                tv_city.setText(dataObj.area_name);
                tv_default_num.setText(dataObj.snum);
                tv_default_price.setText(dataObj.sprice);
                tv_add_num.setText(dataObj.xnum);
                tv_add_price.setText(dataObj.xprice);

                itemHolder.ll_container.addView(view);
            }

            // Same result as the empty-data case: the template's id and title with the dynamic
            // result code.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString(EXTRA_FREIGHT_ID, obj.id);
                    bundle.putString(EXTRA_FREIGHT_NAME, obj.title);
                    intent.putExtras(bundle);
                    setResult(RES_CODE_DYNAMIC_FREIGHT, intent);
                    finish();
                }
            });
        }

        @Override
        public long getAdapterItemId(int position) {
            // Ids are positions, so they are not stable across reloads.
            return position;
        }
    }

    /**
     * Holds the row's views, looked up once when the holder is created; the checkbox is looked up
     * here but not used when binding.
     */
    private static class ItemHolder extends RecyclerView.ViewHolder {
        CheckBox cb;
        TextView tv_template;
        LinearLayout ll_container;

        public ItemHolder(View itemView) {
            super(itemView);

            cb = (CheckBox) itemView.findViewById(R.id.cb);
            tv_template = (TextView) itemView.findViewById(R.id.tv_template);
            ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);
        }
    }
}
