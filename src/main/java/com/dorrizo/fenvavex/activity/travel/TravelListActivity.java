/*
 * Shows a travel list screen with a banner slider, two switchable lists (hot routes and hot
 * scenery) fetched page by page, and a toolbar city picker that filters both lists. onCreate
 * builds the views, then requests the banner and the first route page; scenery is fetched only
 * when its tab is first chosen. Each list type keeps its own page number, hasMore flag, loading
 * flag and accumulated ArrayList, and the single adapter is pointed at the list the selected tab
 * shows. A header tab and a pinned tab mirror each other's selection, and choosing a city bumps
 * dataVersion so replies to older requests are dropped.
 */
package com.dorrizo.fenvavex.activity.travel;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.GatherActivity;
import com.dorrizo.fenvavex.activity.travel.entity.obj.TravelListObj;
import com.dorrizo.fenvavex.activity.travel.entity.req.TravelListBannerReqBody;
import com.dorrizo.fenvavex.activity.travel.entity.req.TravelListReqBody;
import com.dorrizo.fenvavex.activity.travel.entity.res.TravelListBannerResBody;
import com.dorrizo.fenvavex.activity.travel.entity.res.TravelListResBody;
import com.dorrizo.fenvavex.activity.travel.entity.webservice.TravelParameter;
import com.dorrizo.fenvavex.activity.travel.entity.webservice.TravelWebService;
import com.dorrizo.fenvavex.utils.Tools;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.dorrizo.fenvavex.widget.CityFilterView;
import com.squareup.picasso.Picasso;
import com.fenvavex.library.ui.popupwindow.DimPopupWindow;
import com.fenvavex.library.ui.toolbar.CustomToolbar;
import com.fenvavex.library.ui.toolbar.CustomToolbarItemMenu;
import com.fenvavex.library.ui.view.pull.PullToRefreshBase;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;
import com.fenvavex.library.ui.view.slider.SliderLayout;
import com.fenvavex.library.ui.view.slider.SliderTypes.BaseSliderView;
import com.fenvavex.library.ui.view.slider.SliderTypes.DefaultSliderView;
import com.fenvavex.library.util.ScreenUtils;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * @Describe 旅游列表界面
 */
