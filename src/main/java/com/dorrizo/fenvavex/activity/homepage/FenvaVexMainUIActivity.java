/*
 * Runs the app's home screen with a bottom bar of four icons, showing one of four fragments in a
 * single FrameLayout by hiding all of them and then showing or adding the chosen one. The icon
 * whose selected flag is set is the only record of the current tab, and onSaveInstanceState, the
 * back key and onClick all read it. On start it restores or creates the fragments, tries a silent
 * login from stored credentials, checks for a newer version and starts the background services.
 * Every successful login, automatic or returned through onActivityResult, calls bindChatPush,
 * which posts to mPushHandler to set the JPush alias; only a successful bind then calls
 * notifyBackEndStartPush, while getRedPoint posts badge data to EventBus subscribers. Logout
 * clears the alias and posts an empty badge list, and the update path downloads the package with a
 * progress notification and hands the file on by broadcast.
 */
package com.dorrizo.fenvavex.activity.homepage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.GatherActivity;
import com.dorrizo.fenvavex.activity.homepage.entity.object.RedPointEvent;
import com.dorrizo.fenvavex.activity.homepage.entity.reqbody.GetRedPointReqBody;
import com.dorrizo.fenvavex.activity.homepage.entity.reqbody.HomeStagingPushReqBody;
import com.dorrizo.fenvavex.activity.homepage.entity.resbody.GetRedPointResBody;
import com.dorrizo.fenvavex.activity.homepage.entity.resbody.HomeStagingPushResBody;
import com.dorrizo.fenvavex.activity.homepage.entity.webservice.HomeParameter;
import com.dorrizo.fenvavex.activity.homepage.entity.webservice.HomeWebService;
import com.dorrizo.fenvavex.activity.loginsystem.entity.object.LoginDatasObj;
import com.dorrizo.fenvavex.activity.loginsystem.entity.reqbody.LoginReqBody;
import com.dorrizo.fenvavex.activity.loginsystem.entity.resbody.LoginResBody;
import com.dorrizo.fenvavex.activity.loginsystem.entity.webservice.LoginParameter;
import com.dorrizo.fenvavex.activity.loginsystem.entity.webservice.LoginService;
import com.dorrizo.fenvavex.activity.member.MyFavouriteActivity;
import com.dorrizo.fenvavex.activity.member.SettingActivity;
import com.dorrizo.fenvavex.activity.shop.ShopMainActivity;
import com.dorrizo.fenvavex.activity.wallet.MyWalletActivity;
import com.dorrizo.fenvavex.activity.web.WebViewActivity;
import com.dorrizo.fenvavex.application.FenvaVexApplication;
import com.dorrizo.fenvavex.entity.member.resbody.UpdateClientResBody;
import com.dorrizo.fenvavex.entity.member.webservice.MemberService;
import com.dorrizo.fenvavex.entity.member.webservice.MyFenvaVexParameter;
import com.dorrizo.fenvavex.immortal.KeepAliveJobManager;
import com.dorrizo.fenvavex.immortal.NotifyService;
import com.dorrizo.fenvavex.immortal.NotifyService2;
import com.dorrizo.fenvavex.immortal.WakeJobService;
import com.dorrizo.fenvavex.utils.FileDownloader;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.Urls;
import com.dorrizo.fenvavex.utils.dialog.CommonShowInfoDialog;
import com.dorrizo.fenvavex.utils.dialog.CommonShowInfoDialogListener;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.fenvavex.library.util.AppUtils;
import com.fenvavex.library.util.FileTools;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 主UI活动类
 */
