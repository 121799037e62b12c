/*
 * Shows a paged list of community groups that the logged-in member can join or quit, and opens a
 * group's topic list when a row is tapped. initUI wires the toolbar, the error-retry button and
 * the last-item paging trigger to requestData. requestData posts the member id and current page,
 * and appends each returned page to mGroupList, which MyAdapter renders directly. Each row's
 * button either sends the user to login or posts a join or quit request (quit only after a confirm
 * dialog), then updates that row's state in place. A true CommunityGroupListEvent or a successful
 * login return resets to page 1, clears the list and reloads.
 */
package com.dorrizo.fenvavex.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.community.entity.obj.CommunityGroupItemObj;
import com.dorrizo.fenvavex.activity.community.entity.reqbody.CommunityAddQuitGroupReqBody;
import com.dorrizo.fenvavex.activity.community.entity.reqbody.CommunityGroupListReqBody;
import com.dorrizo.fenvavex.activity.community.entity.resbody.CommunityAddQuitGroupResBody;
import com.dorrizo.fenvavex.activity.community.entity.resbody.CommunityGroupListResBody;
import com.dorrizo.fenvavex.activity.community.entity.webservice.CommunityParameter;
import com.dorrizo.fenvavex.activity.community.entity.webservice.CommunityWebService;
import com.dorrizo.fenvavex.activity.loginsystem.login.v.LoginActivity;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.dialog.CommonShowInfoDialog;
import com.dorrizo.fenvavex.utils.dialog.CommonShowInfoDialogListener;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.dorrizo.fenvavex.widget.LoadErrLayout;
import com.fenvavex.library.ui.dialog.RequestDialog;
import com.fenvavex.library.ui.flowlayout.TagFlowLayout;
import com.fenvavex.library.ui.toolbar.CustomToolbar;
import com.fenvavex.library.ui.view.loadingbar.CustomLoadingBar;
import com.fenvavex.library.ui.view.pull.PullToRefreshBase;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;

import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 加入圈子列表
 *
 */
