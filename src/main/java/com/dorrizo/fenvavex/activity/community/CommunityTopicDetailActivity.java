/*
 * Shows one community topic: it reads the topic id from the launching intent, posts a detail
 * request, and binds the response into a list whose header holds the title, the HTML body in a
 * WebView, the author, keywords, reward names and comment counts, and whose footer holds three
 * recommendation grids. The field topicInfo holds the latest topic info and is read later by the
 * like, share, comment and click handlers. Liking, rewarding and commenting first send a
 * logged-out user to LoginActivity for a result, and onActivityResult repeats the same action
 * after RESULT_OK. A comment goes through a text check, then a circle-membership request, then the
 * send request, and ends with a list reset and a fresh detail request. The activity is registered
 * with EventBus from onCreate to onDestroy so that onEvent can raise a comment's reply count.
 */
package com.dorrizo.fenvavex.activity.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.GatherActivity;
import com.dorrizo.fenvavex.activity.community.entity.reqbody.CommunityGroupJoinStateReqBody;
import com.dorrizo.fenvavex.activity.community.entity.reqbody.CommunitySendTopicCommentReqBody;
import com.dorrizo.fenvavex.activity.community.entity.reqbody.CommunityTopicDetailReqBody;
import com.dorrizo.fenvavex.activity.community.entity.reqbody.CommunityTopicDetailResBody;
import com.dorrizo.fenvavex.activity.community.entity.reqbody.CommunityTopicLikeReqBody;
import com.dorrizo.fenvavex.activity.community.entity.resbody.CommunityGroupJoinStateResBody;
import com.dorrizo.fenvavex.activity.community.entity.resbody.CommunitySendTopicCommentResBody;
import com.dorrizo.fenvavex.activity.community.entity.resbody.CommunityTopicLikeResBody;
import com.dorrizo.fenvavex.activity.community.entity.webservice.CommunityParameter;
import com.dorrizo.fenvavex.activity.community.entity.webservice.CommunityWebService;
import com.dorrizo.fenvavex.activity.loginsystem.login.v.LoginActivity;
import com.dorrizo.fenvavex.activity.share.ShareUtil;
import com.dorrizo.fenvavex.activity.web.WebViewActivity;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.Urls;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.dorrizo.fenvavex.widget.LoadErrLayout;
import com.squareup.picasso.Picasso;
import com.fenvavex.library.ui.dialog.RequestDialog;
import com.fenvavex.library.ui.toolbar.CustomToolbar;
import com.fenvavex.library.ui.toolbar.CustomToolbarItemMenu;
import com.fenvavex.library.ui.view.gridview.NoScrollGridView;
import com.fenvavex.library.ui.view.imageview.RatioImageView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenvavex.library.ui.view.loadingbar.CustomLoadingBar;
import com.fenvavex.library.ui.view.textview.BorderTextView;
import com.fenvavex.library.ui.view.textview.DrawableCenterTextView;
import com.fenvavex.library.util.ScreenUtils;
import com.fenvavex.library.util.StringConversionUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 圈子话题详情界面
 */
