/*
 * Shows a help topic list fetched from the server and opens the chosen topic's page in
 * WebViewActivity. onCreate reads the type extra, builds the list and its adapter, then posts a
 * request whose body carries that type. A successful reply with a non-empty list fills MyAdapter.
 * A network error, a business error, or a missing or empty list instead finishes this screen and
 * opens a fixed help center page. Item clicks read the tapped ListObj back from the adapter and
 * pass its url to the web page.
 */
package com.dorrizo.fenvavex.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.member.entity.reqbody.HelpListReqBody;
import com.dorrizo.fenvavex.activity.member.entity.resbody.HelpListResBody;
import com.dorrizo.fenvavex.activity.member.entity.webservice.MyCenterParameter;
import com.dorrizo.fenvavex.activity.member.entity.webservice.MyCenterWebService;
import com.dorrizo.fenvavex.activity.web.WebViewActivity;
import com.dorrizo.fenvavex.utils.Urls;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.fenvavex.library.ui.toolbar.CustomToolbar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 帮助中心
 *
 */
public class HelpActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Intent extra key for the type string that requestData sends; if the caller leaves it out,
     * mType is null and is sent as null.
     */
    public static final String EXTRA_TYPE_DATA = "extra_type_data";

    private String mType;
    private ListView mListView;
    private MyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        // Order matters: mType must be read before requestData builds the body, and initView must
        // create mAdapter before the callback can fill it.
        getIntentData();
        initView();
        requestData();
    }

    private void getIntentData() {
        mType = getIntent().getStringExtra(EXTRA_TYPE_DATA);
    }

    private void initView() {
        CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationClickListener(new CustomToolbar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }
        });

        mListView = (ListView) findViewById(R.id.lv_help);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter = new MyAdapter());
    }

    private void requestData() {
        HelpListReqBody reqBody = new HelpListReqBody();
        reqBody.type = mType;

        OkHttpClientManager.postAsyn(new MyCenterWebService(MyCenterParameter.HELP_CENTER).url(), reqBody, new OkHttpClientManager.ResultCallback<HelpListResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                gotoH5Page();
            }

            @Override
            public void onBizError(Request request) {
                gotoH5Page();
            }

            @Override
            public void onSuccess(HelpListResBody response) {
                // All three missing-data cases fall back to the web page, so a reply never leaves
                // this screen showing an empty list.
                if (response.datas == null || response.datas.list == null || response.datas.list.isEmpty()) {
                    gotoH5Page();
                    return;
                }

                // setData alone does not refresh the ListView; notifyDataSetChanged makes it query
                // getCount and getView again.
                mAdapter.setData(response.datas.list);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void gotoH5Page() {
        // Finishing first means back from the web page does not return to this list; the new
        // activity still starts because finish only schedules the close.
        finish();

        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("extra_url", Urls.URL_HELP_CENTER);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition goes through the adapter's getItem, so the cast holds for every row
        // MyAdapter builds.
        HelpListResBody.DatasObj.ListObj obj = (HelpListResBody.DatasObj.ListObj) parent.getItemAtPosition(position);

        // Jump Page
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("extra_url", obj.url);
        startActivity(intent);
    }

    /**
     * Adapter
     */
    private class MyAdapter extends BaseAdapter {
        /**
         * Owned by the adapter; setData replaces its contents rather than the reference, so the
         * caller's list object is not kept.
         */
        private List<HelpListResBody.DatasObj.ListObj> mDatas = new ArrayList<>();

        public void setData(List<HelpListResBody.DatasObj.ListObj> list) {
            if (!mDatas.isEmpty()) {
                mDatas.clear();
            }
            mDatas.addAll(list);
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // The row layout's root view is itself the TextView, which is why convertView is
                // cast directly.
                convertView = layoutInflater.inflate(R.layout.item_help_center, parent, false);
                holder = new ViewHolder();
                holder.item = (TextView) convertView;
                // The holder travels with the recycled view, so later getView calls skip the cast
                // and only rebind the title.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            HelpListResBody.DatasObj.ListObj obj = (HelpListResBody.DatasObj.ListObj) getItem(position);

            holder.item.setText(obj.title);

            return convertView;
        }
    }

    /**
     * ViewHolder
     */
    private class ViewHolder {
        TextView item;
    }
}
