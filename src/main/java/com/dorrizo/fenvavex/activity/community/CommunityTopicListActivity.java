/*
 * Shows one group's header (cover, name, description, topic and member counts) from the group
 * object passed in the launching intent, then loads the group's topics page by page into a
 * RecyclerView whose rows use a no-photo, one-photo or three-photo layout depending on how many
 * images a topic has. requestData is the only loader: it sends the current page number, appends
 * the returned topics to mTopicList, sets the join button label from join_state, and moves page
 * forward only while the server reports more. Joining, quitting and starting a new topic all
 * require login first, and a successful login result resets page to 1, clears the list and
 * reloads. The server callbacks and the click handlers share the fields mHasJoined, page and
 * hasMore.
 */
package com.dorrizo.fenvavex.activity.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.GatherActivity;
import com.dorrizo.fenvavex.activity.community.CommunityMainActivity.TopicViewHolderNoPhoto;
import com.dorrizo.fenvavex.activity.community.CommunityMainActivity.TopicViewHolderOnePhoto;
import com.dorrizo.fenvavex.activity.community.CommunityMainActivity.TopicViewHolderThreePhoto;
import com.dorrizo.fenvavex.activity.community.entity.obj.CommunityGroupItemObj;
import com.dorrizo.fenvavex.activity.community.entity.obj.CommunityTopicItemObj;
import com.dorrizo.fenvavex.activity.community.entity.reqbody.CommunityAddQuitGroupReqBody;
import com.dorrizo.fenvavex.activity.community.entity.reqbody.CommunityTopicListReqBody;
import com.dorrizo.fenvavex.activity.community.entity.resbody.CommunityAddQuitGroupResBody;
import com.dorrizo.fenvavex.activity.community.entity.resbody.CommunityTopicListResBody;
import com.dorrizo.fenvavex.activity.community.entity.webservice.CommunityParameter;
import com.dorrizo.fenvavex.activity.community.entity.webservice.CommunityWebService;
import com.dorrizo.fenvavex.activity.loginsystem.login.v.LoginActivity;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.Urls;
import com.dorrizo.fenvavex.utils.dialog.CommonShowInfoDialog;
import com.dorrizo.fenvavex.utils.dialog.CommonShowInfoDialogListener;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.dorrizo.fenvavex.widget.LoadErrLayout;
import com.squareup.picasso.Picasso;
import com.fenvavex.library.ui.dialog.RequestDialog;
import com.fenvavex.library.ui.titanrv.TitanAdapter;
import com.fenvavex.library.ui.titanrv.TitanRecyclerView;
import com.fenvavex.library.ui.titanrv.internal.ItemClickSupport;
import com.fenvavex.library.ui.toolbar.CustomToolbar;
import com.fenvavex.library.ui.toolbar.CustomToolbarItemMenu;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenvavex.library.ui.view.loadingbar.CustomLoadingBar;
import com.fenvavex.library.ui.view.recyclerview.DividerItemDecoration;

import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 圈子里的话题列表界面
 */

