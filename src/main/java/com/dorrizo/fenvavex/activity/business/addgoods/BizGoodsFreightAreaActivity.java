/*
 * Lets the user pick areas in two levels, provinces and their cities, and returns the picks to the
 * caller. Each level comes from the same server request, with an optional parent area_id. A
 * request with no parent fills the main list and drives the loading and error views. A request for
 * a province either opens the city dialog (name tap) or selects or clears all of its cities
 * (checkbox tap). Both paths edit the shared mSelectList, which starts from the incoming Intent,
 * is read by the adapter to tick rows, and is sent back as the result on confirm.
 */
package com.dorrizo.fenvavex.activity.business.addgoods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.BusinessUploadGoodsParameter;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.BusinessUploadGoodsWebService;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.obj.BizGoodsFreightAreaObj;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.req.BizGetFreightAreaReqBody;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.res.BizGetFreightAreaResBody;
import com.dorrizo.fenvavex.activity.business.addgoods.widget.BizFreightCityDialog;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.dorrizo.fenvavex.widget.LoadErrLayout;
import com.fenvavex.library.ui.toolbar.CustomToolbar;
import com.fenvavex.library.ui.toolbar.CustomToolbarItemMenu;
import com.fenvavex.library.ui.view.recyclerview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 功能：选择销售区域页面
 */
public class BizGoodsFreightAreaActivity extends BaseActivity {

    /**
     * Key used both to receive the starting selection from the launching Intent and to return the
     * final selection in the result Intent; the value is a parcelable ArrayList of
     * BizGoodsFreightAreaObj.
     */
    public static final String EXTRA_SELECT_CITIES = "extra_select_cities";

    private RecyclerView mRV;
    private ContentLoadingProgressBar mLoadingbar;
    private LoadErrLayout mLoadErr;
    private MyAdapter mAdapter;
    private BizFreightCityDialog mCityDailog;

