/*
 * Shows a seller's off-sale goods in a paged pull-to-refresh list, lets the user select rows by
 * tapping them or through a select-all toggle, and posts the selected ids to a goods-show service
 * or a delete service. requestData asks the goods service for one page at a time with online "0"
 * and appends each page to list, moving page forward while the server reports more. A per-row
 * popup menu works on a single item by adding its id to the shared selectedGoodsIdList and then
 * reusing the batch paths. After a successful batch action, or an edit that returns RESULT_OK,
 * page, the selection and the list are reset and the first page is loaded again.
 */
package com.dorrizo.fenvavex.activity.business.manage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.addgoods.BizAddShopGoodsActivity;
import com.dorrizo.fenvavex.activity.business.manage.entity.BizManageParameter;
import com.dorrizo.fenvavex.activity.business.manage.entity.BizManageWebService;
import com.dorrizo.fenvavex.activity.business.manage.entity.req.BizDeleteGoodsReqBody;
import com.dorrizo.fenvavex.entity.Result;
import com.dorrizo.fenvavex.entity.business.object.BusinessManagerDatasListObj;
import com.dorrizo.fenvavex.entity.business.reqbody.BusinessManagerReqBody;
import com.dorrizo.fenvavex.entity.business.reqbody.BusinessManagerUnShowReqBody;
import com.dorrizo.fenvavex.entity.business.resbody.BusinessManagerResBody;
import com.dorrizo.fenvavex.entity.business.resbody.BusinessManagerUnShowResBody;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessParameter;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessWebService;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.squareup.picasso.Picasso;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenvavex.library.ui.view.pull.PullToRefreshBase;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * Supplies the hooks that BusinessBaseManagerFragment calls (setData, setItemMenuPopView,
 * requestData, onRefresh) and handles row taps plus clicks on the base views and the popup
 * entries.
 */