public class CommunityTopicListActivity extends BaseActivity {
    //界面跳转时的传值标识
    public static final String BUNDLE_KEY = "bundle_key";
    /**
     * Both codes lead onActivityResult to the same full reload. They only record which action sent
     * the user to the login screen.
     */
    private static final int REQUEST_CODE_LOGIN_FOR_STATE = 111;
    private static final int REQUEST_CODE_LOGIN_FOR_NEW_TOPIC = 112;
    //列表项类型：无图、一张图、三张图
    private static final int TYPE_NO_PIC = 0;
    /**
     * These view types are returned by getAttackItemViewType and switched on in createVHolder, so
     * the three values must stay distinct. Any other value falls back to the no-photo layout.
     */
    private static final int TYPE_ONE_PIC = 1;
    private static final int TYPE_THREE_PIC = 2;
    //toolbar
    private CustomToolbar mToolbar;
    //RecyclerView
    private TitanRecyclerView mRecyclerView;
    //集合，用来装按页请求的数据
    private ArrayList<CommunityTopicItemObj> mTopicList = new ArrayList<CommunityTopicItemObj>();
    //recycler的adapter
    private TitanAdapter<CommunityTopicItemObj> mMyAdapter;
    //圈子的信息
    private CommunityGroupItemObj mGroupInfoObj;
    //圈子图片
    private RoundedImageView iv_group_cover;
    //加载网络数据的加载动画
    private LinearLayout ll_loading;
    //拉数据的过程中出错的界面
    private LoadErrLayout rl_err;
    //圈子的名字
    private TextView tv_group_name;
    //圈子的简介
    private TextView tv_group_intro;
    //圈子话题总数
    private TextView tv_topic_count;
    //圈子的成员总数
    private TextView tv_topic_member_count;
    //是否已经加入圈子
    private boolean mHasJoined;
    //加入或者退出圈子的textview
    private TextView tv_add_or_quit_group;
    //拉下一页时的页码
    private int page = 1;
    //是否有下一页，主要用来判断是否还可以加载下一页数据
    private boolean hasMore;
    //加入或退出圈子时的操作对话框
    private RequestDialog requestDialog;
    //头部
    private View mHeaderView;
    //底部
    private View mFooterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_topic_list);
        // The order matters. getDataFromBundle must run before initHeaderData and requestData,
        // because both read mGroupInfoObj. initUI must run before initHeaderData, because it
        // inflates the header views that initHeaderData fills.
        getDataFromBundle();
        initToolbar();
        initUI();
        initHeaderData();
        requestData();
    }

    /**
     * 得到前一个界面传过来的值
     */
    private void getDataFromBundle(){
        // The launching intent must carry a CommunityGroupItemObj under BUNDLE_KEY. Every later
        // request and the header read circle_id and the other fields from it.
        mGroupInfoObj = (CommunityGroupItemObj) getIntent().getExtras().getSerializable(BUNDLE_KEY);
    }

    /**
     * 初始化toolbar
     */
    private void initToolbar(){
        mToolbar = (CustomToolbar)findViewById(R.id.view_toolbar);
        mToolbar.setNavigationClickListener(new CustomToolbar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }
        });
        // The toolbar menu item is shown as green-bordered title text. Tapping it runs newTopic,
        // the same path as tapping the list footer.
        CustomToolbarItemMenu menu = new CustomToolbarItemMenu(CommunityTopicListActivity.this, CustomToolbarItemMenu.Mode.SHOW_TITLE);
        menu.setMenuTitle("新话题");
        TextView tv_menu = menu.getMenuTitle();
        tv_menu.setTextColor(getResources().getColor(R.color.toolbar_green));
        tv_menu.setPadding(8, 4, 8, 4);
        tv_menu.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_green_border_no_corners));
        menu.setOnMenuItemClickListener(new CustomToolbarItemMenu.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick() {
                newTopic();
            }
        });
        mToolbar.setMenuItem(menu);
    }

    /**
     * 初始化页面UI
     */
    private void initUI(){
        //加入或退出圈子时的操作对话框
        requestDialog = new RequestDialog(mContext);

        ll_loading = (LinearLayout)findViewById(R.id.ll_loading);
        rl_err = (LoadErrLayout)findViewById(R.id.rl_err);
        // Retrying from the full-screen error calls requestData with the unchanged page, because
        // page only advances in onSuccess. The failed page is therefore requested again.
        rl_err.setErrClickListener(new LoadErrLayout.ErrClickListener() {
            @Override
            public void errBtnClick() {
                requestData();
            }
        });
        mRecyclerView = (TitanRecyclerView)findViewById(R.id.rv_community_topic);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration( new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //头部
        mHeaderView = layoutInflater.inflate(R.layout.header_community_topic_list, null);
        // The header views are kept in fields so that initHeaderData and the request callbacks can
        // update them later. In particular, the join button label changes after every load and
        // after every join or quit.
        iv_group_cover = (RoundedImageView)mHeaderView.findViewById(R.id.iv_group_cover);
        tv_group_name = (TextView)mHeaderView.findViewById(R.id.tv_group_name);
        tv_group_intro = (TextView)mHeaderView.findViewById(R.id.tv_group_intro);
        tv_topic_count = (TextView)mHeaderView.findViewById(R.id.tv_topic_count);
        tv_topic_member_count = (TextView)mHeaderView.findViewById(R.id.tv_topic_member_count);
        tv_add_or_quit_group = (TextView)mHeaderView.findViewById(R.id.tv_add_or_quit_group);
        tv_add_or_quit_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestChangeState();
            }
        });
        //底部
        mFooterView = layoutInflater.inflate(R.layout.item_community_topic_list_publish, null);
        // The footer invites the user to post a topic. onSuccess removes it as soon as the first
        // non-empty page of topics arrives, so it only shows while the list has no topics.
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newTopic();
            }
        });


        // The header and footer are given to the adapter before it is attached to the
        // RecyclerView.
        mMyAdapter = new MyAdapter();
        mMyAdapter.setFooterView(mFooterView);
        mMyAdapter.setHeaderView(mHeaderView);
        mRecyclerView.setAdapter(mMyAdapter);
        // onLoadMore fetches only while hasMore is true, meaning the last response's hasmore was
        // not "0". onLoadErr requests the same page again, because a failed request never
        // increments page.
        mRecyclerView.setOnLoadMoreListener(new TitanRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasMore){
                    requestData();
                }
            }

            @Override
            public void onLoadErr() {
                requestData();
            }
        });

        //RecyclerView点击事件监听
        mRecyclerView.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // Opens the topic detail screen with the tapped topic's theme_id under
                // "extra_topic_id". The adapter position is used directly as the index into
                // mTopicList.
                Intent intent = new Intent(CommunityTopicListActivity.this, CommunityTopicDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_topic_id", mTopicList.get(position).theme_id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化头部数据
     */
    private void initHeaderData(){
        // Loads the group logo in RGB_565, which takes two bytes per pixel instead of four for
        // ARGB_8888. The default logo is shown while loading and also when the load fails.
        Picasso.with(mContext)
                .load(mGroupInfoObj.circle_logo)
                .placeholder(R.drawable.bg_default_logo)
                .error(R.drawable.bg_default_logo)
                .config(Bitmap.Config.RGB_565)
                .into(iv_group_cover);
        tv_group_name.setText(mGroupInfoObj.circle_name);
        tv_group_intro.setText(mGroupInfoObj.circle_desc);
        tv_topic_count.setText(mGroupInfoObj.circle_thcount);
        tv_topic_member_count.setText(mGroupInfoObj.circle_mcount);
    }

    /**
     * 请求当前圈子话题列表数据
     */
    private void requestData(){
        CommunityTopicListReqBody reqBody = new CommunityTopicListReqBody();
        // Sends the member id together with the circle id. The response's join_state is what
        // decides the join button label in onSuccess.
        reqBody.member_id = MemoryCache.Instance.getMemberId();
        reqBody.circle_id = mGroupInfoObj.circle_id;
        // curpage is page as text. It starts at "1" and rises by one after each successful
        // response that reports more pages.
        reqBody.curpage = String.valueOf(page);
        OkHttpClientManager.postAsyn(new CommunityWebService(CommunityParameter.COMMUNITY_TOPIC_LIST).url(), reqBody, new OkHttpClientManager.ResultCallback<CommunityTopicListResBody>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Only the first page uses the full-screen loading and error views. Later pages
                // rely on the list's own load-error row, which is hidden here before every
                // request.
                if (page == 1){
                    rl_err.setVisibility(View.GONE);
                    ll_loading.setVisibility(View.VISIBLE);
                }
                mRecyclerView.showLoadErr(false);
            }

            @Override
            public void onError(Request request, String errStr, Exception e) {
                // If the first page fails, the full-screen error shows the error text and the
                // spinner is hidden. If a later page fails, only the list's inline error row
                // appears, so topics already loaded stay visible.
                if (page == 1){
                    rl_err.setDescStr(errStr);
                    rl_err.showErr("出错了", errStr);
                    ll_loading.setVisibility(View.GONE);
                }else{
                    mRecyclerView.showLoadErr(true);
                }
            }

            @Override
            public void onBizError(Request request) {
                super.onBizError(request);
                // A business error always switches to the full-screen error view with a fixed
                // message and hides the spinner.
                rl_err.showErr("出错了", "数据异常，请重试！");
                ll_loading.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(CommunityTopicListResBody response) {
                // A null datas means nothing to show, so the no-result view appears. A non-null
                // datas with an empty theme_list still updates the join state and the paging
                // flags.
                if (response.datas != null){
                    if (response.datas.theme_list != null && response.datas.theme_list.size() != 0){
                        // New topics are appended rather than replacing the old ones. That is why
                        // a reload must first clear mTopicList and reset page, as onActivityResult
                        // does. setData receives the same list object every time.
                        mTopicList.addAll(response.datas.theme_list);
                        mMyAdapter.setData(mTopicList);
                        if (mMyAdapter.hasFooter()) {
                            mMyAdapter.removeFooterView();
                        }
                    }
                    // Only the string "1" counts as joined. Any other value, including null, which
                    // TextUtils.equals tolerates, is treated as not joined.
                    mHasJoined = TextUtils.equals("1", response.datas.join_state);
                    if (mHasJoined) {
                        tv_add_or_quit_group.setText(getResources().getString(R.string.community_out_group));
                    } else {
                        tv_add_or_quit_group.setText(getResources().getString(R.string.community_in_group));
                    }
                    // A hasmore of exactly "0" stops paging. Any other value, including a missing
                    // one, keeps paging on and increments page. For example, page 1 succeeding
                    // with hasmore "1" sets page to 2, so the next onLoadMore sends curpage "2".
                    if (TextUtils.equals("0", response.hasmore)){
                        hasMore = false;
                        mRecyclerView.setHasMore(false);
                    }else{
                        hasMore = true;
                        mRecyclerView.setHasMore(true);
                        page++;
                    }

                    rl_err.setVisibility(View.GONE);
                    ll_loading.setVisibility(View.GONE);
                }else {
                    rl_err.showNoResult();
                    ll_loading.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * RecyclerView的适配器
     */
    private class MyAdapter extends TitanAdapter<CommunityTopicItemObj>{
        @Override
        protected RecyclerView.ViewHolder createVHolder(ViewGroup parent, int viewType) {
            // The view holder classes come from CommunityMainActivity and reuse its topic row
            // layouts, so rows here look the same as on that screen.
            RecyclerView.ViewHolder holder;
            switch (viewType){
                case TYPE_NO_PIC:
                    holder = new TopicViewHolderNoPhoto(layoutInflater.inflate( R.layout.item_community_main_topic_recycler_no_photo, parent, false));
                    break;
                case TYPE_ONE_PIC:
                    holder = new TopicViewHolderOnePhoto(layoutInflater.inflate( R.layout.item_community_main_topic_recycler_one_photo, parent, false));
                    break;
                case TYPE_THREE_PIC:
                    holder = new TopicViewHolderThreePhoto(layoutInflater.inflate( R.layout.item_community_main_topic_recycler_three_photo, parent, false));
                    break;
                default:
                    holder = new TopicViewHolderNoPhoto(layoutInflater.inflate( R.layout.item_community_main_topic_recycler_no_photo, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        protected void showItemView(RecyclerView.ViewHolder holder, int position) {
            // Binding is chosen by the holder's class. All three holder types fill the same five
            // text fields. The photo holders also load images from theme_img_array.
            if (holder instanceof TopicViewHolderNoPhoto){
                TopicViewHolderNoPhoto noPhotoHolder = (TopicViewHolderNoPhoto)holder;
                noPhotoHolder.tv_title.setText(mData.get(position).theme_name);
                noPhotoHolder.tv_content.setText(mData.get(position).theme_desc);
                noPhotoHolder.tv_time.setText(mData.get(position).theme_time);
                noPhotoHolder.tv_author.setText(mData.get(position).member_name);
                noPhotoHolder.tv_message_count.setText(mData.get(position).theme_commentcount);
            }else if (holder instanceof TopicViewHolderOnePhoto){
                TopicViewHolderOnePhoto onePhotoHolder = (TopicViewHolderOnePhoto)holder;
                onePhotoHolder.tv_title.setText(mData.get(position).theme_name);
                onePhotoHolder.tv_content.setText(mData.get(position).theme_desc);
                onePhotoHolder.tv_time.setText(mData.get(position).theme_time);
                onePhotoHolder.tv_author.setText(mData.get(position).member_name);
                onePhotoHolder.tv_message_count.setText(mData.get(position).theme_commentcount);
                // One-photo rows show only the first image. getAttackItemViewType sends topics
                // with one or two images here, so index 0 exists.
                Picasso.with(mContext)
                        .load(mData.get(position).theme_img_array.get(0))
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.bg_default_logo)
                        .into(onePhotoHolder.iv_photo);
            }else if (holder instanceof TopicViewHolderThreePhoto){
                TopicViewHolderThreePhoto threePhotoHolder = (TopicViewHolderThreePhoto)holder;
                threePhotoHolder.tv_title.setText(mData.get(position).theme_name);
                threePhotoHolder.tv_content.setText(mData.get(position).theme_desc);
                threePhotoHolder.tv_time.setText(mData.get(position).theme_time);
                threePhotoHolder.tv_author.setText(mData.get(position).member_name);
                threePhotoHolder.tv_message_count.setText(mData.get(position).theme_commentcount);
                // Three-photo rows load indexes 0, 1 and 2. getAttackItemViewType sends only
                // topics with three or more images here, and any image beyond the third is not
                // shown.
                Picasso.with(mContext)
                        .load(mData.get(position).theme_img_array.get(0))
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.bg_default_logo)
                        .into(threePhotoHolder.iv_photo1);
                Picasso.with(mContext)
                        .load(mData.get(position).theme_img_array.get(1))
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.bg_default_logo)
                        .into(threePhotoHolder.iv_photo2);
                Picasso.with(mContext)
                        .load(mData.get(position).theme_img_array.get(2))
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.bg_default_logo)
                        .into(threePhotoHolder.iv_photo3);
            }

        }

        @Override
        public int getAttackItemViewType(int position) {
            // The image count maps to a layout: 0 gives no photo, 1 or 2 gives one photo, and 3 or
            // more gives three photos. For example, a topic with 2 images gets TYPE_ONE_PIC and
            // shows only its first image. An empty list falls through to TYPE_NO_PIC.
            if (mTopicList != null && mTopicList.size() != 0){
                int picNum = mTopicList.get(position).theme_img_array.size();
                if (picNum < 1){
                    return TYPE_NO_PIC;
                }else if (picNum >= 1 && picNum < 3){
                    return TYPE_ONE_PIC;
                }else if (picNum >= 3){
                    return TYPE_THREE_PIC;
                }
            }
            return TYPE_NO_PIC;
        }

        @Override
        public long getAdapterItemId(int position) {
            // The item id is simply the position, so ids are stable only while items keep their
            // order.
            return position;
        }
    }

    /**
     * 加入或者退出圈子
     */
    private void requestChangeState() {
        // A user who is not logged in goes to the login screen first. On RESULT_OK,
        // onActivityResult reloads the list, which refreshes join_state. The user then taps the
        // button again to join or quit.
        if (!MemoryCache.Instance.isLogin()){
            //登录
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN_FOR_STATE);
        }else{
            if (mHasJoined){
                //如果自己已经是圈子的成员则提示用户是否退出圈子
                CommonShowInfoDialog dialog = new CommonShowInfoDialog(mContext, new CommonShowInfoDialogListener() {
                    @Override
                    public void refreshUI(String sType) {
                        if (sType.equals("BTN_LEFT")){
                        }else if (sType.equals("BTN_RIGHT")){
                            //确认退出
                            CommunityAddQuitGroupReqBody reqBody = new CommunityAddQuitGroupReqBody();
                            reqBody.key = MemoryCache.Instance.getMemberKey();
                            reqBody.circle_id = mGroupInfoObj.circle_id;
                            OkHttpClientManager.postAsyn(new CommunityWebService(CommunityParameter.COMMUNITY_QUIT_GROUP).url(),
                                    reqBody, new OkHttpClientManager.ResultCallback<CommunityAddQuitGroupResBody>() {
                                        @Override
                                        public void onBefore(Request request) {
                                            super.onBefore(request);
                                            requestDialog.showDialog("正在操作...");
                                        }

                                        @Override
                                        public void onError(Request request, String errStr, Exception e) {
                                            // requestDialog is checked for null because onDestroy
                                            // clears it, and a response can arrive after the
                                            // screen is gone.
                                            if (requestDialog != null) requestDialog.dismissDialog("操作失败！", CustomLoadingBar.State.FAIL);
                                        }

                                        @Override
                                        public void onSuccess(CommunityAddQuitGroupResBody response) {
                                            // The request counts as a success only when
                                            // datas.success is non-empty and datas.error is empty.
                                            // On success, the label and mHasJoined are flipped
                                            // locally without reloading, and a
                                            // CommunityGroupListEvent is posted on the default
                                            // EventBus for its subscribers.
                                            if (TextUtils.isEmpty(response.datas.success) || !TextUtils.isEmpty(response.datas.error)){
                                                if (requestDialog != null) requestDialog.dismissDialog("操作失败！", CustomLoadingBar.State.FAIL);
                                            }else{
                                                if (requestDialog != null) requestDialog.dismissDialog("操作成功！", CustomLoadingBar.State.SUCCESS);
                                                tv_add_or_quit_group.setText("加入圈子");
                                                mHasJoined = false;
                                                EventBus.getDefault().post(new CommunityGroupListEvent(true));
                                            }
                                        }
                                    });
                        }
                    }
                }, 0, "您真的要退出“"+ mGroupInfoObj.circle_name +"”圈子吗?", "取消", "确定");
                dialog.showdialog();
            }else{
                //如果不是圈子的成员则加入该圈子
                CommunityAddQuitGroupReqBody reqBody = new CommunityAddQuitGroupReqBody();
                reqBody.key = MemoryCache.Instance.getMemberKey();
                reqBody.circle_id = mGroupInfoObj.circle_id;
                OkHttpClientManager.postAsyn(new CommunityWebService(CommunityParameter.COMMUNITY_ADD_GROUP).url(),
                        reqBody, new OkHttpClientManager.ResultCallback<CommunityAddQuitGroupResBody>() {
                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                requestDialog.showDialog("正在操作...");
                            }

                            @Override
                            public void onError(Request request, String errStr, Exception e) {
                                if (requestDialog != null) requestDialog.dismissDialog("操作失败！", CustomLoadingBar.State.FAIL);
                            }

                            @Override
                            public void onSuccess(CommunityAddQuitGroupResBody response) {
                                // This mirrors the quit callback. The same success and error test
                                // applies, and on success the label changes to the quit text and
                                // mHasJoined becomes true.
                                if (TextUtils.isEmpty(response.datas.success) || !TextUtils.isEmpty(response.datas.error)){
                                    if (requestDialog != null) requestDialog.dismissDialog("操作失败！", CustomLoadingBar.State.FAIL);
                                }else{
                                    if (requestDialog != null) requestDialog.dismissDialog("操作成功！", CustomLoadingBar.State.SUCCESS);
                                    tv_add_or_quit_group.setText("退出圈子");
                                    mHasJoined = true;
                                    EventBus.getDefault().post(new CommunityGroupListEvent(true));
                                }
                            }
                        });
            }
        }
    }

    /**
     * 新话题按钮的单击事件
     */
    private void newTopic(){
        // Starting a topic requires both login and membership. The URL is URL_NEW_TOPIC with
        // circle_id appended, so circle_id "12" gives URL_NEW_TOPIC followed by "12", and
        // GatherActivity opens it. A non-member only sees a toast.
        if (!MemoryCache.Instance.isLogin()){
            //登录
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN_FOR_NEW_TOPIC);
        }else{
            if (mHasJoined){
                String url = Urls.URL_NEW_TOPIC + mGroupInfoObj.circle_id;
                Log.e("url", url);
                Intent intent = new Intent(this, GatherActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }else{
                UiKit.showToast("请先加入圈子", mContext);
            }
        }
    }

    /**
     * 当act返回时的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login triggers the reload. A cancelled login leaves the list, the page
        // and the join state as they were.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == REQUEST_CODE_LOGIN_FOR_STATE){
                //登录成功后重新请求当前圈子数据
                page = 1;
                // The list is cleared and the adapter notified before requestData. This keeps the
                // fresh page 1 from being appended after the topics that were shown before login.
                mTopicList.clear();
                mMyAdapter.notifyDataSetChanged();
                requestData();
            }else if (requestCode == REQUEST_CODE_LOGIN_FOR_NEW_TOPIC){

                //登录成功后重新请求当前圈子数据
                page = 1;
                mTopicList.clear();
                mMyAdapter.notifyDataSetChanged();
                requestData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is set to null so that request callbacks arriving after destruction skip
        // their null-checked dismissDialog calls.
        requestDialog = null;
        super.onDestroy();
    }
}
