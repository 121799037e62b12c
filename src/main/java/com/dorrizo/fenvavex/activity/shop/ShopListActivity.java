/*
 * Shows a searchable, sortable, paged product list with a banner carousel above it and a city
 * picker in the toolbar. onCreate builds the toolbar and views, then sends the banner request and
 * the first list request; each successful list response is appended to dataList, which
 * ShopListAdapter renders. Edits to the search text (including the clear done after picking a
 * city) and changes of sort filter go through resetData and then requestData, which restarts
 * paging at page 1 and drops late replies to older requests. Pulling at the list end calls
 * requestData alone to append the next page. Sort state is held in boolean flag groups that both
 * requestData and updateFilterBar read.
 */
package com.dorrizo.fenvavex.activity.shop;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.dorrizo.fenvavex.BaseActivity;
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
import com.dorrizo.fenvavex.utils.UiKit;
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
 * Acts as the click listener for the four sort tabs in the list header; other clicks use their own
 * anonymous listeners.
 */
public class ShopListActivity extends BaseActivity implements View.OnClickListener{
    private CustomToolbar toolbar;
    private CustomToolbarItemMenu menu;
    private SliderLayout shop_top_slider;
    private CityFilterView mCityFilterView;
    private ObjectAnimator cityArrowAnim;
    private DimPopupWindow cityPopupWindow;
    private EditText et_shop_search;
    private RelativeLayout rl_shop_search;
    private TextView tv_search_hint;
    /**
     * Trimmed name of the picked city, shown as the toolbar menu title.
     */
    private String selectCityName = "";
    /**
     * City id sent as gc_id in every list request; empty until a city is picked in the popup.
     */
    private String selectCityId = "";

