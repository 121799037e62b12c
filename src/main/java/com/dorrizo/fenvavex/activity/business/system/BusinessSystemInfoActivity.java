/*
 * Shows system messages as a paged pull-to-refresh list and opens a detail screen when a row is
 * tapped. onCreate builds the views with the spinner showing and the list hidden, then requestData
 * posts the member key and the current page. Each non-empty page is appended to msgList, which the
 * adapter reads directly. page advances only after a non-empty page that is not the last, so each
 * pull asks for the next page. Pulling is switched off once the server reports no more pages.
 */
package com.dorrizo.fenvavex.activity.business.system;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.entity.business.object.BusinessSystemInfoObj;
import com.dorrizo.fenvavex.entity.business.reqbody.BusinessSystemInfoListReqBody;
import com.dorrizo.fenvavex.entity.business.resbody.BusinessSystemInfoListResBody;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessParameter;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessWebService;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.squareup.picasso.Picasso;
import cn.bingoogolapple.badgeview.BGABadgeImageView;
import com.fenvavex.library.ui.view.pull.PullToRefreshBase;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;

import java.util.ArrayList;

import okhttp3.Request;

public class BusinessSystemInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {

    private PullToRefreshListView listView;
    private ProgressBar progress_loading;

    /**
     * Next page to request, starting at 1. onSuccess raises it only after a non-empty page that
     * the server says is not the last.
     */
    private int page = 1;
    private MyAdapter adapter;
    /**
     * Holds every row loaded so far, in page order. The adapter and onItemClick both read from it.
     */
    private ArrayList<BusinessSystemInfoObj> msgList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_system_info);
        initUI();
        requestData();
    }

    private void initUI() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        tv_title.setText("系统信息");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);

        progress_loading = (ProgressBar) findViewById(R.id.progress_loading);

        // The list stays hidden behind the spinner until the first response arrives.
        progress_loading.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    private void requestData() {
        BusinessSystemInfoListReqBody reqBody = new BusinessSystemInfoListReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        // The page number is sent as text, so page 3 goes out as "3".
        reqBody.curpage = String.valueOf(page);
        final BusinessWebService service = new BusinessWebService(BusinessParameter.BUSINESS_SYSTEM_INFO_SERVICE);
        OkHttpClientManager.postAsyn(service.url(), reqBody, new OkHttpClientManager.ResultCallback<BusinessSystemInfoListResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                progress_loading.setVisibility(View.GONE);
                // On failure the list is hidden only if no rows were loaded before, so an error on
                // a later page keeps earlier rows visible. page is left unchanged, so the next
                // pull retries the same page.
                listView.setVisibility(msgList.isEmpty() ? View.GONE : View.VISIBLE);
                listView.onRefreshComplete();
            }

            @Override
            public void onSuccess(BusinessSystemInfoListResBody response) {
                // A null or empty msg_list skips setData, so page is not advanced. The list is
                // hidden only while no rows have been loaded.
                if (response.datas.msg_list != null && response.datas.msg_list.size() != 0) {
                    setData(response.datas.msg_list);
                    listView.onRefreshComplete();

                    // page_total is parsed only when hasmore is "1", because && stops early.
                    // Example: with page_total "4", page goes 1→2→3→4, and at page 4 the test 4 <
                    // 4 fails, so pulling is disabled.
                    if ("1".equals(response.datas.hasmore) && page < Integer.parseInt(response.datas.page_total)) {
                        page++;
                    } else {
                        // Once pulling is off no further requests are made, and nothing here turns
                        // it back on.
                        listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }

                    progress_loading.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    progress_loading.setVisibility(View.GONE);
                    listView.setVisibility(msgList.isEmpty() ? View.GONE : View.VISIBLE);
                    listView.onRefreshComplete();
                }
            }
        });
    }


    private void setData(ArrayList<BusinessSystemInfoObj> msg_list) {
        // Rows are appended and never replaced, so msgList grows with each page.
        msgList.addAll(msg_list);
        // The adapter is created and attached on the first page. Later pages only need a notify,
        // because the adapter reads msgList directly.
        if (adapter == null) {
            adapter = new MyAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is the ViewHolder that getView attached to the row view.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Hiding the badge changes only this view, not is_read on the object. A later rebind in
        // getView can show the badge again.
        viewHolder.iv_logo.hiddenBadge();

        Intent intent = new Intent(this, BusinessSystemInfoDetailActivity.class);
        Bundle bundle = new Bundle();
        // The object must be Serializable to go into the Bundle. BusinessSystemInfoDetailActivity
        // reads it back under the same "msgObj" key.
        bundle.putSerializable("msgObj", msgList.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A pull fetches the next page and appends it; it does not reload page 1.
        BusinessSystemInfoActivity.this.requestData();
    }

    private static class ViewHolder {
        BGABadgeImageView iv_logo; /*系统信息logo*/
        TextView tv_title; /*系统消息*/
        TextView tv_content; /*系统消息内容*/
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return msgList != null ? msgList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return msgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are inflated once and then recycled. The ViewHolder tag spares repeated
            // findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.item_business_system_info, parent, false);
                viewHolder.iv_logo = (BGABadgeImageView) convertView.findViewById(R.id.iv_logo);
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            BusinessSystemInfoObj obj = (BusinessSystemInfoObj) getItem(position);
            viewHolder.tv_title.setText(obj.smt_code);

            viewHolder.tv_content.setText(obj.sm_content);
            // The default logo shows while sm_icon loads and stays if the load fails.
            Picasso.with(mContext.getApplicationContext())
                    .load(obj.sm_icon)
                    .placeholder(R.drawable.bg_default_logo)
                    .error(R.drawable.bg_default_logo)
                    .into(viewHolder.iv_logo);

            // Both branches are needed because a recycled view keeps the badge state of the row it
            // showed before. Only is_read equal to "0" shows the dot; null or any other value
            // hides it.
            if(TextUtils.equals("0",obj.is_read)){
                viewHolder.iv_logo.showCirclePointBadge();
            }else {
                viewHolder.iv_logo.hiddenBadge();
            }
            return convertView;
        }
    }
}