public class CommunityGroupListActivity extends BaseActivity {
    /**
     * Blocking progress dialog shown only while a join or quit request runs, then dismissed with a
     * success or failure message.
     */
    private RequestDialog requestDialog;
    private CustomToolbar mToolbar;
    /**
     * Rows accumulated across pages; only the reset paths (event, login return) clear it, so each
     * successful page is appended after the previous ones.
     */
    private ArrayList<CommunityGroupItemObj> mGroupList = new ArrayList<>();
    private PullToRefreshListView mPTRListView;
    private MyAdapter mMyAdapter;
    private ListView mListView;
    private LinearLayout ll_loading;  //转圈
    private LoadErrLayout rl_err;
    /**
     * Derived from response.hasmore: only the exact string "0" means no more, so any other value,
     * including null, keeps paging enabled.
     */
    private boolean hasMore;  //是否有更多
    /**
     * Only the last-item listener checks this flag, so scrolling to the end cannot start a second
     * request for the same page while one is running.
     */
    private boolean isLoading;  //a page request is in flight
    /**
     * 1-based page to request next; it advances only after a successful response that reports
     * more, e.g. page 1 with hasmore "1" leaves page at 2.
     */
    private int page = 1;
    private CommonShowInfoDialog mDialog;//退出圈子，对话框
    /**
     * Matched in onActivityResult so that only a return from the login screen started here
     * triggers a reload.
     */
    private static final int REQUEST_CODE_LOGIN = 11;//请求登录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_group_list);
        initUI();
        requestData();
        // Pairs with the unregister in onDestroy; EventBus holds a strong reference to
        // subscribers, so skipping the unregister would keep the finished activity alive.
        EventBus.getDefault().register(this);
    }

    /**
     * Events with a false flag are ignored. Page is reset before requestData so the request
     * carries curpage 1 and onBefore shows the full loading view.
     */
    @Subscribe
    public void onEvent(CommunityGroupListEvent event) {
        if (event.getIsChangedGroupState()) {
            page = 1;
            mGroupList.clear();
            // The adapter must be notified right after clearing, otherwise the ListView's stale
            // count no longer matches the data it reads.
            mMyAdapter.notifyDataSetChanged();
            requestData();
        }
    }

    private void initUI() {
        requestDialog = new RequestDialog(mContext);

        mToolbar = (CustomToolbar) findViewById(R.id.view_toolbar);
        mToolbar.setNavigationClickListener(new CustomToolbar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }
        });
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        rl_err = (LoadErrLayout) findViewById(R.id.rl_err);
        rl_err.setErrClickListener(new LoadErrLayout.ErrClickListener() {
            @Override
            public void errBtnClick() {
                // Retries with the current page value; a failed request never increments page, so
                // the same page is fetched again.
                requestData();
            }
        });

        mPTRListView = (PullToRefreshListView) findViewById(R.id.lv_community_group);
        mPTRListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Fires each time the last row becomes visible; hasMore stops paging after the
                // final page, and isLoading stops duplicates while a request is in flight.
                if (hasMore && !isLoading) {
                    requestData();
                }
            }
        });
        // The pull-to-refresh wrapper hosts an inner ListView, and the adapter has to be set on
        // that inner view.
        mListView = mPTRListView.getRefreshableView();
        mMyAdapter = new MyAdapter();
        mListView.setAdapter(mMyAdapter);
    }

    private void requestData() {
        CommunityGroupListReqBody reqBody = new CommunityGroupListReqBody();
        // The list request is keyed by member id, while join and quit use the member key instead.
        reqBody.member_id = MemoryCache.Instance.getMemberId();
        reqBody.curpage = String.valueOf(page);
        isLoading = true;
        OkHttpClientManager.postAsyn(new CommunityWebService(CommunityParameter.COMMUNITY_GROUP_LIST).url(), reqBody, new OkHttpClientManager.ResultCallback<CommunityGroupListResBody>() {

            @Override
            public void onBefore(Request request) {
                // Only the first page covers the screen with the loading view and hides the error
                // layout; later pages load with no visible indicator.
                if (page == 1) {
                    ll_loading.setVisibility(View.VISIBLE);
                    rl_err.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Request request, String errStr, Exception e) {
                isLoading = false;
                // On failure the error layout is shown whatever page was requested, and page stays
                // unchanged for the retry.
                ll_loading.setVisibility(View.GONE);
                rl_err.showErr();
            }

            @Override
            public void onBizError(Request request) {
                isLoading = false;
                ll_loading.setVisibility(View.GONE);
                rl_err.showErr();
            }

            @Override
            public void onSuccess(CommunityGroupListResBody response) {
                isLoading = false;
                // An empty page shows the no-result state even on a later page; rows already in
                // mGroupList are kept.
                if (response.datas.circle_list == null || response.datas.circle_list.size() == 0) {
                    ll_loading.setVisibility(View.GONE);
                    rl_err.showNoResult();
                } else {
                    mGroupList.addAll(response.datas.circle_list);
                    mMyAdapter.notifyDataSetChanged();
                    ll_loading.setVisibility(View.GONE);
                    rl_err.setVisibility(View.GONE);
                }

                // Runs for empty and non-empty pages alike, e.g. a response with hasmore "1" while
                // on page 3 moves page to 4.
                if (TextUtils.equals("0", response.hasmore)) {
                    hasMore = false;
                } else {
                    hasMore = true;
                    page++;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login changes the member id sent with the request, so the join state of
        // every row may differ and the list is refetched from page 1.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
            page = 1;
            mGroupList.clear();
            mMyAdapter.notifyDataSetChanged();
            requestData();
        }

    }

    /**
     * Reads mGroupList directly, so every change to that list must be followed by
     * notifyDataSetChanged; item ids are simply positions.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mGroupList.size();
        }

        @Override
        public Object getItem(int position) {
            return mGroupList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            // New row views are inflated once and their child views cached in the holder via
            // setTag; recycled rows reuse the holder and skip the lookups.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_community_group_list, parent, false);
                holder = new GroupViewHolder();
                holder.iv_add_or_quit = (ImageView) convertView.findViewById(R.id.iv_add_or_quit);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_intro = (TextView) convertView.findViewById(R.id.tv_intro);
                holder.tv_huati_count = (TextView) convertView.findViewById(R.id.tv_huati_count);
                holder.ll_theme_category = (LinearLayout) convertView.findViewById(R.id.ll_theme_category);
                holder.tfl_theme_category = (TagFlowLayout) convertView.findViewById(R.id.tfl_theme_category);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            final CommunityGroupItemObj obj = (CommunityGroupItemObj) getItem(position);
            // Only "0" means not joined; any other value, including null, is treated as joined and
            // shows the remove icon.
            if (TextUtils.equals("0", obj.circle_state)) { //0 未加入 1 已加入
                holder.iv_add_or_quit.setImageResource(R.drawable.icon_community_add); //加号
            } else {
                holder.iv_add_or_quit.setImageResource(R.drawable.icon_community_remove); //减号
            }
            holder.tv_title.setText(obj.circle_name);
            holder.tv_intro.setText(obj.circle_desc);
            holder.tv_huati_count.setText(obj.circle_thcount);
            // Captured so the async join/quit callbacks can switch this row's icon without a full
            // adapter refresh.
            final GroupViewHolder finalHolder = holder;
            holder.iv_add_or_quit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A guest is sent to login instead; the tapped join or quit is not repeated
                    // afterwards, but the login return reloads the list.
                    if (!MemoryCache.Instance.isLogin()) {
                        startActivityForResult(new Intent(activity, LoginActivity.class), REQUEST_CODE_LOGIN);
                    } else {
                        // Quitting requires confirmation through the dialog, while joining is
                        // posted at once.
                        if (!TextUtils.equals("0", obj.circle_state)) { //已经加入则退出圈子
                            mDialog = new CommonShowInfoDialog(mContext, new CommonShowInfoDialogListener() {
                                @Override
                                public void refreshUI(String sType) {
                                    // The left button (cancel) does nothing; only the right button
                                    // sends the quit request.
                                    if (sType.equals("BTN_LEFT")) {

                                    } else if (sType.equals("BTN_RIGHT")) {
                                        CommunityAddQuitGroupReqBody reqBody = new CommunityAddQuitGroupReqBody();
                                        reqBody.key = MemoryCache.Instance.getMemberKey();
                                        reqBody.circle_id = obj.circle_id;
                                        OkHttpClientManager.postAsyn(new CommunityWebService(CommunityParameter.COMMUNITY_QUIT_GROUP).url(), reqBody, new OkHttpClientManager.ResultCallback<CommunityAddQuitGroupResBody>() {
                                            @Override
                                            public void onBefore(Request request) {
                                                super.onBefore(request);
                                                requestDialog.showDialog("正在操作...");
                                            }

                                            @Override
                                            public void onError(Request request, String errStr, Exception e) {
                                                requestDialog.dismissDialog("操作失败！", CustomLoadingBar.State.FAIL);
                                            }

                                            @Override
                                            public void onSuccess(CommunityAddQuitGroupResBody response) {
                                                // Success requires a non-empty success field and an
                                                // empty error field; anything else is reported as a
                                                // failure and leaves the row unchanged.
                                                if (!TextUtils.isEmpty(response.datas.success) && TextUtils.isEmpty(response.datas.error)) {
                                                    requestDialog.dismissDialog("操作成功！", CustomLoadingBar.State.SUCCESS);
                                                    // Mutates the shared item so that later rebinds of
                                                    // this position, for example after scrolling, show
                                                    // the new state without a refetch.
                                                    obj.circle_state = "0"; //未加入
                                                    finalHolder.iv_add_or_quit.setImageResource(R.drawable.icon_community_add);
                                                } else {
                                                    requestDialog.dismissDialog("操作失败！", CustomLoadingBar.State.FAIL);
                                                }
                                            }
                                        });
                                    }
                                }
                            }, 0, "您真的要退出“" + obj.circle_name + "”圈子吗?", "取消", "确定");
                            mDialog.showdialog();
                        } else {
                            CommunityAddQuitGroupReqBody reqBody = new CommunityAddQuitGroupReqBody();
                            reqBody.key = MemoryCache.Instance.getMemberKey();
                            reqBody.circle_id = obj.circle_id;
                            // Mirrors the quit request but hits the join endpoint and has no
                            // confirmation step.
                            OkHttpClientManager.postAsyn(new CommunityWebService(CommunityParameter.COMMUNITY_ADD_GROUP).url(), reqBody, new OkHttpClientManager.ResultCallback<CommunityAddQuitGroupResBody>() {
                                @Override
                                public void onBefore(Request request) {
                                    super.onBefore(request);
                                    requestDialog.showDialog("正在操作...");
                                }

                                @Override
                                public void onError(Request request, String errStr, Exception e) {
                                    requestDialog.dismissDialog("操作失败！", CustomLoadingBar.State.FAIL);
                                }

                                @Override
                                public void onSuccess(CommunityAddQuitGroupResBody response) {
                                    if (!TextUtils.isEmpty(response.datas.success) && TextUtils.isEmpty(response.datas.error)) {
                                        requestDialog.dismissDialog("操作成功！", CustomLoadingBar.State.SUCCESS);
                                        // Marks the item as joined, so the next tap on this row
                                        // takes the quit path with confirmation.
                                        obj.circle_state = "1";//已加入
                                        finalHolder.iv_add_or_quit.setImageResource(R.drawable.icon_community_remove);
                                    } else {
                                        requestDialog.dismissDialog("操作失败！", CustomLoadingBar.State.FAIL);
                                    }
                                }
                            });
                        }
                    }
                }
            });
            // Tapping the row body (not the button) opens the topic list, passing the whole item
            // as a Serializable under "bundle_key".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CommunityGroupListActivity.this, CommunityTopicListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bundle_key", obj);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a row's child views; it is created once per inflated view and stored as that view's
     * tag.
     */
    private static class GroupViewHolder {
        ImageView iv_add_or_quit;
        TextView tv_title;
        TextView tv_intro;
        TextView tv_huati_count;
        LinearLayout ll_theme_category;
        TagFlowLayout tfl_theme_category;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters when the activity is destroyed, so events posted afterwards no longer reach
        // it.
        EventBus.getDefault().unregister(this);
    }
}
