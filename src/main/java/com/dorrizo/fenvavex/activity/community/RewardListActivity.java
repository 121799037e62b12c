/*
 * Shows the reward history of one community topic. The topic id, article name and author name
 * arrive as Intent string extras; the article and author fill a list header. requestData posts a
 * paged request, and its callback appends rows to dataList and updates the reward count. MyAdapter
 * reads straight from dataList, so every change to that list must be followed by
 * notifyDataSetChanged. Pulling the list fetches the next page: page advances only after a
 * successful response that reports more data, and pulling is switched off once the server reports
 * none left.
 */
package com.dorrizo.fenvavex.activity.community;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.community.entity.reqbody.CommunityTopicRewardListReqBody;
import com.dorrizo.fenvavex.activity.community.entity.resbody.CommunityTopicRewardListResBody;
import com.dorrizo.fenvavex.activity.community.entity.webservice.CommunityParameter;
import com.dorrizo.fenvavex.activity.community.entity.webservice.CommunityWebService;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.fenvavex.library.ui.toolbar.CustomToolbar;
import com.fenvavex.library.ui.view.pull.PullToRefreshBase;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;

import java.util.ArrayList;

import okhttp3.Request;

public class RewardListActivity extends BaseActivity {

    /**
     * Intent extra keys read by getDataFromBundle; callers must put String values, because all
     * three are read with getStringExtra.
     */
    public static final String EXTRA_ARTICLE_NAME = "extra_article_name";
    public static final String EXTRA_AUTHOR_NAME = "extra_author_name";
    public static final String EXTRA_TOPIC_ID = "extra_topic_id";

    private String articleName;
    private String authorName;
    private String topicId;

    private CustomToolbar mToolbar;
    private PullToRefreshListView mPTRRewardListView;
    private ListView mListView;
    private View mHeaderView;
    private TextView mArticleTV;
    private TextView mAuthorTV;
    private TextView mRewardCountTV;
    private MyAdapter mAdapter;

    /**
     * Next page to request, starting at 1. Example: a first response with hasmore 1 moves it to 2,
     * so the next pull asks for page 2. An error leaves it unchanged, so the next pull asks for
     * the same page again.
     */
    private int page = 1;
    /**
     * Rows shown by MyAdapter, built up across pages. Nothing here clears it, so each successful
     * page is appended after the earlier ones.
     */
    private ArrayList<CommunityTopicRewardListResBody.DatasObj.RewordListObj> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_list);
        // The order matters: initView writes articleName and authorName into the header and
        // creates mAdapter, and requestData needs topicId as well as the views its callback
        // touches.
        getDataFromBundle();
        initView();
        requestData();
    }

    private void getDataFromBundle() {
        // When an extra is missing, getStringExtra returns null and the field stays null, so the
        // request is then sent with a null theme_id.
        if(getIntent() != null){
            articleName = getIntent().getStringExtra(EXTRA_ARTICLE_NAME);
            authorName = getIntent().getStringExtra(EXTRA_AUTHOR_NAME);
            topicId = getIntent().getStringExtra(EXTRA_TOPIC_ID);
        }
    }

    private void initView() {
        mToolbar = (CustomToolbar)findViewById(R.id.view_toolbar);
        mToolbar.setNavigationClickListener(new CustomToolbar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }
        });
        mPTRRewardListView = (PullToRefreshListView)findViewById(R.id.ptr_reward_list);
        mListView = mPTRRewardListView.getRefreshableView();
        // Inflated without a parent because addHeaderView attaches it to the ListView.
        mHeaderView = layoutInflater.inflate(R.layout.header_reward_list, null);
        mArticleTV = (TextView)mHeaderView.findViewById(R.id.tv_article);
        mAuthorTV = (TextView)mHeaderView.findViewById(R.id.tv_author);
        mRewardCountTV = (TextView)mHeaderView.findViewById(R.id.tv_reward_count);
        // Added before setAdapter, because older ListView versions refuse header views added after
        // an adapter is set.
        mListView.addHeaderView(mHeaderView);
        mListView.setAdapter(mAdapter = new MyAdapter());

        // A pull resets neither page nor dataList, so each pull loads the following page and
        // appends it to the list.
        mPTRRewardListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData();
            }
        });

        mArticleTV.setText(articleName);
        mAuthorTV.setText(authorName);
    }

    private void requestData() {

        CommunityTopicRewardListReqBody reqBody = new CommunityTopicRewardListReqBody();
        reqBody.theme_id = topicId;
        reqBody.curpage = page;
        // All three callbacks call onRefreshComplete, so the pull indicator stops whatever the
        // outcome. Only onSuccess changes dataList or page.
        OkHttpClientManager.postAsyn(new CommunityWebService(CommunityParameter.COMMUNITY_TOPIC_REWARD_LIST).url(),
                reqBody,
                new OkHttpClientManager.ResultCallback<CommunityTopicRewardListResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                mPTRRewardListView.onRefreshComplete();
            }

            @Override
            public void onBizError(Request request) {
                mPTRRewardListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(CommunityTopicRewardListResBody response) {
                mPTRRewardListView.onRefreshComplete();
                // The count is taken from each response, so it is overwritten on every successful
                // page rather than added up.
                mRewardCountTV.setText(getResources().getString(R.string.community_topic_reward_count,
                        response.datas.rewardCount));
                // A null or empty page adds no rows but still goes on to the hasmore check below.
                if(response.datas.rewardList != null && !response.datas.rewardList.isEmpty()){
                    dataList.addAll(response.datas.rewardList);
                    mAdapter.notifyDataSetChanged();
                }
                // hasmore 0 disables pulling for good, and page keeps the last requested value.
                // Any other value advances page for the next pull.
                if(response.hasmore == 0){
                    mPTRRewardListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                else {
                    page++;
                }
            }
        });
    }

    /**
     * Keeps a row's three TextViews in the row's tag, so a recycled row skips findViewById.
     */
    private static class ViewHolder{
        TextView rewardTimeTV;
        TextView rewardMoneyTV;
        TextView rewardNameTV;
    }

    private class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A null convertView means no recycled row is available, so a new row is inflated and
            // its holder stored as the tag. Otherwise the holder from an earlier call is read back
            // from the tag.
            if(convertView == null){
                convertView = layoutInflater.inflate(R.layout.item_reward_list, parent, false);
                holder = new ViewHolder();
                holder.rewardTimeTV = (TextView)convertView.findViewById(R.id.tv_reward_time);
                holder.rewardMoneyTV = (TextView)convertView.findViewById(R.id.tv_money);
                holder.rewardNameTV = (TextView)convertView.findViewById(R.id.tv_reward_name);
                convertView.setTag(holder);
            }
            else{
                holder = (ViewHolder)convertView.getTag();
            }
            // position already counts within dataList: the ListView's header wrapper handles the
            // header row before calling this adapter.
            CommunityTopicRewardListResBody.DatasObj.RewordListObj obj = (CommunityTopicRewardListResBody
                    .DatasObj.RewordListObj)getItem(position);
            holder.rewardTimeTV.setText(obj.rewordTime);
            // The amount is put into the money_flag format string resource rather than shown as
            // raw text.
            holder.rewardMoneyTV.setText(getResources().getString(R.string.money_flag,
                    obj.rewordMoney));
            holder.rewardNameTV.setText(obj.rewordName);
            return convertView;
        }

    }
}
