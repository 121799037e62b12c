/*
 * Lets a member review and submit a checklist of health states fetched from the server.
 * requestData posts the member key, rebuilds mSelectedIdList from the rows the server marks
 * checked, and fills the adapter; each row tap flips that row's checked flag and adds or removes
 * its id in the list. The last row is special: its msg from the server fills a footer text box,
 * and checking or unchecking that row adds or removes the footer. submit sends the selected ids,
 * plus the footer text when the footer is shown, and reports the outcome only in a toast.
 */
package com.dorrizo.fenvavex.activity.member;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.member.entity.reqbody.HealthStateListReqBody;
import com.dorrizo.fenvavex.activity.member.entity.reqbody.HealthStateSaveReqBody;
import com.dorrizo.fenvavex.activity.member.entity.resbody.HealthStateListResBody;
import com.dorrizo.fenvavex.activity.member.entity.resbody.HealthStateSaveResBody;
import com.dorrizo.fenvavex.activity.member.entity.webservice.MyCenterParameter;
import com.dorrizo.fenvavex.activity.member.entity.webservice.MyCenterWebService;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.dorrizo.fenvavex.widget.LoadErrLayout;
import com.fenvavex.library.ui.titanrv.TitanAdapter;
import com.fenvavex.library.ui.titanrv.TitanRecyclerView;
import com.fenvavex.library.ui.toolbar.CustomToolbar;
import com.fenvavex.library.ui.toolbar.CustomToolbarItemMenu;

import java.util.ArrayList;

import okhttp3.Request;

/*
 * 健康状态列表
 */
public class HealthStateActivity extends BaseActivity {

    private TitanRecyclerView mRecyclerView;

    private CustomToolbar mToolbar;

    private LinearLayout mLoadingLL;

    private LoadErrLayout mErrLayout;

    /**
     * Text box inside mFooterView for the last row's free-text description; its content is sent as
     * msg on submit.
     */
    private EditText mOtherStateET;

    /**
     * Inflated once in initView and reattached on each toggle of the last row, so the same
     * EditText instance is shown each time.
     */
    private View mFooterView;

    private MyAdapter mAdapter;

    /**
     * Ids of the checked rows, passed by reference as check_list on submit. It is filled from
     * server state when the list loads and updated on each tap.
     */
    private ArrayList<Integer> mSelectedIdList = new ArrayList<>(); // 已选择列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_state);

        initToolbar();
        initView();

