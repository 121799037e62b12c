/*
 * Shows a member's wellness push settings and sends changes to the server. On creation it shows a
 * loading state and posts one list request; the response fills a RecyclerView whose header links
 * to two other screens, whose items are recommendations the user can check, and whose footer holds
 * two nested lists of followed groups and followed users. Ids of checked recommendations live in
 * mSelectedIdList, which the list callback and item binding add to and item taps edit; the
 * toolbar's submit button posts that list. Group push switches and the push time picker each post
 * their own request at once, apart from submit, and a successful time change reloads the whole
 * screen.
 */
package com.dorrizo.fenvavex.activity.member;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.member.entity.reqbody.SetGroupPushStateReqBody;
import com.dorrizo.fenvavex.activity.member.entity.reqbody.SetPushTimeReqBody;
import com.dorrizo.fenvavex.activity.member.entity.reqbody.YangShengPushListReqBody;
import com.dorrizo.fenvavex.activity.member.entity.reqbody.YangShengPushSaveReqBody;
import com.dorrizo.fenvavex.activity.member.entity.resbody.SetGroupPushStateResBody;
import com.dorrizo.fenvavex.activity.member.entity.resbody.SetPushTimeResBody;
import com.dorrizo.fenvavex.activity.member.entity.resbody.YangShengPushResBody;
import com.dorrizo.fenvavex.activity.member.entity.resbody.YangShengPushSaveResBody;
import com.dorrizo.fenvavex.activity.member.entity.webservice.MyCenterParameter;
import com.dorrizo.fenvavex.activity.member.entity.webservice.MyCenterWebService;
import com.dorrizo.fenvavex.activity.web.WebViewActivity;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.Urls;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.dorrizo.fenvavex.widget.LoadErrLayout;
import com.squareup.picasso.Picasso;
import com.fenvavex.library.ui.titanrv.TitanAdapter;
import com.fenvavex.library.ui.titanrv.TitanRecyclerView;
import com.fenvavex.library.ui.toolbar.CustomToolbar;
import com.fenvavex.library.ui.toolbar.CustomToolbarItemMenu;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenvavex.library.ui.view.listview.SimulateListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Request;

/**
 * 养生推送
 */
public class YangShengPushActivity extends BaseActivity implements View.OnClickListener {

    private CustomToolbar mToolbar;
    private LinearLayout mLoadingLL;
    private LoadErrLayout mErrLayout;
    /**
     * Hosts the whole page: the header view, the recommendation rows and the main footer that
     * carries both nested lists.
     */
    private TitanRecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    private TextView mHealthTV;
    private TextView mDetailTV;
    private TextView mSetPushTimeTV;
    /**
     * Both lists live inside mMainFooterView, so they scroll with the RecyclerView rather than on
     * their own.
     */
    private SimulateListView mCareGroupListView;
    private SimulateListView mCareUserListView;
    private View mMainFooterView;
    private View mHeaderView;
    private View mGroupFooterView, mUserFooterView;

    private CareGroupAdapter mCareGroupAdapter;
    private CareUserAdapter mCareUserAdapter;

