/*
 * Shows the seller's on-sale goods in a paged pull-to-refresh list, lets the user select rows by
 * tapping them or with select-all, and sends the selection to take goods off sale or to delete
 * them. requestData posts the current page, appends what comes back, and advances page while the
 * server reports more. selectedGoodsIdList is shared by the row checkboxes, the select-all box,
 * the row pop menu and both server actions. A row's menu button sets mEditObj for the pop menu's
 * edit, delete and take-off entries, and onPopMenuDismiss clears it. After a successful action or
 * a returned edit, paging resets and the first page reloads.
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

public class BusinessOnlineFragment extends BusinessBaseManagerFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Request code for the edit screen; onActivityResult reloads only for this code with
     * RESULT_OK.
     */
    private static final int REQ_CODE_EDIT_GOODS = 3;
    /**
     * Backing list of the adapter: the first response's list object replaces it when no adapter
     * exists yet, later pages are appended to it, and it is cleared before reloads.
     */
    private ArrayList<BusinessManagerDatasListObj> list = new ArrayList<BusinessManagerDatasListObj>();
    private TextView mPopEditTV;
    private TextView mPopDeleteTV;
    private TextView mPopXiajiaTV;

    /**
     * Goods whose row menu was opened last; set in the menu button's touch handler and read by the
     * pop menu's actions.
     */
    private BusinessManagerDatasListObj mEditObj;
    /**
     * goods_commonid values of the selected rows; it drives the checkbox states and is also the
     * payload of the take-off and delete requests.
     */
    private ArrayList<String> selectedGoodsIdList = new ArrayList<String>();
    /**
     * Next page to request, starting at 1; it is incremented only when the server reports hasmore
     * "1".
     */
    private int page = 1;

    @Override
    protected View setItemMenuPopView() {
        // Inflates the row pop menu; all three entries route to onClick.
        View mMenuPopView = layoutInflater.inflate(R.layout.item_biz_manager_shangjia_pop, null);
        mPopEditTV = (TextView) mMenuPopView.findViewById(R.id.tv_edit);
        mPopEditTV.setOnClickListener(this);
        mPopDeleteTV = (TextView) mMenuPopView.findViewById(R.id.tv_delete);
        mPopDeleteTV.setOnClickListener(this);
        mPopXiajiaTV = (TextView) mMenuPopView.findViewById(R.id.tv_xiajia);
        mPopXiajiaTV.setOnClickListener(this);
        // Measuring with unspecified specs gives the view a measured size before it is shown,
        // which getView uses to place the popup left of the button and centred on it.
        mMenuPopView.measure(0, 0);
        return mMenuPopView;
    }

    @Override
    protected void onPopMenuDismiss() {
        mEditObj = null;
    }

    @Override
    protected void setData() {
        // Relabels the shared action button as the take-off-sale action, with its icon above the
        // text.
        tv_sell.setText("下架");
        tv_sell.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_biz_xiajia, 0, 0);
        tv_sell.setOnClickListener(this);
        ll_select_all.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        // This fragment is the scroll listener so that scrolling can close the pop menu.
        mListView.setOnScrollListener(this);
        tv_delete_all.setOnClickListener(this);
    }

    @Override
    public void requestData(final boolean isFirstReq, int... arg) {
        if (isFirstReq) {
            rl_main.setVisibility(View.GONE);
            loading_progress_bar.setVisibility(View.VISIBLE);
        }
        if (arg.length > 0) {
            list.clear();
            page = 1;
        }

        BusinessManagerReqBody reqBody = new BusinessManagerReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.online = "1";
        // page is sent as text, so page 3 goes out as "3".
        reqBody.curpage = String.valueOf(page);
        OkHttpClientManager.postAsyn(new BusinessWebService(BusinessParameter.BUSINESS_GOODS_SERVICE).url(), reqBody, new OkHttpClientManager.ResultCallback<BusinessManagerResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                // On failure the spinner hides and the pull ends; a first load leaves the content
                // hidden.
                loading_progress_bar.setVisibility(View.GONE);
                listview.onRefreshComplete();
                if (isFirstReq) {
                    rl_main.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(BusinessManagerResBody response) {

                // On a null response or goods list the spinner is hidden, the pull ends and the
                // list is left unchanged. Only a first load also hides the content.
                if (response != null && response.datas.goods_list != null) {
                    // The first successful response adopts the response's list object as list;
                    // later responses append to it.
                    if (adapter == null) {
                        list = response.datas.goods_list;
                        adapter = new OnLineAdapter();
                        adapter.setData(list);
                        listview.setAdapter(adapter);
                    } else {
                        list.addAll(response.datas.goods_list);
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                    }
                    // Select-all is checked only when the selection count equals the loaded row
                    // count, and never for an empty list. For example, 10 loaded and 10 selected
                    // checks it; loading 10 more gives 10 against 20 and unchecks it.
                    if (!list.isEmpty() && selectedGoodsIdList.size() == list.size()) {
                        cb_select_all.setChecked(true);
                    } else {
                        cb_select_all.setChecked(false);
                    }

                    listview.onRefreshComplete();
                    // hasmore "1" advances page for the next pull and "0" disables pulling so that
                    // no further page is requested; any other value changes neither.
                    if ("1".equals(response.hasmore)) {
                        page++;
                    } else if ("0".equals(response.hasmore)) {
                        listview.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                    if (isFirstReq) {
                        loading_progress_bar.setVisibility(View.GONE);
                        rl_main.setVisibility(View.VISIBLE);
                    }
                } else {
                    loading_progress_bar.setVisibility(View.GONE);
                    listview.onRefreshComplete();
                    if (isFirstReq) {
                        rl_main.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a row toggles its goods id in the selection.
        BusinessManagerDatasListObj obj = (BusinessManagerDatasListObj) parent.getAdapter().getItem(position);
        if (selectedGoodsIdList.contains(obj.goods_commonid)) {
            selectedGoodsIdList.remove(obj.goods_commonid);
            // Removing any id unchecks select-all; adding one checks it only once the counts
            // match.
            cb_select_all.setChecked(false);
        } else {
            selectedGoodsIdList.add(obj.goods_commonid);
            if (!list.isEmpty() && selectedGoodsIdList.size() == list.size()) {
                cb_select_all.setChecked(true);
            }
        }
        // Redraws the rows so their checkboxes follow the selection.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A pull from the end fetches the next page without clearing what is loaded.
        requestData(false);
    }

    @Override
    public void onClick(View v) {
        // Select-all toggles its own checkbox and either fills the selection with every loaded
        // row's id or empties it.
        if (v == ll_select_all) {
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
        } else if (v == tv_sell) {//下架
            // With nothing selected, only a toast is shown.
            if (selectedGoodsIdList.size() == 0) {
                UiKit.showToast("未选中任何商品", activity);
            } else {
                todoOffline();
            }
        } else if (v == tv_delete_all) {//删除所有选中
            if (selectedGoodsIdList.isEmpty()) {
                UiKit.showToast("请先选择商品", activity);
            } else {
                showDelDialog();
            }
        } else if (v == mPopEditTV) {//编辑
            // Passes mEditObj to the edit screen; the result comes back in onActivityResult.
            Intent intent = new Intent(activity, BizAddShopGoodsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_edit_goods_data", mEditObj);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQ_CODE_EDIT_GOODS);
            mMenuPop.dismiss();
        } else if (v == mPopDeleteTV) {//删除本条
            // Opening the menu cleared the selection, so unless rows were tapped since, the
            // request carries only this goods.
            selectedGoodsIdList.add(mEditObj.goods_commonid);
            adapter.notifyDataSetChanged();
            mMenuPop.dismiss();
            showDelDialog();
        } else if (v == mPopXiajiaTV) {//下架本条
            selectedGoodsIdList.add(mEditObj.goods_commonid);
            adapter.notifyDataSetChanged();
            mMenuPop.dismiss();
            todoOffline();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_EDIT_GOODS:
                    // Pulling is re-enabled because an earlier hasmore "0" may have disabled it,
                    // then the first page reloads.
                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    requestData(true, 1);
                    break;
            }
        }
    }

    /**
     * Sends the whole selection. On "success" it resets paging, reloads, and asks the listener to
     * refresh the offline list. Request failures are shown as a toast and the selection is kept.
     */
    public void todoOffline() {
        // goods_id refers to the selection list itself, which is cleared only after a "success"
        // reply.
        BusinessManagerUnShowReqBody reqBody = new BusinessManagerUnShowReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.goods_id = selectedGoodsIdList;
        OkHttpClientManager.postAsyn(new BusinessWebService(BusinessParameter.BUSINESS_GOODS_UNSHOW__SERVICE).url(), reqBody, new OkHttpClientManager.ResultCallback<BusinessManagerUnShowResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                UiKit.showToast(errStr, activity);
            }

            @Override
            public void onSuccess(BusinessManagerUnShowResBody response) {
                // Any other reply leaves the selection and the list untouched.
                if ("success".equals(response.datas)) {
                    page = 1;
                    selectedGoodsIdList.clear();
                    list.clear();
                    // Restores pulling for the same reason as after an edit.
                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    requestData(true);
                    if (mListener != null) {
                        mListener.refreshOffline();
                    }
                }
            }
        });

    }

    private void showDelDialog() {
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
                .create().show();
    }

    private void todoDelete() {
        BizDeleteGoodsReqBody reqBody = new BizDeleteGoodsReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        // The selection list is posted as JSON under goods_commonid_arr.
        reqBody.goods_commonid_arr = selectedGoodsIdList;
        OkHttpClientManager.postJsonAsyn(new BizManageWebService(BizManageParameter.BIZ_DELETE_GOODS).url(), reqBody, new OkHttpClientManager.ResultCallback<Result>() {
            // Transport failures and business errors are dropped without any message.
            @Override
            public void onError(Request request, String errStr, Exception e) {
            }

            @Override
            public void onBizError(Request request) {
            }

            @Override
            public void onSuccess(Result response) {
                // success "1" shows a toast, clears the selection and the list, and reloads page
                // 1; otherwise any non-empty error text is shown as a toast.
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

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any change of scroll state closes an open menu so that it does not stay over rows that
        // have moved.
        if (mMenuPop.isShowing()) {
            mMenuPop.dismiss();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Binds one goods to each row through a cached ViewHolder: image, name, stock, price, a
     * selection checkbox and a menu button.
     */
    private class OnLineAdapter extends BusinessBaseManagerFragment.BusinessManegerListAdapter<BusinessManagerDatasListObj> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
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

            // Loads the image with the default logo as both placeholder and error image, decoded
            // as RGB_565 to use two bytes per pixel and scaled to fit the view.
            Picasso.with(activity)
                    .load(obj.goods_image)
                    .placeholder(R.drawable.bg_default_logo)
                    .error(R.drawable.bg_default_logo)
                    .config(Bitmap.Config.RGB_565)
                    .fit()
                    .into(holder.imageview);
            holder.tv_title.setText(obj.goods_name);
            holder.tv_num.setText(getString(R.string.biz_manager_remaining_amount, obj.goods_stock));
            holder.tv_price.setText(activity.getString(R.string.yuan_flag, obj.goods_price));
            // Checkbox state is taken from the selection on every bind, so recycled rows show the
            // current goods' state.
            holder.cb_selected.setChecked(selectedGoodsIdList.contains(obj.goods_commonid));

            final ViewHolder finalHolder = holder;
            // The listener is replaced on every bind so that a recycled view acts on the goods it
            // now shows.
            holder.tv_menu.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Opening a row menu first drops any multi-selection, so the menu's
                        // actions work on a single goods.
                        if (!selectedGoodsIdList.isEmpty()) {
                            selectedGoodsIdList.clear();
                            cb_select_all.setChecked(false);
                            notifyDataSetChanged();
                        }
                        if (mMenuPop.isShowing()) {
                            // Touching the button of the goods whose menu is already open does
                            // nothing; for another goods the open menu closes and reopens for the
                            // new one.
                            if (mEditObj != null && TextUtils.equals(mEditObj.goods_commonid, obj.goods_commonid)) {
                                return true;
                            } else {
                                mMenuPop.dismiss();
                            }
                        }
                        mEditObj = obj;
                        // The edit entry is hidden when editable is "0" and shown for any other
                        // value.
                        if (TextUtils.equals("0", obj.editable)) {
                            mPopEditTV.setVisibility(View.GONE);
                        } else {
                            mPopEditTV.setVisibility(View.VISIBLE);
                        }

                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        // The menu is placed 10 px left of the button and centred on its top edge:
                        // with the button at (900, 400) and a 200×120 menu, it shows at (690,
                        // 340).
                        mMenuPop.showAtLocation(finalHolder.tv_menu, Gravity.NO_GRAVITY, location[0] - mMenuPop.getContentView().getMeasuredWidth() - 10, location[1] - mMenuPop.getContentView().getMeasuredHeight() / 2);
                    }
                    // Every touch on the button is consumed, so ACTION_DOWN alone opens the menu.
                    return true;
                }
            });

            return convertView;
        }


    }

    /**
     * Caches a row's child views, stored as the row's tag, so that recycled rows skip
     * findViewById.
     */
    private static class ViewHolder {
        RoundedImageView imageview;
        TextView tv_title, tv_num, tv_price, tv_menu;
        CheckBox cb_selected;
    }


}
