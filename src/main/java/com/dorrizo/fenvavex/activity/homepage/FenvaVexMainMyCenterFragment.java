/*
 * Builds the member-center screen of the main UI. It has a header that shows either the member's
 * name and avatar or login and register buttons, five order-status buttons with count badges, and
 * a grid of menu entries fetched from the server. Badge counts arrive as EventBus RedPointEvent
 * messages; the fragment listens for them from onCreate until onDestroy. Each time the fragment is
 * shown, onHiddenChanged refreshes the badges and the header, and fetches the menu while
 * isFirstCreate is set. A successful fetch fills menuList, which the inner adapter reads. Most
 * targets open directly when MemoryCache reports a login; otherwise LoginActivity is started on
 * the host for a result, with a request code tied to the target.
 */
package com.dorrizo.fenvavex.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseFragment;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.GatherActivity;
import com.dorrizo.fenvavex.activity.business.BusinessRegisterActivity;
import com.dorrizo.fenvavex.activity.business.center.BusinessCenterActivity;
import com.dorrizo.fenvavex.activity.homepage.entity.object.RedPointEvent;
import com.dorrizo.fenvavex.activity.loginsystem.login.v.LoginActivity;
import com.dorrizo.fenvavex.activity.loginsystem.register.v.RegisterActivity;
import com.dorrizo.fenvavex.activity.member.AboutUsActivity;
import com.dorrizo.fenvavex.activity.member.HelpActivity;
import com.dorrizo.fenvavex.activity.member.MyFavouriteActivity;
import com.dorrizo.fenvavex.activity.member.SettingActivity;
import com.dorrizo.fenvavex.activity.member.entity.object.MyCenterMenuObj;
import com.dorrizo.fenvavex.activity.member.entity.resbody.MyCenterResBody;
import com.dorrizo.fenvavex.activity.member.entity.webservice.MyCenterParameter;
import com.dorrizo.fenvavex.activity.member.entity.webservice.MyCenterWebService;
import com.dorrizo.fenvavex.activity.wallet.MyWalletActivity;
import com.dorrizo.fenvavex.activity.web.WebViewActivity;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.Urls;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.squareup.picasso.Picasso;
import cn.bingoogolapple.badgeview.BGABadgeTextView;
import com.fenvavex.library.ui.view.gridview.NoScrollGridView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Hosted by FenvaVexMainUIActivity, which also receives every result started from here, because
 * all startActivityForResult calls go through mActivity and not through the fragment.
 */