    /**
     * 要提交的id
     */
    private ArrayList<Integer> mSelectedIdList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before showLoading, because showLoading touches views that initView
        // looks up; reqData then shows loading again from its onBefore callback.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yang_sheng_push);
        initToolbar();
        initView();
        showLoading();
        reqData();
    }

    /**
     * The menu item is a text title button whose tap posts the current selection through submit,
     * and the navigation icon behaves like the back key.
     */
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

    /**
     * Builds the view tree: the header and main footer are inflated with no parent and handed to
     * the RecyclerView adapter, and each nested list gets a placeholder footer before its adapter
     * is set, so an empty list shows that placeholder until reqData removes it.
     */
    private void initView() {
        mLoadingLL = (LinearLayout) findViewById(R.id.ll_loading);
        mErrLayout = (LoadErrLayout) findViewById(R.id.layout_err);
        mRecyclerView = (TitanRecyclerView) findViewById(R.id.rv_yangsheng);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mHeaderView = layoutInflater.inflate(R.layout.header_yangsheng_recommend, null);
        mHealthTV = (TextView) mHeaderView.findViewById(R.id.tv_health);
        mHealthTV.setOnClickListener(this);
        mDetailTV = (TextView) mHeaderView.findViewById(R.id.tv_detail);
        mDetailTV.setOnClickListener(this);

        mMainFooterView = layoutInflater.inflate(R.layout.footer_yangsheng_recommend, null);
        mSetPushTimeTV = (TextView) mMainFooterView.findViewById(R.id.tv_set_push_time);
        mSetPushTimeTV.setOnClickListener(this);
        mCareGroupListView = (SimulateListView) mMainFooterView.findViewById(R.id.lv_care_group);
        mCareUserListView = (SimulateListView) mMainFooterView.findViewById(R.id.lv_care_user);

        mGroupFooterView = layoutInflater.inflate(R.layout.footer_care_group_and_user_list, null);
        mCareGroupListView.addFooterView(mGroupFooterView);
        // The user list needs its own inflated footer, because one View instance cannot be
        // attached to two parents.
        mCareUserListView.addFooterView(mUserFooterView = layoutInflater.inflate(R.layout.footer_care_group_and_user_list, null));

        mCareGroupListView.setAdapter(mCareGroupAdapter = new CareGroupAdapter());
        mCareUserListView.setAdapter(mCareUserAdapter = new CareUserAdapter());

        mAdapter = new MyAdapter();
        mAdapter.setHeaderView(mHeaderView);
        mAdapter.setFooterView(mMainFooterView);
        mRecyclerView.setAdapter(mAdapter);

        // Retry simply reruns reqData, whose onBefore restores the loading state.
        mErrLayout.setErrClickListener(new LoadErrLayout.ErrClickListener() {
            @Override
            public void errBtnClick() {
                reqData();
            }
        });
    }

    /**
     * Fetches recommendations, followed groups and followed users in one post. The key comes from
     * MemoryCache first and from the "member_key" preference only when the cached key is empty;
     * when both are empty reqBody.key is left as the new request body set it.
     */
    private void reqData() {
        YangShengPushListReqBody reqBody = new YangShengPushListReqBody();
        if (!TextUtils.isEmpty(MemoryCache.Instance.getMemberKey())) {
            reqBody.key = MemoryCache.Instance.getMemberKey();
        } else {
            if (!TextUtils.isEmpty(shPrefUtils.getString("member_key", ""))) {
                reqBody.key = shPrefUtils.getString("member_key", "");
            }
        }
        // The callbacks drive the three view states: onBefore shows loading, and both network and
        // business errors show the error layout with its retry button.
        OkHttpClientManager.postAsyn(new MyCenterWebService(MyCenterParameter.YANG_SHENG_PUSH_LIST).url(), reqBody, new OkHttpClientManager.ResultCallback<YangShengPushResBody>() {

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
            public void onSuccess(YangShengPushResBody response) {
                // Any success response switches to the content view, even when datas is null and
                // nothing gets filled.
                mLoadingLL.setVisibility(View.GONE);
                mErrLayout.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                // A null datas leaves every list and the selection exactly as they were.
                if (response.datas != null) {
                    // The recommendation list is filled only when it has entries.
                    // Group and user lists below are filled independently of it.
                    if (response.datas.list != null && !response.datas.list.isEmpty()) {
                        mAdapter.setData(response.datas.list);
                        mAdapter.notifyDataSetChanged();
                        // Seeds the selection from items the server already marks as checked, so
                        // submitting without touching anything resends the same set; the contains
                        // check keeps ids unique across repeated loads such as the reload after a
                        // push time change.
                        for (YangShengPushResBody.DatasObj.ListObj item : response.datas.list) {
                            if (item.checked != 0 && !mSelectedIdList.contains(Integer.valueOf(item.id))) {
                                mSelectedIdList.add(Integer.valueOf(item.id));
                            }
                        }
                    }
                    if (response.datas.careGroupList != null && !response.datas.careGroupList.isEmpty()) {
                        // Each list's footer is the placeholder shown while a list is empty. It is
                        // removed from a list only once that list has entries, and stays as its
                        // empty state otherwise.
                        mCareGroupListView.removeFooterView(mGroupFooterView);
                        mCareGroupAdapter.setData(response.datas.careGroupList);
                        mCareGroupAdapter.notifyDataSetChanged();
                    } else {
                        // With no followed groups the push time label is hidden; INVISIBLE keeps
                        // its layout space, unlike GONE.
                        mSetPushTimeTV.setVisibility(View.INVISIBLE);
                    }
                    if (response.datas.careUserList != null && !response.datas.careUserList.isEmpty()) {
                        mCareUserListView.removeFooterView(mUserFooterView);
                        mCareUserAdapter.setData(response.datas.careUserList);
                        mCareUserAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Posts the whole mSelectedIdList as check_list, so an unchecked item is expressed only by its
     * id being absent. The key is resolved the same way as in reqData.
     */
    private void submit() {
        YangShengPushSaveReqBody reqBody = new YangShengPushSaveReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        if (TextUtils.isEmpty(reqBody.key) && !TextUtils.isEmpty(shPrefUtils.getString("member_key", ""))) {
            reqBody.key = shPrefUtils.getString("member_key", "");
        }
        reqBody.check_list = mSelectedIdList;
        OkHttpClientManager.postAsyn(new MyCenterWebService(MyCenterParameter.SAVE_YANG_SHENG_PUSH).url(), reqBody, new OkHttpClientManager.ResultCallback<YangShengPushSaveResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                UiKit.showToast("提交失败", mContext);
            }

            @Override
            public void onBizError(Request request) {
                UiKit.showToast("提交失败", mContext);
            }

            @Override
            public void onSuccess(YangShengPushSaveResBody response) {
                // Only a datas.result equal to "success" counts; a null datas or any other result
                // shows the same failure toast as a network or business error.
                if (response.datas != null && "success".equals(response.datas.result)) {
                    UiKit.showToast("提交成功", mContext);
                } else {
                    UiKit.showToast("提交失败", mContext);
                }
            }
        });
    }

    /**
     * Binds recommendation items between the header and footer views. Each item's checked flag
     * drives three things on every bind: the checkbox, whether the detail block is expanded, and
     * the title's arrow icon, up when checked and down otherwise. A tap flips the flag, edits
     * mSelectedIdList to match, and rebinds the row so all three change together.
     */
    private class MyAdapter extends TitanAdapter<YangShengPushResBody.DatasObj.ListObj> {

        @Override
        protected RecyclerView.ViewHolder createVHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(layoutInflater.inflate(R.layout.item_yangsheng_recommend_list, parent, false));
        }

        @Override
        protected void showItemView(final RecyclerView.ViewHolder holder, final int position) {
            final MyViewHolder viewHolder = (MyViewHolder) holder;
            viewHolder.checkbox.setChecked(mData.get(position).checked == 1);
            viewHolder.tv_title.setText(mData.get(position).title);
            viewHolder.tv_item1.setText(mData.get(position).desc);
            viewHolder.tv_item2.setText(mData.get(position).recommend);
            viewHolder.ll_detail.setVisibility(mData.get(position).checked == 1 ? View.VISIBLE : View.GONE);
            viewHolder.tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, mData.get(position).checked == 1 ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down, 0);
            // Binding also adds ids of checked items; the contains check keeps a rebound row from
            // adding its id twice.
            if (mData.get(position).checked != 0) {
                if (!mSelectedIdList.contains(mData.get(position).id)) {
                    mSelectedIdList.add(Integer.valueOf(mData.get(position).id));
                }
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag decides the direction: 0 becomes 1 and its id is added, while any
                    // other value becomes 0 and its id is removed.
                    if (mData.get(position).checked == 0) {
                        mData.get(position).checked = 1;
                        mSelectedIdList.add(Integer.valueOf(mData.get(position).id));
                    } else {
                        mData.get(position).checked = 0;
                        if (mSelectedIdList.contains(mData.get(position).id)) {
                            // remove by value, not by index
                            mSelectedIdList.remove(Integer.valueOf(mData.get(position).id));
                        }
                    }
                    // Refreshing by the holder's current adapter position makes the rebind redraw
                    // the checkbox, detail block and arrow from the new flag.
                    notifyItemChanged(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public long getAdapterItemId(int position) {
            // Item ids are plain positions, so they do not follow an item when the data changes.
            return position;
        }

        /**
         * Caches the row's checkbox, title, expandable detail block and the two text lines inside
         * it, which show desc and recommend.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            CheckBox checkbox;
            TextView tv_title;
            LinearLayout ll_detail;
            TextView tv_item1;
            TextView tv_item2;

            public MyViewHolder(View itemView) {
                super(itemView);
                checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                ll_detail = (LinearLayout) itemView.findViewById(R.id.ll_detail);
                tv_item1 = (TextView) itemView.findViewById(R.id.tv_item1);
                tv_item2 = (TextView) itemView.findViewById(R.id.tv_item2);
            }
        }
    }

    /**
     * View lookups for one group row, stored in the row's tag so a recycled row skips
     * findViewById.
     */
    private static class CareGroupHolder {
        RoundedImageView mImageView;
        TextView mTitleTV;
        TextView mNewestArticleTV;
        TextView mPushTimeTV;
        CheckBox mPushCB;
    }

    /**
     * Adapter for followed groups. setData clears its own list before copying the given entries
     * in, so a reload replaces rather than appends, and the caller must call notifyDataSetChanged
     * afterwards, as reqData does.
     */
    private class CareGroupAdapter extends BaseAdapter {
        List<YangShengPushResBody.DatasObj.FollowedCircleListObj> mDataList = new ArrayList<>();

        public void setData(List<YangShengPushResBody.DatasObj.FollowedCircleListObj> list) {
            mDataList.clear();
            mDataList.addAll(list);
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CareGroupHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_care_group_list, parent, false);
                holder = new CareGroupHolder();
                holder.mImageView = (RoundedImageView) convertView.findViewById(R.id.iv_thumbnail);
                holder.mTitleTV = (TextView) convertView.findViewById(R.id.tv_title);
                holder.mNewestArticleTV = (TextView) convertView.findViewById(R.id.tv_newest_article);
                holder.mPushTimeTV = (TextView) convertView.findViewById(R.id.tv_push_time);
                holder.mPushCB = (CheckBox) convertView.findViewById(R.id.cb_push_switch);
                convertView.setTag(holder);
            } else {
                holder = (CareGroupHolder) convertView.getTag();
            }
            final YangShengPushResBody.DatasObj.FollowedCircleListObj obj = (YangShengPushResBody.DatasObj.FollowedCircleListObj) getItem(position);
            // Picasso shows the default logo while the image loads and again if circle_logo fails
            // to load.
            Picasso.with(mContext).load(obj.circle_logo).error(R.drawable.bg_default_logo).placeholder(R.drawable.bg_default_logo).into(holder.mImageView);
            holder.mTitleTV.setText(obj.circle_name);
            // An empty or null recent_theme shows a fixed placeholder text instead of a blank
            // line.
            holder.mNewestArticleTV.setText(TextUtils.isEmpty(obj.recent_theme) ? "无" : obj.recent_theme);
            holder.mPushTimeTV.setText(String.format("推送时间：%s", obj.push_time));
            // Any push_state other than "0", including null, shows the switch as on.
            holder.mPushCB.setChecked(!"0".equals(obj.push_state));
            // Each bind installs a new listener tied to this row's obj; a toggle posts the new
            // state for that circle at once, "1" for on and "0" for off, without waiting for the
            // toolbar submit.
            holder.mPushCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    submitPushState(obj.circle_id, isChecked ? "1" : "0");
                    buttonView.setChecked(isChecked);
                }
            });

            return convertView;
        }
    }

    /**
     * View lookups for one followed-user row, kept in the row's tag like CareGroupHolder.
     */
    private static class CareUserHolder {
        RoundedImageView mImageView;
        TextView mTitleTV;
        TextView mInfoTV;
    }

    /**
     * Adapter for followed users, with the same clear-and-copy setData as the group adapter; its
     * rows open the user's page when tapped.
     */
    private class CareUserAdapter extends BaseAdapter {
        List<YangShengPushResBody.DatasObj.FollowedPersonListObj> mDataList = new ArrayList<>();

        public void setData(List<YangShengPushResBody.DatasObj.FollowedPersonListObj> list) {
            mDataList.clear();
            mDataList.addAll(list);
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CareUserHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_care_user_list, parent, false);
                holder = new CareUserHolder();
                holder.mImageView = (RoundedImageView) convertView.findViewById(R.id.iv_thumbnail);
                holder.mTitleTV = (TextView) convertView.findViewById(R.id.tv_title);
                holder.mInfoTV = (TextView) convertView.findViewById(R.id.tv_info);
                convertView.setTag(holder);
            } else {
                holder = (CareUserHolder) convertView.getTag();
            }
            final YangShengPushResBody.DatasObj.FollowedPersonListObj obj = (YangShengPushResBody.DatasObj.FollowedPersonListObj) getItem(position);
            Picasso.with(mContext).load(obj.member_avatar).error(R.drawable.bg_default_logo).placeholder(R.drawable.bg_default_logo).into(holder.mImageView);
            holder.mTitleTV.setText(obj.member_name);
            // The two counts fill the %s slots in order; for example count_circle 3 and
            // count_theme 12 put 3 in the first slot and 12 in the second.
            holder.mInfoTV.setText(String.format("圈子%s个，文章%s篇", obj.count_circle, obj.count_theme));
            // The listener is replaced on every bind, so a recycled row opens the member_url of
            // the user it now shows, passed under "extra_url".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(YangShengPushActivity.this, WebViewActivity.class);
                    intent.putExtra("extra_url", obj.member_url);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Loading, error and content are mutually exclusive: showLoading and showError each leave
     * exactly one of the three views visible, and reqData's onSuccess sets the content state.
     */
    private void showLoading() {
        mLoadingLL.setVisibility(View.VISIBLE);
        mErrLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    private void showError() {
        mLoadingLL.setVisibility(View.GONE);
        mErrLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Dispatches by view identity for the three views registered in initView; any other view falls
     * through with no action.
     */
    @Override
    public void onClick(View v) {
        if (v == mHealthTV) {
            startActivity(new Intent(YangShengPushActivity.this, HealthStateActivity.class));
        } else if (v == mDetailTV) {
            // The detail page gets a fixed URL under "extra_url" plus FROM_SETTING under
            // EXTRA_FROM.
            Intent intent = new Intent(this, YangShengDetailWebActivity.class);
            intent.putExtra("extra_url", Urls.URL_TWELVE_YANGSHENG);
            intent.putExtra(YangShengDetailWebActivity.EXTRA_FROM, YangShengDetailWebActivity.FROM_SETTING);
            startActivity(intent);
        } else if (v == mSetPushTimeTV) {
            // The picker opens at the current hour and minute in 24-hour mode, the final true
            // argument.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int min = c.get(Calendar.MINUTE);
            TimePickerDialog dialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // Hour and minute are padded to two digits: 9:05 gives "09" and "05", while
                    // 14:30 gives "14" and "30".
                    String hourStr = hourOfDay < 10 ? "0" + hourOfDay : String.valueOf(hourOfDay);
                    String min = minute < 10 ? "0" + minute : String.valueOf(minute);
                    submitPushTime(hourStr, min);
                }
            }, hour, min, true);
            dialog.show();
        }
    }

    /**
     * Posts the chosen time for all push settings. Only a datas.success of "1" counts; it shows a
     * toast and calls reqData, which shows loading and reloads so each group row shows its new
     * push_time. Network errors toast the error text, business errors a fixed message, and any
     * other success response stays silent.
     */
    private void submitPushTime(String hour, String min) {
        SetPushTimeReqBody reqBody = new SetPushTimeReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        if (TextUtils.isEmpty(reqBody.key) && !TextUtils.isEmpty(shPrefUtils.getString("member_key", ""))) {
            reqBody.key = shPrefUtils.getString("member_key", "");
        }
        reqBody.hour = hour;
        reqBody.minute = min;
        OkHttpClientManager.postAsyn(new MyCenterWebService(MyCenterParameter.SET_PUSH_TIME).url(), reqBody, new OkHttpClientManager.ResultCallback<SetPushTimeResBody>() {

            @Override
            public void onError(Request request, String errStr, Exception e) {
                UiKit.showToast(errStr, mContext);
            }

            @Override
            public void onBizError(Request request) {
                UiKit.showToast("数据异常", mContext);
            }

            @Override
            public void onSuccess(SetPushTimeResBody response) {
                if (response.datas != null && "1".equals(response.datas.success)) {
                    UiKit.showToast("设置成功", mContext);
                    reqData();
                }
            }
        });
    }

    /**
     * Posts one circle's on or off state, keyed the same way as the other requests. Unlike
     * submitPushTime it does not reload on success, so the switch keeps showing what the user set,
     * and a success toast appears only when datas.success is "1".
     */
    private void submitPushState(String groupId, String state) {
        SetGroupPushStateReqBody reqBody = new SetGroupPushStateReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        if (TextUtils.isEmpty(reqBody.key) && !TextUtils.isEmpty(shPrefUtils.getString("member_key", ""))) {
            reqBody.key = shPrefUtils.getString("member_key", "");
        }
        reqBody.circle_id = groupId;
        reqBody.state = state;
        OkHttpClientManager.postAsyn(new MyCenterWebService(MyCenterParameter.SET_GROUP_PUSH_STATE).url(), reqBody, new OkHttpClientManager.ResultCallback<SetGroupPushStateResBody>() {

            @Override
            public void onError(Request request, String errStr, Exception e) {
                UiKit.showToast(errStr, mContext);
            }

            @Override
            public void onBizError(Request request) {
                UiKit.showToast("数据异常", mContext);
            }

            @Override
            public void onSuccess(SetGroupPushStateResBody response) {
                if (response.datas != null && "1".equals(response.datas.success)) {
                    UiKit.showToast("设置成功", mContext);
                }
            }
        });
    }
}
