/*
 * Shows a paged list of replies to one community topic and lets the user open a reply's own thread
 * or its author's page. onCreate reads the group and topic ids from the intent, sets up the
 * toolbar and list, then fetches page 1. Each successful response appends to mDataList, hands that
 * list to the adapter, and decides whether the load-more listener may fetch again. The fields page
 * and hasMore are shared between the network callback and the load-more listener, and page
 * advances only after the server reports that more pages exist.
 */
package com.dorrizo.fenvavex.activity.community;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.community.entity.reqbody.CommunityTopicCommentListReqBody;
import com.dorrizo.fenvavex.activity.community.entity.reqbody.CommunityTopicDetailResBody;
import com.dorrizo.fenvavex.activity.community.entity.resbody.CommunityTopicCommentListResBody;
import com.dorrizo.fenvavex.activity.community.entity.webservice.CommunityParameter;
import com.dorrizo.fenvavex.activity.community.entity.webservice.CommunityWebService;
import com.dorrizo.fenvavex.activity.web.WebViewActivity;
import com.dorrizo.fenvavex.utils.Urls;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.squareup.picasso.Picasso;
import com.fenvavex.library.ui.titanrv.TitanAdapter;
import com.fenvavex.library.ui.titanrv.TitanRecyclerView;
import com.fenvavex.library.ui.titanrv.internal.ItemClickSupport;
import com.fenvavex.library.ui.toolbar.CustomToolbar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenvavex.library.ui.view.recyclerview.DividerItemDecoration;

import java.util.ArrayList;

import okhttp3.Request;

public class CommunityTopicCommentListActivity extends BaseActivity{
    private CustomToolbar mToolbar;
    private TitanRecyclerView mRecyclerView;
    private CommentListAdapter mAdapter;
    /**
     * Accumulates every page received so far; the adapter is given this list again after each
     * append.
     */
    private ArrayList<CommunityTopicDetailResBody.DatasObj.ReplyListObj> mDataList = new ArrayList<>();
    /**
     * Next page number to request. It starts at 1 and is incremented only after a response whose
     * hasmore is not "0".
     */
    private int page = 1;
    /**
     * Starts false, so load-more requests are ignored until the first response sets it.
     */
    private boolean hasMore = false;

