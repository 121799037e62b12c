/*
 * Shows the signed-in member's reward history in two tabs, received and sent, under a header with
 * avatar, name and totals, above a list that loads more rows when pulled from the end. onCreate
 * selects the received tab and fetches its first page. Tapping a tab calls resetData, restyles
 * both tabs and fetches page one of that tab, while a pull fetches the next page of whichever tab
 * is selected. Both fetches share page, mDataList and listGeneration: replies append to mDataList
 * and advance page while the server reports more, and a reply whose captured generation no longer
 * matches adds no rows. The header is filled once, from the first received-tab reply that carries
 * datas.
 */
package com.dorrizo.fenvavex.activity.wallet;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.wallet.entity.req.MyRewardHistoryListReqBody;
import com.dorrizo.fenvavex.activity.wallet.entity.res.MyRewardHistoryListResBody;
import com.dorrizo.fenvavex.activity.wallet.entity.webservice.MyWalletParameter;
import com.dorrizo.fenvavex.activity.wallet.entity.webservice.MyWalletWebService;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.squareup.picasso.Picasso;
import com.fenvavex.library.ui.toolbar.CustomToolbar;
import com.fenvavex.library.ui.view.StickyLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenvavex.library.ui.view.pull.PullToRefreshBase;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;
import com.fenvavex.library.util.ScreenUtils;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * Registered as the sticky layout's give-up listener in initView, so that layout can ask
 * giveUpTouchEvent whether the list is already at its top.
 */
public class MyRewardHistoryListActivity extends BaseActivity implements View.OnClickListener,StickyLayout.OnGiveUpTouchEventListener{
    /**
     * 标题栏
     */
    private CustomToolbar mToolbar;
    /**
     * 可滑动布局
     */
    private StickyLayout mStickyLayout;
    /**
     * 头像
     */
    private RoundedImageView mheaderIV;
    /**
     * 用户名
     */
    private TextView mUserNameTV;
    /**
     * 收到的打赏
     */
    private LinearLayout mReceivedLL;
    /**
     * 收到的打赏个数
     */
    private TextView mReceiveNumTV;
    /**
     * 收到的打赏总金额
     */
    private TextView mReceiveTotalMoneyTV;
    /**
     * 发出的打赏
     */
    private LinearLayout mSendLL;
    /**
     * 发出的打赏个数
     */
    private TextView mSendNumTV;
    /**
     * 发出的打赏总金额
     */
    private TextView mSendTotalMoneyTV;
    /**
     * 列表
     */
    private PullToRefreshListView mPTRListView;
    /**
     * The inner ListView of mPTRListView; the footer, the adapter and the top-of-list test in
     * giveUpTouchEvent all work on this view.
     */
    private ListView mListView;
    /**
     * 列表的页尾
     */
    private TextView mFooterView;
    /**
     * 当前页
     */
    private int page = 1;
    /**
     * 是否是接受的打赏页面
     */
    private boolean selectReceivedTab = true;
    /**
     * Raised by resetData, so that a reply to a request sent before a tab switch adds no rows.
     */
    private int listGeneration;
    /**
     * 合计
     */
    private MyRewardHistoryListResBody.DatasObj.TotalObj mTotalObj = new MyRewardHistoryListResBody.DatasObj.TotalObj();
    /**
     * 会员信息
     */
    private MyRewardHistoryListResBody.DatasObj.MemberInfoObj mMemberInfoObj = new MyRewardHistoryListResBody.DatasObj.MemberInfoObj();
    /**
     * 列表全部数据
     */
    private ArrayList<MyRewardHistoryListResBody.DatasObj.ListObj> mDataList = new ArrayList<>();
    /**
     * 第一次加载数据
     */
    private boolean isFirst = true;
    /**
     * 适配器
     */
    private MyAdapter mAdapter;