public class CommunityTopicDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra read by getDataFromBundle; its value becomes topicId, which every request on
     * this screen sends.
     */
    public static final String EXTRA_TOPIC_ID = "extra_topic_id";
    /**
     * Bundle key under which the circle id goes to the reply-list screen when a comment row is
     * tapped.
     */
    public static final String EXTRA_GROUP_ID = "extra_group_id";

    /**
     * Bundle key for the serialized comment handed to the reply-list screen.
     */
    public static final String EXTRA_COMMENT_OBJ = "extra_comment_obj";
    /**
     * Bundle key for the tapped row's position in the comment adapter.
     */
    public static final String EXTRA_COMMENT_INDEX = "extra_comment_index";

    // 未登录时点赞、打赏、评论跳转登录的请求码
    private static final int REQUEST_CODE_LOGIN_FOR_LIKE = 112;
    /**
     * The three codes only need to differ from each other, because onActivityResult uses them to
     * pick which action to run again once login has succeeded.
     */
    private static final int REQUEST_CODE_LOGIN_FOR_COMMENT = 113;
    private static final int REQUEST_CODE_LOGIN_FOR_REWARD = 111;

    /**
     * Error layout shown when the detail request fails; its retry button calls requestData again.
     */
    private LoadErrLayout rl_err;
    /**
     * Loading view; it is hidden on every outcome of the detail request.
     */
    private LinearLayout ll_loading;

    /**
     * Root layout whose visible display frame globalLayoutListener measures to tell when the soft
     * keyboard has closed.
     */
    private RelativeLayout mParentRL;
    /**
     * Bottom action bar with the comment, like and reward entries. Only one of this bar and
     * mCommentRL is visible at a time, and the list is anchored above the visible one.
     */
    private RelativeLayout mBottomRL;
    /**
     * Comment input bar that showComment shows in place of mBottomRL.
     */
    private RelativeLayout mCommentRL;

    private CustomToolbar mToolbar;

    /**
     * List header holding the topic content; mFooterView holds the recommendations. Both scroll
     * together with the comment rows.
     */
    private View mHeaderView;
    private View mFooterView;

    private RoundedImageView mAuthorAvatarIV;
    private DrawableCenterTextView mCommentTV;

    private TextView tv_topic_title;
    private LinearLayout ll_webview_container;
    /**
     * WebView created in code rather than taken from the layout. onDestroy destroys it and sets it
     * to null, and the detail callback checks for that null to skip binding.
     */
    private WebView mWebView;
    private TextView mTimeTV;
    private TextView mAuthorTV;
    private LinearLayout mKeywordLL;
    private TextView mLikeTV;
    /**
     * Floating "+1" label; it is visible only while the like animation runs.
     */
    private TextView mLikeAnimTV;
    private ImageView mLikeIV;
    private LinearLayout mLikeLL;
    private FlexboxLayout mKeywordFlexboxLayout;

    private TextView mRewardTV;
    private TextView mRewardCountTV;
    private TextView mRewardMoreTV;
    private FlexboxLayout mRewardFlexboxLayout;
    private TextView mCommentCountTV;
    private TextView mMoreCommentTV;
    /**
     * Comments from the detail responses. onSuccess appends to this list and resetData clears it
     * before a reload, so each comment appears once; onEvent edits items in place.
     */
    private ArrayList<CommunityTopicDetailResBody.DatasObj.ReplyListObj> mCommentList = new ArrayList<>();
    private CommentAdapter mCommentAdapter;
    private TextView mEmptyTV;

    private TextView mSceneryRecommendTitle;
    private NoScrollGridView mRecommendSceneryGV;
    private RecommendSceneryAdapter mRecommendSceneryAdapter;
    private TextView mHotelRecommendTitle;
    private NoScrollGridView mRecommendHotelGV;
    private RecommendHotelAdapter mRecommendHotelAdapter;
    private TextView mGoodsRecommendTitle;
    private NoScrollGridView mRecommendGoodsGV;
    private RecommendGoodsAdapter mRecommendGoodsAdapter;

    private TextView mSendTV;
    private EditText mEditET;
    private ListView mListView;
    /**
     * Topic id taken from the intent; it is sent in the detail, like and comment requests and
     * appended to the share and reward URLs.
     */
    private String topicId;
    /**
     * Topic info from the latest detail response. It is null until the first success, and it is
     * also stored as null if the response carries none.
     */
    private CommunityTopicDetailResBody.DatasObj.ThemeInfoObj topicInfo;
    /**
     * Dialog shown while a comment is being sent. onDestroy sets it to null, which is why the send
     * callbacks check it before dismissing.
     */
    private RequestDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before the views are looked up, topicId must
        // be read before requestData uses it, and the views must exist before any response
        // callback binds to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_topic_detail);
        EventBus.getDefault().register(this);
        getDataFromBundle();
        initToolbar();
        initView();
        requestData();
    }

    /**
     * EventBus回调
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(CommunityTopicDetailEvent event) {
        // The index is a row of whichever screen opened the replies, so the comment is found by its id.
        for (CommunityTopicDetailResBody.DatasObj.ReplyListObj comment : mCommentList) {
            // A comment is matched by reply_id, and its reply_sum string is parsed and raised by
            // one, so "4" becomes "5". POSTING runs this handler on the poster's thread, so the
            // adapter refresh below relies on the event being posted from the main thread.
            if (TextUtils.equals(comment.reply_id, event.getReplyId())) {
                comment.reply_sum = String.valueOf(StringConversionUtil.parseInt(comment.reply_sum, 0) + 1);
            }
        }
        // Redraws the rows so the changed reply count is shown.
        mCommentAdapter.notifyDataSetChanged();
    }

    /**
     * 获取Bundle中的数据
     */
    private void getDataFromBundle() {
        // If the extra is absent, getStringExtra returns null and topicId stays null.
        if (getIntent() != null) {
            topicId = getIntent().getStringExtra(EXTRA_TOPIC_ID);
        }
    }

    /**
     * 初始化Toolbar
     */
    private void initToolbar() {
        mToolbar = (CustomToolbar) findViewById(R.id.view_toolbar);
        // Share menu in the toolbar; showShare reads topicInfo fields.
        CustomToolbarItemMenu menu = new CustomToolbarItemMenu(mContext, CustomToolbarItemMenu.Mode.SHOW_ICON);
        menu.setMenuIcon(R.drawable.icon_share);
        menu.setMenuTitle("分享");
        menu.setOnMenuItemClickListener(new CustomToolbarItemMenu.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick() {
                showShare();
            }
        });
        mToolbar.setMenuItem(menu);
        mToolbar.setNavigationClickListener(new CustomToolbar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick() {
                // The navigation icon behaves the same as the back key.
                onBackPressed();
            }
        });
    }

    /**
     * 初始化布局
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        // Bottom
        mParentRL = (RelativeLayout) findViewById(R.id.rl_parent);
        // Bottom bar views; each clickable one is routed through the activity's onClick.
        mBottomRL = (RelativeLayout) findViewById(R.id.rl_bottom);
        mCommentTV = (DrawableCenterTextView) findViewById(R.id.tv_comment);
        mCommentTV.setOnClickListener(this);
        mLikeLL = (LinearLayout) findViewById(R.id.ll_like);
        mLikeTV = (TextView) mLikeLL.findViewById(R.id.tv_like);
        mLikeIV = (ImageView) mLikeLL.findViewById(R.id.iv_like);
        // The "+1" label sits outside mLikeLL, so it is looked up on the whole activity.
        mLikeAnimTV = (TextView) findViewById(R.id.tv_add_like);
        mLikeLL.setOnClickListener(this);
        mCommentRL = (RelativeLayout) findViewById(R.id.rl_comment);
        mSendTV = (TextView) findViewById(R.id.tv_topic_comment_send);
        mSendTV.setOnClickListener(this);
        mEditET = (EditText) findViewById(R.id.et_topic_comment);
        // Recolors the send button on every edit: green with white text while the field holds any
        // character, spaces included, and grey otherwise. checkBeforSubmit does its own check
        // after stripping spaces.
        mEditET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mSendTV.setBackgroundResource(R.drawable.selector_solid_green_corner_five);
                    mSendTV.setTextColor(getResources().getColor(R.color.main_white));
                } else {
                    mSendTV.setBackgroundResource(R.drawable.shape_search_edittext);
                    mSendTV.setTextColor(getResources().getColor(R.color.main_secondary));
                }
            }
        });
        // Content
        mListView = (ListView) findViewById(R.id.lv_topic_comment);
        // Header and footer are inflated without a parent and added as list header and footer
        // before setAdapter, as older ListView versions require. This makes the whole page scroll
        // as a single list.
        mHeaderView = layoutInflater.inflate(R.layout.header_community_topic_detail, null);
        mFooterView = layoutInflater.inflate(R.layout.footer_community_topic_detail, null);
        mListView.addHeaderView(mHeaderView);
        mListView.addFooterView(mFooterView);
        // The adapter reads mCommentList directly, so later changes only need
        // notifyDataSetChanged.
        mListView.setAdapter(mCommentAdapter = new CommentAdapter());

        tv_topic_title = (TextView) mHeaderView.findViewById(R.id.tv_topic_title);
        // WebView
        // 话题内容
        ll_webview_container = (LinearLayout) mHeaderView.findViewById(R.id.ll_webview_container);
        // The WebView is built with the application context and sized to fill the header container
        // it is added to.
        mWebView = new WebView(getApplicationContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        mWebView.setLayoutParams(lp);
        // Returning true consumes long presses, so the WebView does not start its default
        // long-press handling such as text selection.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        ll_webview_container.addView(mWebView);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is on for the topic HTML loaded in bindTopicDetailData, and the default
        // encoding matches the UTF-8 passed to loadDataWithBaseURL.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 作者信息
        mAuthorTV = (TextView) mHeaderView.findViewById(R.id.tv_author);
        // Both the author name and the avatar are clickable; onClick makes the avatar delegate to
        // the name.
        mAuthorTV.setOnClickListener(this);
        mAuthorAvatarIV = (RoundedImageView) mHeaderView.findViewById(R.id.iv_author_avatar);
        mAuthorAvatarIV.setOnClickListener(this);
        // 发布时间
        mTimeTV = (TextView) mHeaderView.findViewById(R.id.tv_publish_time);
        // 文章关键词
        mKeywordLL = (LinearLayout) findViewById(R.id.ll_keyword);
        // Chip container that bindTopicKeyword fills with one bordered TextView per keyword.
        mKeywordFlexboxLayout = (FlexboxLayout) mHeaderView.findViewById(R.id.fbl_keyword);
        // 打赏人名单
        mRewardTV = (TextView) mHeaderView.findViewById(R.id.tv_reward);
        // mRewardTV starts the reward flow, while mRewardMoreTV opens the full list of rewarders.
        mRewardTV.setOnClickListener(this);
        mRewardCountTV = (TextView) mHeaderView.findViewById(R.id.tv_reward_count);
        mRewardMoreTV = (TextView) mHeaderView.findViewById(R.id.tv_reward_more);
        mRewardMoreTV.setOnClickListener(this);
        mRewardFlexboxLayout = (FlexboxLayout) mHeaderView.findViewById(R.id.fbl_reward_name);
        // 评论列表
        mCommentCountTV = (TextView) mHeaderView.findViewById(R.id.tv_comment_count);
        mMoreCommentTV = (TextView) mHeaderView.findViewById(R.id.tv_more_comments);
        // Opens the full comment list; it is shown only when reply_total is non-zero.
        mMoreCommentTV.setOnClickListener(this);
        mEmptyTV = (TextView) mHeaderView.findViewById(R.id.tv_empty);
        // 推荐列表
        // 美景推荐
        mSceneryRecommendTitle = (TextView) mFooterView.findViewById(R.id.tv_scenery_recommend_title);
        // Each recommendation section has a title and a non-scrolling grid inside the footer, so
        // the outer list does the scrolling.
        mRecommendSceneryGV = (NoScrollGridView) mFooterView.findViewById(R.id.gv_scenery_recommend);
        mRecommendSceneryGV.setAdapter(mRecommendSceneryAdapter = new RecommendSceneryAdapter());
        // 住宿推荐
        mHotelRecommendTitle = (TextView) mFooterView.findViewById(R.id.tv_hotel_recommend_title);
        mRecommendHotelGV = (NoScrollGridView) mFooterView.findViewById(R.id.gv_hotel_recommend);
        mRecommendHotelGV.setAdapter(mRecommendHotelAdapter = new RecommendHotelAdapter());
        // 旅游商品
        mGoodsRecommendTitle = (TextView) mFooterView.findViewById(R.id.tv_goods_recommend_title);
        mRecommendGoodsGV = (NoScrollGridView) mFooterView.findViewById(R.id.gv_goods_recommend);
        mRecommendGoodsGV.setAdapter(mRecommendGoodsAdapter = new RecommendGoodsAdapter());
        // Err
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        rl_err = (LoadErrLayout) findViewById(R.id.rl_err);
        // Retry simply repeats the detail request with the same topicId.
        rl_err.setErrClickListener(new LoadErrLayout.ErrClickListener() {
            @Override
            public void errBtnClick() {
                requestData();
            }
        });

        // Dialog
        mLoadingDialog = new RequestDialog(this);
    }

    /**
     * 请求网络,获取数据
     */
    private void requestData() {
        // 获取详情
        CommunityTopicDetailReqBody reqBody = new CommunityTopicDetailReqBody();
        // Detail request body; the same topicId is used for the first load and for reloads after
        // commenting.
        reqBody.theme_id = topicId;
        OkHttpClientManager.postAsyn(new CommunityWebService(CommunityParameter.COMMUNITY_TOPIC_DETAIL).url(),
                reqBody, new OkHttpClientManager.ResultCallback<CommunityTopicDetailResBody>() {
                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        // A network failure and a business error both give the same result: the
                        // loading view goes away and the error layout appears.
                        ll_loading.setVisibility(View.GONE);
                        rl_err.showErr();
                    }

                    @Override
                    public void onBizError(Request request) {
                        ll_loading.setVisibility(View.GONE);
                        rl_err.showErr();
                    }

                    @Override
                    public void onSuccess(CommunityTopicDetailResBody response) {
                        // mWebView is null only after onDestroy, so a response that arrives after
                        // the screen is gone returns before it touches any view.
                        if (mWebView == null) {
                            return;
                        }
                        ll_loading.setVisibility(View.GONE);
                        rl_err.setVisibility(View.GONE);
                        // Binds topic info, keywords and rewards in turn. bindTopicKeyword calls
                        // isEmpty on keyword_list directly, so that list must be present in the
                        // response.
                        bindTopicDetailData(response.datas.topicInfo);
                        bindTopicKeyword(response.datas.keyword_list);
                        bindRewardData(response.datas.reword_list);
                        // Comments are appended, not replaced. A null or empty reply_list leaves
                        // the list unchanged, and the header's empty text then depends only on
                        // reply_total.
                        if (response.datas.reply_list != null && response.datas.reply_list.size() != 0) {
                            mCommentList.addAll(response.datas.reply_list);
                            mCommentAdapter.notifyDataSetChanged();
                        }
                        // Each recommendation section is hidden, title and grid together, when its
                        // list is null or empty. Otherwise the adapter copies the list and is
                        // refreshed.
                        if (response.datas.recommend_list.spotList == null || response.datas.recommend_list.spotList.isEmpty()) {
                            mSceneryRecommendTitle.setVisibility(View.GONE);
                            mRecommendSceneryGV.setVisibility(View.GONE);
                        } else {
                            mRecommendSceneryAdapter.setData(response.datas.recommend_list.spotList);
                            mRecommendSceneryAdapter.notifyDataSetChanged();
                        }
                        if (response.datas.recommend_list.houseList == null || response.datas.recommend_list.houseList.isEmpty()) {
                            mHotelRecommendTitle.setVisibility(View.GONE);
                            mRecommendHotelGV.setVisibility(View.GONE);
                        } else {
                            mRecommendHotelAdapter.setData(response.datas.recommend_list.houseList);
                            mRecommendHotelAdapter.notifyDataSetChanged();
                        }
                        if (response.datas.recommend_list.goodsList == null || response.datas.recommend_list.goodsList.isEmpty()) {
                            mGoodsRecommendTitle.setVisibility(View.GONE);
                            mRecommendGoodsGV.setVisibility(View.GONE);
                        } else {
                            mRecommendGoodsAdapter.setData(response.datas.recommend_list.goodsList);
                            mRecommendGoodsAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 绑定话题信息
     */
    private void bindTopicDetailData(CommunityTopicDetailResBody.DatasObj.ThemeInfoObj topicInfo) {
        // The value is stored even when it is null, so later handlers see exactly what the last
        // response held.
        this.topicInfo = topicInfo;
        if (topicInfo != null) {
            // 标题
            tv_topic_title.setText(topicInfo.theme_name);
            // 话题内容
            // WebView data
            mWebView.loadDataWithBaseURL(null, topicInfo.theme_content, "text/html", "UTF-8", null);
            // 作者信息
            mAuthorTV.setText(topicInfo.member_name);
            // RGB_565 uses two bytes per pixel instead of four and drops alpha. The same default
            // logo is shown while loading and on error.
            Picasso.with(mContext).
                    load(topicInfo.member_avatar).
                    config(Bitmap.Config.RGB_565).
                    placeholder(R.drawable.bg_default_logo).
                    error(R.drawable.bg_default_logo).
                    into(mAuthorAvatarIV);
            // 发布时间
            mTimeTV.setText(topicInfo.theme_addtime);
            // 点赞量
            mLikeTV.setText(getString(R.string.community_topic_detail_zan, topicInfo.theme_likecount));
            // 评论量
            mCommentTV.setText(getString(R.string.community_topic_detail_comments_count, topicInfo.reply_total));
            // 评论
            if (TextUtils.isEmpty(topicInfo.reply_total) || TextUtils.equals("0", topicInfo.reply_total)) {
                mCommentCountTV.setText(getResources().getString(R.string.community_topic_comment, "0"));
                mEmptyTV.setVisibility(View.VISIBLE);
                mMoreCommentTV.setVisibility(View.INVISIBLE);
            } else {
                mCommentCountTV.setText(getResources().getString(R.string.community_topic_comment, topicInfo.reply_total));
                mEmptyTV.setVisibility(View.GONE);
                mMoreCommentTV.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 绑定关键词数据
     */
    private void bindTopicKeyword(List<CommunityTopicDetailResBody.DatasObj.KeywordListObj> keywordList) {
        // An empty list hides the whole keyword row. Otherwise the old chips are removed first, so
        // a reload after commenting does not add the same chips twice.
        if (keywordList.isEmpty()){
            mKeywordLL.setVisibility(View.GONE);
        } else {
            mKeywordFlexboxLayout.removeAllViews();
            for (int i = 0; i < keywordList.size(); i++) {
                BorderTextView keywordTV = new BorderTextView(mContext);
                keywordTV.setText(keywordList.get(i).keyword_val);
                // getDimension returns pixels, so the size is applied in PX to avoid scaling it a
                // second time.
                keywordTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_info));
                // Horizontal padding is 12dp converted to pixels; vertical padding is 5 raw
                // pixels.
                keywordTV.setPadding(ScreenUtils.dp2px(mContext, 12), 5, ScreenUtils.dp2px(mContext, 12), 5);
                keywordTV.setBorderColor(getResources().getColor(R.color.toolbar_green));
                keywordTV.setCornerRadius(ScreenUtils.dp2px(mContext, 20));
                FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                // Right and bottom margins keep the chips apart, both within a row and between
                // wrapped rows.
                lp.setMargins(0, 0, ScreenUtils.dp2px(mContext, 10), ScreenUtils.dp2px(mContext, 8));
                keywordTV.setLayoutParams(lp);
                keywordTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                mKeywordFlexboxLayout.addView(keywordTV);
            }
        }
    }

    /**
     * 绑定打赏数据
     */
    private void bindRewardData(CommunityTopicDetailResBody.DatasObj.RewordListObj rewardObj) {
        // With no reward data, the count, the more link and the name list are hidden; mRewardTV
        // itself stays visible, so rewarding is still possible.
        if (rewardObj == null || rewardObj.list.isEmpty()) {
            mRewardMoreTV.setVisibility(View.GONE);
            mRewardCountTV.setVisibility(View.GONE);
            mRewardFlexboxLayout.setVisibility(View.GONE);
        } else {
            // The count shown comes from rewardObj.count, not from the size of the name list.
            mRewardCountTV.setText(getResources().getString(R.string.community_topic_reward_count, rewardObj.count));
            // The old names are cleared before new ones are added, so a reload does not repeat
            // them.
            mRewardFlexboxLayout.removeAllViews();
            for (int i = 0; i < rewardObj.list.size(); i++) {
                TextView tv = new TextView(mContext);
                tv.setText(rewardObj.list.get(i));
                tv.setTextColor(getResources().getColor(R.color.main_secondary));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_hint));
                // Right and bottom padding of 10dp spaces the names within and between wrapped
                // rows.
                tv.setPadding(0, 0, ScreenUtils.dp2px(mContext, 10), ScreenUtils.dp2px(mContext, 10));
                mRewardFlexboxLayout.addView(tv);
            }
        }
    }

    /**
     * 请求点赞
     */
    private void requestLike() {
        // A logged-out user is sent to login for a result; on RESULT_OK, onActivityResult calls
        // this method again, and it then takes the request branch.
        if (!MemoryCache.Instance.isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_LOGIN_FOR_LIKE);
        } else {
            CommunityTopicLikeReqBody reqBody = new CommunityTopicLikeReqBody();
            reqBody.theme_id = topicId;
            // The member key identifies the liking user to the server.
            reqBody.key = MemoryCache.Instance.getMemberKey();
            OkHttpClientManager.postAsyn(
                    new CommunityWebService(CommunityParameter.COMMUNITY_TOPIC_LIKE).url(),
                    reqBody,
                    new OkHttpClientManager.ResultCallback<CommunityTopicLikeResBody>() {
                        @Override
                        public void onError(Request request, String errStr, Exception e) {
                        }

                        @Override
                        public void onSuccess(CommunityTopicLikeResBody response) {
                            // A server error message is shown, and the success flag is still
                            // checked afterwards.
                            if (!TextUtils.isEmpty(response.error)) {
                                UiKit.showToast(response.error, mContext);
                            }
                            // success "0" means the user has already liked the topic and "1" means
                            // the like was just recorded; any other value changes nothing.
                            if (TextUtils.equals("0", response.datas.success)) {
                                UiKit.showToast("已经点过赞了呦~", mContext);
                            } else if (TextUtils.equals("1", response.datas.success)) {
                                UiKit.showToast("点赞成功", mContext);
                                // Tints the icon green and shows the original count plus one, for
                                // example "7" becomes "8". topicInfo is not updated, so this is
                                // always based on the count from the last detail response.
                                mLikeIV.setColorFilter(getResources().getColor(R.color.toolbar_green));
                                mLikeTV.setText(getString(R.string.community_topic_detail_zan, String.valueOf(
                                        StringConversionUtil.parseInt(topicInfo.theme_likecount, 0) + 1)));
                                // The listener is attached right after startAnimation but before
                                // the next frame draws the animation, so onAnimationStart still
                                // fires and shows the label, and onAnimationEnd hides it again.
                                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.zan);
                                mLikeAnimTV.startAnimation(animation);
                                animation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        mLikeAnimTV.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        mLikeAnimTV.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                            }
                        }
                    });
        }
    }

    /**
     * 打赏接口
     */
    private void reward() {
        // Uses the same login-for-result pattern as requestLike, with its own request code.
        if (!MemoryCache.Instance.isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_LOGIN_FOR_REWARD);
        } else {
            Intent intent = new Intent(this, GatherActivity.class);
            // The reward page URL is URL_TOPIC_REWARD followed by the topic id, and it is passed
            // to GatherActivity under the "url" key.
            intent.putExtra("url", Urls.URL_TOPIC_REWARD + topicId);
            startActivity(intent);
        }
    }

    /**
     * 提交评论前检测
     * <P>确认登录、圈子已加入及是否有文本输入。
     */
    private void checkBeforSubmit() {
        // 是否登录
        if (!MemoryCache.Instance.isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_LOGIN_FOR_COMMENT);
        } else {
            // 文本输入
            String content = mEditET.getText().toString().replace(" ", "");
            if (TextUtils.isEmpty(content)) {
                UiKit.showToast("请先填写评论内容", mContext);
            } else {// 圈子状态
                // Circle membership is asked about only after the user is logged in and has typed
                // some content.
                requestGroupState();
            }
        }
    }

    /**
     * 接口判断是否已经加入圈子
     */
    private void requestGroupState() {
        CommunityGroupJoinStateReqBody reqBody = new CommunityGroupJoinStateReqBody();
        // The circle id comes from topicInfo, so this request depends on a detail response that
        // held topic info.
        reqBody.circle_id = topicInfo.circle_id;
        reqBody.key = MemoryCache.Instance.getMemberKey();
        OkHttpClientManager.postAsyn(new CommunityWebService(CommunityParameter.COMMUNITY_GROUP_JOIN_STATE).url()
                , reqBody
                , new OkHttpClientManager.ResultCallback<CommunityGroupJoinStateResBody>() {
                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        // A network failure is reported as a failed comment, since no send is
                        // attempted.
                        UiKit.showToast("评论失败！", mContext);
                    }

                    @Override
                    public void onSuccess(CommunityGroupJoinStateResBody response) {
                        // Only join_state "1" leads on to the send; any other value asks the user
                        // to join the circle first.
                        if (TextUtils.equals("1", response.datas.join_state)) {
                            submitComment();
                        } else {
                            UiKit.showToast("请先加入圈子", mContext);
                        }
                    }
                });
    }

    /**
     * 向接口提交评论
     */
    private void submitComment() {
        CommunitySendTopicCommentReqBody reqBody = new CommunitySendTopicCommentReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.theme_id = topicId;
        // The text is read again at send time and sent as typed, including any spaces.
        reqBody.replycontent = mEditET.getText().toString();
        OkHttpClientManager.postAsyn(
                new CommunityWebService(CommunityParameter.COMMUNITY_TOPIC_COMMENT).url(),
                reqBody,
                new OkHttpClientManager.ResultCallback<CommunitySendTopicCommentResBody>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // onBefore opens the dialog before the request goes out, and the error and
                        // success branches close it with a fail or success state.
                        mLoadingDialog.showDialog("正在发送...");
                    }

                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        if (mLoadingDialog != null) mLoadingDialog.dismissDialog("评论失败！", CustomLoadingBar.State.FAIL);
                    }

                    @Override
                    public void onBizError(Request request) {
                        if (mLoadingDialog != null) mLoadingDialog.dismissDialog("评论失败！", CustomLoadingBar.State.FAIL);
                    }

                    @Override
                    public void onSuccess(CommunitySendTopicCommentResBody response) {
                        // success "0" means the server rejected the comment. "1" closes the dialog
                        // as a success and reloads the page.
                        if (TextUtils.equals("0", response.datas.success)) {
                            if (mLoadingDialog != null) mLoadingDialog.dismissDialog("评论失败！", CustomLoadingBar.State.FAIL);
                        } else if (TextUtils.equals("1", response.datas.success)) {
                            if (mLoadingDialog != null) mLoadingDialog.dismissDialog("评论成功！", CustomLoadingBar.State.SUCCESS);
                            // resetData runs before requestData, so the reloaded comments replace
                            // the old ones instead of being appended to them; the reload also
                            // refreshes the header counts.
                            resetData();
                            requestData();
                        }
                    }
                });
    }

    /**
     * 评论成功后重置数据
     */
    private void resetData() {
        // Clearing the field also triggers the text watcher, which turns the send button grey
        // again.
        mEditET.setText(null);
        mCommentList.clear();
        mCommentAdapter.notifyDataSetChanged();
    }

    /**
     * 分享
     */
    private void showShare() {
        ShareUtil shareUtil = ShareUtil.getInstance(this.mContext);
        // Shares the title, the description and URL_TOPIC_DETAIL followed by the topic id, with
        // the default share image when shareImgUrl is empty. It reads topicInfo, so it relies on a
        // successful detail load.
        shareUtil.showShare(topicInfo.theme_name, topicInfo.theme_desc,
                Urls.URL_TOPIC_DETAIL + topicId,
                TextUtils.isEmpty(topicInfo.shareImgUrl) ? shareUtil.getDefaultShareImgPath() : topicInfo.shareImgUrl);
    }

    /**
     * 点击评论后
     */
    private void showComment() {
        // Swaps the bottom bar for the input bar and anchors the list above the input bar with
        // fresh MATCH_PARENT params, so the last rows are not covered.
        mCommentRL.setVisibility(View.VISIBLE);
        mBottomRL.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ABOVE, mCommentRL.getId());
        mListView.setLayoutParams(lp);
        mEditET.requestFocus();
        // 弹出键盘，延时后监听布局变化，键盘收起时恢复底部栏
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden at this point, so this toggle opens it for the focused input.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // The layout listener is added 300 ms later. If it were added at once, a layout pass
        // before the keyboard opens would show a small height difference and close the input bar
        // straight away.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mParentRL.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
        // A single listener serves every clickable view, which is told apart by reference.
        if (v == mCommentTV) {
            showComment();
        } else if (v == mLikeLL) {
            requestLike();
        } else if (v == mRewardTV) {
            reward();
        } else if (v == mRewardMoreTV) {
            // The reward list screen receives the topic title, the author name and the topic id.
            Intent intent = new Intent(this, RewardListActivity.class);
            intent.putExtra("extra_article_name", topicInfo.theme_name);
            intent.putExtra("extra_author_name", topicInfo.member_name);
            intent.putExtra("extra_topic_id", topicId);
            startActivity(intent);
        } else if (v == mAuthorTV) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("extra_url", topicInfo.member_url);
            startActivity(intent);
        } else if (v == mAuthorAvatarIV) {
            // Tapping the avatar does the same as tapping the author name, which opens member_url
            // in WebViewActivity.
            mAuthorTV.performClick();
        } else if (v == mMoreCommentTV) {
            // The full comment list receives both the topic id and the circle id; the circle id is
            // taken from topicInfo.
            Intent intent = new Intent(this, CommunityTopicCommentListActivity.class);
            intent.putExtra("extra_topic_id", topicId);
            intent.putExtra("extra_group_id", topicInfo.circle_id);
            startActivity(intent);
        } else if (v == mSendTV) {
            checkBeforSubmit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK runs an action again; if the login is cancelled, nothing happens. The
        // repeated call passes its own login check this time.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_LOGIN_FOR_LIKE) {
                requestLike();
            } else if (requestCode == REQUEST_CODE_LOGIN_FOR_COMMENT) {
                checkBeforSubmit();
            } else if (requestCode == REQUEST_CODE_LOGIN_FOR_REWARD) {
                reward();
            }
        }
    }

    /**
     * Added by showComment after its delay, and removed by itself once the keyboard has closed, so
     * each showComment gives at most one swap back.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    //r will be populated with the coordinates of your view that area still visible.
                    mParentRL.getWindowVisibleDisplayFrame(r);

                    // Root height minus the visible frame height gives the space taken by the
                    // keyboard. For example, a root of 1920 with a frame from 0 to 1920 gives 0,
                    // which counts as closed, while an 800px keyboard gives 800 and leaves the
                    // bars unchanged.
                    int heightDiff = mParentRL.getRootView().getHeight() - (r.bottom - r.top);
                    if (heightDiff < 100) {
                        // Runs only once the keyboard is closed: it drops the listener, shows the
                        // bottom bar again and anchors the list above it.
                        mParentRL.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
                        mCommentRL.setVisibility(View.GONE);
                        mBottomRL.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                        lp2.addRule(RelativeLayout.ABOVE, mBottomRL.getId());
                        mListView.setLayoutParams(lp2);
                    }
                }
            };


    @Override
    protected void onDestroy() {
        // The WebView is detached from its container, stopped, emptied and destroyed, then set to
        // null so a late detail response returns early. The EventBus subscription ends here as
        // well.
        ll_webview_container.removeAllViews();
        mWebView.stopLoading();
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
        mLoadingDialog = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Holds one comment row's views on its tag, so a recycled row skips findViewById.
     */
    private static class CommentViewHolder {
        LinearLayout ll_item;
        RoundedImageView iv_header;
        TextView tv_author;
        TextView tv_time;
        TextView tv_content;
        TextView tv_reply_count;
    }

    private class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns the number of comments; header and footer are counted by the ListView, not
            // here.
            return mCommentList != null ? mCommentList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mCommentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CommentViewHolder holder;
            // Inflates and tags a new row only when there is no recycled view to reuse.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_community_topic_comment, parent, false);
                holder = new CommentViewHolder();
                holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
                holder.iv_header = (RoundedImageView) convertView.findViewById(R.id.iv_header);
                holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_reply_count = (TextView) convertView.findViewById(R.id.tv_reply_count);
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }
            // Final so the click listeners below can capture it. They are replaced on every bind,
            // so a recycled row always points at its current comment.
            final CommunityTopicDetailResBody.DatasObj.ReplyListObj obj = (CommunityTopicDetailResBody.DatasObj.ReplyListObj) getItem(position);
            Picasso.with(mContext).
                    load(obj.member_avatar).
                    placeholder(R.drawable.bg_default_logo).
                    error(R.drawable.bg_default_logo).
                    config(Bitmap.Config.RGB_565).
                    fit().
                    into(holder.iv_header);
            holder.tv_author.setText(obj.member_name);
            holder.tv_time.setText(obj.reply_addtime);
            holder.tv_content.setText(obj.reply_content);
            // Shows reply_sum, the value that onEvent raises after a reply.
            holder.tv_reply_count.setText(getResources().getString(R.string.community_reply, obj.reply_sum));
            // The last comment gets a plain white cell, and the others get a background with a
            // bottom divider line.
            if (position == mCommentList.size() - 1) {
                holder.ll_item.setBackgroundResource(R.drawable.selector_cell_white);
            } else {
                holder.ll_item.setBackgroundResource(R.drawable.selector_bg_downline_common);
            }

            holder.iv_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    // The member homepage URL is URL_MEMBER_HOMEPAGE followed by the commenter's
                    // member_id.
                    intent.putExtra("extra_url", Urls.URL_MEMBER_HOMEPAGE + obj.member_id);
                    startActivity(intent);
                }
            });
            holder.tv_author.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the author name does the same as tapping the avatar.
                    holder.iv_header.performClick();
                }
            });
            // 点击评论则显示该评论下的回复列表
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reply screen receives the row position, the serialized comment and the
                    // circle id; onEvent later finds the comment by reply_id rather than by this
                    // position.
                    Intent intent = new Intent(mContext, CommunityTopicReplyListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt(EXTRA_COMMENT_INDEX, position);
                    bundle.putSerializable(EXTRA_COMMENT_OBJ, obj);
                    bundle.putString(EXTRA_GROUP_ID, topicInfo.circle_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

    /**
     * Caches a hotel tile's image, title and price views.
     */
    private static class RecommendHotelHolder {
        RatioImageView mPicIV;
        TextView mTitleTV;
        TextView mPriceTV;
    }

    private class RecommendHotelAdapter extends BaseAdapter {

        private List<CommunityTopicDetailResBody.DatasObj.RecommendListObj.HouseObj> mHouseList = new ArrayList<>();

        /**
         * Copies the given list into the adapter's own list, replacing the old items; the caller
         * then calls notifyDataSetChanged.
         */
        public void setData(List<CommunityTopicDetailResBody.DatasObj.RecommendListObj.HouseObj> houseList) {
            mHouseList.clear();
            mHouseList.addAll(houseList);
        }


        @Override
        public int getCount() {
            return mHouseList.size();
        }

        @Override
        public Object getItem(int position) {
            return mHouseList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecommendHotelHolder holder;
            if (convertView == null) {
                // Inflates and tags a new tile only when there is no recycled view to reuse.
                convertView = layoutInflater.inflate(R.layout.item_community_recommend_hotel, parent, false);
                holder = new RecommendHotelHolder();
                holder.mPicIV = (RatioImageView) convertView.findViewById(R.id.iv_pic);
                holder.mTitleTV = (TextView) convertView.findViewById(R.id.tv_title);
                holder.mPriceTV = (TextView) convertView.findViewById(R.id.tv_price);
                convertView.setTag(holder);
            } else {
                holder = (RecommendHotelHolder) convertView.getTag();
            }
            final CommunityTopicDetailResBody.DatasObj.RecommendListObj.HouseObj obj = (CommunityTopicDetailResBody.DatasObj.RecommendListObj.HouseObj) getItem(position);
            Picasso.with(mContext).
                    load(obj.goods_pic).
                    placeholder(R.drawable.bg_default_logo).
                    error(R.drawable.bg_default_logo).
                    into(holder.mPicIV);
            // Sets a 3:2 ratio on the image view every time a tile is bound.
            holder.mPicIV.setRatio(3, 2);
            holder.mTitleTV.setText(obj.goods_name);
            // The price goes through the yuan_flag format string.
            holder.mPriceTV.setText(getString(R.string.yuan_flag, obj.goods_price));
            // Tapping the tile opens its goods_url in WebViewActivity.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("extra_url", obj.goods_url);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a scenery tile's image, title and subtitle views.
     */
    private static class RecommendSceneryHolder {
        RatioImageView mPicIV;
        TextView mTitleTV;
        TextView mSubTitleTV;
    }

    private class RecommendSceneryAdapter extends BaseAdapter {

        private List<CommunityTopicDetailResBody.DatasObj.RecommendListObj.SpotObj> mSpotList = new ArrayList<>();

        /**
         * Copies the given list into the adapter's own list, replacing the old items.
         */
        public void setData(List<CommunityTopicDetailResBody.DatasObj.RecommendListObj.SpotObj> spotList) {
            mSpotList.clear();
            mSpotList.addAll(spotList);
        }

        @Override
        public int getCount() {
            return mSpotList.size();
        }

        @Override
        public Object getItem(int position) {
            return mSpotList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecommendSceneryHolder holder;
            if (convertView == null) {
                // Inflates and tags a new tile only when there is no recycled view to reuse.
                convertView = layoutInflater.inflate(R.layout.item_community_recommend_scenery, parent, false);
                holder = new RecommendSceneryHolder();
                holder.mPicIV = (RatioImageView) convertView.findViewById(R.id.iv_pic);
                holder.mTitleTV = (TextView) convertView.findViewById(R.id.tv_title);
                holder.mSubTitleTV = (TextView) convertView.findViewById(R.id.tv_subtitle);
                convertView.setTag(holder);
            } else {
                holder = (RecommendSceneryHolder) convertView.getTag();
            }
            final CommunityTopicDetailResBody.DatasObj.RecommendListObj.SpotObj obj = (CommunityTopicDetailResBody.DatasObj.RecommendListObj.SpotObj) getItem(position);
            Picasso.with(mContext).
                    load(obj.goods_pic).
                    placeholder(R.drawable.bg_default_logo).
                    error(R.drawable.bg_default_logo).
                    into(holder.mPicIV);
            holder.mPicIV.setRatio(3, 2);
            holder.mTitleTV.setText(obj.goods_name);
            // Scenery tiles show goods_jingle as a subtitle instead of a price.
            holder.mSubTitleTV.setText(obj.goods_jingle);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("extra_url", obj.goods_url);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a goods tile's image, title and price views.
     */
    private static class RecommendGoodsHolder {
        RatioImageView mPicIV;
        TextView mTitleTV;
        TextView mPriceTV;
    }

    private class RecommendGoodsAdapter extends BaseAdapter {

        private List<CommunityTopicDetailResBody.DatasObj.RecommendListObj.GoodsObj> mGoodsList = new ArrayList<>();

        /**
         * Copies the given list into the adapter's own list, replacing the old items.
         */
        public void setData(List<CommunityTopicDetailResBody.DatasObj.RecommendListObj.GoodsObj> goodsList) {
            mGoodsList.clear();
            mGoodsList.addAll(goodsList);
        }

        @Override
        public int getCount() {
            return mGoodsList.size();
        }

        @Override
        public Object getItem(int position) {
            return mGoodsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecommendGoodsHolder holder;
            if (convertView == null) {
                // Inflates and tags a new tile only when there is no recycled view to reuse.
                convertView = layoutInflater.inflate(R.layout.item_community_recommend_goods, parent, false);
                holder = new RecommendGoodsHolder();
                holder.mPicIV = (RatioImageView) convertView.findViewById(R.id.iv_pic);
                holder.mTitleTV = (TextView) convertView.findViewById(R.id.tv_title);
                holder.mPriceTV = (TextView) convertView.findViewById(R.id.tv_price);
                convertView.setTag(holder);
            } else {
                holder = (RecommendGoodsHolder) convertView.getTag();
            }
            final CommunityTopicDetailResBody.DatasObj.RecommendListObj.GoodsObj obj = (CommunityTopicDetailResBody.DatasObj.RecommendListObj.GoodsObj) getItem(position);
            Picasso.with(mContext).
                    load(obj.goods_pic).
                    placeholder(R.drawable.bg_default_logo).
                    error(R.drawable.bg_default_logo).
                    into(holder.mPicIV);
            // Goods tiles use the same 3:2 image ratio as the other tiles.
            holder.mPicIV.setRatio(3, 2);
            holder.mTitleTV.setText(obj.goods_name);
            // The price goes through the yuan_flag format string, as for hotel tiles.
            holder.mPriceTV.setText(getString(R.string.yuan_flag, obj.goods_price));
            // Tapping the tile opens its goods_url in WebViewActivity.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("extra_url", obj.goods_url);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