public class BusinessOffLineFragment extends BusinessBaseManagerFragment implements
        AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Holds every row loaded so far, across pages. The first response replaces it with the
     * server's own list, and later responses append to it.
     */
    private ArrayList<BusinessManagerDatasListObj> list = new ArrayList<BusinessManagerDatasListObj>();

    /**
     * Holds goods_commonid values, not positions. It drives the row checkboxes and select-all, and
     * the same list object is handed to the show and delete request bodies.
     */
    private ArrayList<String> selectedGoodsIdList = new ArrayList<>();
    /**
     * Next page to request. It starts at 1 and only grows when a response has hasmore "1".
     */
    private int page = 1;

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        public RoundedImageView imageview;
        public TextView tv_num;
        public TextView tv_price;
        public TextView tv_menu;
        public CheckBox cb_selected;
        public TextView tv_title;
    }

    private class OffLineAdapter extends BusinessManegerListAdapter<BusinessManagerDatasListObj> {
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A fresh row is inflated and its views cached. A recycled convertView already carries
            // its holder as its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.item_fragment_sale_list, parent, false);
                holder.imageview = (RoundedImageView) convertView.findViewById(R.id.imageview);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.cb_selected = (CheckBox) convertView.findViewById(R.id.cb_select);
                holder.tv_menu = (TextView) convertView.findViewById(R.id.tv_menu);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final BusinessManagerDatasListObj obj = (BusinessManagerDatasListObj) getItem(position);
            Picasso.with(activity).load(obj.goods_image).placeholder(R.drawable.bg_default_logo).error(R.drawable.bg_default_logo).config(Bitmap.Config.RGB_565).fit().into(holder.imageview);
            holder.tv_title.setText(obj.goods_name);
            holder.tv_num.setText(getString(R.string.biz_manager_remaining_amount, obj.goods_stock));
            holder.tv_price.setText(activity.getString(R.string.yuan_flag, obj.goods_price));
            // The checkbox is rebuilt from the selection list on every bind, so calling
            // notifyDataSetChanged is enough to show selection changes.
            holder.cb_selected.setChecked(selectedGoodsIdList.contains(obj.goods_commonid));


            final ViewHolder menuHolder = holder;
            holder.tv_menu.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Opening a row menu drops any batch selection first, so the popup actions
                        // then act on that one row's id alone.
                        if (!selectedGoodsIdList.isEmpty()) {
                            selectedGoodsIdList.clear();
                            cb_select_all.setChecked(false);
                            notifyDataSetChanged();
                        }
                        if (mMenuPop.isShowing()) {
                            // A second touch on the menu of the row whose popup is already open
                            // keeps it open. A touch on another row closes it and reopens it for
                            // that row.
                            if (mEditObj != null && TextUtils.equals(mEditObj.goods_commonid, obj.goods_commonid)) {
                                return true;
                            }
                            mMenuPop.dismiss();
                        }

                        mEditObj = obj;

                        // An editable value of "0" hides the edit entry. Any other value,
                        // including null, shows it.
                        if (TextUtils.equals("0", obj.editable)) {
                            mPopEditTV.setVisibility(View.GONE);
                        } else {
                            mPopEditTV.setVisibility(View.VISIBLE);
                        }

                        // Places the popup left of the touched view with a 10 px gap, its middle
                        // on the view's top edge. Example: a view at screen (600, 400) and a
                        // 200x100 popup give (390, 350).
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);

                        // The measured sizes used here are only valid because setItemMenuPopView
                        // measures the content view.
                        mMenuPop.showAtLocation(menuHolder.tv_menu, Gravity.NO_GRAVITY,
                                location[0] - mMenuPop.getContentView().getMeasuredWidth() - 10,
                                location[1] - mMenuPop.getContentView().getMeasuredHeight() / 2);

                    }
                    // Every touch event is consumed, so touching the menu text never reaches the
                    // row's item click.
                    return  true;
                }
            });

            return convertView;
        }
    }

    @Override
    protected void setData() {
        // Turns the shared action button into the "上架" action for this tab and routes its clicks,
        // the select-all bar, row taps and batch delete to this fragment.
        tv_sell.setText("上架");
        tv_sell.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_biz_shangjia, 0, 0);

        tv_sell.setOnClickListener(this);
        ll_select_all.setOnClickListener(this);
        listview.getRefreshableView().setOnItemClickListener(this);
        tv_delete_all.setOnClickListener(this);
    }

    private BusinessManagerDatasListObj mEditObj;
    private TextView mPopEditTV, mPopDeleteTV, mPopShangjiaTV;

    @Override
    protected View setItemMenuPopView() {
        View mMenuPopView = layoutInflater.inflate(R.layout.item_biz_manager_xiajia_pop, null);
        mPopEditTV = (TextView) mMenuPopView.findViewById(R.id.tv_edit);
        mPopEditTV.setOnClickListener(this);
        mPopDeleteTV = (TextView) mMenuPopView.findViewById(R.id.tv_delete);
        mPopDeleteTV.setOnClickListener(this);
        mPopShangjiaTV = (TextView) mMenuPopView.findViewById(R.id.tv_shangjia);
        mPopShangjiaTV.setOnClickListener(this);

        // Measures with UNSPECIFIED specs so getMeasuredWidth/Height are non-zero when the popup
        // is positioned later.
        mMenuPopView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        return mMenuPopView;
    }

    @Override
    protected void onPopMenuDismiss() {

    }

    @Override
    public void requestData(final boolean isFirstReq, int... arg) {
        if (isFirstReq) {
            rl_main.setVisibility(View.GONE);
            loading_progress_bar.setVisibility(View.VISIBLE);
        }
        // Any extra argument resets to page 1 and clears the rows; its value is ignored. For
        // example, requestData(true, 1) reloads from scratch, while requestData(false) fetches the
        // next page.
        if(arg.length>0) {
            page = 1;
            list.clear();
        }
        BusinessManagerReqBody reqBody = new BusinessManagerReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        // Asks the service for goods whose online flag is "0".
        reqBody.online = "0";
        reqBody.curpage = String.valueOf(page);

        OkHttpClientManager.postAsyn(new BusinessWebService(BusinessParameter.BUSINESS_GOODS_SERVICE).url(), reqBody, new OkHttpClientManager.ResultCallback<BusinessManagerResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                loading_progress_bar.setVisibility(View.GONE);
                listview.onRefreshComplete();
                if (isFirstReq) {
                    rl_main.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(BusinessManagerResBody response) {
                // A null response or a missing goods_list stops the spinners and leaves the
                // content hidden on a first request, without touching list or page.
                if (response == null || response.datas.goods_list == null) {
                    loading_progress_bar.setVisibility(View.GONE);
                    listview.onRefreshComplete();
                    if (isFirstReq) {
                        rl_main.setVisibility(View.GONE);
                    }
                    return;
                }
                // The adapter is created once, on the first successful response. Later responses,
                // including ones after a reset, reuse it with the appended list.
                if (adapter == null) {
                    list = response.datas.goods_list;
                    adapter = new OffLineAdapter();
                    adapter.setData(list);
                    listview.setAdapter(adapter);
                } else {
                    list.addAll(response.datas.goods_list);
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                }
                // Select-all is checked only when the selection count equals the loaded row count.
                // It is unchecked for an empty list.
                if (!list.isEmpty() && selectedGoodsIdList.size() == list.size()) {
                    cb_select_all.setChecked(true);
                } else {
                    cb_select_all.setChecked(false);
                }
                listview.onRefreshComplete();

                // A hasmore of "1" moves to the next page. A hasmore of "0" stops pulling. Any
                // other value keeps the page, so the next pull asks for the same page again.
                if("1".equals(response.hasmore)){
                    page++;
                }else if("0".equals(response.hasmore)){
                    listview.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                if (isFirstReq) {
                    rl_main.setVisibility(View.VISIBLE);
                    loading_progress_bar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the tapped row's id in the selection. Removing any id unchecks select-all;
        // adding the last missing one checks it.
        BusinessManagerDatasListObj obj = (BusinessManagerDatasListObj) parent.getAdapter().getItem(position);
        if (selectedGoodsIdList.contains(obj.goods_commonid)) {
            selectedGoodsIdList.remove(obj.goods_commonid);
            cb_select_all.setChecked(false);
        } else {
            selectedGoodsIdList.add(obj.goods_commonid);
            if (selectedGoodsIdList.size() == list.size()) {
                cb_select_all.setChecked(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched by identity against the base views and the three popup
        // entries.
        if (v == ll_select_all) {
            // Selecting all copies every loaded id into the selection; rows of pages not yet
            // loaded are not included.
            if (!cb_select_all.isChecked()) {
                cb_select_all.setChecked(true);
                selectedGoodsIdList.clear();
                for (int i = 0; i < list.size(); i++) {
                    selectedGoodsIdList.add(list.get(i).goods_commonid);
                }

            } else {
                cb_select_all.setChecked(false);
                selectedGoodsIdList.clear();
            }
            adapter.notifyDataSetChanged();
        } else if (v == tv_sell) {
            // Both batch actions refuse to run with an empty selection and show a toast instead.
            if (selectedGoodsIdList.size() == 0) {
                UiKit.showToast("未选中任何商品", activity);
            } else {
                todoOnline();
            }
        } else if (v == tv_delete_all) {
            if (selectedGoodsIdList.isEmpty()) {
                UiKit.showToast("请先选择商品", activity);
            } else {
                showDelDialog();
            }
        } else if (v == mPopEditTV) {
            // Opens the edit screen with the row's object under "extra_edit_goods_data".
            // onActivityResult reloads the list when that screen returns RESULT_OK.
            Intent intent = new Intent(activity, BizAddShopGoodsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_edit_goods_data", mEditObj);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQ_CODE_EDIT_GOODS);

            mMenuPop.dismiss();
        } else if (v == mPopDeleteTV) {
            // A single-row delete goes through the batch path. If the dialog is dismissed, the id
            // stays selected and its row stays checked.
            selectedGoodsIdList.add(mEditObj.goods_commonid);
            adapter.notifyDataSetChanged();

            mMenuPop.dismiss();
            showDelDialog();
        } else if (v == mPopShangjiaTV) {
            // A single-row show action likewise adds the id to the selection and sends the whole
            // selection.
            selectedGoodsIdList.add(mEditObj.goods_commonid);
            adapter.notifyDataSetChanged();
            mMenuPop.dismiss();
            todoOnline();
        }
    }

    /**
     * Request code that onActivityResult matches to tell the edit screen's result apart.
     */
    private static final int REQ_CODE_EDIT_GOODS = 2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_EDIT_GOODS:
                    // Pulling is turned back on, because an earlier hasmore of "0" may have
                    // disabled it, before reloading from page 1.
                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    requestData(true, 1);
                    break;
            }
        }
    }

    /**
     * Puts every selected item on sale. Request failures are shown as a toast.
     */
    public  void todoOnline() {
        BusinessManagerUnShowReqBody reqBody = new BusinessManagerUnShowReqBody();
        reqBody.key  = MemoryCache.Instance.getMemberKey();
        // The request body holds the live selection list, not a copy.
        reqBody.goods_id = selectedGoodsIdList;

        OkHttpClientManager.postAsyn(new BusinessWebService(BusinessParameter.BUSINESS_GOODS_SHOW__SERVICE).url(), reqBody, new OkHttpClientManager.ResultCallback<BusinessManagerUnShowResBody>() {

            @Override
            public void onError(Request request, String errStr, Exception e) {
                // 操作失败
                UiKit.showToast(errStr, activity);
            }

            @Override
            public void onSuccess(BusinessManagerUnShowResBody response) {
                // Only a datas value of "success" triggers the refresh. Any other successful
                // response is ignored without a message.
                if("success".equals(response.datas)) {
                    // 提交成功后要刷新界面
                    page = 1;
                    selectedGoodsIdList.clear();
                    list.clear();
                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    // The list is cleared by hand here, so this call with no extra argument still
                    // reloads from page 1 into the existing adapter.
                    requestData(true);
                    // The listener, when set, is told to refresh after goods are put on sale.
                    if (mListener != null) {
                        mListener.refreshOnline();
                    }
                }
            }
        });
    }

    private void showDelDialog() {
        // Only the positive button deletes. The negative button and a cancel both leave the
        // selection as it was.
        new AlertDialog.Builder(getContext())
                .setTitle("删除")
                .setMessage("确定删除？")
                .setCancelable(true)
                .setNegativeButton("点错了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        todoDelete();
                    }
                })
                .create()
                .show();
    }

    private void todoDelete() {
        BizDeleteGoodsReqBody reqBody = new BizDeleteGoodsReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.goods_commonid_arr = selectedGoodsIdList;

        // Unlike the show request, this one is sent with postJsonAsyn, and the ids go in
        // goods_commonid_arr.
        OkHttpClientManager.postJsonAsyn(new BizManageWebService(BizManageParameter.BIZ_DELETE_GOODS).url(), reqBody, new OkHttpClientManager.ResultCallback<Result>() {
            @Override
            public void onBizError(Request request) {
                UiKit.showToast("操作失败", activity);
            }

            @Override
            public void onError(Request request, String errStr, Exception e) {
                UiKit.showToast(errStr, activity);
            }

            @Override
            public void onSuccess(Result response) {
                // A success value of "1" resets and reloads. Otherwise the server's error text is
                // shown if present, and a response with null datas is ignored.
                if (response.datas != null) {
                    if ("1".equals(response.datas.success)) {
                        UiKit.showToast("删除成功", activity);

                        page = 1;
                        selectedGoodsIdList.clear();
                        list.clear();
                        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        requestData(true, 1);
                    } else if (!TextUtils.isEmpty(response.datas.error)) {
                        UiKit.showToast(response.datas.error, activity);
                    }
                }
            }
        });


    }

    /**
     * Scroll events are not used by this fragment.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        requestData(false);
    }
}
