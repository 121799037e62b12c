/*
 * Shows the shop tab of the main screen: a searchable, city-filtered, sortable product list under
 * a banner slider and a filter bar, loaded page by page from the shop list service. Filter taps,
 * search edits and city choices lead to resetData followed by requestData, which builds each
 * request from the shared filter flags, search text, city id and page counter. resetData bumps
 * requestGeneration so that onSuccess drops replies to older requests, while pulls at the list's
 * end append further pages to dataList, which the inner adapter renders. The first banner and list
 * requests wait until the fragment is first shown, driven by the flag passed to newInstance.
 */
package com.dorrizo.fenvavex.activity.homepage;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.GatherActivity;
import com.dorrizo.fenvavex.activity.shop.entity.obj.ShoplListObj;
import com.dorrizo.fenvavex.activity.shop.entity.req.ShopListReqBody;
import com.dorrizo.fenvavex.activity.shop.entity.res.ShopListResBody;
import com.dorrizo.fenvavex.activity.shop.entity.webservice.ShopParameter;
import com.dorrizo.fenvavex.activity.shop.entity.webservice.ShopWebService;
import com.dorrizo.fenvavex.activity.travel.entity.req.TravelListBannerReqBody;
import com.dorrizo.fenvavex.activity.travel.entity.res.TravelListBannerResBody;
import com.dorrizo.fenvavex.activity.travel.entity.webservice.TravelParameter;
import com.dorrizo.fenvavex.activity.travel.entity.webservice.TravelWebService;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.dorrizo.fenvavex.widget.CityFilterView;
import com.squareup.picasso.Picasso;
import com.fenvavex.library.ui.popupwindow.DimPopupWindow;
import com.fenvavex.library.ui.toolbar.CustomToolbar;
import com.fenvavex.library.ui.toolbar.CustomToolbarItemMenu;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenvavex.library.ui.view.pull.PullToRefreshBase;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;
import com.fenvavex.library.ui.view.slider.SliderLayout;
import com.fenvavex.library.ui.view.slider.SliderTypes.BaseSliderView;
import com.fenvavex.library.ui.view.slider.SliderTypes.DefaultSliderView;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * 首页-商城Fragment
 */
