/*
 * Builds and fills the app's home screen: a pull-to-refresh list whose header holds an image
 * carousel, an eight-cell shortcut grid and a container of server-defined modules, with the
 * "home7" module supplying the list rows below the header. onCreateView takes screen metrics from
 * the host FenvaVexMainUIActivity and onViewCreated binds the views. onActivityCreated then
 * renders the cached home response or, on a cache miss, requests it; each successful response
 * rebuilds the sections it carries data for and is cached again. Scrolling fades the action bar
 * from transparent to green across the carousel's height, and pulling hides it. Taps on grid cells
 * and modules go through jumpToActivity, which picks a screen from each item's type string.
 */
package com.dorrizo.fenvavex.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dorrizo.fenvavex.BaseFragment;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.GatherActivity;
import com.dorrizo.fenvavex.activity.community.CommunityMainActivity;
import com.dorrizo.fenvavex.activity.homepage.entity.object.HomeDynamicGoodsModuleItemObj;
import com.dorrizo.fenvavex.activity.homepage.entity.object.HomeDynamicGoodsModuleListObj;
import com.dorrizo.fenvavex.activity.homepage.entity.object.HomeDynamicModuleItemObj;
import com.dorrizo.fenvavex.activity.homepage.entity.object.HomeDynamicModuleListObj;
import com.dorrizo.fenvavex.activity.homepage.entity.object.HomeEightGridObj;
import com.dorrizo.fenvavex.activity.homepage.entity.object.HomeSliderBannerObj;
import com.dorrizo.fenvavex.activity.homepage.entity.resbody.HomeAllInOneResBody;
import com.dorrizo.fenvavex.activity.homepage.entity.webservice.HomeParameter;
import com.dorrizo.fenvavex.activity.homepage.entity.webservice.HomeWebService;
import com.dorrizo.fenvavex.activity.homepage.widget.MainFourImgBigLeftLayout;
import com.dorrizo.fenvavex.activity.homepage.widget.MainHorizontalAutoScrollView;
import com.dorrizo.fenvavex.activity.homepage.widget.MainSingleImgLayout;
import com.dorrizo.fenvavex.activity.homepage.widget.MainThreeImgBigLeftLayout;
import com.dorrizo.fenvavex.activity.homepage.widget.MainThreeImgBigRightLayout;
import com.dorrizo.fenvavex.activity.homepage.widget.OnDynamicModuleItemClickListener;
import com.dorrizo.fenvavex.activity.localculture.CultureMainActivity;
import com.dorrizo.fenvavex.activity.loginsystem.login.v.LoginActivity;
import com.dorrizo.fenvavex.activity.shop.ShopMainActivity;
import com.dorrizo.fenvavex.activity.travel.TravelListActivity;
import com.dorrizo.fenvavex.activity.travelguide.TravelGuideListActivity;
import com.dorrizo.fenvavex.activity.web.WebViewActivity;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.Tools;
import com.dorrizo.fenvavex.utils.Urls;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.dorrizo.fenvavex.widget.LoadErrLayout;
import com.fenvavex.library.cache.InterfaceCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.fenvavex.library.ui.view.gridview.NoScrollGridView;
import com.fenvavex.library.ui.view.imageview.RatioImageView;
import com.fenvavex.library.ui.view.pull.PullToRefreshBase;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;
import com.fenvavex.library.ui.view.slider.SliderLayout;
import com.fenvavex.library.ui.view.slider.SliderTypes.BaseSliderView;
import com.fenvavex.library.ui.view.slider.SliderTypes.DefaultSliderView;
import com.fenvavex.library.util.ScreenUtils;
import com.fenvavex.library.util.StringConversionUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Request;

/**
 * 首页
 */