    private PullToRefreshListView mPTRShopListView;
    private ListView mListView;
    private LinearLayout ll_header;
    private ShopListAdapter mShopListAdapter;
    private TextView tv_filter_new_product;
    private TextView tv_filter_price;
    private TextView tv_filter_sales;
    private TextView tv_filter_popularity;
    /**
     * Sort tab flags. onClick selects exactly one tab at a time. Within the price, sales and
     * popularity groups, the Up and Down flags are exclusive while the group is selected, and all
     * three flags are false when it is not. The new-product tab is the starting state and sends no
     * key or order.
     */
    private boolean isSelectNewProduct = true;
    private boolean isSelectPrice       =false;
    private boolean isSelectPriceUp     =false;
    private boolean isSelectPriceDown   =false;
    private boolean isSelectSales       =false;
    private boolean isSelectSalesUp     =false;
    private boolean isSelectSalesDown   =false;
    private boolean isSelectPopularity      =false;
    private boolean isSelectPopularityUp    =false;
    private boolean isSelectPopularityDown  =false;
    private ImageView iv_go_top;
    /**
     * Scale animations played when the go-to-top button appears or disappears.
     */
    private Animation goTopShowAnim,goTopHideAnim;
    /**
     * Next page number to request. resetData sets it back to 1. It only advances after a
     * successful, current response that reports more data.
     */
    private int page = 1;
    /**
     * Bumped by resetData so that responses to requests sent before it are ignored.
     */
    private int requestSeq = 0;
    /**
     * Items from every page loaded so far, in arrival order. The adapter reads this list directly,
     * so change it only on the UI thread and follow each change with notifyDataSetChanged.
     */
    private ArrayList<ShoplListObj> dataList = new ArrayList<>();
    /**
     * The call order matters. initView must run before initBannerData and requestData, because
     * those read the slider, the search field and the list view it creates. updateFilterBar runs
     * last to colour the tabs for the initial new-product selection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);
        initToolbar();
        initView();
        initBannerData();
        requestData();
        updateFilterBar();
    }


    /**
     * Wires the back arrow and a city menu item. The popup is built lazily on the first tap, and
     * taps while it is already showing do nothing.
     */
    private void initToolbar(){
        toolbar = (CustomToolbar) findViewById(R.id.view_toolbar);
        toolbar.setNavigationClickListener(new CustomToolbar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }
        });
        menu= new CustomToolbarItemMenu(mContext, CustomToolbarItemMenu.Mode.SHOW_BOTH);
        // Initial title shown before any city is picked; selectCity replaces it with the chosen
        // city name.
        menu.setMenuTitle("全国");
        menu.setOnMenuItemClickListener(new CustomToolbarItemMenu.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick() {
                if (cityPopupWindow==null){
                    initPopupWindow();
                    cityPopupWindow.showAsDropDown(toolbar);
                    cityArrowAnim.start();
                }else{
                    if(!cityPopupWindow.isShowing()){
                        cityPopupWindow.showAsDropDown(toolbar);
                        cityArrowAnim.start();
                    }
                }
            }
        });
        toolbar.setMenuItem(menu);
    }

    /**
     * Builds the dimmed city popup, plus an animator that turns the menu icon from 0 to 180
     * degrees over 200 ms. Dismissing the popup reverses that rotation. It must run before
     * cityPopupWindow or cityArrowAnim is used, which the menu click handler ensures.
     */
    private void initPopupWindow() {
        cityArrowAnim = ObjectAnimator.ofFloat(menu.getMenuIcon(),"rotation",0,180).setDuration(200);
        cityPopupWindow = new DimPopupWindow(mContext);
        cityPopupWindow.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.popupwindow_in_alpha));
        cityPopupWindow.setOutAnimation(AnimationUtils.loadAnimation(mContext,R.anim.popupwindow_out_alpha));
        mCityFilterView = new CityFilterView(mContext);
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
                selectCityId = cityId;
                selectCityName = cityName.trim();
                cityPopupWindow.hide();
                menu.setMenuTitle(selectCityName);
                // Clearing the search text fires the text watcher in initView, whose
                // afterTextChanged calls resetData and requestData. That is how the new
                // selectCityId reaches a fresh first-page request; nothing here calls requestData
                // directly.
                et_shop_search.setText(null);
            }
        });
    }

    /**
     * Sets up the go-to-top button, the search field's hint animation and live search, the pull
     * list with its scroll and load-more handlers, and the header holding the banner and sort
     * tabs.
     */
    private void initView() {
        goTopShowAnim = AnimationUtils.loadAnimation(mContext,R.anim.scale_fab_show);
        goTopHideAnim = AnimationUtils.loadAnimation(mContext,R.anim.scale_fab_hide);
        iv_go_top = (ImageView) findViewById(R.id.iv_go_top);
        iv_go_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.smoothScrollToPosition(0);
            }
        });
        rl_shop_search = (RelativeLayout) findViewById(R.id.rl_shop_search);
        tv_search_hint = (TextView) findViewById(R.id.tv_search_hint);
        et_shop_search = (EditText) findViewById(R.id.et_shop_search);
        et_shop_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    // The 400 ms delay lets layout settle before positions are read. The slide
                    // distance moves the hint so it lines up just right of the left compound
                    // drawable. For example, hint left 300, field left 20, padding 16 and icon
                    // width 40 give a distance of 224, so the hint slides to translationX -224.
                    // The field must have a left compound drawable, because index 0 is
                    // dereferenced.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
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
                // The hint is only visible while the field is empty, so it never overlaps typed
                // text.
                if(s.length() == 0) {
                    tv_search_hint.setVisibility(View.VISIBLE);
                } else {
                    tv_search_hint.setVisibility(View.GONE);
                }
            }

            // Every text change, one keystroke at a time, starts a fresh first-page search.
            // resetData bumps requestSeq, so replies to earlier keystrokes are ignored when they
            // arrive.
            @Override
            public void afterTextChanged(Editable s) {
                resetData();
                requestData();
            }
        });
        mPTRShopListView = (PullToRefreshListView) findViewById(R.id.ptr_shop_listview);
        mPTRShopListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The last visible position counts the header at position 0. The button therefore
                // appears once a position past 10 is on screen, and hides again when scrolling
                // back. The visibility checks stop the animation from replaying on every scroll
                // event.
                if(view.getLastVisiblePosition()>10){
                    if(iv_go_top.getVisibility()!=View.VISIBLE){
                        iv_go_top.setVisibility(View.VISIBLE);
                        iv_go_top.startAnimation(goTopShowAnim);
                    }
                }else{
                    if(iv_go_top.getVisibility()==View.VISIBLE){
                        iv_go_top.setVisibility(View.GONE);
                        iv_go_top.startAnimation(goTopHideAnim);
                    }
                }
            }
        });
        // No reset here. The pull-to-refresh gesture (set to pull-from-end by resetData) works as
        // load-more, appending the page held in page.
        mPTRShopListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData();
            }
        });
        ll_header = (LinearLayout) layoutInflater.inflate(R.layout.layout_shop_list_header, null);
        shop_top_slider = (SliderLayout)ll_header.findViewById(R.id.shop_top_slider);
        tv_filter_new_product = (TextView) ll_header.findViewById(R.id.tv_filter_new_product);
        tv_filter_new_product.setOnClickListener(this);
        tv_filter_price = (TextView) ll_header.findViewById(R.id.tv_filter_price);
        tv_filter_price.setOnClickListener(this);
        tv_filter_sales = (TextView) ll_header.findViewById(R.id.tv_filter_sales);
        tv_filter_sales.setOnClickListener(this);
        tv_filter_popularity = (TextView) ll_header.findViewById(R.id.tv_filter_popularity);
        tv_filter_popularity.setOnClickListener(this);
        mListView = mPTRShopListView.getRefreshableView();
        // The header is added before setAdapter so it also works on older platform levels, where
        // ListView rejects headers added after an adapter is set.
        mListView.addHeaderView(ll_header);
        mShopListAdapter = new ShopListAdapter();
        mListView.setAdapter(mShopListAdapter);
    }

    /**
     * Requests banner image URLs with type "4" through the travel banner service. It adds one
     * slider view per URL in response order and starts auto-cycling. An empty or missing list
     * leaves the slider untouched, and errors are ignored.
     */
    private void initBannerData(){
        TravelListBannerReqBody reqBody = new TravelListBannerReqBody();
        reqBody.type = "4";
        OkHttpClientManager.postAsyn(new TravelWebService(TravelParameter.TRAVEL_LIST_TOP_BANNER).url(), reqBody, new OkHttpClientManager.ResultCallback<TravelListBannerResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {

            }

            @Override
            public void onSuccess(TravelListBannerResBody response) {
                if (response.datas.img_list==null||response.datas.img_list.size()==0){
                    return;
                }
                for (int i=0;i<response.datas.img_list.size();i++){
                    String url = response.datas.img_list.get(i);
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
                    shop_top_slider.addSlider(view);
                }
                shop_top_slider.startAutoCycle();
            }
        });
    }

    /**
     * Builds a list request from the search text, city id, current page and sort flags, then posts
     * it asynchronously. The sort key is 3 for price, 1 for sales and 2 for popularity, and the
     * order is 1 for Up and 2 for Down. Because onClick selects only one group, at most one of the
     * key blocks runs.
     */
    private void requestData(){
        ShopListReqBody reqBody = new ShopListReqBody();
        reqBody.goods_type_id="1";
        reqBody.keyword = et_shop_search.getText().toString();
        reqBody.gc_id = selectCityId;
        reqBody.curpage=String.valueOf(page);
        // Captures the sequence number at send time. onSuccess compares it with the current value
        // to detect a reset that happened while the request was in flight.
        final int seq = requestSeq;
        if(isSelectPrice){
            reqBody.key="3";
            if (isSelectPriceUp){
                reqBody.order="1";
            }else if(isSelectPriceDown){
                reqBody.order="2";
            }
        }
        if(isSelectSales){
            reqBody.key="1";
            if (isSelectSalesUp){
                reqBody.order="1";
            }else if(isSelectSalesDown){
                reqBody.order="2";
            }
        }
        if (isSelectPopularity){
            reqBody.key="2";
            if (isSelectPopularityUp){
                reqBody.order="1";
            }else if(isSelectPopularityDown){
                reqBody.order="2";
            }
        }
        // Both failure callbacks end the refresh indicator so the pull gesture can be used again.
        // page is not changed, so a retry asks for the same page.
        OkHttpClientManager.postAsyn(new ShopWebService(ShopParameter.SHOP_LIST).url(), reqBody, new OkHttpClientManager.ResultCallback<ShopListResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                mPTRShopListView.onRefreshComplete();
                UiKit.showToast("网络连接失败，请检查网络设置",activity);
            }

            @Override
            public void onBizError(Request request) {
                super.onBizError(request);
                mPTRShopListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(ShopListResBody response) {
                // The list was reset after this request was sent. For example, the user typed
                // again, so requestSeq went from 3 to 4 while this reply, tagged 3, was in flight,
                // and it is dropped.
                if (seq != requestSeq) {
                    return;
                }
                if (response.datas.goods_list != null) {
                    dataList.addAll(response.datas.goods_list);
                    mShopListAdapter.notifyDataSetChanged();
                }
                mPTRShopListView.onRefreshComplete();
                // Only the exact value "0" stops paging and disables the pull gesture. Any other
                // value, including a missing one, advances page for the next pull. resetData
                // re-enables the gesture.
                if(!TextUtils.equals("0",response.hasmore)) {
                    page++;
                }else{
                    mPTRShopListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
        });
    }

    /**
     * Repaints the four tabs from the flags. The selected tab is green with an up or down arrow,
     * and the others are grey with the neutral arrow; the new-product tab never shows an arrow.
     * Call it after changing the flags.
     */
    private void updateFilterBar(){
        if (isSelectNewProduct){
            tv_filter_new_product.setTextColor(getResources().getColor(R.color.toolbar_green));
        }else{
            tv_filter_new_product.setTextColor(getResources().getColor(R.color.main_secondary));
        }
        if (isSelectPrice) {
            tv_filter_price.setTextColor(getResources().getColor(R.color.toolbar_green));
            if (isSelectPriceUp){
                tv_filter_price.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.shop_filter_up, 0);
            }else if (isSelectPriceDown){
                tv_filter_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.shop_filter_down, 0);
            }
        }else{
            tv_filter_price.setTextColor(getResources().getColor(R.color.main_secondary));
            tv_filter_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.shop_filter_none, 0);
        }
        if (isSelectSales){
            tv_filter_sales.setTextColor(getResources().getColor(R.color.toolbar_green));
            if(isSelectSalesUp){
                tv_filter_sales.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.shop_filter_up, 0);
            }else if(isSelectSalesDown){
                tv_filter_sales.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.shop_filter_down, 0);
            }
        }else{
            tv_filter_sales.setTextColor(getResources().getColor(R.color.main_secondary));
            tv_filter_sales.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.shop_filter_none, 0);
        }
        if(isSelectPopularity){
            tv_filter_popularity.setTextColor(getResources().getColor(R.color.toolbar_green));
            if(isSelectPopularityUp){
                tv_filter_popularity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.shop_filter_up, 0);
            }else if(isSelectPopularityDown){
                tv_filter_popularity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.shop_filter_down, 0);
            }
        }else{
            tv_filter_popularity.setTextColor(getResources().getColor(R.color.main_secondary));
            tv_filter_popularity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.shop_filter_none, 0);
        }
    }

    /**
     * Tapping the new-product tab again while it is already active does nothing. Tapping an
     * already active sort tab still runs its branch, so selectX(true) flips its direction and the
     * list reloads.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_filter_new_product:
                if (!isSelectNewProduct){
                    selectNewProduct(true);
                    selectPrice(false);
                    selectSales(false);
                    selectPopularity(false);
                    updateFilterBar();
                    resetData();
                    requestData();
                }
                break;
            case R.id.tv_filter_price:
                selectNewProduct(false);
                selectPrice(true);
                selectSales(false);
                selectPopularity(false);
                updateFilterBar();
                resetData();
                requestData();
                break;
            case R.id.tv_filter_sales:
                selectNewProduct(false);
                selectPrice(false);
                selectSales(true);
                selectPopularity(false);
                updateFilterBar();
                resetData();
                requestData();
                break;
            case R.id.tv_filter_popularity:
                selectNewProduct(false);
                selectPrice(false);
                selectSales(false);
                selectPopularity(true);
                updateFilterBar();
                resetData();
                requestData();
                break;
            default:
                break;
        }
    }


    /**
     * Sets the new-product flag to the given value.
     */
    private void selectNewProduct(boolean isSelect){
        if (isSelect){
            isSelectNewProduct=true;
        }else{
            isSelectNewProduct=false;
        }
    }
    /**
     * Selecting toggles the direction. The first selection, or a selection after the group was
     * cleared, gives Up; the next gives Down; the one after gives Up again. Deselecting clears all
     * three flags, so moving to another tab and back starts at Up.
     */
    private void selectPrice(boolean isSelect){
        if (isSelect){
            isSelectPrice=true;
            if(isSelectPriceUp){
                isSelectPriceUp=false;
                isSelectPriceDown=true;
            }else{
                isSelectPriceUp=true;
                isSelectPriceDown=false;
            }
        }else{
            isSelectPrice=false;
            isSelectPriceUp=false;
            isSelectPriceDown=false;
        }
    }
    /**
     * Same toggle rule as selectPrice, applied to the sales flags.
     */
    private void selectSales(boolean isSelect){
        if (isSelect){
            isSelectSales=true;
            if(isSelectSalesUp){
                isSelectSalesUp=false;
                isSelectSalesDown=true;
            }else{
                isSelectSalesUp=true;
                isSelectSalesDown=false;
            }
        }else{
            isSelectSales=false;
            isSelectSalesUp=false;
            isSelectSalesDown=false;
        }
    }
    /**
     * Same toggle rule as selectPrice, applied to the popularity flags.
     */
    private void selectPopularity(boolean isSelect){
        if (isSelect){
            isSelectPopularity=true;
            if(isSelectPopularityUp){
                isSelectPopularityUp=false;
                isSelectPopularityDown=true;
            }else{
                isSelectPopularityUp=true;
                isSelectPopularityDown=false;
            }
        }else{
            isSelectPopularity=false;
            isSelectPopularityUp=false;
            isSelectPopularityDown=false;
        }
    }


    /**
     * Caches an item row's child views in the row's tag, so recycled rows skip findViewById.
     */
    private static class ShopListViewHolder{
        RoundedImageView iv_thumbnails;
        TextView tv_title;
        TextView tv_content;
        TextView tv_price;
    }

    /**
     * Starts a fresh listing. It invalidates in-flight replies, goes back to page 1, empties the
     * shown list and re-enables pull-from-end loading that a final page may have disabled. Call it
     * before requestData whenever the query changes.
     */
    private void resetData(){
        requestSeq++;
        page=1;
        dataList.clear();
        mShopListAdapter.notifyDataSetChanged();
        mPTRShopListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    /**
     * Renders dataList rows. It reads the activity's list directly, so it always shows the current
     * contents after notifyDataSetChanged.
     */
    private class ShopListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        /**
         * Uses the position as the id, so ids are only stable until the list is reset.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShopListViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_list, parent, false);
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
            Picasso.with(parent.getContext())
                    .load(obj.goods_image)
                    .placeholder(R.drawable.bg_default_logo)
                    .error(R.drawable.bg_default_logo)
                    .config(Bitmap.Config.RGB_565)
                    .fit()
                    .into(holder.iv_thumbnails);
            holder.tv_title.setText(obj.goods_name);
            holder.tv_content.setText(obj.goods_jingle);
            // Prefixes the price with a currency sign; the value is shown as received.
            holder.tv_price.setText("￥"+obj.goods_price);
            // The listener is set again on every bind because recycled rows must open the item at
            // their current position. Tapping opens GatherActivity with the item's goods_url as
            // the "url" extra.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShopListActivity.this,GatherActivity.class);
                    intent.putExtra("url",obj.goods_url);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }


    /**
     * Resumes the banner carousel stopped in onStop. The null check covers a resume before the
     * slider exists.
     */
    @Override
    protected void onResume() {
        if (shop_top_slider!=null){
            shop_top_slider.startAutoCycle();
        }
        super.onResume();
    }

    /**
     * Stops the banner carousel while the activity is not visible; onResume starts it again.
     */
    @Override
    protected void onStop() {
        if (shop_top_slider!=null){
            shop_top_slider.stopAutoCycle();
        }
        super.onStop();
    }

}