public class FenvaVexMainShopFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView from the host activity; used as the Context for views, animations, the
     * popup and image loading, and to start the detail screen.
     */
    private FenvaVexMainUIActivity mActivity;
    private LayoutInflater mLayoutInflater;

    private static final String FLAG_FIRST_CREATE = "flag_first_create";

    /**
     * 第一次进入界面标识
     */
    private boolean isFirstCreate;

    /**
     * Held only between onAttach and onDetach; onButtonPressed checks it for null before use.
     */
    private OnMainShopFragmentListener mListener;

    /**
     * 工具条城市
     */
    private DimPopupWindow cityPopupWindow;
    private CityFilterView mCityFilterView;
    private CustomToolbar mToolbar;
    private CustomToolbarItemMenu menu;
    private ObjectAnimator cityArrowAnim;
    private DisplayMetrics dm;
    /**
     * Both city fields start empty and are only replaced by the city filter callback; selectCityId
     * is sent as gc_id with every list request.
     */
    private String selectCityName = "";
    private String selectCityId = "";

    /**
     * 回到顶部控件
     */
    private Animation goTopShowAnim;
    private Animation goTopHideAnim;
    private ImageView iv_go_top;

    /**
     * 顶部搜索
     */
    private RelativeLayout rl_shop_search;
    private EditText et_shop_search;
    private TextView tv_search_hint;

    /**
     * ListView
     */
    private PullToRefreshListView mPTRShopListView;
    private ListView mListView;
    private ShopListAdapter mShopListAdapter;
    private LinearLayout mHeaderView;

    /**
     * Header
     */
    // 轮播图
    private SliderLayout shop_top_slider;
    // 工具bar
    private TextView tv_filter_new_product;
    /**
     * onClick keeps the four filter groups mutually exclusive, and new product starts selected.
     * For price, sales and popularity, the Up and Down flags tell which sort order is active, and
     * both are cleared whenever their group is deselected.
     */
    private boolean isSelectNewProduct = true;
    private TextView tv_filter_price;
    private boolean isSelectPrice = false;
    private boolean isSelectPriceUp = false;
    private boolean isSelectPriceDown = false;
    private TextView tv_filter_sales;
    private boolean isSelectSales = false;
    private boolean isSelectSalesUp = false;
    private boolean isSelectSalesDown = false;
    private TextView tv_filter_popularity;
    private boolean isSelectPopularity = false;
    private boolean isSelectPopularityUp = false;
    private boolean isSelectPopularityDown = false;


    /**
     * One-based page number sent as curpage; resetData sets it back to 1, and it is incremented
     * only after an accepted reply that does not report hasmore as "0".
     */
    private int page = 1;
    /**
     * Bumped on every reset; each list request captures the current value so a reply belonging to
     * an earlier reset can be recognized and ignored.
     */
    private int requestGeneration = 0;
    /**
     * Backing list of the adapter; pages are appended in the order their replies are accepted, and
     * only resetData clears it.
     */
    private ArrayList<ShoplListObj> dataList = new ArrayList<>();


    /**
     * Pass true when the fragment should load its banner and list the first time it is shown;
     * onCreate reads the flag back from the arguments.
     */
    public static FenvaVexMainShopFragment newInstance(boolean isFirstCreate) {
        FenvaVexMainShopFragment fragment = new FenvaVexMainShopFragment();
        Bundle args = new Bundle();
        args.putBoolean(FLAG_FIRST_CREATE, isFirstCreate);
        fragment.setArguments(args);
        return fragment;
    }

    public FenvaVexMainShopFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor, which leaves
        // isFirstCreate false so no automatic first load happens.
        if (getArguments() != null) {
            isFirstCreate = getArguments().getBoolean(FLAG_FIRST_CREATE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mLayoutInflater = inflater;

        // The host must be FenvaVexMainUIActivity, or this cast throws. Its dm field is read here
        // once.
        mActivity = (FenvaVexMainUIActivity) getActivity();
        dm = mActivity.dm;
        View rootView = inflater.inflate(R.layout.activity_shop_list, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only on a change from hidden to shown; clearing isFirstCreate afterwards keeps
        // later show/hide cycles from adding banner slides again and appending a duplicate first
        // page.
        if (!hidden && isFirstCreate) {
            // 获取顶部Banner数据
            requestBannerData();
            // 获取列表数据
            requestData();
            // 更新过滤条样式
            updateFilterBar();
            isFirstCreate = false;
        }
    }

    /**
     * 初始化控件
     *
     * @param rootView
     */
    private void initViews(View rootView) {
        /**
         * 顶部过滤bar
         */
        mToolbar = (CustomToolbar) rootView.findViewById(R.id.view_toolbar);

        // 不显示返回按钮
        mToolbar.setNavigationIconHide(true);

        // 菜单按钮点击事件
        menu = new CustomToolbarItemMenu(mActivity, CustomToolbarItemMenu.Mode.SHOW_BOTH);
        // The menu starts with the nationwide label; the city callback replaces it with the chosen
        // city's name.
        menu.setMenuTitle("全国");
        menu.setOnMenuItemClickListener(new CustomToolbarItemMenu.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick() {

                // 切换城市
                if (cityPopupWindow == null) {
                    initPopupWindow();
                    cityPopupWindow.showAsDropDown(mToolbar);
                    cityArrowAnim.start();
                } else {
                    if (!cityPopupWindow.isShowing()) {
                        cityPopupWindow.showAsDropDown(mToolbar);
                        cityArrowAnim.start();
                    }
                }
            }
        });

        mToolbar.setMenuItem(menu);

        /**
         * 回到顶部动画
         */
        goTopShowAnim = AnimationUtils.loadAnimation(mActivity, R.anim.scale_fab_show);
        goTopHideAnim = AnimationUtils.loadAnimation(mActivity, R.anim.scale_fab_hide);

        iv_go_top = (ImageView) rootView.findViewById(R.id.iv_go_top);
        iv_go_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner header sits at list position 0, so this scrolls all the way back to
                // it.
                mListView.smoothScrollToPosition(0);
            }
        });

        /**
         * 顶部搜索栏
         */
        rl_shop_search = (RelativeLayout) rootView.findViewById(R.id.rl_shop_search);
        tv_search_hint = (TextView) rootView.findViewById(R.id.tv_search_hint);
        et_shop_search = (EditText) rootView.findViewById(R.id.et_shop_search);

        et_shop_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 输入框获取焦点
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Example: hint left at 300 px, field left at 40, left padding 20 and
                            // a 40 px icon give a distance of 200, so the hint slides 200 px left
                            // to sit just after the search icon. Expects the field to have a left
                            // compound drawable at this point.
                            int distance = tv_search_hint.getLeft() - et_shop_search.getLeft() - et_shop_search.getPaddingLeft() - et_shop_search.getCompoundDrawables()[0].getIntrinsicWidth();
                            ObjectAnimator.ofFloat(tv_search_hint, "translationX", 0, -distance).setDuration(400).start();
                            et_shop_search.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_search_gray, 0, 0, 0);
                        }
                    }, 400);

                }
            }
        });


        et_shop_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint is drawn over the empty field and hidden as soon as any text is
                // present.
                if (s.length() == 0) {
                    tv_search_hint.setVisibility(View.VISIBLE);
                } else {
                    tv_search_hint.setVisibility(View.GONE);
                }
            }

            // Every edit, including the clear done by the city callback, restarts the list from
            // page one with the current keyword. Each keystroke sends its own request, and the
            // generation check in onSuccess keeps only replies for the newest one.
            @Override
            public void afterTextChanged(Editable s) {

                // 重置数据
                resetData();

                // 重新进行请求
                requestData();
            }
        });

        /**
         * 列表部分
         */
        mPTRShopListView = (PullToRefreshListView) rootView.findViewById(R.id.ptr_shop_listview);
        mPTRShopListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The header counts as position 0, so the button appears once position 11 or later
                // is on screen. The visibility checks make each animation play only on an actual
                // change, not on every scroll callback.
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

        // resetData puts the list in pull-from-end mode, so this pull loads the next page using
        // the page value left by the previous reply, appending to dataList instead of replacing
        // it.
        mPTRShopListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 重新进行请求
                requestData();
            }
        });

        // 加载头部
        mHeaderView = (LinearLayout) mLayoutInflater.inflate(R.layout.layout_shop_list_header, null);
        shop_top_slider = (SliderLayout) mHeaderView.findViewById(R.id.shop_top_slider);

        // The four filter labels live in the header, so they scroll with the list; their clicks go
        // to this fragment's onClick.
        tv_filter_new_product = (TextView) mHeaderView.findViewById(R.id.tv_filter_new_product);
        tv_filter_new_product.setOnClickListener(this);
        tv_filter_price = (TextView) mHeaderView.findViewById(R.id.tv_filter_price);
        tv_filter_price.setOnClickListener(this);
        tv_filter_sales = (TextView) mHeaderView.findViewById(R.id.tv_filter_sales);
        tv_filter_sales.setOnClickListener(this);
        tv_filter_popularity = (TextView) mHeaderView.findViewById(R.id.tv_filter_popularity);
        tv_filter_popularity.setOnClickListener(this);

        mListView = mPTRShopListView.getRefreshableView();
        // The header is added before setAdapter, an order that older platform versions require for
        // addHeaderView.
        mListView.addHeaderView(mHeaderView);

        mShopListAdapter = new ShopListAdapter();
        mListView.setAdapter(mShopListAdapter);
    }

    /**
     * 初始化城市选择窗口
     */
    private void initPopupWindow() {

        // Rotates the toolbar menu icon half a turn in 200 ms when the popup opens; onDismiss
        // plays it backwards via reverse.
        cityArrowAnim = ObjectAnimator.ofFloat(menu.getMenuIcon(), "rotation", 0, 180).setDuration(200);
        /**
         * 城市选择窗口
         */
        cityPopupWindow = new DimPopupWindow(mActivity);

        cityPopupWindow.setInAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.popupwindow_in_alpha));
        cityPopupWindow.setOutAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.popupwindow_out_alpha));

        mCityFilterView = new CityFilterView(mActivity);
        cityPopupWindow.setContentView(mCityFilterView);

        cityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cityArrowAnim.reverse();

            }
        });

        mCityFilterView.setOnSelectCityCallback(new CityFilterView.OnSelectCityCallback() {
            @Override
            public void selectCity(String cityId, String cityName) {

                // The id must be stored before the search text is cleared: setText fires the
                // TextWatcher, whose afterTextChanged resets the list and sends a request that
                // reads selectCityId.
                selectCityId = cityId;
                selectCityName = cityName.trim();

                cityPopupWindow.hide();
                menu.setMenuTitle(selectCityName);
                et_shop_search.setText(null);
            }
        });
    }

    /**
     * 请求Header轮播图数据
     */
    private void requestBannerData() {

        // Uses the travel module's banner request and endpoint; each URL in the reply becomes one
        // slide.
        TravelListBannerReqBody reqBody = new TravelListBannerReqBody();
        reqBody.type = "4";
        OkHttpClientManager.postAsyn(new TravelWebService(TravelParameter.TRAVEL_LIST_TOP_BANNER).url(), reqBody, new OkHttpClientManager.ResultCallback<TravelListBannerResBody>() {

            @Override
            public void onError(Request request, String errStr, Exception e) {

            }

            @Override
            public void onSuccess(TravelListBannerResBody response) {
                // A missing or empty image list leaves the slider without slides and without
                // auto-cycling; the reply is expected to carry a datas object.
                if (response.datas.img_list == null || response.datas.img_list.size() == 0) {

                } else {
                    for (int i = 0; i < response.datas.img_list.size(); i++) {
                        final String url = response.datas.img_list.get(i);
                        // RGB_565 stores two bytes per pixel instead of four, halving bitmap
                        // memory for each slide; the default logo covers both loading and failure.
                        DefaultSliderView defaultSliderView = new DefaultSliderView(mActivity);
                        defaultSliderView
                                .image(url)
                                .config(Bitmap.Config.RGB_565)
                                .empty(R.drawable.bg_default_logo)
                                .error(R.drawable.bg_default_logo)
                                .setScaleType(BaseSliderView.ScaleType.FitCenterCrop)
                                .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView slider) {

                                    }
                                });
                        shop_top_slider.addSlider(defaultSliderView);
                    }
                    shop_top_slider.startAutoCycle();
                }
            }
        });
    }

    /**
     * 请求数据
     */
    private void requestData() {

        // Builds the request from the current state only; callers that want a fresh list call
        // resetData first so page is 1 and the list is empty.
        ShopListReqBody reqBody = new ShopListReqBody();
        reqBody.goods_type_id = "1";    // 商品分类
        reqBody.keyword = et_shop_search.getText().toString();    // 搜索关键字
        reqBody.gc_id = selectCityId;  // 所在城市
        reqBody.curpage = String.valueOf(page);    // 页数

        // 排序条件和顺序
        if (isSelectPrice) {
            // onClick keeps at most one of the three groups selected, so at most one of these
            // blocks sets key and order; with new product selected none of them runs and both
            // fields keep their ShopListReqBody defaults. Example: tapping price once sends key 3
            // with order 1, and tapping it again sends order 2.
            reqBody.key = "3";  // 关键字，1-销量，2-人气，3-价格，可以为空
            if (isSelectPriceUp) {
                reqBody.order = "1";    // 1-升序，2-降序
            } else if (isSelectPriceDown) {
                reqBody.order = "2";
            }
        }

        if (isSelectSales) {
            reqBody.key = "1";    // 关键字，1-销量，2-人气，3-价格，可以为空
            if (isSelectSalesUp) {
                reqBody.order = "1";
            } else if (isSelectSalesDown) {
                reqBody.order = "2";
            }
        }

        if (isSelectPopularity) {
            reqBody.key = "2";    // 关键字，1-销量，2-人气，3-价格，可以为空
            if (isSelectPopularityUp) {
                reqBody.order = "1";
            } else if (isSelectPopularityDown) {
                reqBody.order = "2";
            }
        }

        // Captured before the async call; a resetData that runs before the reply arrives bumps
        // requestGeneration and so marks this reply as stale.
        final int generation = requestGeneration;
        OkHttpClientManager.postAsyn(new ShopWebService(ShopParameter.SHOP_LIST).url(), reqBody, new OkHttpClientManager.ResultCallback<ShopListResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                mPTRShopListView.onRefreshComplete();
            }

            @Override
            public void onBizError(Request request) {
                super.onBizError(request);
                mPTRShopListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(ShopListResBody response) {
                // Stale replies return before touching the list or page, so results for an old
                // keyword, city or sort never mix into the current list. Example: typing "a" then
                // "ab" bumps the generation to 1 and then 2; the reply tagged 1 is discarded even
                // if it arrives last.
                if (generation != requestGeneration) {
                    return;
                }
                mPTRShopListView.onRefreshComplete();
                // A null goods_list adds nothing, but the hasmore check below still runs.
                if (response.datas.goods_list != null) {
                    dataList.addAll(response.datas.goods_list);
                    mShopListAdapter.notifyDataSetChanged();
                }

                // hasmore "0" turns pulling off until the next resetData restores pull-from-end;
                // any other value, null included, advances page. Example: after page 1 comes back
                // with more data, page becomes 2 and the next pull asks for curpage 2.
                if (TextUtils.equals("0", response.hasmore)) {
                    // 不允许上拉加载
                    mPTRShopListView.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    page++;
                }
            }
        });
    }

    /**
     * 更新过滤条样式
     */
    private void updateFilterBar() {

        // 最新上架
        if (isSelectNewProduct) {
            // Each group is drawn from its flags alone: selected labels use toolbar_green,
            // unselected ones main_secondary, with the neutral arrow icon on the three sortable
            // labels.
            tv_filter_new_product.setTextColor(getResources().getColor(R.color.toolbar_green));
        } else {
            tv_filter_new_product.setTextColor(getResources().getColor(R.color.main_secondary));
        }

        // 价格
        if (isSelectPrice) {
            tv_filter_price.setTextColor(getResources().getColor(R.color.toolbar_green));
            // selectPrice(true) always sets exactly one of Up and Down, so the arrow shown matches
            // the order that requestData sends.
            if (isSelectPriceUp) {
                tv_filter_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.shop_filter_up, 0);
            } else if (isSelectPriceDown) {
                tv_filter_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.shop_filter_down, 0);
            }
        } else {
            tv_filter_price.setTextColor(getResources().getColor(R.color.main_secondary));
            tv_filter_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.shop_filter_none, 0);
        }

        // 销量
        if (isSelectSales) {
            tv_filter_sales.setTextColor(getResources().getColor(R.color.toolbar_green));
            if (isSelectSalesUp) {
                tv_filter_sales.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.shop_filter_up, 0);
            } else if (isSelectSalesDown) {
                tv_filter_sales.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.shop_filter_down, 0);
            }
        } else {
            tv_filter_sales.setTextColor(getResources().getColor(R.color.main_secondary));
            tv_filter_sales.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.shop_filter_none, 0);
        }

        // 人气
        if (isSelectPopularity) {
            tv_filter_popularity.setTextColor(getResources().getColor(R.color.toolbar_green));
            if (isSelectPopularityUp) {
                tv_filter_popularity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.shop_filter_up, 0);
            } else if (isSelectPopularityDown) {
                tv_filter_popularity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.shop_filter_down, 0);
            }
        } else {
            tv_filter_popularity.setTextColor(getResources().getColor(R.color.main_secondary));
            tv_filter_popularity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.shop_filter_none, 0);

        }
    }

    /**
     * Each handled tap recomputes all four groups, restyles the bar and restarts the list. A tap
     * on new product is ignored while it is already selected, whereas repeated taps on the other
     * three go through and flip their sort order.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_filter_new_product: {
                // 最新上架
                if (!isSelectNewProduct) {
                    selectNewProduct(true);
                    selectPrice(false);
                    selectSales(false);
                    selectPopularity(false);

                    // 更新过滤条样式
                    updateFilterBar();

                    // 重置数据
                    resetData();

                    // 重新进行请求
                    requestData();
                }
            }
            break;
            case R.id.tv_filter_price: {
                // 价格
                selectNewProduct(false);
                // selectPrice(true) runs without price being cleared first, so a second tap sees
                // Up set and switches to Down; since the other groups are cleared, coming back to
                // price from another group starts at Up again.
                selectPrice(true);
                selectSales(false);
                selectPopularity(false);

                // 更新过滤条样式
                updateFilterBar();

                // 重置数据
                resetData();

                // 重新进行请求
                requestData();
            }
            break;
            case R.id.tv_filter_sales: {
                // 销量
                selectNewProduct(false);
                selectPrice(false);
                selectSales(true);
                selectPopularity(false);

                // 更新过滤条样式
                updateFilterBar();

                // 重置数据
                resetData();

                // 重新进行请求
                requestData();
            }
            break;
            case R.id.tv_filter_popularity: {
                // 人气
                selectNewProduct(false);
                selectPrice(false);
                selectSales(false);
                selectPopularity(true);

                // 更新过滤条样式
                updateFilterBar();

                // 重置数据
                resetData();

                // 重新进行请求
                requestData();
            }
            break;
        }
    }

    /**
     * 选择最新上架
     *
     * @param isSelect
     */
    private void selectNewProduct(boolean isSelect) {
        if (isSelect) {
            isSelectNewProduct = true;
        } else {
            isSelectNewProduct = false;
        }
    }

    /**
     * 选择价格
     *
     * @param isSelect
     */
    private void selectPrice(boolean isSelect) {
        // When selecting, the flags go from neither or Down to Up, and from Up to Down, giving the
        // sequence Up, Down, Up on repeated taps. Deselecting clears all three flags.
        if (isSelect) {
            isSelectPrice = true;
            if (isSelectPriceUp) {
                isSelectPriceUp = false;
                isSelectPriceDown = true;
            } else {
                isSelectPriceUp = true;
                isSelectPriceDown = false;
            }
        } else {
            isSelectPrice = false;
            isSelectPriceUp = false;
            isSelectPriceDown = false;
        }
    }

    /**
     * 选择销量
     *
     * @param isSelect
     */
    private void selectSales(boolean isSelect) {
        // Same toggle rules as selectPrice, applied to the sales flags.
        if (isSelect) {
            isSelectSales = true;
            if (isSelectSalesUp) {
                isSelectSalesUp = false;
                isSelectSalesDown = true;
            } else {
                isSelectSalesUp = true;
                isSelectSalesDown = false;
            }
        } else {
            isSelectSales = false;
            isSelectSalesUp = false;
            isSelectSalesDown = false;
        }
    }

    /**
     * 选择人气
     *
     * @param isSelect
     */
    private void selectPopularity(boolean isSelect) {
        // Same toggle rules as selectPrice, applied to the popularity flags.
        if (isSelect) {
            isSelectPopularity = true;
            if (isSelectPopularityUp) {
                isSelectPopularityUp = false;
                isSelectPopularityDown = true;
            } else {
                isSelectPopularityUp = true;
                isSelectPopularityDown = false;
            }
        } else {
            isSelectPopularity = false;
            isSelectPopularityUp = false;
            isSelectPopularityDown = false;
        }
    }

    /**
     * 重置数据
     */
    private void resetData() {
        // Callers run this before requestData so the new request asks for page 1 under the new
        // generation. The list is emptied on screen at once while the request is in flight, and
        // pull-from-end comes back on after an earlier reply may have disabled pulling.
        page = 1;
        requestGeneration++;
        dataList.clear();
        mShopListAdapter.notifyDataSetChanged();

        mPTRShopListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    /**
     * Forwards to the host listener only while the fragment is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onMainShopFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other host makes attachment fail with a
        // RuntimeException.
        if (context instanceof OnMainShopFragmentListener) {
            mListener = (OnMainShopFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnMainShopFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the host after it detaches.
        mListener = null;
    }

    /**
     * 该接口必须由承载此fragment的activity实现，以便与activity进行通信
     */
    public interface OnMainShopFragmentListener {
        void onMainShopFragmentInteraction(Uri uri);
    }

    /**
     * 适配器
     */
    private class ShopListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts only products; the ListView adds the header row on its own.
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Position here excludes the header, because the ListView's header wrapper offsets it
            // before calling the adapter.
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShopListViewHolder holder = null;
            // Rows are recycled: a view and its holder are created only when no recycled view is
            // offered; otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.item_shop_list, parent, false);
                holder = new ShopListViewHolder();
                holder.iv_thumbnails = (RoundedImageView) convertView.findViewById(R.id.iv_thumbnails);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);

                convertView.setTag(holder);
            } else {
                holder = (ShopListViewHolder) convertView.getTag();
            }

            final ShoplListObj obj = (ShoplListObj) getItem(position);
            // Picasso cancels any earlier load on a recycled ImageView before starting this one,
            // so a reused row does not end up with the previous item's image; fit waits until the
            // view is measured to size the bitmap.
            Picasso.with(mActivity).load(obj.goods_image)
                    .placeholder(R.drawable.bg_default_logo)
                    .error(R.drawable.bg_default_logo)
                    .config(Bitmap.Config.RGB_565)
                    .fit()
                    .into(holder.iv_thumbnails);
            holder.tv_title.setText(obj.goods_name);
            holder.tv_content.setText(obj.goods_jingle);
            holder.tv_price.setText("￥" + obj.goods_price);

            // The listener is replaced on every bind so it captures this row's item; tapping opens
            // GatherActivity with the item's goods_url under the url extra.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 进入商品链接
                    Intent intent = new Intent(mActivity, GatherActivity.class);
                    intent.putExtra("url", obj.goods_url);
                    mActivity.startActivity(intent);
                }
            });

            return convertView;
        }

    }

    /**
     * Caches a row's four child views in its tag so getView skips findViewById when a row is
     * recycled.
     */
    private static class ShopListViewHolder {

        public RoundedImageView iv_thumbnails;

        public TextView tv_title;

        public TextView tv_content;

        public TextView tv_price;
    }
}