    private String groupId;
    private String topicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_topic_comment_list);
        // Must run before requestData, because the request body uses topicId; if an extra is
        // absent, the field stays null.
        getDataFromBundle();
        initToolbar();
        initView();
        requestData();
    }

    private void getDataFromBundle(){
        if (getIntent() != null){
            groupId = getIntent().getStringExtra("extra_group_id");
            topicId = getIntent().getStringExtra("extra_topic_id");
        }
    }

    private void initToolbar(){
        mToolbar = (CustomToolbar)findViewById(R.id.view_toolbar);
        mToolbar.setNavigationClickListener(new CustomToolbar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }
        });
    }

    private void initView(){
        mRecyclerView = (TitanRecyclerView)findViewById(R.id.rv_community_topic_comment);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new CommentListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnLoadMoreListener(new TitanRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Skips the request once the server has reported no further pages.
                if (hasMore) {
                    requestData();
                }
            }

            @Override
            public void onLoadErr() {
                // Retries the same page number, since page only moves forward after a successful
                // response.
                requestData();
            }
        });

        mRecyclerView.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View v, int position, long id) {
                Intent intent = new Intent(CommunityTopicCommentListActivity.this, CommunityTopicReplyListActivity.class);
                Bundle b = new Bundle();
                b.putInt("extra_comment_index", position);
                // The clicked position is used directly as an index into mDataList, so rows must
                // keep the order in which they were appended.
                b.putSerializable("extra_comment_obj", mDataList.get(position));
                b.putString("extra_group_id", groupId);
                intent.putExtras(b);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts topicId and the current page; the callback below updates the list and paging state.
     */
    private void requestData(){
        CommunityTopicCommentListReqBody reqBody = new CommunityTopicCommentListReqBody();
        reqBody.theme_id = topicId;
        reqBody.curpage = String.valueOf(page);
        OkHttpClientManager.postAsyn(new CommunityWebService(CommunityParameter.COMMUNITY_TOPIC_COMMENT_LIST).url(), reqBody, new OkHttpClientManager.ResultCallback<CommunityTopicCommentListResBody>(){
            // Failures change nothing, so page and hasMore keep their values and the next call
            // requests the same page again.
            @Override
            public void onError(Request request, String errStr, Exception e) {

            }

            @Override
            public void onBizError(final Request request) {
                super.onBizError(request);
            }

            @Override
            public void onSuccess(CommunityTopicCommentListResBody response) {
                // Only a non-empty reply list is appended; a missing or empty list adds nothing,
                // but hasmore is still checked below.
                if (response.datas != null && response.datas.reply_list != null && !response.datas.reply_list.isEmpty()) {
                    mDataList.addAll(response.datas.reply_list);
                    mAdapter.setData(mDataList);
                }

                // Any hasmore other than "0", including null, counts as more. For example, "1" on
                // page 1 sets hasMore true and page to 2; a later "0" stops further loads and
                // tells the list view.
                if (TextUtils.equals("0", response.hasmore)){
                    hasMore = false;
                    mRecyclerView.setHasMore(false);
                }else {
                    hasMore = true;
                    page++;
                }
            }
        });
    }

    private class CommentListAdapter extends TitanAdapter<CommunityTopicDetailResBody.DatasObj.ReplyListObj>{

        @Override
        protected RecyclerView.ViewHolder createVHolder(ViewGroup parent, int viewType) {
            return new CommentHolder(layoutInflater.inflate(R.layout.item_community_topic_comment, parent, false));
        }

        @Override
        protected void showItemView(RecyclerView.ViewHolder holder, int position) {
            final CommentHolder commentHolder = (CommentHolder) holder;
            // mData is the adapter's copy of the rows set through setData.
            final CommunityTopicDetailResBody.DatasObj.ReplyListObj obj = mData.get(position);

            // Uses the same default drawable while loading and on failure; RGB_565 uses two bytes
            // per pixel instead of four, and fit() scales the image to the view's size.
            Picasso.with(mContext).load(obj.member_avatar)
                    .placeholder(R.drawable.bg_default_logo)
                    .error(R.drawable.bg_default_logo)
                    .config(Bitmap.Config.RGB_565)
                    .fit()
                    .into(commentHolder.headerIV);
            commentHolder.authorTV.setText(obj.member_name);
            commentHolder.timeTV.setText(obj.reply_addtime);
            commentHolder.contentTV.setText(obj.reply_content);
            // Fills reply_sum into the community_reply format string.
            commentHolder.replyCountTV.setText(getResources().getString(R.string.community_reply, obj.reply_sum));

            // The last row gets selector_cell_white and every other row gets
            // selector_bg_downline_common, so the background must be reset on each bind as holders
            // are reused.
            if (position == mData.size() - 1) {
                commentHolder.itemLL.setBackgroundResource(R.drawable.selector_cell_white);
            } else{
                commentHolder.itemLL.setBackgroundResource(R.drawable.selector_bg_downline_common);
            }

            commentHolder.headerIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CommunityTopicCommentListActivity.this, WebViewActivity.class);
                    // The member's page URL is the homepage base with member_id appended.
                    intent.putExtra("extra_url", Urls.URL_MEMBER_HOMEPAGE + obj.member_id);
                    startActivity(intent);
                }
            });
            commentHolder.authorTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the name reuses the avatar's click handler, so both open the same
                    // page.
                    commentHolder.headerIV.performClick();
                }
            });
        }

        @Override
        public long getAdapterItemId(int position) {
            // The item id is the position itself, so ids are not tied to the reply content.
            return position;
        }
    }

    /**
     * Looks up each row's child views once when the row is inflated, so binding only sets their
     * contents.
     */
    private static class CommentHolder extends RecyclerView.ViewHolder{
        LinearLayout itemLL;
        RoundedImageView headerIV;
        TextView authorTV;
        TextView timeTV;
        TextView contentTV;
        TextView replyCountTV;

        public CommentHolder(View v){
            super(v);
            itemLL = (LinearLayout)v.findViewById(R.id.ll_item);
            headerIV = (RoundedImageView)v.findViewById(R.id.iv_header);
            authorTV = (TextView)v.findViewById(R.id.tv_author);
            timeTV = (TextView)v.findViewById(R.id.tv_time);
            contentTV = (TextView)v.findViewById(R.id.tv_content);
            replyCountTV = (TextView)v.findViewById(R.id.tv_reply_count);
        }
    }
}