public class FenvaVexMainUIActivity extends BaseActivity implements View.OnClickListener,
        FenvaVexMainIndexFragment.OnMainIndexFragmentListener,
        FenvaVexMainHotelFragment.OnMainHotelFragmentListener,
        FenvaVexMainShopFragment.OnMainShopFragmentListener,
        FenvaVexMainMyCenterFragment.OnMyCenterFragmentListener {

    /**
     * 设置Jpush别名的消息
     */
    private static final int MSG_SET_JPUSH_ALIAS = 100;

    /**
     * Request codes for results handled in onActivityResult; every one except
     * REQUEST_CODE_RESET_PASSWORD is a case label in that switch, so those values must stay
     * distinct or the switch will not compile.
     */
    public static final int REQUEST_CODE_LOGIN = 1;
    public static final int REQUEST_CODE_SETTING = 2;
    public static final int REQUEST_CODE_ALL_ORDER = 3;
    public static final int REQUEST_CODE_SHOPPING_CART = 4;
    public static final int REQUEST_CODE_WAIT_PAY = 5;
    public static final int REQUEST_CODE_PAY_FINISHED = 6;
    public static final int REQUEST_CODE_WAIT_RECEIVE = 7;
    public static final int REQUEST_CODE_ORDER_FINISHED = 8;
    public static final int REQUEST_CODE_MY_COUPONS = 9;
    public static final int REQUEST_CODE_MY_FAVORITE = 10;
    public static final int REQUEST_CODE_MY_HISTORY = 11;
    public static final int REQUEST_CODE_MY_ADDRESS = 12;
    public static final int REQUEST_CODE_LOGINOUT = 13;
    public static final int REQUEST_CODE_HOME_MESSAGEBOX = 14;
    public static final int REQUEST_CODE_MYCENTER_MESSAGEBOX = 15;
    public static final int REQUEST_CODE_REGISTER = 16;
    public static final int REQUEST_CODE_RESET_PASSWORD = 17;
    public static final int REQUEST_CODE_MAINHOTEL_LOGIN = 19;
    public static final int REQUEST_CODE_WALLET = 20;
    public static final int REQUEST_CODE_ORDER_REFUND = 21;
    /**登录成功后打开WebViewActivity中需要登录的链接*/
    public static final int REQUEST_CODE_OPEN_LINK_NEED_LOGIN = 22;


    /**
     * Kept in a field because the dialog's own listener has to dismiss it; the field is assigned
     * before showdialogWithoutClose, so it is set by the time either button can fire.
     */
    private CommonShowInfoDialog updateDialog;
    /**
     * 上次按返回键的时间
     */
    private long exitTime;
    /**
     * 全局FrameLayout
     */
    private FrameLayout mSuprerMainFL;

    /**
     * 首页图标
     */
    private ImageView mBottomIndex;
    /**
     * 酒店图标
     */
    private ImageView mBottomHotel;
    /**
     * 商城图标
     */
    private ImageView mBottomShop;
    /**
     * 我的中心图标
     */
    private ImageView mBottomMyCenter;

    /**
     * 首页Fragment
     */
    private FenvaVexMainIndexFragment mIndexFragment;
    /**
     * 酒店Fragment
     */
    private FenvaVexMainHotelFragment mHotelFragment;
    /**
     * 商城Fragment
     */
    private FenvaVexMainShopFragment mShopFragment;
    /**
     * 我的中心Fragment
     */
    private FenvaVexMainMyCenterFragment mMyCenterFragment;
    /**
     * 首页的TAG
     */
    private final String TAG_FRAGMENT_INDEX = "tag_index";
    /**
     * 酒店的TAG
     */
    private final String TAG_FRAGMENT_HOTEL = "tag_hotel";
    /**
     * 商城的TAG
     */
    private final String TAG_FRAGMENT_SHOP = "tag_shop";
    /**
     * 我的中心的TAG
     */
    private final String TAG_FRAGMENT_MYCENTER = "tag_mycenter";

    /**
     * Jpush推送消息Handler
     */
    private final Handler mPushHandler = new Handler() {
        // A Handler built with no Looper argument uses the Looper of the thread that creates it,
        // here the activity's main thread, so alias requests and their delayed retries run there.
        // Inside the callback, obtainMessage and sendMessageDelayed resolve to this Handler's
        // methods, so a timeout queues another MSG_SET_JPUSH_ALIAS to itself, and the retries
        // repeat until JPush reports anything other than 6002. onDestroy removes any retry still
        // pending.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                /**
                 * 设置Jpush别名，超时后重试
                 */
                case MSG_SET_JPUSH_ALIAS:
                    // msg.obj is the member id that bindChatPush put into the message, or the
                    // alias the callback passed back when a timeout is retried.
                    JPushInterface.setAlias(getApplicationContext(), (String) msg.obj, new TagAliasCallback() {
                        @Override
                        public void gotResult(int responseCode, String s, Set<String> set) {
                            switch (responseCode) {
                                case 0:
                                    Log.e("JpushAlias:", "绑定成功");
                                    // The back end is told to start pushing only after the alias
                                    // bind succeeds; every error code ends with a log line and
                                    // nothing more.
                                    notifyBackEndStartPush();
                                    break;
                                case 6002:
                                    Log.e("JpushAlias:", "设置Alias超时。");
                                    // The retry carries s, the alias string JPush returned to the
                                    // callback, instead of the original msg.obj.
                                    Message message = obtainMessage(MSG_SET_JPUSH_ALIAS, s);
                                    // 1000 * 30 = 30000 ms, so after a timeout the next attempt
                                    // waits thirty seconds.
                                    sendMessageDelayed(message, 1000 * 30);
                                    break;
                                case 6001:
                                    Log.e("JpushAlias:", "无效的设置，tag/alias参数不应都为null。");
                                    break;
                                case 6003:
                                    Log.e("JpushAlias:", "alias字符串不合法，有效的别名、标签组成：字母（区分大小写）、数字、下划线、汉字。");
                                    break;
                                case 6004:
                                    Log.e("JpushAlias:", "alias超长，最多40个字节，中文 UTF-8 是 3 个字节。");
                                    break;
                                case 6009:
                                    Log.e("JpushAlias:", "未知错误，由于权限问题，导致的PushService启动异常。");
                                    break;
                                default:
                                    Log.e("JpushAlias:", "Failed with errorCode = " + responseCode);
                                    break;
                            }
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must exist before selectFragment runs, because it dereferences the four icons.
        setContentView(R.layout.activity_zou_zou_bar_main_ui);
        initViews();
        // A non-null state means the FragmentManager has already re-added the old fragments, so
        // they are looked up by tag. Adding four new ones here as well would put two of each tab
        // into the same container.
        if (savedInstanceState != null) {
            findFragmentByTag();
            // Falls back to the index tab when the saved bundle has no "currentFragment" entry.
            String currentFragment =
                    savedInstanceState.getString("currentFragment",
                            TAG_FRAGMENT_INDEX);
            selectFragment(currentFragment);
        } else {
            initFragments();
            selectFragment(TAG_FRAGMENT_INDEX);
        }
        // Both checks are asynchronous, so onCreate returns before the login and the version
        // request finish.
        checkLoginStatus();
        checkUpdate();
        // Both notify services are started on every onCreate, so a rebuilt screen starts them
        // again.
        Intent notifyIntent = new Intent(getApplicationContext(), NotifyService.class);
        startService(notifyIntent);
        Intent notify2Intent = new Intent(getApplicationContext(), NotifyService2.class);
        startService(notify2Intent);

        // Only on API 21 and above are WakeJobService and the KeepAliveJobManager job also
        // started; older devices get just the two services above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(this, WakeJobService.class);
            startService(intent);
            KeepAliveJobManager.getInstance().startJob(this);
        }
    }

    /**
     * 保存Fragment记录
     *
     * @param outState 参数
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the tag of the first icon found selected, checked in bar order. selectFragment
        // selects exactly one icon per known tag, and the final else covers the case where none is
        // selected by storing the index tab.
        super.onSaveInstanceState(outState);
        if (mBottomIndex.isSelected()) {
            outState.putString("currentFragment", TAG_FRAGMENT_INDEX);
        } else if (mBottomHotel.isSelected()) {
            outState.putString("currentFragment", TAG_FRAGMENT_HOTEL);
        } else if (mBottomShop.isSelected()) {
            outState.putString("currentFragment", TAG_FRAGMENT_SHOP);
        } else if (mBottomMyCenter.isSelected()) {
            outState.putString("currentFragment", TAG_FRAGMENT_MYCENTER);
        }else {
            outState.putString("currentFragment", TAG_FRAGMENT_INDEX);
        }
    }

    /**
     * 初始化View本类View均在此加载
     */
    private void initViews() {
        // Every view is looked up here and the four icons get this activity as their click
        // listener, which onClick then dispatches by view id.
        mSuprerMainFL = (FrameLayout) findViewById(R.id.fl_main_ui);
        mBottomIndex = (ImageView) findViewById(R.id.iv_main_home);
        mBottomHotel = (ImageView) findViewById(R.id.iv_main_hotel);
        mBottomShop = (ImageView) findViewById(R.id.iv_main_shop);
        mBottomMyCenter = (ImageView) findViewById(R.id.iv_main_mycenter);

        mBottomIndex.setOnClickListener(this);
        mBottomHotel.setOnClickListener(this);
        mBottomShop.setOnClickListener(this);
        mBottomMyCenter.setOnClickListener(this);
    }

    /**
     * Adds all four fragments in a single transaction and then relies on the following
     * selectFragment call to hide three of them. The shop and my-center fragments are built
     * through newInstance(true), while the fallbacks in selectFragment build the shop fragment
     * with its no-argument constructor.
     */
    private void initFragments() {
        FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction();
        mIndexFragment = new FenvaVexMainIndexFragment();
        mHotelFragment = new FenvaVexMainHotelFragment();
        mShopFragment = FenvaVexMainShopFragment.newInstance(true);
        mMyCenterFragment = FenvaVexMainMyCenterFragment.newInstance(true);
        transaction.add(R.id.fl_main_ui, mIndexFragment, TAG_FRAGMENT_INDEX);
        transaction.add(R.id.fl_main_ui, mHotelFragment, TAG_FRAGMENT_HOTEL);
        transaction.add(R.id.fl_main_ui, mShopFragment, TAG_FRAGMENT_SHOP);
        transaction.add(R.id.fl_main_ui, mMyCenterFragment, TAG_FRAGMENT_MYCENTER);
        transaction.commitAllowingStateLoss();
    }

    /**
     * activity异常重启时调用
     */
    private void findFragmentByTag() {
        // Any of these can come back null if the FragmentManager did not restore that tag;
        // selectFragment then creates the fragment when its tab is chosen.
        mIndexFragment = (FenvaVexMainIndexFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_INDEX);
        mHotelFragment = (FenvaVexMainHotelFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_HOTEL);
        mShopFragment = (FenvaVexMainShopFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_SHOP);
        mMyCenterFragment = (FenvaVexMainMyCenterFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_MYCENTER);
    }

    /**
     * 选择显示Fragment
     *
     * @param tag 显示上层fragment的tag
     */
    private void selectFragment(String tag) {
        // Every existing fragment is hidden and the target is then shown, or added if still null,
        // all in one transaction, so after the commit only the chosen tab is visible. For example,
        // "tag_hotel" with a restored hotel fragment hides all four, shows the hotel one and
        // leaves only mBottomHotel selected.
        FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction();

        if (mIndexFragment != null) {
            transaction.hide(mIndexFragment);
        }
        if (mHotelFragment != null) {
            transaction.hide(mHotelFragment);
        }
        if (mShopFragment != null) {
            transaction.hide(mShopFragment);
        }
        if (mMyCenterFragment != null) {
            transaction.hide(mMyCenterFragment);
        }

        // A tag that matches no case leaves every fragment hidden and the icon states as they
        // were.
        switch (tag) {
            case TAG_FRAGMENT_INDEX:
                mBottomIndex.setSelected(true);
                mBottomHotel.setSelected(false);
                mBottomShop.setSelected(false);
                mBottomMyCenter.setSelected(false);
                if (mIndexFragment == null) {
                    mIndexFragment = new FenvaVexMainIndexFragment();
                    transaction.add(R.id.fl_main_ui, mIndexFragment,
                            TAG_FRAGMENT_INDEX);
                } else {
                    transaction.show(mIndexFragment);
                }
                break;
            case TAG_FRAGMENT_HOTEL:
                mBottomIndex.setSelected(false);
                mBottomHotel.setSelected(true);
                mBottomShop.setSelected(false);
                mBottomMyCenter.setSelected(false);
                if (mHotelFragment == null) {
                    mHotelFragment = new FenvaVexMainHotelFragment();
                    transaction.add(R.id.fl_main_ui, mHotelFragment,
                            TAG_FRAGMENT_HOTEL);
                } else {
                    transaction.show(mHotelFragment);
                }
                break;
            case TAG_FRAGMENT_SHOP:
                mBottomIndex.setSelected(false);
                mBottomHotel.setSelected(false);
                mBottomShop.setSelected(true);
                mBottomMyCenter.setSelected(false);
                if (mShopFragment == null) {
                    mShopFragment = new FenvaVexMainShopFragment();
                    transaction.add(R.id.fl_main_ui, mShopFragment,
                            TAG_FRAGMENT_SHOP);
                } else {
                    transaction.show(mShopFragment);
                }
                break;
            case TAG_FRAGMENT_MYCENTER:
                mBottomIndex.setSelected(false);
                mBottomHotel.setSelected(false);
                mBottomShop.setSelected(false);
                mBottomMyCenter.setSelected(true);
                if (mMyCenterFragment == null) {
                    mMyCenterFragment = FenvaVexMainMyCenterFragment.newInstance(true);
                    transaction.add(R.id.fl_main_ui, mMyCenterFragment,
                            TAG_FRAGMENT_MYCENTER);
                } else {
                    transaction.show(mMyCenterFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets this run after onSaveInstanceState, as from
        // onActivityResult or onNewIntent, without throwing; the cost is that a change made then
        // can be lost if the activity's state is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 检查用户登录情况
     */
    private void checkLoginStatus() {
        // If the in-memory session already exists it goes straight to the push bind and the badge
        // fetch. Otherwise the stored login type picks which credentials to replay: "0" uses
        // username and password, "1" and "2" use openid and access token, and "3" uses the unionid
        // with the access token. An empty or unknown type, or a missing credential, leaves the
        // user logged out and makes no request.
        if (!MemoryCache.Instance.isLogin()) {
            String loginType = shPrefUtils.getString("member_login_type", "");
            if (TextUtils.isEmpty(loginType)) {
                return;
            } else {
                if ("0".equals(loginType)) {

                    String loginName = shPrefUtils.getString("member_username", "");
                    String password = shPrefUtils.getString("member_password", "");
                    if (!TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(password)) {
                        autoLogin(loginType, loginName, password);
                    }
                } else if ("1".equals(loginType)) {
                    String openid = shPrefUtils.getString("member_openid", "");
                    String access_token = shPrefUtils.getString("member_access_token", "");
                    if (!TextUtils.isEmpty(openid) && !TextUtils.isEmpty(access_token)) {
                        autoLogin(loginType, openid, access_token);
                    }
                } else if ("2".equals(loginType)) {
                    String openid = shPrefUtils.getString("member_openid", "");
                    String access_token = shPrefUtils.getString("member_access_token", "");
                    if (!TextUtils.isEmpty(openid) && !TextUtils.isEmpty(access_token)) {
                        autoLogin(loginType, openid, access_token);
                    }
                } else if ("3".equals(loginType)) {
                    String unionid = shPrefUtils.getString("member_wx_unionid", "");
                    String access_token = shPrefUtils.getString("member_access_token", "");
                    if (!TextUtils.isEmpty(unionid) && !TextUtils.isEmpty(access_token)) {
                        autoLogin(loginType, unionid, access_token);
                    }
                }
            }
        } else {
            //用户已登录 绑定推送
            bindChatPush();
            getRedPoint();
        }
    }

    /**
     * 自动登陆
     */
    private void autoLogin(String loginType, String... parms) {
        // parms[0] and parms[1] are read without a length check, and checkLoginStatus always
        // passes exactly two. Type "0" posts to the client-login endpoint and the others go to the
        // third-party auto-login endpoint; for type "3" the unionid is sent in the openid field.
        // Any success that carries a key stores the session in MemoryCache and in preferences,
        // then binds push and fetches badges.
        final LoginReqBody reqBody = new LoginReqBody();
        if ("0".equals(loginType)) {
            reqBody.username = parms[0];
            reqBody.password = parms[1];
            reqBody.client = "android";
            OkHttpClientManager.postAsyn(new LoginService(LoginParameter.CLIENT_LOGIN).url(), reqBody, new OkHttpClientManager.ResultCallback<LoginResBody>() {
                @Override
                public void onError(Request request, String errStr, Exception e) {
                    UiKit.showToast("登录失败，请重试！", activity);
                }

                @Override
                public void onSuccess(LoginResBody response) {
                    // A server-reported error is shown as the toast text. A response with neither
                    // an error nor a key does nothing at all, leaving the user logged out with no
                    // message.
                    if (response.datas.error != null) {
                        UiKit.showToast(response.datas.error, activity);
                    } else {
                        if (response.datas.key != null) {
                            LoginDatasObj obj = response.datas;
                            MemoryCache.Instance.setMemberKey(obj.key);
                            MemoryCache.Instance.setMemberId(obj.member_info.userid);
                            MemoryCache.Instance.setUserName(obj.member_info.username);
                            shPrefUtils.putString("member_key", obj.key);
                            shPrefUtils.putString("member_id", obj.member_info.userid);
                            shPrefUtils.putString("member_username", obj.member_info.username);
                            shPrefUtils.putString("member_head_img", obj.member_info.user_avatar);
                            // store_owner is kept as a boolean that is true only for the string
                            // "1".
                            shPrefUtils.putBoolean("member_is_business", "1".equals(obj.store_owner));
                            shPrefUtils.commitValue();
                            //绑定推送
                            bindChatPush();
                            getRedPoint();
                        }
                    }
                }
            });
        } else if ("1".equals(loginType)) {
            reqBody.openid = parms[0];
            reqBody.access_token = parms[1];
            reqBody.client = "android";
            OkHttpClientManager.postAsyn(new LoginService(LoginParameter.THIRD_AUTO_LOGIN).url(), reqBody, new OkHttpClientManager.ResultCallback<LoginResBody>() {
                @Override
                public void onError(Request request, String errStr, Exception e) {
                    UiKit.showToast("登录失败，请重试！", activity);
                }

                @Override
                public void onSuccess(LoginResBody response) {
                    if (response.datas.error != null) {
                        UiKit.showToast(response.datas.error, activity);
                    } else {
                        if (response.datas.key != null) {
                            LoginDatasObj obj = response.datas;
                            MemoryCache.Instance.setMemberKey(obj.key);
                            MemoryCache.Instance.setMemberId(obj.member_info.userid);
                            MemoryCache.Instance.setUserName(obj.member_info.username);
                            shPrefUtils.putString("member_key", obj.key);
                            shPrefUtils.putString("member_id", obj.member_info.userid);
                            shPrefUtils.putString("member_username", obj.member_info.username);
                            shPrefUtils.putString("member_head_img", obj.member_info.user_avatar);
                            shPrefUtils.putBoolean("member_is_business", "1".equals(obj.store_owner));
                            shPrefUtils.commitValue();
                            //绑定推送
                            bindChatPush();
                            getRedPoint();
                        }
                    }

                }
            });

        } else if ("2".equals(loginType)) {
            reqBody.openid = parms[0];
            reqBody.access_token = parms[1];
            reqBody.client = "android";
            OkHttpClientManager.postAsyn(new LoginService(LoginParameter.THIRD_AUTO_LOGIN).url(), reqBody, new OkHttpClientManager.ResultCallback<LoginResBody>() {
                @Override
                public void onError(Request request, String errStr, Exception e) {
                    UiKit.showToast("登录失败，请重试！", activity);
                }

                @Override
                public void onSuccess(LoginResBody response) {
                    if (response.datas.error != null) {
                        UiKit.showToast(response.datas.error, activity);
                    } else {
                        if (response.datas.key != null) {
                            LoginDatasObj obj = response.datas;
                            MemoryCache.Instance.setMemberKey(obj.key);
                            MemoryCache.Instance.setMemberId(obj.member_info.userid);
                            MemoryCache.Instance.setUserName(obj.member_info.username);
                            shPrefUtils.putString("member_key", obj.key);
                            shPrefUtils.putString("member_id", obj.member_info.userid);
                            shPrefUtils.putString("member_username", obj.member_info.username);
                            shPrefUtils.putString("member_head_img", obj.member_info.user_avatar);
                            shPrefUtils.putBoolean("member_is_business", "1".equals(obj.store_owner));
                            shPrefUtils.commitValue();
                            //绑定推送
                            bindChatPush();
                            getRedPoint();
                        }
                    }

                }
            });
        } else if ("3".equals(loginType)) {
            reqBody.openid = parms[0];
            reqBody.access_token = parms[1];
            reqBody.client = "android";
            OkHttpClientManager.postAsyn(new LoginService(LoginParameter.THIRD_AUTO_LOGIN).url(), reqBody, new OkHttpClientManager.ResultCallback<LoginResBody>() {
                @Override
                public void onError(Request request, String errStr, Exception e) {
                    UiKit.showToast("登录失败，请重试！", activity);
                }

                @Override
                public void onSuccess(LoginResBody response) {
                    // Unlike the other three branches, this one uses isEmpty, so an empty error
                    // string counts as no error and an empty key counts as no login. It also
                    // requires member_info to be present, and it writes no member_is_business
                    // value.
                    if (!TextUtils.isEmpty(response.datas.error)) {
                        UiKit.showToast(response.datas.error, activity);
                    } else {
                        if (!TextUtils.isEmpty(response.datas.key) &&
                                response.datas.member_info != null) {
                            LoginDatasObj obj = response.datas;
                            MemoryCache.Instance.setMemberKey(obj.key);
                            MemoryCache.Instance.setMemberId(obj.member_info.userid);
                            MemoryCache.Instance.setUserName(obj.member_info.username);
                            shPrefUtils.putString("member_key", obj.key);
                            shPrefUtils.putString("member_id", obj.member_info.userid);
                            shPrefUtils.putString("member_username", obj.member_info.username);
                            shPrefUtils.putString("member_head_img", obj.member_info.user_avatar);
                            shPrefUtils.commitValue();
                            //绑定推送
                            bindChatPush();
                            getRedPoint();
                        }
                    }

                }
            });
        }
    }

    /**
     * 返回红点数据
     */
    private void getRedPoint() {
        // Sends the current member key and posts a RedPointEvent only when the list is non-empty.
        // An error or an empty reply leaves subscribers with whatever badges they last received;
        // only the logout branch posts an empty list to clear them.
        final GetRedPointReqBody reqBody = new GetRedPointReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        OkHttpClientManager.postAsyn(new HomeWebService(HomeParameter.GET_ORDER_RED_POINT).url(), reqBody, new OkHttpClientManager.ResultCallback<GetRedPointResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
            }

            @Override
            public void onBizError(Request request) {
                super.onBizError(request);
            }

            @Override
            public void onSuccess(GetRedPointResBody response) {
                if (response.datas == null || response.datas.isEmpty()) {
                    return;
                }
                EventBus.getDefault().post(new RedPointEvent(response.datas));
            }
        });
    }

    /**
     * 绑定推送
     */
    private void bindChatPush() {
        // The member id is taken from MemoryCache first, then from the stored "member_id", and
        // otherwise stays "". The request goes through mPushHandler rather than calling setAlias
        // directly, so the first attempt and the timed retries share one path and onDestroy can
        // cancel them.
        String memberId = "";
        if (!TextUtils.isEmpty(MemoryCache.Instance.getMemberId())) {
            memberId = MemoryCache.Instance.getMemberId();
        } else if (!TextUtils.isEmpty(shPrefUtils.getString("member_id", ""))) {
            memberId = shPrefUtils.getString("member_id", "");
        }
        mPushHandler.sendMessage(mPushHandler.obtainMessage(FenvaVexMainUIActivity.MSG_SET_JPUSH_ALIAS, memberId));
    }

    /**
     * 解除绑定推送
     */
    private void unBindChatPush() {
        // Replaces the alias with an empty string. On responseCode 0 every shown JPush
        // notification is cleared; any other code is only logged.
        JPushInterface.setAlias(mContext, "", new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                if (responseCode == 0) {
                    Log.e("FenvaVexMainUIActivity -> JpushAlias:", "解绑成功");
                    JPushInterface.clearAllNotifications(mContext);
                } else {
                    Log.e("FenvaVexMainUIActivity -> JpushAlias:", "解绑失败");
                }
            }
        });
    }

    /**
     * 通知后台  软件启动  请求推送
     */
    private void notifyBackEndStartPush() {
        // The key is attached only while logged in, so a logged-out call sends the body without
        // it. Both the reply and any error are ignored.
        final HomeStagingPushReqBody reqBody = new HomeStagingPushReqBody();
        if (MemoryCache.Instance.isLogin()) {
            reqBody.key = MemoryCache.Instance.getMemberKey();
        }

        OkHttpClientManager.postAsyn(new HomeWebService(HomeParameter.HOME_STAGING_PUSH_SERVICE).url(), reqBody, new OkHttpClientManager.ResultCallback<HomeStagingPushResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
            }

            @Override
            public void onSuccess(HomeStagingPushResBody response) {
                return;
            }
        });
    }

    /**
     * 检查更新缓存信息
     */
    private void checkUpdate() {
        // A prompt appears when the server returns a non-empty url and a version string different
        // from the installed one. The comparison is plain string inequality, so a server "2.0"
        // against an installed "2.1" prompts too. A matching version or an empty url removes the
        // stored "app_update_url", while a null datas leaves it untouched.
        OkHttpClientManager.getAsyn(new MemberService(MyFenvaVexParameter.UPDATE_CLIENT_SERVICE).url(), new OkHttpClientManager.ResultCallback<UpdateClientResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
            }

            @Override
            public void onSuccess(final UpdateClientResBody response) {
                if (response.datas != null) {
                    if (!TextUtils.isEmpty(response.datas.url) && !response.datas.version.equals(AppUtils.getVersion(mContext))) {
                        shPrefUtils.putString("app_update_url", response.datas.url);
                        shPrefUtils.commitValue();
                        updateDialog = new CommonShowInfoDialog(mContext, new CommonShowInfoDialogListener() {
                            @Override
                            public void refreshUI(String sType) {
                                // The left button only closes the dialog; the right one closes it
                                // and starts the download from the url held by this response.
                                if ("BTN_LEFT".equals(sType)) {
                                    updateDialog.dismiss();
                                } else if ("BTN_RIGHT".equals(sType)) {
                                    updateDialog.dismiss();
                                    UiKit.showToast("正在下载...", mContext);
                                    updateApk(response.datas.url);
                                }
                            }
                        }, 0, "已有新版本，是否更新？", "暂不更新", "确定");

                        updateDialog.showdialogWithoutClose();
                    } else {
                        shPrefUtils.removeValue("app_update_url");
                        shPrefUtils.commitValue();
                    }
                }
            }
        });
    }

    /**
     * 下载更新包
     *
     * @param updateUrl 下载url
     */
    private void updateApk(final String updateUrl) {
        // An empty url stops with a failure toast. An empty FileTools.FILE_ROOT skips the download
        // and opens the url through ACTION_VIEW instead; otherwise the file is saved as "app.apk"
        // under that root.
        if (TextUtils.isEmpty(updateUrl)) {
            UiKit.showToast("下载失败", mContext);
            return;
        }
        if (!TextUtils.isEmpty(FileTools.FILE_ROOT)) {
            FileDownloader updateDownloader = new FileDownloader();
            final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            FileDownloader.DownloadInfo updateInfo =
                    updateDownloader.new DownloadInfo(updateUrl, FileTools.FILE_ROOT, "app.apk");

            updateDownloader.setOnDownLoadCallback(updateInfo, new FileDownloader.OnDownLoadCallback() {

                @Override
                public void onDownload(int currentPercent) {
                    // Odd percentages are skipped so the notification is rebuilt at most every
                    // other step: 37 returns here, while 38 posts an update.
                    if (currentPercent % 2 == 1) {
                        return;
                    }
                    Notification notification = new Notification();
                    notification.icon = R.mipmap.ic_launcher;
                    notification.tickerText = "正在下载新版本...";
                    notification.when = System.currentTimeMillis();
                    // FLAG_ONGOING_EVENT keeps the progress entry from being swiped away;
                    // onSuccess removes it.
                    notification.flags = Notification.FLAG_ONGOING_EVENT;
                    RemoteViews remoteViews =
                            new RemoteViews(getPackageName(), R.layout.notification_update);
                    remoteViews.setTextViewText(R.id.tv_update_notification_progress,
                            currentPercent + "%");
                    remoteViews.setProgressBar(R.id.progress_update_notification, 100,
                            currentPercent, false);

                    notification.contentView = remoteViews;

                    // The same request code and FLAG_UPDATE_CURRENT make every progress update
                    // reuse one PendingIntent instead of creating another.
                    Intent intent = new Intent(
                            "android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED");
                    PendingIntent pendingIntent =
                            PendingIntent.getBroadcast(FenvaVexMainUIActivity.this, 100, intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.contentIntent = pendingIntent;

                    // Posting under the same id each time replaces the previous progress entry
                    // instead of adding a new one, and onSuccess cancels that same id.
                    notificationManager.notify(213, notification);
                }

                @Override
                public void onSuccess(File apkPath) {
                    notificationManager.cancel(213);
                    // This class does not install the file; it only broadcasts the absolute path
                    // under "download_apk_path" for whatever receiver handles this action.
                    Intent intent = new Intent("com.dorrizo.fenvavex.install");
                    intent.putExtra("download_apk_path", apkPath.getAbsolutePath());
                    sendBroadcast(intent);
                }

                @Override
                public void onFailure(Exception e) {
                    // On any download failure it falls back to opening the url in an outside
                    // viewer.
                    Uri uri = Uri.parse(updateUrl);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            });
            // The callback is registered before the download starts, so progress from the first
            // step is delivered.
            updateDownloader.startDownload();
        } else {
            UiKit.showToast("未检测到SD卡", mContext);
            Uri uri = Uri.parse(updateUrl);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back from any tab other than the index returns to the index. Only on the index does it
        // go to the double-press exit, and it always returns true so the default back action never
        // finishes the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!mBottomIndex.isSelected()) {
                selectFragment(TAG_FRAGMENT_INDEX);
            } else {
                handleBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBackPressed() {
        // exitTime starts at 0, so the first press always shows the toast. A press at t followed
        // by one at t+1500 ms finishes the activity; one at t+2500 ms shows the toast again and
        // restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            UiKit.showToast(getResources().getString(R.string.exit_app), mContext);
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab already shown does nothing. The shop icon opens ShopMainActivity instead
        // of switching to the shop fragment, so a click never selects that icon.
        switch (v.getId()) {
            case R.id.iv_main_home:
                if (!mBottomIndex.isSelected()) {
                    selectFragment(TAG_FRAGMENT_INDEX);
                }
                break;
            case R.id.iv_main_hotel:
                if (!mBottomHotel.isSelected()) {
                    selectFragment(TAG_FRAGMENT_HOTEL);
                }
                break;
            case R.id.iv_main_shop:
                Intent intent = new Intent(this, ShopMainActivity.class);
                startActivity(intent);

                break;
            case R.id.iv_main_mycenter:
                if (!mBottomMyCenter.isSelected()) {
                    selectFragment(TAG_FRAGMENT_MYCENTER);
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent instead of the one that
        // first launched the activity.
        setIntent(intent);
        if (intent != null) {
            selectTab(intent);
            getRedPoint();
        }
    }

    /**
     * 跳转TAB
     *
     * @param intent 跳转意图
     */
    private void selectTab(Intent intent) {
        // Only the "businesscenter" value is acted on, switching to the index tab; any other value
        // or a missing extra leaves the tab unchanged.
        String tag = intent.getStringExtra("goHomeTag");
        if ("businesscenter".equals(tag)) {
            selectFragment(TAG_FRAGMENT_INDEX);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Most codes mean a login just happened in front
        // of a gated action, so the branch rebinds push, refreshes badges, switches tab and then
        // opens the screen the user first asked for, reusing the single intent built above.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent();
            switch (requestCode) {
                case REQUEST_CODE_LOGIN:
                case REQUEST_CODE_REGISTER:
                    //绑定推送
                    bindChatPush();
                    getRedPoint();
                    selectFragment(TAG_FRAGMENT_MYCENTER);
                    break;
                case REQUEST_CODE_OPEN_LINK_NEED_LOGIN:
                    //绑定推送
                    bindChatPush();
                    getRedPoint();
                    // This case reads data without a null check, so the login screen has to return
                    // an intent carrying the url to open next.
                    String willbeJumpUrlFromLoginActivity=data.getStringExtra("willbeJumpUrlFromLoginActivity");
                    selectFragment(TAG_FRAGMENT_MYCENTER);
                    intent.setClass(this, WebViewActivity.class);
                    intent.putExtra("extra_url", willbeJumpUrlFromLoginActivity);
                    startActivity(intent);
                    break;
                case REQUEST_CODE_HOME_MESSAGEBOX:
                    //绑定推送
                    bindChatPush();
                    getRedPoint();
                    intent.setClass(this, GatherActivity.class);
                    intent.putExtra("url", Urls.URL_CHAT_LIST);
                    startActivity(intent);
                    break;

                case REQUEST_CODE_SETTING:
                    //绑定推送
                    bindChatPush();
                    getRedPoint();
                    selectFragment(TAG_FRAGMENT_MYCENTER);
                    intent.setClass(this, SettingActivity.class);
                    // SettingActivity is started for a result with REQUEST_CODE_LOGINOUT, so its
                    // OK result lands in the logout case below.
                    startActivityForResult(intent, REQUEST_CODE_LOGINOUT);
                    break;

                case REQUEST_CODE_MY_FAVORITE:
                    //绑定推送
                    bindChatPush();
                    getRedPoint();
                    selectFragment(TAG_FRAGMENT_MYCENTER);
                    intent.setClass(this, MyFavouriteActivity.class);
                    startActivity(intent);
                    break;
                // The only case that does not rebind: it clears the push alias and posts an empty
                // list so every badge subscriber shows none.
                case REQUEST_CODE_LOGINOUT:
                    selectFragment(TAG_FRAGMENT_MYCENTER);
                    //解绑推送
                    unBindChatPush();
                    //写入空红点数据
                    EventBus.getDefault().post(new RedPointEvent(new ArrayList<>()));

                    break;

                case REQUEST_CODE_MY_ADDRESS:
                    //绑定推送
                    bindChatPush();
                    getRedPoint();
                    selectFragment(TAG_FRAGMENT_MYCENTER);
                    intent.setClass(this, GatherActivity.class);
                    intent.putExtra("url", Urls.URL_MY_ADDRESS);
                    startActivity(intent);
                    break;
                case REQUEST_CODE_MY_HISTORY:
                    //绑定推送
                    bindChatPush();
                    getRedPoint();
                    selectFragment(TAG_FRAGMENT_MYCENTER);
                    intent.setClass(this, GatherActivity.class);
                    intent.putExtra("url", Urls.URL_MY_HISTORY);
                    startActivity(intent);
                    break;
                case REQUEST_CODE_MY_COUPONS:
                    //绑定推送
                    bindChatPush();
                    getRedPoint();
                    selectFragment(TAG_FRAGMENT_MYCENTER);
                    intent.setClass(this, GatherActivity.class);
                    intent.putExtra("url", Urls.URL_MY_COUPONS);
                    startActivity(intent);
                    break;
                case REQUEST_CODE_ORDER_FINISHED:
                    //绑定推送
                    bindChatPush();
                    getRedPoint();
                    selectFragment(TAG_FRAGMENT_MYCENTER);
                    intent.setClass(this, GatherActivity.class);
                    intent.putExtra("url", Urls.URL_ORDER_FINISHED);
                    startActivity(intent);
                    break;
                case REQUEST_CODE_WAIT_RECEIVE:
                    //绑定推送
                    bindChatPush();
                    getRedPoint();
                    selectFragment(TAG_FRAGMENT_MYCENTER);
                    intent.setClass(this, GatherActivity.class);
                    intent.putExtra("url", Urls.URL_WAIT_RECEIVE);
                    startActivity(intent);
                    break;
                case REQUEST_CODE_PAY_FINISHED:
                    //绑定推送
                    bindChatPush();
                    getRedPoint();
                    selectFragment(TAG_FRAGMENT_MYCENTER);
                    intent.setClass(this, GatherActivity.class);
                    intent.putExtra("url", Urls.URL_PAY_FINISHED);
                    startActivity(intent);
                    break;
                case REQUEST_CODE_WAIT_PAY:
                    //绑定推送
                    bindChatPush();
                    getRedPoint();
                    selectFragment(TAG_FRAGMENT_MYCENTER);
                    intent.setClass(this, GatherActivity.class);
                    intent.putExtra("url", Urls.URL_WAIT_PAY);
                    startActivity(intent);
                    break;
                case REQUEST_CODE_ALL_ORDER:
                    //绑定推送
                    bindChatPush();
                    getRedPoint();
                    selectFragment(TAG_FRAGMENT_MYCENTER);
                    intent.setClass(this, GatherActivity.class);
                    intent.putExtra("url", Urls.URL_ALL_ORDER);
                    startActivity(intent);
                    break;
                case REQUEST_CODE_SHOPPING_CART:
                    //绑定推送
                    bindChatPush();
                    getRedPoint();
                    selectFragment(TAG_FRAGMENT_MYCENTER);
                    intent.setClass(this, GatherActivity.class);
                    intent.putExtra("url", Urls.URL_SHOPPING_CART);
                    startActivity(intent);
                    break;
                case REQUEST_CODE_MYCENTER_MESSAGEBOX:
                    //绑定推送
                    bindChatPush();
                    getRedPoint();
                    selectFragment(TAG_FRAGMENT_MYCENTER);
                    intent.setClass(this, GatherActivity.class);
                    intent.putExtra("url", Urls.URL_CHAT_LIST);
                    startActivity(intent);
                    break;
                // A login started from the hotel tab goes back to the hotel tab instead of my
                // center and opens no further screen.
                case REQUEST_CODE_MAINHOTEL_LOGIN:
                    //绑定推送
                    bindChatPush();
                    getRedPoint();
                    selectFragment(TAG_FRAGMENT_HOTEL);
                    break;
                case REQUEST_CODE_WALLET:
                    //绑定推送
                    bindChatPush();
                    getRedPoint();
                    selectFragment(TAG_FRAGMENT_MYCENTER);
                    intent.setClass(this, MyWalletActivity.class);
                    startActivity(intent);
                    break;
                case REQUEST_CODE_ORDER_REFUND:
                    //绑定推送
                    bindChatPush();
                    getRedPoint();
                    selectFragment(TAG_FRAGMENT_MYCENTER);
                    intent.setClass(this, GatherActivity.class);
                    intent.putExtra("url", Urls.URL_ORDER_REFUND);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Required by the fragment listener interfaces this class implements; the activity takes no
     * action on these calls.
     */
    @Override
    public void onMainIndexFragmentInteraction(Uri uri) {

    }

    @Override
    public void onMainHotelFragmentInteraction(Uri uri) {

    }

    @Override
    public void onMainShopFragmentInteraction(Uri uri) {

    }

    @Override
    public void onMyCenterFragmentInteraction() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing badges on every resume while logged in updates the counts after returning
        // from any screen opened from here.
        if(MemoryCache.Instance.isLogin()){
            getRedPoint();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops any queued alias retry so the Handler, which holds a reference to this activity,
        // does not run setAlias after the activity is destroyed.
        mPushHandler.removeMessages(MSG_SET_JPUSH_ALIAS);
        // Only leaving ends the app; a screen rebuilt for a settings change restores its tab.
        if (isFinishing()) {
            FenvaVexApplication.getInstance().destory();
        }
        super.onDestroy();
    }


}