    /**
     * Holds at most one entry per province, matched by equals on provinceObj, with the chosen
     * cities and an all-selected flag; the checkbox and dialog paths both search this list before
     * adding, so duplicates are avoided.
     */
    private ArrayList<BizGoodsFreightAreaObj> mSelectList = new ArrayList<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_add_goods_add_freight_area);

        // Reading the extras before the first request means rows bound once the province list
        // arrives already show the incoming selection.
        getDataFromBundle();
        initToolbar();
        initView();

        // A null parent asks for the top level; only this kind of call shows the progress bar,
        // error view and list.
        requestData(null);
    }

    private void getDataFromBundle() {
        if (getIntent().getExtras() != null) {
            // When extras are present the default empty list is replaced by the caller's list.
            mSelectList = getIntent().getExtras().getParcelableArrayList(EXTRA_SELECT_CITIES);
        }
    }

    private void initToolbar() {

        CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.view_toolbar);
        toolbar.setNavigationClickListener(new CustomToolbar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }
        });

        CustomToolbarItemMenu menu = new CustomToolbarItemMenu(this, CustomToolbarItemMenu.Mode.SHOW_TITLE);
        menu.setMenuTitle("确定");
        menu.setMenuTitleColor(R.color.main_white);
        menu.setOnMenuItemClickListener(new CustomToolbarItemMenu.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick() {
                // Confirm hands back the current mSelectList as is, with RESULT_OK, then closes
                // the screen.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList(EXTRA_SELECT_CITIES, mSelectList);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        toolbar.setMenuItem(menu);
    }

    private void initView() {

        mLoadErr = (LoadErrLayout) findViewById(R.id.rl_err);
        mLoadErr.setErrClickListener(new LoadErrLayout.ErrClickListener() {
            @Override
            public void errBtnClick() {
                // Retry reloads only the province list; city requests never show this error view.
                requestData(null);
            }
        });

        mLoadingbar = (ContentLoadingProgressBar) findViewById(R.id.pb_loading);
        mRV = (RecyclerView) findViewById(R.id.rv_province);
        
        mRV.setLayoutManager(new LinearLayoutManager(this));
        mRV.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.shape_divider_line));
        mRV.setAdapter(mAdapter = new MyAdapter());
    }

    /**
     * 作用：获取省或市
     * @param areaObj 父节点  null表示是省份级别
     * @param isSelectAll 是否选择所有子节点
     */
    private void requestData(final BizGetFreightAreaResBody.DatasObj.AreasObj areaObj, final boolean... isSelectAll) {
        // The varargs flag selects one of three outcomes: no parent fills the list; a parent with
        // no flag opens the city dialog; a parent with a flag selects all cities (true) or drops
        // the province (false) without a dialog.
        final BizGetFreightAreaReqBody reqBody = new BizGetFreightAreaReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();

        // Without area_id the request returns the top-level provinces; with it, the children of
        // that area.
        if (areaObj != null) {
            reqBody.area_id = areaObj.area_id;
        }

        OkHttpClientManager.postAsyn(new BusinessUploadGoodsWebService(BusinessUploadGoodsParameter.BIZ_GET_CITY).url(), reqBody, new OkHttpClientManager.ResultCallback<BizGetFreightAreaResBody>() {
            @Override
            public void onBefore(Request request) {
                // City requests leave the visible state alone, so a failed or slow city fetch does
                // not hide the province list.
                if (areaObj == null) {
                    mLoadingbar.show();
                    mLoadErr.setVisibility(View.GONE);
                    mRV.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Request request, String errStr, Exception e) {
                if (areaObj == null) {
                    mLoadErr.showErr(errStr, "");
                    mRV.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBizError(Request request) {
                if (areaObj == null) {
                    mLoadErr.showErr("服务器数据异常", "");
                    mRV.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(BizGetFreightAreaResBody response) {
                // A null or empty area list changes neither the selection nor the adapter in any
                // mode.
                if (response.datas != null && response.datas.areas != null && !response.datas.areas.isEmpty()) {
                    if (areaObj == null) {// 省列表
                        mLoadErr.setVisibility(View.GONE);
                        mRV.setVisibility(View.VISIBLE);

                        mAdapter.setData(response.datas.areas);
                    } else if(isSelectAll.length == 0) {// 市列表
                        showCityDialog(response.datas.areas, areaObj);
                    } else {// 直接选择全部市
                        // isSelectAll[0] is the checkbox state after the tap, so true means the
                        // row was just ticked.
                        if (isSelectAll[0]) {// 选择全部
                            // Linear search by equals on provinceObj; pos stays -1 when the
                            // province has no entry yet.
                            int pos = -1;
                            for (int i = 0; i < mSelectList.size(); i++) {
                                if (areaObj.equals(mSelectList.get(i).provinceObj)) {
                                    pos = i;
                                    break;
                                }
                            }

                            if (pos == -1) {// 未添加过该省份
                                BizGoodsFreightAreaObj obj = new BizGoodsFreightAreaObj();
                                obj.provinceObj = areaObj;
                                obj.cityList = response.datas.areas;
                                obj.isSelectAll = true;

                                mSelectList.add(obj);
                            } else {// 添加过该省份
                                // An existing entry, even a partial one from the dialog, is
                                // replaced with every city returned and flagged as all selected.
                                mSelectList.get(pos).isSelectAll = true;
                                mSelectList.get(pos).cityList.clear();
                                mSelectList.get(pos).cityList.addAll(response.datas.areas);
                            }
                        } else {// 取消选择全部
                            // Unticking removes the whole entry, including cities picked one by
                            // one through the dialog. For example, if two cities were picked and
                            // the box is unticked, both are dropped.
                            for (int i = 0; i < mSelectList.size(); i++) {
                                if (areaObj.equals(mSelectList.get(i).provinceObj)) {
                                    mSelectList.remove(i);
                                    break;
                                }
                            }
                        }

                        // Rebinding makes each row's checkbox follow isSelectAll again, after the
                        // tap already toggled it.
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onAfter() {
                // Runs after success or failure alike, so the bar for a top-level load is always
                // hidden.
                if (areaObj == null) {
                    mLoadingbar.hide();
                }
            }
        });
    }

    /**
     * 作用：显示市列表对话框
     * @param cities 所有市列表
     * @param areaObj 所属省份对象
     */
    private void showCityDialog(List<BizGetFreightAreaResBody.DatasObj.AreasObj> cities, final BizGetFreightAreaResBody.DatasObj.AreasObj areaObj) {

        // Collects the province's current picks so the dialog can show them as checked; the list
        // is empty if the province has no entry.
        ArrayList<BizGetFreightAreaResBody.DatasObj.AreasObj> mSelectCityList = new ArrayList<>();
        for (int i = 0; i < mSelectList.size(); i++) {
            if (areaObj.equals(mSelectList.get(i).provinceObj)) {
                mSelectCityList.addAll(mSelectList.get(i).cityList);
                break;
            }
        }

        // One dialog is reused across provinces; setData swaps in the new cities and picks. The
        // listener is set again each time so the callback uses this call's areaObj.
        if (mCityDailog == null) {
            mCityDailog = new BizFreightCityDialog(mContext, cities, mSelectCityList);
        } else {
            mCityDailog.setData(cities, mSelectCityList);
        }
        mCityDailog.setListener(new BizFreightCityDialog.OnButtonClickListener() {
            @Override
            public void onPositiveClick(List<BizGetFreightAreaResBody.DatasObj.AreasObj> selectList, boolean isSelectAll) {
                // Looks up the province's entry in the same way as requestData, so both paths
                // update a single entry.
                int pos = -1;
                for (int i = 0; i < mSelectList.size(); i++) {
                    if (areaObj.equals(mSelectList.get(i).provinceObj)) {
                        pos = i;
                        break;
                    }
                }

                // An empty selection removes an entry that already exists. For a new province
                // no entry is added.
                if (pos == -1) {// 未添加过该省份
                    BizGoodsFreightAreaObj obj = new BizGoodsFreightAreaObj();
                    obj.provinceObj = areaObj;
                    obj.cityList.addAll(selectList);
                    obj.isSelectAll = isSelectAll;

                    if (!selectList.isEmpty()) {
                        mSelectList.add(obj);
                    }
                } else {// 添加过该省份
                    if (selectList.isEmpty()) {// 已经添加过，现在一个都没选中
                        mSelectList.remove(pos);
                    } else {
                        // A non-empty pick replaces the stored cities and the flag. For example,
                        // picking 3 of 3 cities with isSelectAll true ticks the row, while 2 of 3
                        // leaves it unticked.
                        mSelectList.get(pos).isSelectAll = isSelectAll;
                        mSelectList.get(pos).cityList.clear();
                        mSelectList.get(pos).cityList.addAll(selectList);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNegativeClick() {
            }
        });
        mCityDailog.show();
    }

    private class MyAdapter extends RecyclerView.Adapter<ItemHolder> {

        /**
         * Top-level provinces only; cities are never stored here, they only pass through the
         * dialog or mSelectList.
         */
        private List<BizGetFreightAreaResBody.DatasObj.AreasObj> mList = new ArrayList<>();

        public void setData(List<BizGetFreightAreaResBody.DatasObj.AreasObj> list) {
            // Each setData replaces the rows instead of appending to them.
            if (!mList.isEmpty()) {
                mList.clear();
            }
            mList.addAll(list);

            notifyDataSetChanged();
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_biz_addgoods_freight, parent, false));
        }

        @Override
        public void onBindViewHolder(final ItemHolder holder, int position) {
            final BizGetFreightAreaResBody.DatasObj.AreasObj obj = mList.get(position);

            holder.name.setText(obj.area_name);
            // Reset first because holders are recycled; a row without an entry would otherwise
            // keep a previous row's tick.
            holder.cb.setChecked(false);

            // The box is ticked only when the entry is flagged all selected; a province with only
            // some cities picked shows unticked.
            for (BizGoodsFreightAreaObj areaObj: mSelectList) {
                if (obj.equals(areaObj.provinceObj)) {
                    holder.cb.setChecked(areaObj.isSelectAll);
                    break;
                }
            }

            holder.name.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the name fetches the cities and opens the dialog, because no flag is
                    // passed.
                    requestData(obj);
                }
            });

            holder.cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click has already toggled the box, so isChecked() gives the new state
                    // that requestData applies.
                    requestData(obj, holder.cb.isChecked());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {

        TextView name;
        CheckBox cb;

        public ItemHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.tv_name);
            cb = (CheckBox) itemView.findViewById(R.id.cb);
        }
    }
}