public class FenvaVexMainIndexFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bounds of the 8-bit alpha channel. clampAlpha keeps the computed action bar alpha inside
     * them, and changeActionBarAlpha treats each bound as its own visual state.
     */
    private static final int MAX_ALPHA = 255;
    private static final int MIN_ALPHA = 0;

    /**
     * Set from the host in onAttach and cleared in onDetach, so onButtonPressed reaches the host
     * only while attached.
     */
    private OnMainIndexFragmentListener mListener;
    private LayoutInflater mLayoutInflater;

    private RelativeLayout mHomeActionBar;
    private TextView mChatTV;
    private TextView mSearchTV;

    /**
     * Screen metrics taken from the host activity in onCreateView. The carousel height, the
     * shortcut cell sizes and the image scaling in FourGridAdapter are all computed from
     * widthPixels.
     */
    private DisplayMetrics dm;
    //轮播栏宽高比
    private static final float mSliderRatio = 0.4375F;
    private ListView mListView;
    private View mHeaderView;
    private SliderLayout mSliderLayout;
    private NoScrollGridView mEightModuleGV;
    private EightModuleAdapter mEightModuleAdapter;
    private LinearLayout mDynamicModuleContainer;
    //列表加载中布局
    private LinearLayout mLoadingLL;
    //数据加载失败布局
    private LoadErrLayout mLoadErrLayout;
    //PullRefresh容器
    private PullToRefreshListView mPtrListView;
    //ListView底部列表适配器
    private MainListAdapter mMainListAdapter;
    //TabBar View和PtrListView之间透明ImageView
    private ImageView mPtrBackgroundIV;

    /**
     * Set in onCreateView and used as the Context for intents, slider views, module layouts and
     * Picasso loads, and as the launcher for results the host must receive.
     */
    private FenvaVexMainUIActivity mActivity;

    public FenvaVexMainIndexFragment() {
        // Required empty public constructor
    }

    /**
     * Fails fast when the host doesn't implement OnMainIndexFragmentListener, so mListener is
     * non-null from attach until onDetach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnMainIndexFragmentListener) {
            mListener = (OnMainIndexFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnMainIndexFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        // The host must be FenvaVexMainUIActivity. Its dm is read here, before initViews runs,
        // because view sizes depend on it.
        mActivity = (FenvaVexMainUIActivity) getActivity();
        dm = mActivity.dm;
        return inflater.inflate(R.layout.fragment_main_ui_index, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initCacheData();
    }

    /**
     * Forwards uri to the host. After onDetach mListener is null and the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onMainIndexFragmentInteraction(uri);
        }
    }

    /**
     * Hiding or showing a fragment through a transaction doesn't run onPause or onResume, so they
     * are called directly here. The carousel then stops cycling while another tab is in front and
     * restarts on return.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onPause();
        } else {
            onResume();
        }
    }

    /**
     * The carousel cycles only while the fragment is resumed and visible. The null check covers
     * calls after onDestroy has cleared the slider.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mSliderLayout != null) {
            mSliderLayout.startAutoCycle();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSliderLayout != null) {
            mSliderLayout.stopAutoCycle();
        }
    }

    /**
     * Each of these three methods leaves exactly one of the loading layout, error layout and list
     * visible. requestHomeData's error callbacks check mLoadingLL's visibility to tell a first
     * load from a refresh of a list already on screen.
     */
    private void showLoading() {
        mLoadErrLayout.setVisibility(View.GONE);
        mPtrListView.setVisibility(View.GONE);
        mLoadingLL.setVisibility(View.VISIBLE);
    }

    private void showErr() {
        mLoadingLL.setVisibility(View.GONE);
        mPtrListView.setVisibility(View.GONE);
        mLoadErrLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoadingAndError() {
        mLoadErrLayout.setVisibility(View.GONE);
        mLoadingLL.setVisibility(View.GONE);
        mPtrListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                //搜索
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                // The search page is opened as a web page, with its address passed under
                // "extra_url", the same key the carousel taps use for WebViewActivity.
                intent.putExtra("extra_url", Urls.URL_GLOBAL_SEARCH);
                startActivity(intent);
                break;
            case R.id.tv_message:
                //聊天列表
                Intent mIntent = new Intent();
                // Without a login, the login screen is started through the host activity with
                // REQUEST_CODE_HOME_MESSAGEBOX, so the result arrives in the activity's
                // onActivityResult rather than in this fragment's.
                if (!MemoryCache.Instance.isLogin()) {
                    //未登录
                    mIntent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivityForResult(mIntent, FenvaVexMainUIActivity.REQUEST_CODE_HOME_MESSAGEBOX);
                } else {
                    //登录
                    mIntent.setClass(mActivity, GatherActivity.class);
                    // Logged-in users get the chat list as a URL under "url", the key every
                    // GatherActivity launch in this class uses.
                    mIntent.putExtra("url", Urls.URL_CHAT_LIST);
                    startActivity(mIntent);
                }
                break;
        }
    }

    /**
     * Binds views and listeners and builds the list header. It runs from onViewCreated, before
     * onActivityCreated loads any data, so every view field that initCacheData and requestHomeData
     * touch is set by then.
     */
    private void initViews(View rootView) {
        mLoadingLL = (LinearLayout) rootView.findViewById(R.id.ll_loading);
        mLoadErrLayout = (LoadErrLayout) rootView.findViewById(R.id.layout_err);
        // A retry switches back to the loading state first, so a failure of the retried request
        // shows the error layout again.
        mLoadErrLayout.setErrClickListener(new LoadErrLayout.ErrClickListener() {
            @Override
            public void errBtnClick() {
                showLoading();
                requestHomeData();
            }
        });
        mPtrBackgroundIV = (ImageView) rootView.findViewById(R.id.iv_main_home_ptr_bg);
        mHomeActionBar = (RelativeLayout) rootView.findViewById(R.id.rl_home_actionbar);
        //聊天
        mChatTV = (TextView) mHomeActionBar.findViewById(R.id.tv_message);
        mChatTV.setOnClickListener(this);
        //搜索
        mSearchTV = (TextView) mHomeActionBar.findViewById(R.id.tv_search);
        mSearchTV.setOnClickListener(this);

        mPtrListView = (PullToRefreshListView) rootView.findViewById(R.id.ptr_main_ui_listview);
        // Every scroll event recomputes the action bar background from the list's vertical offset.
        mPtrListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                //处理ActionBar透明变化
                int scrollTopY = Tools.getScrollY(view);
                changeActionBarAlpha(scrollTopY);
            }
        });

        // A negative distance (pulling) hides the action bar. It reappears only on a later
        // non-negative distance while no refresh runs, so it stays hidden for the whole refresh.
        mPtrListView.setOnPullDistanceChangedListener(new PullToRefreshBase.OnPullDistanceChangedListener() {
            @Override
            public void onDistanceChanged(int distance) {
                //处理ActionBar下滑隐藏
                //下拉值
                if(distance < 0){
                    //下拉ActionBar隐藏
                    mHomeActionBar.setVisibility(View.GONE);
                }else{
                    //顶部还未下拉或未有下拉底值
                    if(!mPtrListView.isRefreshing()) {
                        //不在刷新时显示ActionBar
                        mHomeActionBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Both pull directions reload the whole home response. Nothing is paged, so pulling up at
        // the end of the list fetches the same data as pulling down.
        mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestHomeData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestHomeData();
            }
        });


        // The header and adapter go on the inner ListView, not on the pull-to-refresh wrapper.
        mListView = mPtrListView.getRefreshableView();

        mHeaderView = mLayoutInflater.inflate(R.layout.header_fragment_main_ui_index, null);
        //轮播栏
        mSliderLayout = (SliderLayout) mHeaderView.findViewById(R.id.layout_slider);
        // The carousel height follows the screen width at ratio 0.4375. A 1080 px wide screen
        // gives (int)(1080 × 0.4375) = 472 px.
        mSliderLayout.setLayoutParams(new LinearLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) (dm.widthPixels * mSliderRatio)));
        //八宫格
        mEightModuleGV = (NoScrollGridView) mHeaderView.findViewById(R.id.gv_module);
        // The adapter is created here but attached to the grid only once data arrives, from the
        // cache in initCacheData or from the first response in requestHomeData.
        mEightModuleAdapter = new EightModuleAdapter();
        //动态模组容器
        mDynamicModuleContainer = (LinearLayout) mHeaderView.findViewById(R.id.ll_dynamic_module_container);

        // The header is added before setAdapter because ListView before API 19 rejects
        // addHeaderView once an adapter is set.
        mListView.addHeaderView(mHeaderView);

        // MainListAdapter holds only the rows from the "home7" module. All other home content
        // lives in the header.
        mMainListAdapter = new MainListAdapter();
        mListView.setAdapter(mMainListAdapter);
    }

    /**
     * 处理ActionBar透明变化
     *
     * @param distance
     */
    private void changeActionBarAlpha(int distance) {
        // Alpha grows from 0 to 255 over the carousel height minus the action bar height, so the
        // bar is fully opaque once the carousel has scrolled behind it. Example: a 1080 px width
        // gives 472.5, and a 144 px bar leaves 328.5. A scroll of 164 px then gives 255 / 328.5 ×
        // 164 ≈ 127.3, truncated to 127. Values outside 0 to 255 are clamped next.
        int l_alpha = (int) ((float) MAX_ALPHA / ((float) dm.widthPixels * mSliderRatio -
                (float) mHomeActionBar.getHeight()) * distance);

        int alpha = clampAlpha(l_alpha);

        // The alpha fills the top byte over the 24-bit RGB, so alpha 127 gives 0x7F3AAC6A. The AND
        // with BIT_MASK leaves COLOR_ACTION_BAR's RGB bits unchanged.
        int color = alpha << 24 | (COLOR_ACTION_BAR & BIT_MASK);

        // There are three states. Alpha 0 at the top shows the search mask drawable, any value
        // between shows the tinted green, and 255 switches to the solid toolbar green resource.
        // Only the first two recolor the message button white.
        if (alpha != MAX_ALPHA) {
            //透明及蒙版变化
            if (alpha != MIN_ALPHA) {
                mHomeActionBar.setBackgroundColor(color);
            } else {
                mHomeActionBar.setBackgroundResource(R.drawable.shape_home_search_mask);
            }
            //透明滑动ActionBar样式变白
            changeActionBarStyle();
        } else {
            //滑到指定位默认绿色样式
            mHomeActionBar.setBackgroundColor(getResources().getColor(R.color.toolbar_green));
        }
    }
    /**
     * View type ids for MainListAdapter. ListView needs each id from getItemViewType to be below
     * getViewTypeCount, so with a count of 2 only 0 and 1 are valid.
     */
    private static final int TYPE_TOTAL_COUNT = 2;
    private static final int TYPE_HAS_DATA = 1;

    private static final int TYPE_NO_DATA = 0;
    /**
     * Action bar green as plain RGB with no alpha byte. changeActionBarAlpha supplies the alpha.
     */
    private static final int COLOR_ACTION_BAR = 0x3aac6a;
    //取值0-255 strHex 00-FF
    private static final int BIT_MASK = 0xFF3AAC6A;

    /**
     * Values of 0 or less become 0 and values above 255 become 255. For example, -20 gives 0, 300
     * gives 255 and 127 stays 127.
     */
    private int clampAlpha(int alpha) {
        if (alpha > MIN_ALPHA) {
            if (alpha > MAX_ALPHA) {
                alpha = MAX_ALPHA;
            }
        } else {
            alpha = MIN_ALPHA;
        }
        return alpha;
    }

    /**
     * 改为白色显示
     */
    private void changeActionBarStyle() {
        // A Handler built here binds to the calling thread's looper, which is the UI thread for
        // scroll callbacks, so the recolor runs after the current scroll pass. It is posted again
        // on every scroll event below full opacity.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mChatTV.setTextColor(getResources().getColor(R.color.main_white));
                mChatTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_home_message, 0, 0);
            }
        });
    }

    /**
     * 设置成原样式显示
     */
    private void resetActionBarStyle() {
        // Restores the green text and the green icon that changeActionBarStyle replaces with
        // white.
        mChatTV.setTextColor(getResources().getColor(R.color.toolbar_green));
        mChatTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_home_message_green, 0, 0);
    }

    /*===================================处理业务 开始=======================================*/

    private InterfaceCache mInterfaceCache = new InterfaceCache();

    /**
     * Runs from onActivityCreated, after initViews has set every view. A cache hit renders the
     * stored response and shows the list without a network call, so fresh data then comes only
     * from a pull or an error retry. A miss leaves the loading layout up and requests from the
     * network. The TypeToken supplies the full response type that the cache call expects.
     */
    private void initCacheData() {
        showLoading();
        Type homeclazz = new TypeToken<HomeAllInOneResBody>() {
        }.getType();
        HomeAllInOneResBody cacheHomeAllInOneResBody = (HomeAllInOneResBody) mInterfaceCache.getCacheObj(HomeParameter.HOME_ALL_IN_ONE_SERVICE.getServiceName(), homeclazz);
        if (cacheHomeAllInOneResBody != null) {
            // datas is read without a null check. This class stores a response only from onSuccess
            // and only when its datas is non-null.
            setSliderBannerData(cacheHomeAllInOneResBody.datas.slide_list);
            mEightModuleAdapter.setInterfaceData(cacheHomeAllInOneResBody.datas.function_list);
            // The adapter is attached directly here, unlike on the network path, because no
            // response can have attached it before this first render.
            mEightModuleGV.setAdapter(mEightModuleAdapter);
            setDynamicModuleData(cacheHomeAllInOneResBody.datas.module_list, cacheHomeAllInOneResBody.datas.goods_module);
            hideLoadingAndError();
        } else {
            requestHomeData();
        }
    }

    /**
     * 首页总接口
     */
    private void requestHomeData() {
        // One request returns the carousel, shortcut grid, modules and goods together. The same
        // service name is the cache key read in initCacheData and written on success.
        OkHttpClientManager.getAsyn(new HomeWebService(HomeParameter.HOME_ALL_IN_ONE_SERVICE).url(), new OkHttpClientManager.ResultCallback<HomeAllInOneResBody>() {

            @Override
            public void onError(Request request, String errStr, Exception e) {
                // Network and business errors end the pull-refresh animation. They show the error
                // layout only while the loading layout is still visible.
                mPtrListView.onRefreshComplete();
                if (mLoadingLL.getVisibility() == View.VISIBLE) {
                    showErr();
                }
            }

            @Override
            public void onBizError(Request request) {
                super.onBizError(request);
                mPtrListView.onRefreshComplete();
                if (mLoadingLL.getVisibility() == View.VISIBLE) {
                    showErr();
                }
            }

            @Override
            public void onSuccess(HomeAllInOneResBody response) {
                // Each outcome ends the refresh animation first, so the pull header doesn't keep
                // spinning whatever the result.
                mPtrListView.onRefreshComplete();
                if (response.datas != null) {
                    //轮播栏
                    setSliderBannerData(response.datas.slide_list);
                    //八宫格
                    if (response.datas.function_list != null && response.datas.function_list.size() > 0) {
                        // getAdapter() stays null until the cache path or a first response with
                        // functions attaches the adapter. Later responses swap the list and notify
                        // instead of setting the adapter again.
                        if (mEightModuleGV.getAdapter() == null) {
                            //第一次拿数据设置适配器
                            mEightModuleAdapter.setInterfaceData(response.datas.function_list);
                            mEightModuleGV.setAdapter(mEightModuleAdapter);
                        } else {
                            //下拉刷新设置新值
                            mEightModuleAdapter.setInterfaceData(response.datas.function_list);
                            mEightModuleAdapter.notifyDataSetChanged();
                        }
                    }

                    //动态模组
                    setDynamicModuleData(response.datas.module_list, response.datas.goods_module);

                    // The list is shown before caching. The whole response is then saved, so the
                    // next start renders it at once from initCacheData.
                    hideLoadingAndError();

                    //缓存对象
                    mInterfaceCache.saveCacheObj(HomeParameter.HOME_ALL_IN_ONE_SERVICE.getServiceName(), response);
                } else {
                    // A response without datas shows the error layout even when a list was already
                    // visible, unlike onError, which keeps the list in that case.
                    showErr();
                }
            }
        });
    }

    /*===================================处理业务 结束=======================================*/

    /*===================================轮播栏 开始======================================*/

    private void setSliderBannerData(ArrayList<HomeSliderBannerObj> mSliderBannerList) {
        // A null or empty list returns early and keeps the previous slides. Otherwise cycling
        // stops and every slide is removed before rebuilding, so no slide from an earlier response
        // remains, and cycling restarts at the end.
        if (mSliderLayout == null || mSliderBannerList == null || mSliderBannerList.isEmpty()) return;
        mSliderLayout.stopAutoCycle();
        mSliderLayout.removeAllSliders();
        for (int i = 0; i < mSliderBannerList.size(); i++) {
            final HomeSliderBannerObj obj = mSliderBannerList.get(i);
            // Each slide loads its image as RGB_565 and shows the default logo while the image is
            // empty or fails to load.
            DefaultSliderView defaultSliderView = new DefaultSliderView(mActivity);
            defaultSliderView
                    .image(obj.image)
                    .empty(R.drawable.bg_default_logo)
                    .error(R.drawable.bg_default_logo)
                    .config(Bitmap.Config.RGB_565)
                    .setScaleType(BaseSliderView.ScaleType.FitCenterCrop)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            // Only links starting with "http" open, which includes "https". Empty
                            // or other values do nothing on tap. obj is final per loop pass, so
                            // each listener keeps its own banner.
                            if (!TextUtils.isEmpty(obj.url) && obj.url.startsWith("http")) {
                                Log.e("url", obj.url);
                                Intent intent = new Intent(mActivity, WebViewActivity.class);
                                intent.putExtra("extra_url", obj.url);
                                startActivity(intent);
                            }

                        }
                    });
            mSliderLayout.addSlider(defaultSliderView);
        }
        mSliderLayout.startAutoCycle();
    }

    /*===================================轮播栏 结束======================================*/

    /*===================================动态九宫格 开始======================================*/

    private void setDynamicModuleData(ArrayList<HomeDynamicModuleListObj> moduleLists, ArrayList<HomeDynamicGoodsModuleListObj> goodsLists) {
        // A null module list leaves the previous modules and bottom list untouched. Otherwise
        // plain and goods modules are merged into one ordered list of mixed types. The container
        // and bottom list are then emptied, and each entry becomes a view in that order.
        if (moduleLists == null) {
            return;
        } else {
            ArrayList<Object> moduleList = new ArrayList<>();
            for (int i = 0, size = moduleLists.size(); i < size; i++) {
                moduleList.add(moduleLists.get(i));
            }
            // Goods modules are spliced in after all plain modules are added, so a position counts
            // plain modules plus any goods modules inserted before it. Example: modules A, B, C
            // with g1 at "1" and g2 without a position give A, g1, B, C, g2. A position above the
            // current size puts the goods module at the end. goodsLists is read without a null
            // check, so it must be non-null whenever moduleLists is.
            for (int i = 0, size = goodsLists.size(); i < size; i++) {
                // A missing or unparseable position becomes -1 through the default argument.
                // Position 0 puts the goods module first, and a position equal to the current size
                // appends it, the same as -1.
                int pos = StringConversionUtil.parseInt(goodsLists.get(i).position, -1);
                if (pos == -1 || pos > moduleList.size()) {
                    //没有设置位置，自动放末尾
                    moduleList.add(goodsLists.get(i));
                } else {
                    moduleList.add(pos, goodsLists.get(i));
                }
            }
            //集合拼装完成
            //开始动态废弃并添加布局
            mDynamicModuleContainer.removeAllViews();
            mMainListAdapter.clearData();
            mMainListAdapter.notifyDataSetChanged();
            for (int i = 0, moduleSize = moduleList.size(); i < moduleSize; i++) {
                //设置动态块
                if (moduleList.get(i) instanceof HomeDynamicModuleListObj) {
                    //动态块区域
                    final HomeDynamicModuleListObj obj = (HomeDynamicModuleListObj) moduleList.get(i);
                    // A switch on a String throws NullPointerException when obj.type is null.
                    // Unknown types are skipped without adding a view.
                    switch (obj.type) {
                        case "home1":
                            //1、MainSingleImgLayout
                            MainSingleImgLayout mainSingleImgLayout = new MainSingleImgLayout(mActivity);
                            mainSingleImgLayout.setData(obj.item);
                            // The callback maps the tapped index inside the layout to the module's
                            // item list and routes that item's type and data through
                            // jumpToActivity. The same pattern repeats for home2, home4 and home5.
                            mainSingleImgLayout.setOnItemClickCallback(new OnDynamicModuleItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    jumpToActivity(obj.item.get(position).type, obj.item.get(position).data);
                                }
                            });
                            mDynamicModuleContainer.addView(mainSingleImgLayout);
                            break;
                        case "home2":
                            //2、MainThreeImgBigLeftLayout
                            MainThreeImgBigLeftLayout mainThreeImgBigLeftLayout = new MainThreeImgBigLeftLayout(mActivity);
                            mainThreeImgBigLeftLayout.setData(obj.item);
                            mainThreeImgBigLeftLayout.setOnItemClickCallback(new OnDynamicModuleItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    jumpToActivity(obj.item.get(position).type, obj.item.get(position).data);
                                }
                            });
                            mDynamicModuleContainer.addView(mainThreeImgBigLeftLayout);
                            break;
                        case "home3":
                            //3、GridView数据源需有序
                            NoScrollGridView gridView = (NoScrollGridView) mLayoutInflater.inflate(R.layout.layout_main_ui_noscrollgridview, null);
                            // Image-only grids use 0.5 dp spacing, while the goods grids further
                            // down use 10 dp plus side padding. Taps on these cells are handled
                            // inside FourGridAdapter.
                            gridView.setHorizontalSpacing(ScreenUtils.dp2px(mActivity, 0.5f));
                            gridView.setVerticalSpacing(ScreenUtils.dp2px(mActivity, 0.5f));
                            FourGridAdapter<HomeDynamicModuleItemObj> mFourGridAdapter = new FourGridAdapter<>();
                            //只有图片需要外部传入标志位
                            mFourGridAdapter.setData(true, obj.item);
                            gridView.setAdapter(mFourGridAdapter);
                            mDynamicModuleContainer.addView(gridView);
                            break;
                        case "home4":
                            //4、MainThreeImgBigRightLayout
                            MainThreeImgBigRightLayout mainThreeImgBigRightLayout = new MainThreeImgBigRightLayout(mActivity);
                            mainThreeImgBigRightLayout.setData(obj.item);
                            mainThreeImgBigRightLayout.setOnItemClickCallback(new OnDynamicModuleItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    jumpToActivity(obj.item.get(position).type, obj.item.get(position).data);
                                }
                            });
                            mDynamicModuleContainer.addView(mainThreeImgBigRightLayout);
                            break;
                        case "home5":
                            //5、MainFourImgBigLeftLayout
                            MainFourImgBigLeftLayout mainFourImgBigLeftLayout = new MainFourImgBigLeftLayout(mActivity);
                            mainFourImgBigLeftLayout.setData(obj.item);
                            mainFourImgBigLeftLayout.setOnItemClickCallback(new OnDynamicModuleItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    jumpToActivity(obj.item.get(position).type, obj.item.get(position).data);
                                }
                            });
                            mDynamicModuleContainer.addView(mainFourImgBigLeftLayout);
                            break;
                        case "home6":
                            //6、MainHorizontalAutoScrollView
                            MainHorizontalAutoScrollView mHorizontalAutoScrollView = new MainHorizontalAutoScrollView(mActivity);
                            // The scroll view receives its items through play(), and no click
                            // callback is set on it here.
                            mHorizontalAutoScrollView.play(obj.item);
                            mDynamicModuleContainer.addView(mHorizontalAutoScrollView);
                            break;
                        case "home7":
                            //7、下方普通列表 集成在Listview里
                            mMainListAdapter.setData(obj.item);
                            mMainListAdapter.notifyDataSetChanged();
                            break;
                        default:
                            break;
                    }
                } else if (moduleList.get(i) instanceof HomeDynamicGoodsModuleListObj) {
                    //商品区域
                    HomeDynamicGoodsModuleListObj obj = (HomeDynamicGoodsModuleListObj) moduleList.get(i);
                    // Goods grids use 10 dp spacing and 10 dp side padding. Their adapter runs
                    // with isOnlyImg false, so each cell shows a name and a price.
                    NoScrollGridView gridView = (NoScrollGridView) mLayoutInflater.inflate(R.layout.layout_main_ui_noscrollgridview, null);
                    gridView.setHorizontalSpacing(ScreenUtils.dp2px(mActivity, 10f));
                    gridView.setVerticalSpacing(ScreenUtils.dp2px(mActivity, 10f));
                    gridView.setPadding(ScreenUtils.dp2px(mActivity, 10f), 0, ScreenUtils.dp2px(mActivity, 10f), 0);
                    FourGridAdapter<HomeDynamicGoodsModuleItemObj> gridViewAdapter = new FourGridAdapter<>();
                    gridViewAdapter.setData(false, obj.item);
                    gridView.setAdapter(gridViewAdapter);
                    mDynamicModuleContainer.addView(gridView);
                }
            }
        }
    }

    /**
     * An empty or null url starts nothing, even for types whose targets ignore it (route,
     * product_listbuy, culture, circle_intro, travel). Types that open GatherActivity pass url
     * under "url". Unknown types also fall through to GatherActivity, so a new server type still
     * opens its link. A null type with a non-empty url throws in the switch. Example: ("culture",
     * "x") opens CultureMainActivity, and ("shop", "x") opens GatherActivity with url "x".
     */
    private void jumpToActivity(String type, String url) {
        Intent intent = null;
        if (!TextUtils.isEmpty(url)) {
            intent = new Intent();
            switch (type) {
                case "route":
                    //路线
                    intent.setClass(mActivity, TravelListActivity.class);
                    break;
                case "product_categroy":
                    //商家
                    intent.putExtra("url", url);
                    intent.setClass(mActivity, GatherActivity.class);
                    break;
                case "product_listbuy":
                    //商城
                    intent.setClass(mActivity, ShopMainActivity.class);
                    break;
                case "activity_gongyi":
                    //公益
                    intent.putExtra("url", url);
                    intent.setClass(mActivity, GatherActivity.class);
                    break;
                case "vicinity_link":
                    //周边取url
                    intent.putExtra("url", url);
                    intent.setClass(mActivity, GatherActivity.class);
                    break;
                case "culture":
                    //文化
                    intent.setClass(mActivity, CultureMainActivity.class);
                    break;
                case "circle_intro":
                    //圈子
                    intent.setClass(mActivity, CommunityMainActivity.class);
                    break;
                case "travel":
                    //攻略
                    intent.setClass(mActivity, TravelGuideListActivity.class);
                    break;
                default:
                    intent.putExtra("url", url);
                    intent.setClass(mActivity, GatherActivity.class);
                    break;
            }
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Drives the shortcut grid. With no data it reports 8 cells that show placeholder-sized views
     * with no click handler, and with data it reports the list size. setInterfaceData only swaps
     * the reference, so callers set or notify the adapter afterwards.
     */
    private class EightModuleAdapter extends BaseAdapter {

        private ArrayList<HomeEightGridObj> moduleList;

        public void setInterfaceData(ArrayList<HomeEightGridObj> list) {
            this.moduleList = list;
        }

        @Override
        public int getCount() {
            return moduleList != null && moduleList.size() > 0 ? moduleList.size() : 8;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call and convertView is ignored, so each cell gets
            // new layout params and a new listener.
            View view = mLayoutInflater.inflate(R.layout.item_main_ui_module, parent, false);
            ImageView iv_module = (ImageView) view.findViewById(R.id.iv_module);
            TextView tv_module = (TextView) view.findViewById(R.id.tv_module);
            // Each cell is a square a quarter of the screen wide, with an icon half that size. A
            // 1080 px screen gives 270 px cells and 135 px icons, and integer division truncates,
            // so 1081 / 4 is also 270.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(dm.widthPixels / 4,
                    dm.widthPixels / 4);
            //主含图标+文字部分八宫格
            view.setLayoutParams(lp);
            LinearLayout.LayoutParams iv_lp = new LinearLayout.LayoutParams(dm.widthPixels / 4 / 2,
                    dm.widthPixels / 4 / 2);
            iv_module.setLayoutParams(iv_lp);
            if (moduleList != null && moduleList.size() > 0) {
                tv_module.setText(moduleList.get(position).name);
                //加载icon
                Picasso.with(mActivity)
                        .load(moduleList.get(position).img)
                        .placeholder(R.drawable.bg_default_logo)
                        .error(R.drawable.bg_default_logo)
                        .config(Bitmap.Config.RGB_565)
                        .noFade()
                        .into(iv_module);
            }

            //无数据时只显示占位格
            if (moduleList == null || moduleList.isEmpty()) {
                return view;
            }
            final HomeEightGridObj obj = moduleList.get(position);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type comes from the item captured when the view was built, while the url
                    // is read from moduleList at tap time.
                    jumpToActivity(obj.type, moduleList.get(position).url);
                }
            });
            return view;
        }
    }

    /*===================================动态九宫格 结束======================================*/

    /*===================================Bean Adapter Holder 开始=======================================*/

    private class FourGridAdapter<T> extends BaseAdapter {

        /**
         * isOnlyImg picks how items are cast and drawn. true expects HomeDynamicModuleItemObj,
         * shown as a scaled image only, and false expects HomeDynamicGoodsModuleItemObj, shown as
         * a square image with name and price. It must match the element type passed with it to
         * setData, or the cast in getView fails.
         */
        private boolean isOnlyImg;

        private ArrayList<T> itemList;

        /**
         * setData must run before the grid receives the adapter, since getCount reads
         * itemList.size() without a null check.
         */
        public void setData(boolean isOnlyImg, ArrayList<T> itemList) {
            this.isOnlyImg = isOnlyImg;
            this.itemList = itemList;
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DynamicGridHolder holder;
            // Views are recycled through the holder stored in the tag, so the four findViewById
            // lookups run once per inflated view.
            if (convertView == null) {
                holder = new DynamicGridHolder();
                convertView = mLayoutInflater.inflate(R.layout.item_main_ui_dynamic_gridview, parent, false);
                holder.imageview = (RatioImageView) convertView.findViewById(R.id.imageview);
                holder.rl_info = (RelativeLayout) convertView.findViewById(R.id.rl_info);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                convertView.setTag(holder);
            } else {
                holder = (DynamicGridHolder) convertView.getTag();
            }
            if (isOnlyImg) {
                final HomeDynamicModuleItemObj obj = (HomeDynamicModuleItemObj) getItem(position);
                Picasso.with(mActivity)
                        .load(obj.image)
                        .transform(new Transformation() {
                            @Override
                            public Bitmap transform(Bitmap source) {
                                // The bitmap is scaled to half the screen width with its aspect
                                // ratio kept. An 800x600 source on a 1080 px screen becomes
                                // 540x405. The source is recycled when a new bitmap is returned
                                // in its place.
                                double ratio = (double) source.getHeight() / (double) source.getWidth();
                                Bitmap result = Bitmap.createScaledBitmap(source, dm.widthPixels / 2, (int)
                                        (dm.widthPixels / 2 * ratio), true);
                                if (result != source) {
                                    source.recycle();
                                }
                                return result;
                            }

                            @Override
                            public String key() {
                                // Picasso uses this key to name the transformed result in its
                                // cache. Appending position makes the key differ per cell, e.g.
                                // ending in "FenvaVexMainIndexFragment3" for the fourth cell.
                                return "picasso transformation -> " + FenvaVexMainIndexFragment.class.getSimpleName() + position;
                            }
                        })
                        .placeholder(R.drawable.bg_default_logo)
                        .error(R.drawable.bg_default_logo)
                        .into(holder.imageview);

                // Hiding rl_info and setting the listener on every call also resets views recycled
                // from other positions.
                holder.rl_info.setVisibility(View.GONE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToActivity(obj.type, obj.data);
                    }
                });
            } else {
                final HomeDynamicGoodsModuleItemObj obj = (HomeDynamicGoodsModuleItemObj) getItem(position);
                // Goods images are square. The image-only branch never sets a ratio on the view.
                holder.imageview.setRatio(1);

                Picasso.with(mActivity)
                        .load(obj.goods_image)
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.bg_default_logo)
                        .into(holder.imageview);
                holder.rl_info.setVisibility(View.VISIBLE);
                holder.tv_title.setText(obj.goods_name);
                holder.tv_price.setText(obj.goods_price);
                // Goods taps bypass jumpToActivity and always open GatherActivity with the goods
                // url. They do nothing when that url is empty.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(obj.url)) {
                            Intent intent = new Intent(mActivity, GatherActivity.class);
                            intent.putExtra("url", obj.url);
                            mActivity.startActivity(intent);
                        }
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Keeps the child views of one grid cell so that recycled cells skip findViewById.
     */
    private static class DynamicGridHolder {
        RatioImageView imageview;
        RelativeLayout rl_info;
        TextView tv_title;
        TextView tv_price;
    }

    /**
     * Feeds the list rows below the header. It starts with an empty list so getCount works before
     * any data arrives. setData swaps in the "home7" items by reference, and clearData empties the
     * current list in place.
     */
    private class MainListAdapter extends BaseAdapter {

        private ArrayList<HomeDynamicModuleItemObj> mBottomDatasList = new ArrayList<>();

        public void setData(ArrayList<HomeDynamicModuleItemObj> list) {
            mBottomDatasList = list;
        }

        public void clearData() {
            mBottomDatasList.clear();
        }

        @Override
        public int getCount() {
            //无数据时返回一个占位项
            return mBottomDatasList.size() != 0 ? mBottomDatasList.size() : 1;
        }

        @Override
        public Object getItem(int position) {
            return mBottomDatasList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_TOTAL_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            // Every row gets the same type, chosen by whether any data exists. With 3 items all
            // three rows are TYPE_HAS_DATA, and with none the single row is TYPE_NO_DATA.
            return mBottomDatasList.size() != 0 ? TYPE_HAS_DATA : TYPE_NO_DATA;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            switch (getItemViewType(position)) {
                case TYPE_HAS_DATA:
                    if (convertView == null) {
                        convertView = mLayoutInflater.inflate(R.layout.item_main_ui_bottom_list, parent, false);
                        MainBottomListHolder holder = new MainBottomListHolder();
                        holder.mRatioImageView = (RatioImageView) convertView.findViewById(R.id.ratioimageview);
                        // Bottom images are half as tall as they are wide. The ratio is set only
                        // when the view is inflated, and recycled views keep it.
                        holder.mRatioImageView.setRatio(1f / 2f);
                        holder.mTitleTV = (TextView) convertView.findViewById(R.id.tv_title);
                        convertView.setTag(holder);
                    }
                    // The holder is read from the tag for both new and recycled views, so the rest
                    // of the branch runs the same way for either.
                    MainBottomListHolder holder = (MainBottomListHolder) convertView.getTag();
                    final HomeDynamicModuleItemObj obj = (HomeDynamicModuleItemObj) getItem(position);
                    Picasso.with(mActivity)
                            .load(obj.image)
                            .placeholder(R.drawable.bg_default_logo)
                            .error(R.drawable.bg_default_logo)
                            .config(Bitmap.Config.RGB_565)
                            .fit()
                            .into(holder.mRatioImageView);
                    holder.mTitleTV.setText(obj.title);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps open GatherActivity with the item's data as its url and do
                            // nothing when data is empty.
                            if (!TextUtils.isEmpty(obj.data)) {
                                Intent intent = new Intent(mActivity, GatherActivity.class);
                                intent.putExtra("url", obj.data);
                                mActivity.startActivity(intent);
                            }
                        }
                    });
                    view = convertView;
                    break;
                case TYPE_NO_DATA:
                    // The placeholder is a new 1 px transparent row, so an empty list still has
                    // one item but no visible content.
                    TextView emptyRowView = new TextView(mActivity);
                    view = emptyRowView;
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
                    emptyRowView.setLayoutParams(lp);
                    emptyRowView.setBackgroundColor(Color.TRANSPARENT);
                    break;
            }
            return view;
        }

    }
    //建立ViewHolder
    private static class MainBottomListHolder {
        private RatioImageView mRatioImageView;
        private TextView mTitleTV;
    }

    /*===================================Bean Adapter Holder 结束=======================================*/

    @Override
    public void onDestroy() {
        // Removing the slides and nulling the field makes the null checks in onResume, onPause and
        // setSliderBannerData skip the slider after destruction.
        if (mSliderLayout != null) {
            mSliderLayout.removeAllSliders();
            mSliderLayout = null;
        }
        super.onDestroy();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnMainIndexFragmentListener {
        /**
         * Called from onButtonPressed with the given Uri while the fragment is attached.
         */
        void onMainIndexFragmentInteraction(Uri uri);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener after detach makes onButtonPressed do nothing.
        mListener = null;
    }

}
