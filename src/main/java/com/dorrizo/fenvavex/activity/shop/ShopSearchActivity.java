/*
 * Searches shop goods by keyword and lists the results page by page. Tapping search resets the
 * list and page counter, stores the field text as the keyword, and requests page 1. Pulling from
 * the end of the list requests the next page with that same keyword. Each successful response
 * appends its items, and its hasmore flag decides whether the page number advances or pulling is
 * turned off. A request sequence number, bumped on each reset, lets a late success from an older
 * search be dropped. Tapping a result opens its goods URL in the web view screen.
 */
package com.dorrizo.fenvavex.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.shop.entity.req.ShopSearchReqBody;
import com.dorrizo.fenvavex.activity.shop.entity.res.ShopSearchResBody;
import com.dorrizo.fenvavex.activity.shop.entity.webservice.ShopParameter;
import com.dorrizo.fenvavex.activity.shop.entity.webservice.ShopWebService;
import com.dorrizo.fenvavex.activity.web.WebViewActivity;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.fenvavex.library.ui.view.pull.PullToRefreshBase;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class ShopSearchActivity extends BaseActivity {
    private ImageView mBackIV;
    private EditText mSearchET;
    private TextView mSearchTV;
    private PullToRefreshListView mResultPTRLV;

    private SearchResultAdapter mAdapter;
    /**
     * Next page to request: it starts at 1, rises by one only when a successful response reports
     * more pages, and returns to 1 on reset.
     */
    private int page = 1;
    private boolean hasMore;
    /**
     * Starts empty, so the request made from onCreate sends an empty keyword for page 1.
     */
    private String mKeyword = "";
    /**
     * Generation of the current search. Each request captures it, and resetData increments it so
     * replies to earlier searches can be recognised.
     */
    private int mRequestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_search);

        initView();
        requestData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mBackIV = (ImageView) findViewById(R.id.iv_back);
        mBackIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mSearchET = (EditText) findViewById(R.id.et_search);
        mSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search button is hidden while the field is empty and shown once it has any
                // text.
                if (s.length() > 0) {
                    if (mSearchTV.getVisibility() == View.GONE) {
                        mSearchTV.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mSearchTV.getVisibility() == View.VISIBLE) {
                        mSearchTV.setVisibility(View.GONE);
                    }
                }
            }
        });
        mSearchTV = (TextView) findViewById(R.id.tv_search);
        mSearchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset runs before the keyword is read and the request is sent, so the new
                // request captures the bumped sequence number and page 1.
                resetData();
                mKeyword = mSearchET.getText().toString();
                requestData();
            }
        });

        mResultPTRLV = (PullToRefreshListView) findViewById(R.id.ptr_shop_search_list);
        mResultPTRLV.setAdapter(mAdapter = new SearchResultAdapter());
        // Refresh here means loading more: it reuses mKeyword and the current page, which the
        // previous success already advanced.
        mResultPTRLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData();
            }
        });
    }

    /**
     * 请求数据
     */
    private void requestData() {
        ShopSearchReqBody reqBody = new ShopSearchReqBody();
        // Captured when the request is sent and compared with the live value in onSuccess.
        final int seq = mRequestSeq;
        // The keyword is the text of the search that began the list, so a later page keeps it
        // even if the field has been edited since.
        reqBody.s = mKeyword;
        reqBody.curpage = String.valueOf(page);

        OkHttpClientManager.postAsyn(new ShopWebService(ShopParameter.GET_SHOP_SEARCH).url(),
                reqBody, new OkHttpClientManager.ResultCallback<ShopSearchResBody>() {
                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        // Every callback ends the refresh, so the pull indicator stops on failure
                        // as well as success.
                        mResultPTRLV.onRefreshComplete();
                        UiKit.showToast(errStr, mContext);
                    }

                    @Override
                    public void onBizError(Request request) {
                        mResultPTRLV.onRefreshComplete();
                        UiKit.showToast("数据异常", mContext);
                    }

                    @Override
                    public void onSuccess(ShopSearchResBody response) {
                        mResultPTRLV.onRefreshComplete();
                        // The check comes after onRefreshComplete, so the indicator still stops
                        // when a reply is discarded. For example, search A is sent with seq 0, the
                        // user searches B (seq becomes 1), and A's reply then arrives: 0 != 1, so
                        // it is dropped.
                        if (seq != mRequestSeq) {
                            return;
                        }

                        if (response.datas != null && !response.datas.isEmpty()) {
                            mAdapter.addData(response.datas);
                        }

                        // Only the exact string "1" means more pages; null or any other value ends
                        // paging. For example, a page-2 reply with "1" sets page to 3 for the next
                        // pull.
                        if (TextUtils.equals("1", response.hasmore)) {
                            hasMore = true;
                            page++;
                        } else {
                            hasMore = false;
                            // Disabling the pull stops further page requests; resetData re-enables
                            // it with PULL_FROM_END for the next search.
                            mResultPTRLV.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    }
                });
    }

    /**
     * 重置数据
     */
    private void resetData() {
        mAdapter.clearData();
        page = 1;
        mRequestSeq++;
        mResultPTRLV.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    /**
     * Holds the accumulated results of the current search in arrival order. addData appends a page
     * and clearData empties the list on reset, and both refresh the list view.
     */
    private class SearchResultAdapter extends BaseAdapter {
        private List<ShopSearchResBody.DatasObj> mDataList = new ArrayList<>();

        public void addData(List<ShopSearchResBody.DatasObj> list) {
            mDataList.addAll(list);
            notifyDataSetChanged();
        }

        public void clearData() {
            mDataList.clear();
            notifyDataSetChanged();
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
            // The id is the position itself, since the items carry no id used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ResultViewHolder holder;
            // Rows are inflated only when no view is recycled. A recycled row brings its holder
            // through the view tag, so the title view is looked up once per row.
            if (convertView == null) {
                convertView = layoutInflater
                        .inflate(R.layout.item_shop_search_list, parent, false);
                holder = new ResultViewHolder();
                holder.titleTV = (TextView) convertView.findViewById(R.id.tv_title);

                convertView.setTag(holder);
            } else {
                holder = (ResultViewHolder) convertView.getTag();
            }

            final ShopSearchResBody.DatasObj obj =
                    (ShopSearchResBody.DatasObj) getItem(position);

            holder.titleTV.setText(obj.goods_name);

            // The listener is set on every bind so it captures this position's item; a recycled
            // row would otherwise open the URL of the item it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShopSearchActivity.this, WebViewActivity.class);
                    // The goods URL is passed under the "extra_url" key.
                    intent.putExtra("extra_url", obj.goods_url);
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

    private static class ResultViewHolder {
        TextView titleTV;
    }
}
