/*
 * Shows a settings list loaded from the server and a logout button. onCreate sets up the toolbar
 * and views, then starts an asynchronous GET. On success, the reply's setting_list replaces
 * settingList when non-empty, and only then is SettingDadpter attached, so the list has no adapter
 * until a reply arrives. Each row's click opens one of three screens, chosen by comparing the
 * item's url with two known URLs. Logout, after a confirm dialog, clears the member fields in
 * MemoryCache, the stored login preferences and the cookies, then finishes with RESULT_OK.
 */
package com.dorrizo.fenvavex.activity.member;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.GatherActivity;
import com.dorrizo.fenvavex.activity.homepage.FenvaVexMainUIActivity;
import com.dorrizo.fenvavex.activity.member.entity.object.SettingItemObj;
import com.dorrizo.fenvavex.activity.member.entity.resbody.SettingListResBody;
import com.dorrizo.fenvavex.activity.member.entity.webservice.MyCenterParameter;
import com.dorrizo.fenvavex.activity.member.entity.webservice.MyCenterWebService;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.Tools;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.Urls;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * 设置
 *
 */
public class SettingActivity extends BaseActivity {
    /**
     * Starts empty and is reassigned, not filled, in onSuccess; the adapter reads this field on
     * every call, so it sees the new list once attached.
     */
    private ArrayList<SettingItemObj> settingList = new ArrayList<>();
    private ListView mListView;
    private SettingDadpter mSettingDadpter;
    private TextView tv_loginout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initToolbar();
        initView();
        getData();
    }


    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.mycenter_setting));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_setting);
        // Created here but attached only in getData's onSuccess.
        mSettingDadpter = new SettingDadpter();

        tv_loginout = (TextView) findViewById(R.id.tv_loginout);
        tv_loginout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button has an empty handler, so cancel just dismisses the dialog;
                // only the positive button calls loginout.
                new AlertDialog.Builder(mContext)
                        .setTitle("注销")
                        .setMessage("确定注销当前账号吗？")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        loginout();
                                    }
                                })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                    }
                                }).show();
            }
        });
    }

    private void loginout() {
        // Nulls every member field held in memory, so code reading MemoryCache afterwards finds no
        // logged-in user.
        MemoryCache.Instance.setUserName(null);
        MemoryCache.Instance.setMemberKey(null);
        MemoryCache.Instance.setMemberId(null);
        MemoryCache.Instance.setUserMobile(null);
        MemoryCache.Instance.setToken(null);
        shPrefUtils.removeValue("member_login_type");
        shPrefUtils.removeValue("member_openid");
        shPrefUtils.removeValue("member_access_token");
        shPrefUtils.removeValue("member_wx_unionid");
        shPrefUtils.removeValue("member_key");
        shPrefUtils.removeValue("member_id");
        shPrefUtils.removeValue("member_password");
        shPrefUtils.removeValue("member_username");
        shPrefUtils.removeValue("member_head_img");
        shPrefUtils.removeValue("member_mobile");
        shPrefUtils.removeValue("member_is_business");
        shPrefUtils.commitValue();
        Tools.removeCookie(getApplicationContext());
        UiKit.showToast("已注销", activity);
        Intent intent = new Intent(this, FenvaVexMainUIActivity.class);
        // The intent is handed back as result data with RESULT_OK and is not started here; finish
        // then closes the settings screen.
        setResult(RESULT_OK, intent);
        finish();
    }

    private void getData() {
        // On a network error nothing is attached, so the settings list stays blank and a toast is
        // shown.
        OkHttpClientManager.getAsyn(new MyCenterWebService(MyCenterParameter.SETTING_LIST).url(),
                new OkHttpClientManager.ResultCallback<SettingListResBody>() {
                    @Override
                    public void onError(Request request, String errStr,
                                        Exception e) {
                        UiKit.showToast("加载失败，请稍后重试", activity);
                    }

                    @Override
                    public void onSuccess(SettingListResBody response) {
                        // A null or empty list keeps the current settingList, which on first load
                        // is the empty initial list, yet the adapter is still attached below.
                        if (response.datas.setting_list != null && response.datas.setting_list.size() != 0) {
                            settingList = response.datas.setting_list;
                        }
                        mListView.setAdapter(mSettingDadpter);
                    }
                });
    }


    private class SettingDadpter extends BaseAdapter {

        @Override
        public int getCount() {
            return settingList.size();
        }

        @Override
        public Object getItem(int position) {
            return settingList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SettingHolder mHolder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(
                        R.layout.item_setting_listview, parent, false);
                mHolder = new SettingHolder();
                mHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                mHolder.tv_divider = (TextView) convertView.findViewById(R.id.tv_divider);
                convertView.setTag(mHolder);
            } else {
                mHolder = (SettingHolder) convertView.getTag();

            }
            final SettingItemObj obj = (SettingItemObj) getItem(position);
            // RGB_565 stores each pixel in 2 bytes instead of 4 for ARGB_8888 and drops alpha; the
            // same default logo shows while loading and on failure.
            Picasso.with(mContext).load(obj.img).placeholder(R.drawable.bg_default_logo).error(R.drawable.bg_default_logo).config(Bitmap.Config.RGB_565).into(mHolder.iv_icon);
            mHolder.tv_title.setText(obj.name);
            // The listener is set on every bind, not only at inflate, because a recycled row must
            // open the item now at this position, captured as the final obj.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exact string equality picks the target. The push settings URL opens
                    // YangShengPushActivity with no extras, and the user info URL opens
                    // UserInfoWebActivity with that URL as extra_url. Every other url opens
                    // GatherActivity under the key url.
                    if (obj.url.equals(Urls.URL_SETTING_YANGSHENG_PUSH))  //养生配推送
                    {
                        startActivity(new Intent(SettingActivity.this, YangShengPushActivity.class));
                    } else if (obj.url.equals(Urls.URL_SETTING_USER_INFO)) {
                        Intent userInfoIntent = new Intent(SettingActivity.this, UserInfoWebActivity.class);
                        userInfoIntent.putExtra("extra_url", obj.url);
                        startActivity(userInfoIntent);
                    } else {
                        //跳转H5页面
                        Intent intent = new Intent(SettingActivity.this, GatherActivity.class);
                        intent.putExtra("url", obj.url);
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

    }


    /**
     * Static, so holders carry no implicit reference to the activity; tv_divider is looked up
     * alongside the icon and title.
     */
    private static class SettingHolder {
        ImageView iv_icon;
        TextView tv_title, tv_divider;
    }
}