@SuppressWarnings("unchecked")
public class TravelListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sent as goods_type_id in list requests; the adapter's type is compared against these two
     * values to choose which holder class binds a row.
     */
    private static final String REQUEST_HOT_ROUTE = "5"; // 热门路线
    private static final String REQUEST_HOT_SCENERY = "3"; // 热门景点
    /**
     * In dp; converted to pixels as the top offset when a pinned-tab click scrolls the list, so
     * the target row lands below the pinned tab instead of under it.
     */
    private static final int SELECT_TAB_HEIGHT = 40; // 选项卡固定的高度

    private CustomToolbar toolbar;
    private CustomToolbarItemMenu itemMenu;
    /**
     * Created together with mPopupWindow in initPopupWindow, so it is non-null whenever the popup
     * exists.
     */
    private ObjectAnimator cityArrowAnim;
    private DimPopupWindow mPopupWindow;
    private CityFilterView mCityFilterView;

    /**
     * An empty id means no city filter: requestData then leaves gc_id unset.
     */
    private String selectCityId = "";
    private String selectCityName = "";

    private PullToRefreshListView mPTRListView;
    private ListView mListView;
    private TravelAdapter mTravelAdapter;
    private ImageView iv_go_top;

    private Animation goTopShowAnim;
    private Animation goTopHideAnim;

    private LinearLayout ll_header;
    private SliderLayout top_slider;
    /**
     * headerSelectTab scrolls with the list inside ll_header; topSelectTab is made visible only
     * once the list has scrolled past the slider, and each copies its selection into the other.
     */
    private TravelListSelectTab headerSelectTab;
    private TravelListSelectTab topSelectTab;

    /**
     * Set from the hasmore field of each page reply; the last-item listener asks for the next page
     * only while the flag for the current tab is true.
     */
    private boolean routeHasMore;
    private boolean sceneryHasMore;

    /**
     * These lists only grow by appending pages and are emptied only in resetData. setData stores
     * the list reference itself, so clearing one of them also empties what the adapter displays.
     */
    private ArrayList<TravelListObj> hotRouteList = new ArrayList<>(); // 热门路线列表
    private ArrayList<TravelListObj> hotSceneryList = new ArrayList<>(); // 热门景点列表

    /**
     * Flipped to false only by a successful reply, so a failed first load is retried the next time
     * its tab is picked.
     */
    private boolean isFirstReqRoute = true; // 是否第一次请求热门路线
    private boolean isFirstReqScenery = true; // 是否第一次请求热门景点
    private int routePage = 1; // 热门路线页码
    private int sceneryPage = 1; // 热门景点页码
    /**
     * Set in requestData before the call and cleared by finishRequest, so a type already waiting
     * for a page is not requested again.
     */
    private boolean routeLoading; // 热门路线请求中
    private boolean sceneryLoading; // 热门景点请求中
    /**
     * Each request captures this value; a success reply whose captured value no longer matches is
     * discarded.
     */
    private int dataVersion; // 切换城市时递增

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_list);
        initToolbar();
        initView();
        // initView must run first because the reply callbacks write into top_slider and
        // mTravelAdapter.
        requestBannerData();
        requestData(REQUEST_HOT_ROUTE, routePage);
    }

    /**
     * 初始化Toolbar
     */
    private void initToolbar() {
        toolbar = (CustomToolbar) findViewById(R.id.view_toolbar);
        toolbar.setNavigationClickListener(new CustomToolbar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }
        });
        itemMenu = new CustomToolbarItemMenu(mContext, CustomToolbarItemMenu.Mode.SHOW_BOTH);
        itemMenu.setMenuTitle("全国");
        itemMenu.setOnMenuItemClickListener(new CustomToolbarItemMenu.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick() {
                // The popup and the arrow animator are built lazily on the first tap; later taps
                // reuse them and do nothing while the popup is already open.
                if (mPopupWindow == null) {
                    initPopupWindow();
                    mPopupWindow.showAsDropDown(toolbar);
                    cityArrowAnim.start();
                } else if (!mPopupWindow.isShowing()) {
                    mPopupWindow.showAsDropDown(toolbar);
                    cityArrowAnim.start();
                }
            }
        });
        toolbar.setMenuItem(itemMenu);
    }

    /**
     * 初始化弹出式Popupwindow
     */
    private void initPopupWindow() {
        // Rotates the menu icon from 0 to 180 degrees over 200 ms when the popup opens; onDismiss
        // plays it backwards to bring it back to 0.
        cityArrowAnim = ObjectAnimator.ofFloat(itemMenu.getMenuIcon(), "rotation", new float[]{0.0F, 180.0F}).setDuration(200);
        mPopupWindow = new DimPopupWindow(mContext);
        mPopupWindow.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.popupwindow_in_alpha));
        mPopupWindow.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.popupwindow_out_alpha));
        mCityFilterView = new CityFilterView(mContext);
        mPopupWindow.setContentView(mCityFilterView);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cityArrowAnim.reverse();
            }
        });
        mCityFilterView.setOnSelectCityCallback(new CityFilterView.OnSelectCityCallback() {
            @Override
            public void selectCity(String cityId, String cityName) {
                // The chosen id becomes the gc_id filter for every later request; resetData then
                // drops both lists and reloads routes from page 1.
                selectCityId = cityId;
                selectCityName = cityName.trim();
                mPopupWindow.hide();
                itemMenu.setMenuTitle(selectCityName);
                resetData();
            }
        });
    }

    @SuppressLint("InflateParams")
    private void initView() {
        goTopShowAnim = AnimationUtils.loadAnimation(mContext, R.anim.scale_fab_show);
        goTopHideAnim = AnimationUtils.loadAnimation(mContext, R.anim.scale_fab_hide);
        iv_go_top = (ImageView) findViewById(R.id.iv_go_top);
        iv_go_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls back to position 0, the header with the slider; the scroll listener then
                // hides this button.
                mListView.smoothScrollToPosition(0);
            }
        });
        topSelectTab = (TravelListSelectTab) findViewById(R.id.top_tab);
        topSelectTab.setOnTabClickListener(new TravelListSelectTab.OnTabClickListener() {
            @Override
            public void onLeftTabClick() {
                // Copies the new selection into the header tab so both show the same tab when the
                // pinned one is hidden again.
                headerSelectTab.selectTab(topSelectTab.currentTab);
                // The first time routes are shown they are fetched, and the reply sets the
                // adapter; afterwards the adapter is switched to the cached list without a network
                // call.
                if (isFirstReqRoute) {
                    requestData(REQUEST_HOT_ROUTE, routePage);
                } else {
                    mTravelAdapter.setData(REQUEST_HOT_ROUTE, hotRouteList);
                    mTravelAdapter.notifyDataSetChanged();
                }
                // Scrolls to list position 2 with the 40 dp tab height, converted to pixels, as
                // the top offset.
                mListView.smoothScrollToPositionFromTop(2, ScreenUtils.dp2px(mContext, SELECT_TAB_HEIGHT));
            }

            @Override
            public void onRightTabClick() {
                // Same as the left tab, using the scenery list, its page and its first-request
                // flag.
                headerSelectTab.selectTab(topSelectTab.currentTab);
                if (isFirstReqScenery) {
                    requestData(REQUEST_HOT_SCENERY, sceneryPage);
                } else {
                    mTravelAdapter.setData(REQUEST_HOT_SCENERY, hotSceneryList);
                    mTravelAdapter.notifyDataSetChanged();
                }
                mListView.smoothScrollToPositionFromTop(2, ScreenUtils.dp2px(mContext, SELECT_TAB_HEIGHT));
            }
        });
        mPTRListView = (PullToRefreshListView) findViewById(R.id.ptr_travel_listview);
        mPTRListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Paging follows the pinned tab's currentTab: 1 loads scenery, 0 loads routes.
                // Nothing is requested once that type's hasMore flag is false, or while a page of
                // that type is still loading.
                if (topSelectTab.currentTab == 1) {
                    if (sceneryHasMore) {
                        requestData(REQUEST_HOT_SCENERY, sceneryPage);
                    }
                } else if (topSelectTab.currentTab == 0) {
                    if (routeHasMore) {
                        requestData(REQUEST_HOT_ROUTE, routePage);
                    }
                }
            }
        });
        mPTRListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Once the offset from Tools.getScrollY reaches the slider's height, the pinned
                // tab is shown and takes the header tab's selection; below that it is hidden and
                // hands its selection back. The visibility checks make each swap run only when the
                // threshold is crossed, not on every scroll event.
                if (Tools.getScrollY(view) >= top_slider.getHeight()) {
                    if (topSelectTab.getVisibility() != View.VISIBLE) {
                        topSelectTab.setVisibility(View.VISIBLE);
                        topSelectTab.selectTab(headerSelectTab.currentTab);
                    }
                } else {
                    if (topSelectTab.getVisibility() != View.GONE) {
                        topSelectTab.setVisibility(View.GONE);
                        headerSelectTab.selectTab(topSelectTab.currentTab);
                    }
                }
                // The go-top button appears once the last visible position exceeds 10 (for example
                // 11) and hides again at 10 or below; its animation plays only on that change.
                if (view.getLastVisiblePosition() > 10) {
                    if (iv_go_top.getVisibility() != View.VISIBLE) {
                        iv_go_top.setVisibility(View.VISIBLE);
                        iv_go_top.startAnimation(goTopShowAnim);
                    }
                } else {
                    if (iv_go_top.getVisibility() == View.VISIBLE) {
                        iv_go_top.setVisibility(View.GONE);
                        iv_go_top.startAnimation(goTopHideAnim);
                    }
                }
            }
        });

        // Inflated without a parent because addHeaderView attaches it to the list below.
        ll_header = (LinearLayout) layoutInflater.inflate(R.layout.layout_travel_list_header, null);
        top_slider = (SliderLayout) ll_header.findViewById(R.id.travel_slider);
        headerSelectTab = (TravelListSelectTab) ll_header.findViewById(R.id.header_tab);
        // Mirrors the pinned tab's listener: it copies the selection to the pinned tab, then
        // fetches the first page or shows the cached list.
        headerSelectTab.setOnTabClickListener(new TravelListSelectTab.OnTabClickListener() {
            @Override
            public void onLeftTabClick() {
                topSelectTab.selectTab(headerSelectTab.currentTab);
                if (isFirstReqRoute) {
                    requestData(REQUEST_HOT_ROUTE, routePage);
                } else {
                    // Same logic as the pinned tab, minus the scroll, because this tab is the one
                    // in view.
                    mTravelAdapter.setData(REQUEST_HOT_ROUTE, hotRouteList);
                    mTravelAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRightTabClick() {
                topSelectTab.selectTab(headerSelectTab.currentTab);
                if (isFirstReqScenery) {
                    requestData(REQUEST_HOT_SCENERY, sceneryPage);
                } else {
                    mTravelAdapter.setData(REQUEST_HOT_SCENERY, hotSceneryList);
                    mTravelAdapter.notifyDataSetChanged();
                }
            }
        });
        mTravelAdapter = new TravelAdapter();
        mListView = mPTRListView.getRefreshableView();
        // The header is added before setAdapter because older Android versions do not allow
        // addHeaderView once an adapter is set.
        mListView.addHeaderView(ll_header);
        mListView.setAdapter(mTravelAdapter);
    }

    /**
     * 请求轮播图界面数据
     */
    private void requestBannerData() {
        TravelListBannerReqBody reqBody = new TravelListBannerReqBody();
        // Any request failure is ignored here, so the slider just stays empty.
        reqBody.type = "1"; // 请求顶部轮播图，该参数固定为1
        OkHttpClientManager.postAsyn(new TravelWebService(TravelParameter.TRAVEL_LIST_TOP_BANNER).url(), reqBody, new OkHttpClientManager.ResultCallback<TravelListBannerResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
            }

            @Override
            public void onSuccess(TravelListBannerResBody response) {
                // An empty or missing image list returns before any slide is added or the auto
                // cycle is started.
                if (response.datas.img_list == null || response.datas.img_list.size() == 0) {
                    return;
                }
                for (int i = 0; i < response.datas.img_list.size(); i++) {
                    String url = response.datas.img_list.get(i);
                    // Each URL becomes one slide that shows the default logo while empty and on
                    // load error; RGB_565 stores 2 bytes per pixel instead of 4. Clicking a slide
                    // does nothing.
                    DefaultSliderView view = new DefaultSliderView(mContext);
                    view.image(url)
                            .config(Bitmap.Config.RGB_565)
                            .empty(R.drawable.bg_default_logo)
                            .error(R.drawable.bg_default_logo)
                            .setScaleType(BaseSliderView.ScaleType.FitCenterCrop)
                            .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                @Override
                                public void onSliderClick(BaseSliderView slider) {
                                }
                            });
                    top_slider.addSlider(view);
                }
                top_slider.startAutoCycle();
            }
        });
    }

    /**
     * 请求热门旅游列表数据
     *
     * @param type 热门类型：热门路线、热门景点
     * @param page 页码
     */
    private void requestData(final String type, int page) {
        // A type whose page is still on its way is not asked for again.
        if (TextUtils.equals(type, REQUEST_HOT_ROUTE) ? routeLoading : sceneryLoading) {
            return;
        }
        // The page number is sent as a string, and gc_id is set only once a city has been chosen.
        TravelListReqBody reqBody = new TravelListReqBody();
        reqBody.goods_type_id = type;
        reqBody.curpage = String.valueOf(page);
        if (!TextUtils.isEmpty(selectCityId)) {
            reqBody.gc_id = selectCityId;
        }
        // The loading flag is raised before the async call and released by finishRequest on every
        // reply path.
        if (TextUtils.equals(type, REQUEST_HOT_ROUTE)) {
            routeLoading = true;
        } else {
            sceneryLoading = true;
        }
        // Captures the current city generation. Example: route page 2 is sent with version 0; the
        // user picks a city, so dataVersion becomes 1 and a new route page 1 is sent. When the
        // page-2 reply arrives, finishRequest sees 0 != 1 and returns false, so routeLoading stays
        // true for the newer request and the lists are untouched.
        final int version = dataVersion;
        OkHttpClientManager.postAsyn(new TravelWebService(TravelParameter.TRAVEL_LIST).url(), reqBody, new OkHttpClientManager.ResultCallback<TravelListResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                // Releases the loading flag so the next trigger can retry the same page, since the
                // page number advances only on success.
                finishRequest(type, version);
                UiKit.showToast(errStr, mContext);
            }

            @Override
            public void onBizError(Request request) {
                finishRequest(type, version);
                UiKit.showToast("数据异常", mContext);
            }

            @Override
            public void onSuccess(TravelListResBody response) {
                // Replies that belong to an earlier city stop here without touching any list or
                // counter.
                if (!finishRequest(type, version)) {
                    return;
                }
                if (TextUtils.equals(type, REQUEST_HOT_ROUTE)) {
                    // Marked as loaded even when the body has an error or no goods, so later tab
                    // switches show the cached list instead of fetching again.
                    isFirstReqRoute = false;
                    // Goods are appended only when the body has no error text and a goods list.
                    // The adapter is then pointed at the route list.
                    if (response.datas != null
                            && TextUtils.isEmpty(response.datas.error)
                            && response.datas.goods_list != null) {
                        hotRouteList.addAll(response.datas.goods_list);
                        mTravelAdapter.setData(type, hotRouteList);
                        mTravelAdapter.notifyDataSetChanged();
                    }
                    // Any value other than "0", a missing hasmore included, means more pages.
                    // Example: a page-1 reply with hasmore "1" sets routePage to 2 for the next
                    // last-item trigger, while "0" stops paging and leaves the page number as it
                    // was.
                    if (!TextUtils.equals("0", response.hasmore)) {
                        routeHasMore = true;
                        routePage++;
                    } else {
                        routeHasMore = false;
                    }
                } else if (TextUtils.equals(type, REQUEST_HOT_SCENERY)) {
                    // Same handling as routes, applied to the scenery flags, list and page.
                    isFirstReqScenery = false;
                    if (response.datas != null
                            && TextUtils.isEmpty(response.datas.error)
                            && response.datas.goods_list != null) {
                        hotSceneryList.addAll(response.datas.goods_list);
                        mTravelAdapter.setData(type, hotSceneryList);
                        mTravelAdapter.notifyDataSetChanged();
                    }
                    if (!TextUtils.equals("0", response.hasmore)) {
                        sceneryHasMore = true;
                        sceneryPage++;
                    } else {
                        sceneryHasMore = false;
                    }
                }
            }
        });
    }

    /**
     * 结束请求；返回该请求是否仍属于当前城市
     */
    private boolean finishRequest(String type, int version) {
        // A stale reply leaves the loading flag alone, because resetData has already cleared it
        // and a newer request of the same type may now own it.
        if (version != dataVersion) {
            return false;
        }
        // Any type other than the route constant releases the scenery flag.
        if (TextUtils.equals(type, REQUEST_HOT_ROUTE)) {
            routeLoading = false;
        } else {
            sceneryLoading = false;
        }
        return true;
    }

    /**
     * 控件点击回调
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * 重置页面数据
     */
    private void resetData() {
        routePage = 1;
        sceneryPage = 1;
        isFirstReqRoute = true;
        isFirstReqScenery = true;
        // Incrementing before clearing the loading flags makes every in-flight reply stale, so the
        // new city's request can start at once without racing the old ones.
        dataVersion++;
        routeLoading = false;
        sceneryLoading = false;
        hotRouteList.clear();
        hotSceneryList.clear();
        // Clearing the lists empties the adapter as well, since it holds one of them by reference.
        mTravelAdapter.notifyDataSetChanged();
        // Both tabs are reset to routes directly; selectTab does not fire their click listeners,
        // so only the request below loads data.
        topSelectTab.selectTab(0);
        headerSelectTab.selectTab(0);
        requestData(REQUEST_HOT_ROUTE, routePage);
    }

    @Override
    protected void onResume() {
        // The slider cycles only while the screen is visible: it starts in onResume and stops in
        // onStop.
        if (top_slider != null)
            top_slider.startAutoCycle();
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (top_slider != null)
            top_slider.stopAutoCycle();
        super.onStop();
    }

    /**
     * 数据适配器：具体数据的生成使用[泛型]
     */
    private class TravelAdapter<T> extends BaseAdapter {
        private String type;
        private ArrayList<T> list;

        public void setData(String type, ArrayList<T> list) {
            this.type = type;
            this.list = list;
        }

        @Override
        public int getCount() {
            // Until setData is first called the list is null, so the count is 0 and only the
            // header shows.
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Has no bounds check; ListView only asks for positions below getCount.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"InflateParams", "ViewHolder"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (TextUtils.equals(type, REQUEST_HOT_ROUTE)) {
                HotRouteViewHolder holder;
                // A recycled row is reused only when its tag is this type's holder; any other row
                // is inflated again, so a row built for the other tab is never rebound through the
                // wrong holder.
                if (convertView == null || !(convertView.getTag() instanceof HotRouteViewHolder)) {
                    convertView = layoutInflater.inflate(R.layout.item_travel_list, parent, false);
                    holder = new HotRouteViewHolder();
                    holder.iv_thumbnails = (ImageView) convertView.findViewById(R.id.iv_thumbnails);
                    holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                    convertView.setTag(holder);
                } else {
                    holder = (HotRouteViewHolder) convertView.getTag();
                }
                final TravelListObj obj = (TravelListObj) getItem(position);
                // Picasso shows the default logo until the image loads and decodes it as RGB_565.
                Picasso.with(mContext)
                        .load(obj.goods_image)
                        .placeholder(R.drawable.bg_default_logo)
                        .config(Bitmap.Config.RGB_565)
                        .into(holder.iv_thumbnails);
                holder.tv_title.setText(obj.goods_name);
                holder.tv_content.setText(obj.goods_jingle);
                // The price is shown after a yuan sign.
                holder.tv_price.setText("￥" + obj.goods_price);
                // The click listener is replaced on every bind so a recycled row opens the item it
                // now shows; GatherActivity receives goods_url under the "url" key.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TravelListActivity.this, GatherActivity.class);
                        intent.putExtra("url", obj.goods_url);
                        startActivity(intent);
                    }
                });
            } else if (TextUtils.equals(type, REQUEST_HOT_SCENERY)) {
                HotSceneryViewHolder holder;
                // Same binding as the route branch, but with the scenery holder class.
                if (convertView == null || !(convertView.getTag() instanceof HotSceneryViewHolder)) {
                    convertView = layoutInflater.inflate(R.layout.item_travel_list, parent, false);
                    holder = new HotSceneryViewHolder();
                    holder.iv_thumbnails = (ImageView) convertView.findViewById(R.id.iv_thumbnails);
                    holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                    convertView.setTag(holder);
                } else {
                    holder = (HotSceneryViewHolder) convertView.getTag();
                }
                final TravelListObj obj = (TravelListObj) getItem(position);
                Picasso.with(mContext)
                        .load(obj.goods_image)
                        .placeholder(R.drawable.bg_default_logo)
                        .config(Bitmap.Config.RGB_565)
                        .into(holder.iv_thumbnails);
                holder.tv_title.setText(obj.goods_name);
                holder.tv_content.setText(obj.goods_jingle);
                holder.tv_price.setText("￥" + obj.goods_price);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TravelListActivity.this, GatherActivity.class);
                        intent.putExtra("url", obj.goods_url);
                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Both holders have the same fields; separate classes let the instanceof check in getView tell
     * which type a recycled row was built for.
     */
    private static class HotRouteViewHolder {
        ImageView iv_thumbnails;
        TextView tv_title;
        TextView tv_content;
        TextView tv_price;
    }

    private static class HotSceneryViewHolder {
        ImageView iv_thumbnails;
        TextView tv_title;
        TextView tv_content;
        TextView tv_price;
    }
}