        // The loading view is shown first; if requestData returns for lack of a member key, that
        // view stays visible, since only the request callbacks switch away from it.
        showLoading();
        requestData();
    }

    private void initToolbar() {
        mToolbar = (CustomToolbar) findViewById(R.id.view_toolbar);

        CustomToolbarItemMenu menu = new CustomToolbarItemMenu(this, CustomToolbarItemMenu.Mode.SHOW_TITLE);
        menu.setMenuTitle("提交");
        menu.setMenuTitleColor(R.color.toolbar_green);
        menu.setOnMenuItemClickListener(new CustomToolbarItemMenu.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick() {
                submit();
            }
        });

        mToolbar.setMenuItem(menu);

        mToolbar.setNavigationClickListener(new CustomToolbar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }
        });
    }

    private void initView() {
        mLoadingLL = (LinearLayout) findViewById(R.id.ll_loading);
        mErrLayout = (LoadErrLayout) findViewById(R.id.layout_err);
        mErrLayout.setErrClickListener(new LoadErrLayout.ErrClickListener() {
            @Override
            public void errBtnClick() {
                // Retry from the error view calls requestData again, and its onBefore switches
                // back to the loading view.
                requestData();
            }

        });

        // Inflated with a null parent, so it belongs to no layout until setFooterView adds it to
        // the adapter.
        mFooterView = layoutInflater.inflate(R.layout.footer_health_state_list, null);
        mOtherStateET = (EditText) mFooterView.findViewById(R.id.et_health_state);

        mRecyclerView = (TitanRecyclerView) findViewById(R.id.rv_health_state);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    /*
     * 获取数据
     */
    private void requestData() {
        HealthStateListReqBody reqBody = new HealthStateListReqBody();
        // Key lookup order: the in-memory member key first, then the member_key preference; with
        // neither, no request is made.
        if (!TextUtils.isEmpty(MemoryCache.Instance.getMemberKey())) {
            reqBody.key = MemoryCache.Instance.getMemberKey();
        } else if (!TextUtils.isEmpty(shPrefUtils.getString("member_key", ""))) {
            reqBody.key = shPrefUtils.getString("member_key", "");
        } else
            return;

        OkHttpClientManager.postAsyn(new MyCenterWebService(MyCenterParameter.HEALTH_STATE_LIST).url(), reqBody,
                new OkHttpClientManager.ResultCallback<HealthStateListResBody>() {

                    @Override
                    public void onBefore(Request request) {
                        showLoading();
                    }

                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        showError();
                    }

                    @Override
                    public void onBizError(Request request) {
                        showError();
                    }

                    @Override
                    public void onSuccess(HealthStateListResBody response) {
                        // An empty or missing list returns early and shows the error view.
                        if (response.datas == null || response.datas.list == null || response.datas.list.isEmpty()) {
                            showError();
                            return;
                        }

                        // Clearing first keeps a reload from duplicating ids: rows with ids 1, 2,
                        // 3 and checked values 1, 0, 1 leave the list as [1, 3].
                        mSelectedIdList.clear();
                        for (HealthStateListResBody.DatasObj.ListObj item : response.datas.list)
                            if (item.checked == 1)
                                mSelectedIdList.add(item.id);

                        // Only the last row's msg is read; a non-empty value attaches the footer
                        // and fills its text box, while an empty one leaves the footer untouched.
                        String otherMsg = response.datas.list.get(response.datas.list.size() - 1).msg;
                        if (!TextUtils.isEmpty(otherMsg)) {
                            mAdapter.setFooterView(mFooterView);
                            mOtherStateET.setText(otherMsg);
                        }

                        mAdapter.setData(response.datas.list);
                        mAdapter.notifyDataSetChanged();
                        mLoadingLL.setVisibility(View.GONE);
                        mErrLayout.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }

                });
    }

    // 提交
    private void submit() {
        HealthStateSaveReqBody reqBody = new HealthStateSaveReqBody();
        // Like requestData, the stored key is used when the in-memory one is empty.
        reqBody.key = MemoryCache.Instance.getMemberKey();
        if (TextUtils.isEmpty(reqBody.key))
            reqBody.key = shPrefUtils.getString("member_key", "");
        // check_list is the same list object as mSelectedIdList, so it carries every tap made
        // before submit.
        reqBody.check_list = mSelectedIdList;
        // The footer text is required only while the footer is attached; spaces are stripped just
        // for the emptiness test, so three spaces are rejected, but the text is sent as typed,
        // spaces included.
        if (mAdapter.hasFooter()) {
            if (TextUtils.isEmpty(mOtherStateET.getText().toString().replace(" ", ""))) {
                UiKit.showToast("请先输入症状", mContext);
                return;
            }
            reqBody.msg = mOtherStateET.getText().toString();
        }

        OkHttpClientManager.postAsyn(new MyCenterWebService(MyCenterParameter.HEALTH_STATE_SAVE).url(), reqBody,
                new OkHttpClientManager.ResultCallback<HealthStateSaveResBody>() {
                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        UiKit.showToast("提交失败", mContext);
                    }

                    @Override
                    public void onBizError(Request request) {
                        UiKit.showToast("提交失败", mContext);
                    }

                    @Override
                    public void onSuccess(HealthStateSaveResBody response) {
                        // The success toast appears only when datas.result equals success exactly;
                        // any other value is reported as a failure.
                        if ("success".equals(response.datas.result))
                            UiKit.showToast("提交成功", mContext);
                        else
                            UiKit.showToast("提交失败", mContext);
                    }

                });
    }

    /**
     * showLoading and showError each leave exactly one of the list, loading and error views
     * visible.
     */
    private void showLoading() {
        mRecyclerView.setVisibility(View.GONE);
        mLoadingLL.setVisibility(View.VISIBLE);
        mErrLayout.setVisibility(View.GONE);
    }

    private void showError() {
        mRecyclerView.setVisibility(View.GONE);
        mLoadingLL.setVisibility(View.GONE);
        mErrLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Binds health-state rows and keeps each row's checked flag, its checkbox and mSelectedIdList
     * in step; the last data row also controls the footer.
     */
    private class MyAdapter extends TitanAdapter<HealthStateListResBody.DatasObj.ListObj> {

        @Override
        protected RecyclerView.ViewHolder createVHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(
                    layoutInflater.inflate(R.layout.item_health_state_list, parent, false));
        }

        @Override
        protected void showItemView(RecyclerView.ViewHolder holder, final int position) {
            MyViewHolder viewHolder = (MyViewHolder) holder;

            // A row with id 3 and title T is shown as 3. T.
            viewHolder.title.setText(mData.get(position).id + ". " + mData.get(position).title);
            viewHolder.checkBox.setChecked(mData.get(position).checked == 1);
            // The last data row gets a different background from the rows above it.
            if (position == mData.size() - 1)// 最后一项
                viewHolder.itemView.setBackgroundResource(R.drawable.selector_cell_white);
            else
                viewHolder.itemView.setBackgroundResource(R.drawable.selector_bg_downline_common);

            // Adds a checked id when its row binds, if it is not already listed; the contains test
            // prevents duplicating ids already added in onSuccess.
            if (mData.get(position).checked == 1 && !mSelectedIdList.contains(mData.get(position).id)) {
                mSelectedIdList.add(mData.get(position).id);// 添加到选中ID List
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the bind-time value captured as final; notifyItemChanged below
                    // rebinds the row so the checkbox shows the new flag.
                    if (mData.get(position).checked == 0) {
                        mData.get(position).checked = 1;
                        mSelectedIdList.add(mData.get(position).id);
                    } else {
                        mData.get(position).checked = 0;
                        // Integer.valueOf makes remove drop the id as an object; passing the int
                        // would call remove(int) and delete by index instead.
                        if (mSelectedIdList.contains(mData.get(position).id))
                            mSelectedIdList.remove(Integer.valueOf(mData.get(position).id));
                    }
                    notifyItemChanged(position);

                    // Only the last row toggles the footer: unchecking it removes the footer,
                    // checking it attaches the footer and scrolls to the position equal to
                    // getItemCount().
                    if (position == mData.size() - 1)
                        if (mData.get(position).checked == 0)
                            mAdapter.removeFooterView();
                        else {
                            mAdapter.setFooterView(mFooterView);

                            mRecyclerView.smoothScrollToPosition(getItemCount());
                        }
                }

            });
        }

        @Override
        public long getAdapterItemId(int position) {
            // Item ids are the positions themselves, so an id follows the position rather than the
            // row's data.
            return position;
        }

        /**
         * Holds the title and checkbox views of one row layout, looked up once per holder.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            CheckBox checkBox;

            public MyViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.tv_title);
                checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            }
        }

    }
}