public class FenvaVexMainMyCenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key that newInstance writes and onCreate reads back.
     */
    private static final String FLAG_FIRST_CREATE = "flag_first_create";
    private OnMyCenterFragmentListener mListener;
    private LayoutInflater mLayoutInflater;
    private FenvaVexMainUIActivity mActivity;
    /**
     * True while the menu grid still has to be fetched. It is cleared once a request is sent on
     * showing, and the request's error callback sets it again so that the next showing retries.
     */
    private boolean isFirstCreate; //是否是第一次创建
    private RoundedImageView mHeadIV;//会员头像
    private ImageView mChatIV;
    private TextView mRegisterTV;//注册
    private TextView mLoginTV;//登录
    private TextView mSettingTV;//设置
    private TextView mAllOrderTV;//所有订单
    private TextView mShoppingCartTV;//购物车
    private RelativeLayout mLoginRegisterRL;
    private TextView mMembeNameTV;//会员账号
    private BGABadgeTextView mWaitPayTV;//待支付
    private BGABadgeTextView mHasPayTV;//已支付
    private BGABadgeTextView mWaitReceiveTV;//待收货
    private BGABadgeTextView mFinishedTV;//已完成
    private BGABadgeTextView mRefundTV;//退款
    private NoScrollGridView mCenterGV;//菜单
    private MyCenterAdapter myAdapter;
    private DisplayMetrics dm;
    /**
     * Badge texts from the latest RedPointEvent, in the order wait pay, paid, wait receive,
     * finished, refund. setRedPoint uses the list only when it holds exactly five entries.
     */
    private List<String> mOrderRedPoints;
    /**
     * Stays null until the first successful response with a non-empty menu. While it is null the
     * adapter reports zero cells.
     */
    private ArrayList<MyCenterMenuObj> menuList; //我的中心动态菜单


    /**
     * The flag travels in the arguments Bundle rather than a field, so the framework restores it
     * if it recreates the fragment.
     */
    public static FenvaVexMainMyCenterFragment newInstance(boolean isFirstCreate) {
        FenvaVexMainMyCenterFragment fragment = new FenvaVexMainMyCenterFragment();
        Bundle args = new Bundle();
        args.putBoolean(FLAG_FIRST_CREATE, isFirstCreate);
        fragment.setArguments(args);
        return fragment;
    }


    @Subscribe
    public void onEvent(RedPointEvent event) {
        // The list is stored even while the fragment is hidden. The next showing then applies it
        // through onHiddenChanged; a visible fragment redraws at once.
        this.mOrderRedPoints = event.getOrderRedPointList();
        if (!isHidden()) {
            setRedPoint();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching fails with a RuntimeException naming the context unless the host implements
        // OnMyCenterFragmentListener.
        if (context instanceof OnMyCenterFragmentListener) {
            mListener = (OnMyCenterFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnMyCenterFragmentListener");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration pairs with the unregister in onDestroy, so events keep arriving while the
        // view is hidden or torn down.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            // If no arguments were set, isFirstCreate stays false and the menu is never requested.
            isFirstCreate = getArguments().getBoolean(FLAG_FIRST_CREATE);
        }
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        // The host must be a FenvaVexMainUIActivity, since the cast and the read of its dm field
        // depend on it.
        mActivity = (FenvaVexMainUIActivity) getActivity();
        dm = mActivity.dm;
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_main_ui_mycenter, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //设置
        mSettingTV = (TextView) view.findViewById(R.id.tv_setting);
        mSettingTV.setOnClickListener(this);
        //会员头像
        mHeadIV = (RoundedImageView) view.findViewById(R.id.iv_head);
        mHeadIV.setOnClickListener(this);
        //会员账号
        mMembeNameTV = (TextView) view.findViewById(R.id.tv_member_name);
        mLoginRegisterRL = (RelativeLayout) view.findViewById(R.id.rl_login_register);
        //登录
        mLoginTV = (TextView) view.findViewById(R.id.tv_login);
        mLoginTV.setOnClickListener(this);
        //注册
        mRegisterTV = (TextView) view.findViewById(R.id.tv_register);
        mRegisterTV.setOnClickListener(this);
        //消息
        mChatIV = (ImageView) view.findViewById(R.id.iv_message);
        mChatIV.setOnClickListener(this);
        //所有订单
        mAllOrderTV = (TextView) view.findViewById(R.id.tv_all_order);
        mAllOrderTV.setOnClickListener(this);
        //购物车
        mShoppingCartTV = (TextView) view.findViewById(R.id.tv_shoppig_cart);
        mShoppingCartTV.setOnClickListener(this);
        //待支付
        mWaitPayTV = (BGABadgeTextView) view.findViewById(R.id.tv_wait_pay);
        mWaitPayTV.setOnClickListener(this);
        //已支付
        mHasPayTV = (BGABadgeTextView) view.findViewById(R.id.tv_has_pay);
        mHasPayTV.setOnClickListener(this);
        //待收货
        mWaitReceiveTV = (BGABadgeTextView) view.findViewById(R.id.tv_wait_receive);
        mWaitReceiveTV.setOnClickListener(this);
        //已完成
        mFinishedTV = (BGABadgeTextView) view.findViewById(R.id.tv_finished);
        mFinishedTV.setOnClickListener(this);
        //退款
        mRefundTV = (BGABadgeTextView) view.findViewById(R.id.tv_refund);
        mRefundTV.setOnClickListener(this);
        //菜单
        mCenterGV = (NoScrollGridView) view.findViewById(R.id.gridview);
        //控制GridView的滚动性
        mCenterGV.setFocusable(false);
        // The adapter starts with no data; getCount returns 0 until requestMyCenterData fills
        // menuList.
        myAdapter = new MyCenterAdapter();
        mCenterGV.setAdapter(myAdapter);

        // Applies any counts received before the view existed. With none received yet, all five
        // badges are hidden.
        setRedPoint();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //显示时去加载数据，注销登录时去刷新头像
        if (!hidden) {
            setRedPoint();
            showHeader();
            // The menu is requested only here, once per instance unless it fails. Clearing the flag makes
            // later showings reuse the menuList already loaded instead of asking the server again.
            if (isFirstCreate) {
                requestMyCenterData(); //获取我的中心数据
                isFirstCreate = false;
            }
        }
    }


    /**
     * 设置红点
     */
    private void setRedPoint() {
        // Any list that is missing or not exactly five long hides every badge. For example,
        // ["2","0","1","0","0"] shows "2" on wait pay and "1" on wait receive and hides the other
        // three. Only the exact string "0" counts as no badge; any other string is shown as given.
        if (mOrderRedPoints == null || mOrderRedPoints.isEmpty() || mOrderRedPoints.size() != 5) {
            mWaitPayTV.hiddenBadge();
            mHasPayTV.hiddenBadge();
            mWaitReceiveTV.hiddenBadge();
            mFinishedTV.hiddenBadge();
            mRefundTV.hiddenBadge();
            return;
        }

        if (!TextUtils.equals("0", mOrderRedPoints.get(0))) {
            mWaitPayTV.showTextBadge(mOrderRedPoints.get(0));
        } else {
            mWaitPayTV.hiddenBadge();
        }
        if (!TextUtils.equals("0", mOrderRedPoints.get(1))) {
            mHasPayTV.showTextBadge(mOrderRedPoints.get(1));
        } else {
            mHasPayTV.hiddenBadge();
        }
        if (!TextUtils.equals("0", mOrderRedPoints.get(2))) {
            mWaitReceiveTV.showTextBadge(mOrderRedPoints.get(2));
        } else {
            mWaitReceiveTV.hiddenBadge();
        }
        if (!TextUtils.equals("0", mOrderRedPoints.get(3))) {
            mFinishedTV.showTextBadge(mOrderRedPoints.get(3));
        } else {
            mFinishedTV.hiddenBadge();
        }
        if (!TextUtils.equals("0", mOrderRedPoints.get(4))) {
            mRefundTV.showTextBadge(mOrderRedPoints.get(4));
        } else {
            mRefundTV.hiddenBadge();
        }
    }


    /**
     * 请求服务器获取我的中心数据
     */
    private void requestMyCenterData() {
        // Sends an asynchronous GET to the URL built from MyCenterParameter.MY_CENTER, with the
        // result parsed as MyCenterResBody.
        OkHttpClientManager.getAsyn(
                new MyCenterWebService(MyCenterParameter.MY_CENTER).url(),
                new OkHttpClientManager.ResultCallback<MyCenterResBody>() {
                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        // Re-arms the flag that onHiddenChanged checks, so the menu is requested
                        // again the next time the fragment is shown.
                        isFirstCreate = true;
                    }


                    @Override
                    public void onSuccess(MyCenterResBody response) {
                        // A null or empty menu keeps whatever menuList already held. Because
                        // isFirstCreate is already false here, no retry follows.
                        if (response.datas.menu_list == null || response.datas.menu_list.size() == 0) {
                            return;
                        }
                        menuList = response.datas.menu_list;
                        // Makes the grid query getCount and getView again against the new list.
                        myAdapter.notifyDataSetChanged();

                    }
                });


    }


    /**
     * 设置头部信息
     */
    private void showHeader() {
        // Logged in: shows the name from MemoryCache and loads the avatar from the
        // "member_head_img" preference. Placeholder and error both fall back to the logged-out
        // icon, and RGB_565 uses two bytes per pixel instead of four.
        if (MemoryCache.Instance.isLogin()) {//登录
            mLoginRegisterRL.setVisibility(View.GONE);
            mMembeNameTV.setVisibility(View.VISIBLE);
            mMembeNameTV.setText(MemoryCache.Instance.getUserName());
            Picasso.with(mActivity)
                    .load(shPrefUtils.getString("member_head_img", ""))
                    .placeholder(R.drawable.icon_mycenter_unlogin)
                    .error(R.drawable.icon_mycenter_unlogin)
                    .config(Bitmap.Config.RGB_565)
                    .into(mHeadIV);
        } else {
            // Resets the avatar so a previous member's picture does not remain after logout.
            mHeadIV.setImageResource(R.drawable.icon_mycenter_unlogin);
            mLoginRegisterRL.setVisibility(View.VISIBLE);
            mMembeNameTV.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // One Intent per click; each case sets its target class and extras before starting it.
        Intent intent = new Intent();
        switch (v.getId()) {
            // Registration needs no login check.
            case R.id.tv_register:
                intent.setClass(mActivity, RegisterActivity.class);
                mActivity.startActivityForResult(intent, FenvaVexMainUIActivity.REQUEST_CODE_REGISTER);
                break;
            case R.id.tv_setting:
                // Logged in opens settings under REQUEST_CODE_LOGINOUT; logged out opens login
                // under REQUEST_CODE_SETTING. The host tells the outcomes apart by these codes.
                if (MemoryCache.Instance.isLogin()) {//已登录
                    intent.setClass(mActivity, SettingActivity.class);
                    mActivity.startActivityForResult(intent, FenvaVexMainUIActivity.REQUEST_CODE_LOGINOUT);
                } else {
                    intent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivityForResult(intent, FenvaVexMainUIActivity.REQUEST_CODE_SETTING);
                }
                break;
            case R.id.iv_head:     //点击头像
                if (MemoryCache.Instance.isLogin()) {//已登录
                    // performClick routes the avatar through the settings or login handling, so it
                    // behaves exactly like those buttons.
                    mSettingTV.performClick();
                } else {
                    mLoginTV.performClick();
                }
                break;
            case R.id.tv_login:
                intent.setClass(mActivity, LoginActivity.class);
                mActivity.startActivityForResult(intent, FenvaVexMainUIActivity.REQUEST_CODE_LOGIN);
                break;
            // This case and the order cases below share one pattern. When logged in,
            // GatherActivity opens with a "url" extra from Urls. When logged out, login starts
            // with a request code unique to the target, so the host can tell which page was
            // wanted.
            case R.id.iv_message:
                if (MemoryCache.Instance.isLogin()) {
                    intent.setClass(mActivity, GatherActivity.class);
                    intent.putExtra("url", Urls.URL_CHAT_LIST);
                    mActivity.startActivity(intent);
                } else {
                    intent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivityForResult(intent, FenvaVexMainUIActivity.REQUEST_CODE_MYCENTER_MESSAGEBOX);
                }
                break;
            case R.id.tv_all_order:
                if (MemoryCache.Instance.isLogin()) {
                    intent.setClass(mActivity, GatherActivity.class);
                    intent.putExtra("url", Urls.URL_ALL_ORDER);
                    mActivity.startActivity(intent);
                } else {
                    intent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivityForResult(intent, FenvaVexMainUIActivity.REQUEST_CODE_ALL_ORDER);
                }
                break;
            case R.id.tv_shoppig_cart:
                if (MemoryCache.Instance.isLogin()) {
                    intent.setClass(mActivity, GatherActivity.class);
                    intent.putExtra("url", Urls.URL_SHOPPING_CART);
                    mActivity.startActivity(intent);
                } else {
                    intent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivityForResult(intent, FenvaVexMainUIActivity.REQUEST_CODE_SHOPPING_CART);
                }
                break;
            case R.id.tv_wait_pay:
                if (MemoryCache.Instance.isLogin()) {
                    intent.setClass(mActivity, GatherActivity.class);
                    intent.putExtra("url", Urls.URL_WAIT_PAY);
                    mActivity.startActivity(intent);
                } else {
                    intent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivityForResult(intent, FenvaVexMainUIActivity.REQUEST_CODE_WAIT_PAY);
                }
                break;
            case R.id.tv_has_pay:
                if (MemoryCache.Instance.isLogin()) {
                    intent.setClass(mActivity, GatherActivity.class);
                    intent.putExtra("url", Urls.URL_PAY_FINISHED);
                    mActivity.startActivity(intent);
                } else {
                    intent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivityForResult(intent, FenvaVexMainUIActivity.REQUEST_CODE_PAY_FINISHED);
                }
                break;
            case R.id.tv_wait_receive:
                if (MemoryCache.Instance.isLogin()) {
                    intent.setClass(mActivity, GatherActivity.class);
                    intent.putExtra("url", Urls.URL_WAIT_RECEIVE);
                    mActivity.startActivity(intent);
                } else {
                    intent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivityForResult(intent, FenvaVexMainUIActivity.REQUEST_CODE_WAIT_RECEIVE);
                }
                break;
            case R.id.tv_finished:
                if (MemoryCache.Instance.isLogin()) {
                    intent.setClass(mActivity, GatherActivity.class);
                    intent.putExtra("url", Urls.URL_ORDER_FINISHED);
                    mActivity.startActivity(intent);
                } else {
                    intent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivityForResult(intent, FenvaVexMainUIActivity.REQUEST_CODE_ORDER_FINISHED);
                }
                break;
            case R.id.tv_refund:
                if (MemoryCache.Instance.isLogin()) {
                    intent.setClass(mActivity, GatherActivity.class);
                    intent.putExtra("url", Urls.URL_ORDER_REFUND);
                    mActivity.startActivity(intent);
                } else {
                    intent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivityForResult(intent, FenvaVexMainUIActivity.REQUEST_CODE_ORDER_REFUND);
                }
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the header on every resume, such as after returning from login or settings.
        // onHiddenChanged fires only when the shown/hidden state changes, so it does not cover
        // that case.
        showHeader();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        // Ends the EventBus registration made in onCreate, so the bus no longer delivers to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference taken in onAttach so the fragment does not hold a detached
        // activity.
        mListener = null;
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnMyCenterFragmentListener {
        /**
         * The host must implement this; onAttach enforces it when the fragment is attached.
         */
        void onMyCenterFragmentInteraction();
    }


    /**
     * 我的中心动态菜单Adapter
     */
    private class MyCenterAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero while the menu has not loaded, so the grid draws no cells before data arrives.
            return menuList != null ? menuList.size() : 0;
        }


        @Override
        public Object getItem(int position) {
            // Only called with positions below getCount, which is nonzero only when menuList is
            // set.
            return menuList.get(position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyCenterViewHolder holder;
            // A fresh cell is inflated and its views are cached in a holder tag. Recycled cells
            // reuse the holder and skip the findViewById lookups.
            if (convertView == null) {
                holder = new MyCenterViewHolder();
                convertView = mLayoutInflater.inflate(
                        R.layout.item_mycenter_gridview,
                        parent,
                        false);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_mycenter_menu_title);
                holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_mycenter_menu_icon);
                convertView.setTag(holder);
            } else {
                holder = (MyCenterViewHolder) convertView.getTag();
            }
            final MyCenterMenuObj obj = (MyCenterMenuObj) getItem(position);
            holder.tvTitle.setText(obj.title);
            // fit() resizes the icon to the ImageView's measured size; Picasso waits for layout
            // before decoding.
            Picasso.with(mActivity)
                    .load(obj.icon)
                    .placeholder(R.drawable.bg_default_logo)
                    .error(R.drawable.bg_default_logo)
                    .config(Bitmap.Config.RGB_565)
                    .fit()
                    .into(holder.ivIcon);

            // A new listener is set on every bind, capturing this position's obj, so a recycled
            // cell never opens the entry it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Links are checked top to bottom and the first match wins. Most checks are
                    // substring or prefix tests; the favourites check needs exact equality. Any
                    // link that matches none falls through to GatherActivity.
                    if (obj.link.contains("store_joinin_c2c")) {//入驻商家

                        if (MemoryCache.Instance.isLogin()) {
                            // The stored "member_is_business" flag decides between the business
                            // center and business registration.
                            if (shPrefUtils.getBoolean("member_is_business", false)) {
                                startActivity(new Intent(mActivity, BusinessCenterActivity.class));
                            } else {
                                startActivity(new Intent(mActivity, BusinessRegisterActivity.class));
                            }

                        } else {
                            Intent intent = new Intent(mActivity, LoginActivity.class);
                            mActivity.startActivityForResult(intent, FenvaVexMainUIActivity.REQUEST_CODE_LOGIN);
                        }


                    } else if (obj.link.contains("article_list.html?ac_id=7")) {//关于我们
                        mActivity.startActivity(new Intent(mActivity, AboutUsActivity.class));

                    } else if (obj.link.startsWith("tel://")) {//客服热线
                        // The tel: link goes to the system as an ACTION_VIEW intent, with no login
                        // check.
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(obj.link)));

                    } else if (obj.link.contains("article_list.html?ac_id=2")) {//帮助中心
                        Intent intent = new Intent(mActivity, HelpActivity.class);
                        intent.putExtra("extra_type_data", "help");
                        startActivity(intent);

                    } else if (obj.link.contains("member/views_list.html")) {//我的足迹
                        Intent intent = new Intent();
                        intent.setClass(mActivity, WebViewActivity.class);
                        intent.putExtra("extra_url", Urls.URL_MY_HISTORY);
                        mActivity.startActivity(intent);

                    } else if (obj.link.contains("member/my_account.html")) {//我的账户
                        Intent intent = new Intent();
                        if (MemoryCache.Instance.isLogin()) {
                            startActivity(new Intent(mActivity, MyWalletActivity.class));
                        } else {
                            intent.setClass(mActivity, LoginActivity.class);
                            mActivity.startActivityForResult(intent, FenvaVexMainUIActivity.REQUEST_CODE_WALLET);
                        }

                    } else if ("http://www.mallapp.example/wap/tmpl/member/favorites.html".equals(obj.link)) {//我的收藏
                        Intent intent = new Intent();
                        if (MemoryCache.Instance.isLogin()) {
                            startActivity(new Intent(mActivity, MyFavouriteActivity.class));
                        } else {
                            intent.setClass(mActivity, LoginActivity.class);
                            mActivity.startActivityForResult(intent, FenvaVexMainUIActivity.REQUEST_CODE_MY_FAVORITE);
                        }

                    } else {
                        // Fallback: a logged-in member gets obj.link in GatherActivity. A
                        // logged-out one gets login with the link stored under
                        // "willbeJumpUrlFromMyCenterActivity", and
                        // REQUEST_CODE_OPEN_LINK_NEED_LOGIN tells the host why login was started.
                        Intent intent = new Intent();
                        if (MemoryCache.Instance.isLogin()) {
                            intent.setClass(mActivity, GatherActivity.class);
                            intent.putExtra("url", obj.link);
                            mActivity.startActivity(intent);

                        } else {
                            intent.setClass(mActivity, LoginActivity.class);
                            intent.putExtra("willbeJumpUrlFromMyCenterActivity", obj.link);
                            mActivity.startActivityForResult(intent, FenvaVexMainUIActivity.REQUEST_CODE_OPEN_LINK_NEED_LOGIN);
                        }

                    }
                }
            });
            return convertView;
        }
    }


    /**
     * Declared static, so holders keep no reference to the fragment.
     */
    private static class MyCenterViewHolder {
        TextView tvTitle;
        ImageView ivIcon;
    }
}