    /**
     * initView must run before requestReceivedData, because the reply callback uses mAdapter and
     * mPTRListView, which initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reward_history_list);

        initToolbar();
        initView();
        //默认选中接受的打赏标签页，第一页数据
        selectReceivedTab();
        // Sent with page 1 and generation 0, so the first received reply is accepted and its datas
        // fill the header.
        requestReceivedData();
    }

    /**
     * 初始化标题栏
     */
    private void initToolbar() {
        mToolbar = (CustomToolbar) findViewById(R.id.view_toolbar);
        mToolbar.setNavigationClickListener(new CustomToolbar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //可滑动布局
        mStickyLayout = (StickyLayout) findViewById(R.id.sticky_layout);
        // Lets the sticky layout consult giveUpTouchEvent before it handles a drag.
        mStickyLayout.setOnGiveUpTouchEventListener(this);
        //头像
        mheaderIV = (RoundedImageView) findViewById(R.id.iv_header);
        //姓名
        mUserNameTV = (TextView) findViewById(R.id.tv_username);
        //接受的打赏
        mReceivedLL = (LinearLayout) findViewById(R.id.ll_received);
        //接受的打赏个数
        mReceiveNumTV = (TextView) findViewById(R.id.tv_receive_num);
        //接受的打赏总金额
        mReceiveTotalMoneyTV = (TextView) findViewById(R.id.tv_receive_total_money);
        //发出的打赏
        mSendLL = (LinearLayout) findViewById(R.id.ll_send);
        //发出的打赏个数
        mSendNumTV = (TextView) findViewById(R.id.tv_send_num);
        //发出的打赏总金额
        mSendTotalMoneyTV = (TextView) findViewById(R.id.tv_send_total_money);
        // Both tab containers go to onClick, which tells them apart by comparing the view with
        // each field.
        mReceivedLL.setOnClickListener(this);
        mSendLL.setOnClickListener(this);
        //可下拉刷新的列表
        mPTRListView = (PullToRefreshListView) findViewById(R.id.ptr_listview);
        mListView = mPTRListView.getRefreshableView();
        //页尾
        mFooterView = (TextView) layoutInflater.inflate(R.layout.footer_reward_history_list,null);
        // The footer is added before setAdapter; onClick later shows it on the received tab and
        // hides it on the sent tab.
        mListView.addFooterView(mFooterView);
        //设置适配器
        mListView.setAdapter(mAdapter = new MyAdapter());
        // 设置刷新监听器，按当前标签页加载下一页
        mPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
              // selectReceivedTab is read at pull time, so a pull always loads the next page of
              // the tab now selected, using the shared page counter.
              if(selectReceivedTab) {
                  requestReceivedData();
              }else{
                  requestSendData();
              }
            }
        });
    }

    /**
     * 请求接受的列表数据
     */
    private void requestReceivedData() {
        MyRewardHistoryListReqBody reqBody = new MyRewardHistoryListReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        // page is 1 after a reset and grows by one with each accepted reply that reports more
        // data.
        reqBody.curpage = String.valueOf(page);
        // Captured at send time; resetData raises listGeneration on a tab tap. Example: a request
        // sent at generation 0, then a tap on the sent tab raises it to 1, so the late reply sees
        // 0 != 1 and its rows are not appended.
        final int generation = listGeneration;
        MyWalletWebService webService = new MyWalletWebService(MyWalletParameter.REWARD_HISTORY_RECEIVE_LIST);
        OkHttpClientManager.postAsyn(webService.url(), reqBody , new OkHttpClientManager.ResultCallback<MyRewardHistoryListResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                // On failure only the pull indicator ends; page and the list stay as they were, so
                // the next pull asks for the same page again.
                mPTRListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(MyRewardHistoryListResBody response) {
                    // Header data is stored before the generation check, so even a reply for a
                    // list already reset updates mMemberInfoObj and mTotalObj; only the first
                    // reply with datas is drawn, because isFirst is cleared after setData.
                    if(response.datas != null) {
                        //刷新数据
                        mMemberInfoObj = response.datas.member_info;
                        mTotalObj = response.datas.total;
                        if(isFirst){
                            setData();
                            isFirst = false;
                        }
                    }
                    // A stale reply returns here, leaving the pull indicator, the list, page and
                    // the pull mode untouched.
                    if (generation != listGeneration) {
                        return;
                    }
                    // The pull indicator is ended whether or not the response carries datas.
                    mPTRListView.onRefreshComplete();
                    if(response.datas != null) {
                        // Rows are appended, not replaced, since each reply is one page; the
                        // adapter is pointed at this same list and told to redraw.
                        mDataList.addAll(response.datas.list);
                        mAdapter.setData(mDataList);
                        mAdapter.notifyDataSetChanged();
                    }
                // A hasmore of 0 turns pulling off so no further page is requested; otherwise
                // pulling from the end stays on and page moves on, e.g. from 1 to 2, so the next
                // pull sends curpage "2".
                if (response.hasmore == 0) {
                    mPTRListView.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    mPTRListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    page++;
                }
            }
        });
    }

    /**
     * 请求发出的列表数据
     */
    private void requestSendData(){
        MyRewardHistoryListReqBody reqBody = new MyRewardHistoryListReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.curpage = String.valueOf(page);
        final int generation = listGeneration;
        // Same flow as requestReceivedData but against the sent-list endpoint; this path never
        // touches the header, member info or totals.
        MyWalletWebService webService = new MyWalletWebService(MyWalletParameter.REWARD_HISTORY_SEND_LIST);
        OkHttpClientManager.postAsyn(webService.url(), reqBody , new OkHttpClientManager.ResultCallback<MyRewardHistoryListResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                mPTRListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(MyRewardHistoryListResBody response) {
                // The generation is checked first, so a stale reply for this tab does not even end
                // the pull indicator.
                if (generation != listGeneration) {
                    return;
                }
                mPTRListView.onRefreshComplete();
                if(response.datas != null) {
                    //刷新数据
                    mDataList.addAll(response.datas.list);
                    mAdapter.setData(mDataList);
                    mAdapter.notifyDataSetChanged();
                }
                if (response.hasmore == 0) {
                    mPTRListView.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    mPTRListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    page++;
                }
            }
        });
    }

    /**
     * 设置数据
     */
    private void setData() {
        //用户名
        mUserNameTV.setText(mMemberInfoObj.member_name);
        //设置头像
        Picasso.with(mContext)
                .load(mMemberInfoObj.member_avatar)
                .config(Bitmap.Config.RGB_565)
                .error(R.drawable.icon_mycenter_unlogin)
                .placeholder(R.drawable.icon_mycenter_unlogin)
                .into(mheaderIV);
        // Both tabs' counts and totals are written at once, so the header stays the same when the
        // tabs are switched; values appear as the server sent them.
        mReceiveNumTV.setText(String.format("收到%s个打赏",mTotalObj.receive_count));
        mReceiveTotalMoneyTV.setText(String.format(getString(R.string.yuan_flag),mTotalObj.receive));
        mSendNumTV.setText(String.format("发出%s个打赏",mTotalObj.send_count));
        mSendTotalMoneyTV.setText(String.format(getString(R.string.yuan_flag),mTotalObj.send));
    }

    /**
     * Holds a row's three text views in the row's tag so recycled rows skip the findViewById
     * lookups.
     */
    private static class ViewHolder {
        TextView nameTV;
        TextView timeTV;
        TextView moneyTV;
    }

    /**
     * Reads whatever list setData last gave it; the activity passes its own mDataList, so clearing
     * that list in resetData also empties the adapter.
     */
    private class MyAdapter extends BaseAdapter {

        /**
         * Empty until the first setData, so getCount is 0 before any reply arrives.
         */
        private ArrayList<MyRewardHistoryListResBody.DatasObj.ListObj> mDataList = new ArrayList<>();

        public void setData(ArrayList<MyRewardHistoryListResBody.DatasObj.ListObj> mDataList) {
            this.mDataList = mDataList;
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
            // The position doubles as the row id; rows carry no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A row is inflated and tagged only when no recycled view is offered; otherwise its
            // holder is read back from the tag.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_reward_history_list, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.nameTV = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.timeTV = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.moneyTV = (TextView) convertView.findViewById(R.id.tv_money);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            MyRewardHistoryListResBody.DatasObj.ListObj item = (MyRewardHistoryListResBody.DatasObj.ListObj) getItem(position);
            //姓名
            viewHolder.nameTV.setText(item.reword_name);
            //时间
            viewHolder.timeTV.setText(item.reword_time);
            //金额
            viewHolder.moneyTV.setText(String.format(getString(R.string.money_flag),item.reword_val));
            return convertView;
        }
    }

    @Override
    public boolean giveUpTouchEvent(MotionEvent event) {
        boolean givedUp = false;
        // 当前列表ListView第一个可见元素即position=0，且与顶部距离为0时放行事件（即表示listview已经无法向下拉动了）
        if (mListView.getFirstVisiblePosition() == 0) {
            // If no child is laid out, view is null and the event is not given up; any child
            // scrolled above the top also keeps givedUp false.
            View view = mListView.getChildAt(0);
            if (view != null && view.getTop() >= 0) {
                givedUp = true;
            }
        }

        return givedUp;
    }

    @Override
    public void onClick(View v) {
        //接受的打赏标签页面
        if (v ==  mReceivedLL) {
            // The footer is shown for the received tab, before its data is reset and reloaded.
            mFooterView.setVisibility(View.VISIBLE);
            //重置数据
            resetData();
            //选中标签
            selectReceivedTab();
            //请求接受的列表数据
            requestReceivedData();
        } else if(v == mSendLL){
            mFooterView.setVisibility(View.GONE);
            //重置数据
            resetData();
            //选中发出的标签
            selectSendTab();
            //请求发出的列表数据
            requestSendData();
        }

    }

    /**
     * 重置数据
     */
    private void resetData() {
        //清空数据
        mDataList.clear();
        // The adapter shares this list, so notifying right after clear shows an empty list at
        // once.
        mAdapter.notifyDataSetChanged();
        // Makes replies still in flight for the previous tab stale; both request methods compare
        // their captured generation against this value.
        listGeneration++;
        //重置页数
        page = 1;
        //重置能否上拉加载
        mPTRListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    private void selectReceivedTab() {
        selectReceivedTab = true;
        //选中标签背景
        mReceivedLL.setBackgroundResource(R.drawable.bg_tab_reward_history);
        //重置填充值
        mReceivedLL.setPadding(0,ScreenUtils.dp2px(mContext,10),0,ScreenUtils.dp2px(mContext,10));
        // The tab that is not selected gets a plain color. Padding of 10dp top and bottom,
        // converted to pixels, is set again on both tabs after each background change, since
        // setting a background can replace a view's padding with the drawable's.
        mSendLL.setBackgroundColor(0xFF16C57A);
        mSendLL.setPadding(0,ScreenUtils.dp2px(mContext,10),0,ScreenUtils.dp2px(mContext,10));

    }

    /**
     * Mirror of selectReceivedTab; clearing the flag makes the pull listener fetch pages of the
     * sent list.
     */
    private void selectSendTab() {
        selectReceivedTab = false;
        mReceivedLL.setBackgroundColor(0xFF16C57A);
        mReceivedLL.setPadding(0,ScreenUtils.dp2px(mContext,10),0,ScreenUtils.dp2px(mContext,10));
        mSendLL.setBackgroundResource(R.drawable.bg_tab_reward_history);
        mSendLL.setPadding(0,ScreenUtils.dp2px(mContext,10),0,ScreenUtils.dp2px(mContext,10));
    }
}
