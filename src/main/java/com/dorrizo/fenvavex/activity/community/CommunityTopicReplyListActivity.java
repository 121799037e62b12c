/*
 * Shows one comment on a community topic in a list header and pages through the replies to it
 * beneath, and lets a logged-in member post a new reply to that comment. The comment arrives
 * through the launching Intent and fills the header, after which requestData loads pages of
 * replies into mReplyList for ReplyAdapter. Sending a reply runs through checkBeforReply,
 * requestGroupState and submitRelpyMessage in that order: login check, then non-empty text, then
 * group membership, then the post. A successful post bumps the reply count, broadcasts an EventBus
 * event, and reloads the replies from page 1.
 */
package com.dorrizo.fenvavex.activity.community;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.community.entity.obj.CommunityTopicReplyObj;
import com.dorrizo.fenvavex.activity.community.entity.reqbody.CommunityGroupJoinStateReqBody;
import com.dorrizo.fenvavex.activity.community.entity.reqbody.CommunitySendTopicCommentReqBody;
import com.dorrizo.fenvavex.activity.community.entity.reqbody.CommunityTopicDetailResBody;
import com.dorrizo.fenvavex.activity.community.entity.reqbody.CommunityTopicDetailResBody.DatasObj.ReplyListObj;
import com.dorrizo.fenvavex.activity.community.entity.reqbody.CommunityTopicReplyListReqBody;
import com.dorrizo.fenvavex.activity.community.entity.resbody.CommunityGroupJoinStateResBody;
import com.dorrizo.fenvavex.activity.community.entity.resbody.CommunitySendTopicCommentResBody;
import com.dorrizo.fenvavex.activity.community.entity.resbody.CommunityTopicReplyListResBody;
import com.dorrizo.fenvavex.activity.community.entity.webservice.CommunityParameter;
import com.dorrizo.fenvavex.activity.community.entity.webservice.CommunityWebService;
import com.dorrizo.fenvavex.activity.loginsystem.login.v.LoginActivity;
import com.dorrizo.fenvavex.activity.web.WebViewActivity;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.Urls;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.dorrizo.fenvavex.widget.LoadErrLayout;
import com.dorrizo.fenvavex.widget.LoadErrLayout.ErrClickListener;
import com.squareup.picasso.Picasso;
import com.fenvavex.library.ui.dialog.RequestDialog;
import com.fenvavex.library.ui.toolbar.CustomToolbar;
import com.fenvavex.library.ui.toolbar.CustomToolbar.OnNavigationClickListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenvavex.library.ui.view.loadingbar.CustomLoadingBar;
import com.fenvavex.library.ui.view.pull.PullToRefreshBase;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;
import com.fenvavex.library.util.StringConversionUtil;

import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 圈子话题评论详情回复列表活动类
 */
public class CommunityTopicReplyListActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Position of the comment in the caller's list, read from the extras and sent back unchanged
	 * in the event posted after a successful reply.
	 */
	private int mCommentIndex;
	/**
	 * The comment whose replies are listed; its theme_id and reply_id drive every request, and its
	 * reply_sum is updated in place after a reply.
	 */
	private CommunityTopicDetailResBody.DatasObj.ReplyListObj mCommentObj;
	private String groupId;

	private CustomToolbar mToolbar;
	private PullToRefreshListView mPTRListView;
	private LoadErrLayout rl_err;
	private LinearLayout ll_loading;
	private TextView tv_reply_empty;
	private ListView mListView;
	private View mHeadView;
	private ReplyAdapter mReplyAdapter;
	/**
	 * Backing list for ReplyAdapter; pages are appended to it and it is cleared only by resetData.
	 */
	private ArrayList<CommunityTopicReplyObj> mReplyList = new ArrayList<CommunityTopicReplyObj>();
	// 头部
	private RoundedImageView mHeaderIV;
	private TextView mAuthorTV;
	private TextView mTimeTV;
	private TextView mContentTV;
	private TextView mReplyCountTV;
	// 底部
	private EditText mEditET;
	private TextView mSendTV;

	/**
	 * Set from the last response; gates the load-more trigger in onLastItemVisible.
	 */
	private boolean hasMore;
	/**
	 * Next page to request, starting at 1; it advances only after a response reports more pages.
	 */
	private int page = 1;

	private RequestDialog mLoadingDialog;

	/**
	 * Lets onActivityResult tell the login screen's result apart from any other.
	 */
	private static final int REQUEST_CODE_LOGIN_FOR_REPLY = 110;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_topic_reply_list);
		// The extras must be read before initHeaderData and requestData, because both read
		// mCommentObj.
		getDataFromBundle();
		initView();
		initHeaderData();
		requestData();
	}

	/**
	 * 得到上个页面传过来的数据
	 */
	private void getDataFromBundle() {
		// When there are no extras, the three fields keep their defaults and mCommentObj stays
		// null.
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			mCommentIndex = bundle.getInt("extra_comment_index");
			mCommentObj = (ReplyListObj) (bundle
					.getSerializable("extra_comment_obj"));
			groupId = bundle.getString("extra_group_id");
		}
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		mToolbar = (CustomToolbar) findViewById(R.id.view_toolbar);
		mToolbar.setNavigationClickListener(new OnNavigationClickListener() {
			@Override
			public void onNavigationClick() {
				CommunityTopicReplyListActivity.this.onBackPressed();
			}
		});

		mLoadingDialog = new RequestDialog(CommunityTopicReplyListActivity.this);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		rl_err = (LoadErrLayout) findViewById(R.id.rl_err);
		rl_err.setErrClickListener(new ErrClickListener() {
			@Override
			public void errBtnClick() {
				// Retrying reuses the current page, since page only changes on success.
				requestData();
			}
		});

		mEditET = (EditText) findViewById(R.id.et_topic_comment);
		mEditET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any text, even spaces alone, switches the send button to its active look; the
				// stricter emptiness test happens only in checkBeforReply.
				if (s.length() > 0) {
					// mSendTV is assigned a few lines below, but no edit happens between adding
					// the watcher and that assignment, so it is set by the time this runs.
					mSendTV.setBackgroundResource(R.drawable.selector_solid_green_corner_five);
					mSendTV.setTextColor(getResources().getColor(
							R.color.main_white));
				} else {
					mSendTV.setBackgroundResource(R.drawable.shape_search_edittext);
					mSendTV.setTextColor(getResources().getColor(
							R.color.main_secondary));
				}
			}
		});
		mSendTV = (TextView) findViewById(R.id.tv_topic_comment_send);
		mSendTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checkBeforReply();
			}
		});

		mPTRListView = (PullToRefreshListView) findViewById(R.id.ptr_topic_comment_reply_list);
		mPTRListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// The refreshing check stops repeated last-item callbacks from starting
						// overlapping page loads while one is in flight.
						if (hasMore && !mPTRListView.isRefreshing()) {
							mPTRListView.setRefreshing();
							// The request is posted 300 ms later, so the refreshing indicator
							// shows before the load starts.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									requestData();
								}
							}, 300);
						}
					}
				});
		mListView = mPTRListView.getRefreshableView();
		// Header fields are looked up inside the inflated header, not the activity layout, because
		// the header is owned by the list.
		mHeadView = layoutInflater.inflate(
				R.layout.header_community_reply_list, null);
		// The header is added before setAdapter, the order ListView requires for header views.
		mListView.addHeaderView(mHeadView);
		mListView.setAdapter(mReplyAdapter = new ReplyAdapter());
		mHeaderIV = (RoundedImageView) mHeadView.findViewById(R.id.iv_header);
		mHeaderIV.setOnClickListener(this);
		mAuthorTV = (TextView) mHeadView.findViewById(R.id.tv_author);
		mAuthorTV.setOnClickListener(this);
		mTimeTV = (TextView) mHeadView.findViewById(R.id.tv_time);
		mContentTV = (TextView) mHeadView.findViewById(R.id.tv_content);
		mReplyCountTV = (TextView) mHeadView.findViewById(R.id.tv_reply_count);
		// The empty-replies notice sits in the header, so it shows even when the adapter has no
		// rows.
		tv_reply_empty = (TextView) mHeadView.findViewById(R.id.tv_reply_empty);
	}

	/**
	 * 初始化列表头部数据
	 */
	private void initHeaderData() {
		Picasso.with(mContext).load(mCommentObj.member_avatar)
				.placeholder(R.drawable.bg_default_logo)
				.error(R.drawable.bg_default_logo)
				.config(Bitmap.Config.RGB_565).fit().into(mHeaderIV);
		mAuthorTV.setText(mCommentObj.member_name);
		mTimeTV.setText(mCommentObj.reply_addtime);
		mContentTV.setText(mCommentObj.reply_content);
		// reply_sum is passed as a string format argument, so whatever string the server sent is
		// shown as is.
		mReplyCountTV.setText(getResources().getString(R.string.community_reply,
				mCommentObj.reply_sum));
	}

	/**
	 * 请求回复详情
	 */
	private void requestData() {
		CommunityTopicReplyListReqBody body = new CommunityTopicReplyListReqBody();
		// One request asks for a single page of replies to this comment, using the current page
		// value.
		body.theme_id = mCommentObj.theme_id;
		body.reply_id = mCommentObj.reply_id;
		body.curpage = String.valueOf(page);
		OkHttpClientManager
				.postAsyn(
						new CommunityWebService(
								CommunityParameter.COMMUNITY_TOPIC_REPLY_LIST)
								.url(),
						body,
						new OkHttpClientManager.ResultCallback<CommunityTopicReplyListResBody>() {
							@Override
							public void onError(Request request, String errStr,
									Exception e) {
								// Both failure paths end the pull indicator and hide the loading
								// view, so the error layout is not covered by a spinner.
								mPTRListView.onRefreshComplete();
								ll_loading.setVisibility(View.GONE);
								rl_err.showErr();
							}

							@Override
							public void onBizError(Request request) {
								mPTRListView.onRefreshComplete();
								ll_loading.setVisibility(View.GONE);
								rl_err.showErr();
							}

							@Override
							public void onSuccess(CommunityTopicReplyListResBody response) {
								mPTRListView.onRefreshComplete();
								// Any hasmore other than "0", including null, counts as more; for
								// example page 1 with hasmore "1" leaves hasMore true and page 2,
								// so the next load asks for curpage "2".
								if (!TextUtils.equals("0", response.hasmore)) {
									hasMore = true;
									page++;
								} else {
									hasMore = false;
									// Once the server reports the last page, pulling is disabled
									// on the list.
									mPTRListView
											.setMode(PullToRefreshBase.Mode.DISABLED);
								}
								if (null == response.datas.comment_list
										|| response.datas.comment_list.size() == 0) {
									tv_reply_empty.setVisibility(View.VISIBLE);
								} else {
									tv_reply_empty.setVisibility(View.GONE);
									// New rows are appended, not replaced, so successive pages
									// build up one list.
									mReplyList.addAll(response.datas.comment_list);
									mReplyAdapter.notifyDataSetChanged();
								}
								ll_loading.setVisibility(View.GONE);
								rl_err.setVisibility(View.GONE);
							}
						});
	}

	/**
	 * 检查回复前的登录验证
	 */
	private void checkBeforReply() {
		// 判断用户是否已经登录
		if (!MemoryCache.Instance.isLogin()) {
			// Not logged in: the login screen opens and onActivityResult reruns this check on
			// success.
			startActivityForResult(new Intent(this, LoginActivity.class),
					REQUEST_CODE_LOGIN_FOR_REPLY);
		} else {
			// Only ordinary spaces are stripped for this test; a comment of spaces alone is
			// rejected with a toast.
			if (TextUtils.isEmpty(mEditET.getText().toString().replace(" ", ""))) {
				UiKit.showToast("请先填写评论内容", mContext);
			} else {
				// 请求圈子状态
				requestGroupState();
			}
		}
	}

	/**
	 * 请求圈子加入状态
	 */
	private void requestGroupState() {
		CommunityGroupJoinStateReqBody body = new CommunityGroupJoinStateReqBody();
		// The group id comes from the launching extras and the member key from the login cache.
		body.circle_id = groupId;
		body.key = MemoryCache.Instance.getMemberKey();
		OkHttpClientManager
				.postAsyn(
						new CommunityWebService(
								CommunityParameter.COMMUNITY_GROUP_JOIN_STATE)
								.url(),
						body,
						new OkHttpClientManager.ResultCallback<CommunityGroupJoinStateResBody>() {
							@Override
							public void onError(Request request, String errStr,
									Exception e) {
								UiKit.showToast("回复失败！", mContext);
							}

							@Override
							public void onSuccess(
									CommunityGroupJoinStateResBody response) {
								// Only join_state "1" lets the reply go ahead; any other value
								// shows the join-group toast and nothing is posted.
								if (TextUtils.equals("1",
										response.datas.join_state)) {
									submitRelpyMessage();
								} else {
									UiKit.showToast("请先加入圈子", mContext);
								}
							}
						});
	}

	/**
	 * 提交回复信息
	 */
	private void submitRelpyMessage() {
		CommunitySendTopicCommentReqBody body = new CommunitySendTopicCommentReqBody();
		body.key = MemoryCache.Instance.getMemberKey();
		body.theme_id = mCommentObj.theme_id;
		// The text is sent as typed, with the spaces that the emptiness check stripped still in
		// place.
		body.replycontent = mEditET.getText().toString();
		// answer_id ties the new reply to this comment instead of posting a reply to the topic
		// itself.
		body.answer_id = mCommentObj.reply_id;
		OkHttpClientManager
				.postAsyn(
						new CommunityWebService(
								CommunityParameter.COMMUNITY_TOPIC_COMMENT)
								.url(),
						body,
						new OkHttpClientManager.ResultCallback<CommunitySendTopicCommentResBody>() {
							@Override
							public void onBefore(Request request) {
								super.onBefore(request);
								mLoadingDialog.showDialog("正在发送...");
							}

							@Override
							public void onError(Request request, String errStr,
									Exception e) {
								// The null checks skip the dialog once onDestroy has cleared it.
								if (mLoadingDialog != null) mLoadingDialog.dismissDialog("回复失败！",
										CustomLoadingBar.State.FAIL);
							}

							@Override
							public void onBizError(Request request) {
								if (mLoadingDialog != null) mLoadingDialog.dismissDialog("回复失败！",
										CustomLoadingBar.State.FAIL);
							}

							@Override
							public void onSuccess(
									CommunitySendTopicCommentResBody response) {
								// A success value of "0" means the server rejected the reply; any
								// other value is treated as success.
								if (TextUtils.equals("0",
										response.datas.success)) {
									if (mLoadingDialog != null) mLoadingDialog.dismissDialog("回复失败！",
											CustomLoadingBar.State.FAIL);
								} else {
									if (mLoadingDialog != null) mLoadingDialog.dismissDialog("回复成功！",
											CustomLoadingBar.State.SUCCESS);
									// The count is bumped locally instead of refetched; for
									// example reply_sum "4" becomes "5", and a value that does not
									// parse counts as 0 and becomes "1".
									int replyCount = StringConversionUtil
											.parseInt(mCommentObj.reply_sum, 0) + 1;
									mCommentObj.reply_sum = String
											.valueOf(replyCount);
									mReplyCountTV
											.setText(getResources().getString(
													R.string.community_reply,
													mCommentObj.reply_sum));
									// The event carries the comment's reply_id, so listeners can
									// find the comment whose count changed.
									EventBus.getDefault().post(
											new CommunityTopicDetailEvent(
													mCommentIndex, mCommentObj.reply_id));
									// Clearing first and then requesting reloads from page 1, so
									// the new reply shows without rows being duplicated.
									resetData();
									requestData();
								}
							}
						});
	}

	/**
	 * 重置数据
	 */
	private void resetData() {
		mEditET.setText(null);
		page = 1;
		mReplyList.clear();
		mReplyAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_LOGIN_FOR_REPLY
				&& resultCode == RESULT_OK) {
			// After a successful login the send is retried, so the member need not tap send again.
			checkBeforReply();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mHeaderIV || v == mAuthorTV) {
			Intent intent = new Intent(this, WebViewActivity.class);
			// The member id is appended directly to the homepage URL constant.
			intent.putExtra("extra_url", Urls.URL_MEMBER_HOMEPAGE
					+ mCommentObj.member_id);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing the reference makes later callbacks skip dismissing a dialog whose activity is
		// gone.
		mLoadingDialog = null;
		super.onDestroy();
	}

	/**
	 * 列表适配器
	 */
	private class ReplyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mReplyList.size();
		}

		@Override
		public Object getItem(int position) {
			return mReplyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Items have no ids of their own, so the position is used.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ReplyViewHolder holder;
			// Rows are inflated only when no recycled view is given; recycled rows reuse the
			// holder stored in their tag.
			if (null == convertView) {
				convertView = layoutInflater.inflate(
						R.layout.item_community_topic_reply, parent, false);
				holder = new ReplyViewHolder();
				holder.ll_item = (LinearLayout) convertView
						.findViewById(R.id.ll_item);
				holder.iv_header = (RoundedImageView) convertView
						.findViewById(R.id.iv_header);
				holder.tv_author = (TextView) convertView
						.findViewById(R.id.tv_author);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.tv_reply_count = (TextView) convertView
						.findViewById(R.id.tv_reply_count);
				convertView.setTag(holder);
			} else {
				holder = (ReplyViewHolder) convertView.getTag();
			}
			final CommunityTopicReplyObj obj = (CommunityTopicReplyObj) getItem(position);
			// Reply rows never show a reply count, so the view is hidden on every bind.
			holder.tv_reply_count.setVisibility(View.GONE);
			holder.ll_item.setBackgroundResource(R.drawable.bg_upline_common);
			Picasso.with(mContext).load(obj.member_avatar)
					.placeholder(R.drawable.bg_default_logo)
					.error(R.drawable.bg_default_logo)
					.config(Bitmap.Config.RGB_565).fit().into(holder.iv_header);
			holder.tv_author.setText(obj.member_name);
			holder.tv_time.setText(obj.comment_time);
			holder.tv_content.setText(obj.comment_content);
			// Listeners are set again on every bind because a recycled row must open the member of
			// the reply now shown, not the one it showed before.
			holder.iv_header.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							CommunityTopicReplyListActivity.this,
							WebViewActivity.class);
					intent.putExtra("extra_url", obj.member_url);
					startActivity(intent);
				}
			});
			holder.tv_author.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the author name delegates to the avatar, so both open the same page.
					holder.iv_header.performClick();
				}
			});
			return convertView;
		}
	}

	/**
	 * Keeps the view lookups for one row so they are done only once per inflated view.
	 */
	private static class ReplyViewHolder {
		LinearLayout ll_item;
		RoundedImageView iv_header;
		TextView tv_author;
		TextView tv_time;
		TextView tv_content;
		TextView tv_reply_count;
	}
}
