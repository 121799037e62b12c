/*
 * Shows a local-culture home screen: a header with an image slider and a grid of channels, then a
 * paged list of culture entries filtered by a search keyword and a city chosen from a drop-down.
 * onCreate builds the toolbar and views, then fires two requests: one for the header content and
 * one for the first list page. Typing in the search box or picking a city clears the list and
 * starts again from page 1. Pulling from the end of the list asks for the next page. dataList,
 * page and requestSeq are shared between requestData, resetData and the list adapter, which reads
 * dataList directly.
 */
package com.dorrizo.fenvavex.activity.localculture;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.dorrizo.fenvavex.activity.localculture.entity.obj.CultureMainChannelObj;
import com.dorrizo.fenvavex.activity.localculture.entity.obj.CultureMainListObj;
import com.dorrizo.fenvavex.activity.localculture.entity.req.CultureMainListReqBody;
import com.dorrizo.fenvavex.activity.localculture.entity.res.CultureMainListResBody;
import com.dorrizo.fenvavex.activity.localculture.entity.res.CultureMainTopResBody;
import com.dorrizo.fenvavex.activity.localculture.entity.webservice.LocalCultureParameter;
import com.dorrizo.fenvavex.activity.localculture.entity.webservice.LocalCultureWebService;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.dorrizo.fenvavex.widget.CityFilterView;
import com.squareup.picasso.Picasso;
import com.fenvavex.library.ui.popupwindow.DimPopupWindow;
import com.fenvavex.library.ui.toolbar.CustomToolbar;
import com.fenvavex.library.ui.toolbar.CustomToolbarItemMenu;
import com.fenvavex.library.ui.view.gridview.NoScrollGridView;
import com.fenvavex.library.ui.view.pull.PullToRefreshBase;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;
import com.fenvavex.library.ui.view.slider.SliderLayout;
import com.fenvavex.library.ui.view.slider.SliderTypes.BaseSliderView;
import com.fenvavex.library.ui.view.slider.SliderTypes.DefaultSliderView;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * 本地文化主页
 */
public class CultureMainActivity extends BaseActivity {

    /**
     * View type ids returned by getItemViewType; BaseAdapter needs them to run from 0 to
     * getViewTypeCount()-1, which is 3 here.
     */
    private static final int TYPE_NO_PIC = 0;
    private static final int TYPE_ONE_PIC = 1;
    private static final int TYPE_THREE_PIC = 2;

    private CustomToolbar toolbar;
    private CustomToolbarItemMenu menu;
    /**
     * Built on the first menu tap in initPopupWindow; it rotates the menu icon 180 degrees when
     * the city drop-down opens and is reversed when it closes.
     */
    private ObjectAnimator cityArrowAnim;
    private DimPopupWindow mPopupWindow;
    private CityFilterView mCityFilterView;

    private TextView tv_search_hint;
    private EditText et_culture_search;
    private RelativeLayout rl_culture_search;
    private Animation goTopShowAnim;
    private Animation goTopHideAnim;
    private ImageView iv_go_top;
    private PullToRefreshListView mPTRListview;
    private ListView mListView;

    private SliderLayout mSliderLayout;
    private NoScrollGridView mCultureChannelGV;
    private LinearLayout ll_header;
    private LocalCultureListAdapter mLocalCultureListAdapter;
    private CultureChannelAdapter mCultureChannelAdapter;

    /**
     * Rows shown by LocalCultureListAdapter. requestData appends to it and resetData empties it,
     * so it holds every page loaded since the last reset.
     */
    private ArrayList<CultureMainListObj> dataList = new ArrayList<>();
    /**
     * Empty until a city is picked in the filter view. Sent as gc_id in each list request and
     * passed on to the channel list screen.
     */
    private String selectCityId = "";//选择的城市id
    private String selectCityName = "";//选择的城市名称
    /**
     * Next page number to request, sent as curpage. It starts at 1, is incremented after each
     * successful page that reports more data, and is set back to 1 by resetData.
     */
    private int page = 1;
    /**
     * Bumped by resetData so that responses to requests made for an earlier query are ignored.
     */
    private int requestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_culture_main);
        // initView must run before requestData, because requestData reads the search box and calls
        // the pull-to-refresh list.
        this.initToolbar();
        this.initView();
        this.initTopData();
        this.requestData();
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
        menu = new CustomToolbarItemMenu(mContext, CustomToolbarItemMenu.Mode.SHOW_BOTH);
        menu.setMenuTitle("全国");
        // The drop-down is built lazily on the first tap. Later taps only show it if it is not
        // already open, so the arrow animation does not run twice.
        menu.setOnMenuItemClickListener(new CustomToolbarItemMenu.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick() {
                if (mPopupWindow == null) {
                    initPopupWindow();
                    cityArrowAnim.start();
                    mPopupWindow.showAsDropDown(toolbar);
                } else if (!mPopupWindow.isShowing()) {
                    cityArrowAnim.start();
                    mPopupWindow.showAsDropDown(toolbar);
                }
            }
        });
        toolbar.setMenuItem(menu);
    }

    /**
     * 初始化PopupWindow
     */
    private void initPopupWindow() {
        // Rotates the menu icon from 0 to 180 degrees over 200 ms. onDismiss calls reverse() to
        // turn it back.
        cityArrowAnim = ObjectAnimator.ofFloat(menu.getMenuIcon(), "rotation", 0f, 180f).setDuration(200);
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
                selectCityId = cityId;
                selectCityName = cityName.trim();
                mPopupWindow.hide();
                menu.setMenuTitle(selectCityName);
                // Clearing the box goes through the TextWatcher registered in initView. Its
                // afterTextChanged resets the list and requests page 1 again with the new city id
                // and an empty keyword.
                et_culture_search.setText(null);
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        tv_search_hint = (TextView) findViewById(R.id.tv_search_hint);
        rl_culture_search = (RelativeLayout) findViewById(R.id.rl_culture_search);
        et_culture_search = (EditText) findViewById(R.id.et_culture_search);
        et_culture_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {// 焦点监听
                if (hasFocus) {
                    // Runs 400 ms after the box gains focus. It slides the hint text left so that
                    // it sits just after the left compound drawable.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Example: hint left 200, box left 20, left padding 10, drawable width
                            // 30 gives distance 140, so the hint is animated to translationX -140.
                            // This relies on the box having a left compound drawable at index 0.
                            int distance = tv_search_hint.getLeft() - et_culture_search.getLeft() - et_culture_search.getPaddingLeft()
                                    - et_culture_search.getCompoundDrawables()[0].getIntrinsicWidth();
                            ObjectAnimator hintShowAnim = ObjectAnimator.ofFloat(tv_search_hint, "translationX", 0f, -distance).setDuration(400);
                            hintShowAnim.start();
                            et_culture_search.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_search_gray, 0, 0, 0);
                        }
                    }, 400);
                }
            }
        });
        et_culture_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The overlay hint is shown only while the box is empty, so it never covers typed
                // text.
                if (s.length() == 0) {
                    tv_search_hint.setVisibility(View.VISIBLE);
                } else {
                    tv_search_hint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, one character at a time. Each edit clears the list, bumps
                // requestSeq so that replies to earlier keywords are dropped, and asks for page 1
                // with the current text.
                resetData();
                requestData();
            }
        });
        goTopShowAnim = AnimationUtils.loadAnimation(mContext, R.anim.scale_fab_show);
        goTopHideAnim = AnimationUtils.loadAnimation(mContext, R.anim.scale_fab_hide);
        iv_go_top = (ImageView) findViewById(R.id.iv_go_top);
        iv_go_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls back to position 0, which is the header view.
                mListView.smoothScrollToPosition(0);
            }
        });
        mPTRListview = (PullToRefreshListView) findViewById(R.id.ptr_culture_main_list);
        mPTRListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Does not reset anything. It requests the page number currently stored in page,
                // so each pull appends the next page to dataList.
                requestData();
            }
        });
        mPTRListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Positions count the header as 0, so the button appears once a position past 10
                // is on screen. The visibility checks keep the show or hide animation from
                // restarting on every scroll event.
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
        // The header is inflated with no parent and added to the list before setAdapter, an order
        // that older platform versions require. Because it sits in the list, it scrolls away with
        // the rows.
        ll_header = (LinearLayout) layoutInflater.inflate(R.layout.layout_local_culture_list_header, null);
        mSliderLayout = (SliderLayout) ll_header.findViewById(R.id.local_culture_top_slider);//顶部轮播布局
        mCultureChannelGV = (NoScrollGridView) ll_header.findViewById(R.id.gv_culture_category);//本地文化频道
        mCultureChannelGV.setAdapter(mCultureChannelAdapter = new CultureChannelAdapter());
        mListView = mPTRListview.getRefreshableView();
        mListView.addHeaderView(ll_header);
        mLocalCultureListAdapter = new LocalCultureListAdapter();
        mListView.setAdapter(mLocalCultureListAdapter);
    }

    /**
     * 请求本地文化主页顶部数据
     */
    private void initTopData() {
        // Loads the slider images and channel grid once, when the screen is created. Errors are
        // ignored, so the header simply stays empty.
        OkHttpClientManager.getAsyn(new LocalCultureWebService(LocalCultureParameter.CULTURE_MAIN_TOP).url(), new OkHttpClientManager.ResultCallback<CultureMainTopResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {

            }

            @Override
            public void onSuccess(CultureMainTopResBody response) {
                // Adds one slide per image url, in server order. Auto-cycling starts only when the
                // list is present; onResume and onStop then start and stop it.
                if (response.datas.culture_img_list != null) {
                    for (int i = 0; i < response.datas.culture_img_list.size(); i++) {
                        String url = response.datas.culture_img_list.get(i);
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
                        mSliderLayout.addSlider(view);
                    }
                    mSliderLayout.startAutoCycle();
                }
                // setData swaps in the server's list. notifyDataSetChanged makes the grid rebuild
                // its cells.
                if (response.datas.culture_class_list != null) {
                    mCultureChannelAdapter.setData(response.datas.culture_class_list);
                    mCultureChannelAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 请求本地文化主页列表信息
     */
    private void requestData() {
        // The request carries the current keyword, city id and page. It posts the list request and
        // wires the reply to the list, the paging state and the pull-to-refresh control.
        CultureMainListReqBody reqBody = new CultureMainListReqBody();
        reqBody.keyword = et_culture_search.getText().toString();
        reqBody.gc_id = selectCityId;
        reqBody.curpage = String.valueOf(page);
        // Captures the generation of this request. If resetData runs before the reply arrives, the
        // numbers no longer match in onSuccess.
        final int seq = requestSeq;
        OkHttpClientManager.postAsyn(new LocalCultureWebService(LocalCultureParameter.CULTURE_MAIN_LIST).url(), reqBody, new OkHttpClientManager.ResultCallback<CultureMainListResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                mPTRListview.onRefreshComplete();
                UiKit.showToast("网络链接失败，请检查网络设置", mContext);
            }

            @Override
            public void onBizError(Request request) {
                super.onBizError(request);
                mPTRListview.onRefreshComplete();
            }

            @Override
            public void onSuccess(CultureMainListResBody response) {
                // Drops a stale reply before it touches dataList, page or the refresh control. For
                // example, a keyword typed after this request has already cleared the list.
                if (seq != requestSeq) {
                    return;
                }
                // A page with no datas or no culture_list adds nothing, but the paging steps below
                // still run.
                if (response.datas != null && response.datas.culture_list != null) {
                    dataList.addAll(response.datas.culture_list);
                    mLocalCultureListAdapter.notifyDataSetChanged();
                }
                mPTRListview.onRefreshComplete();
                // Any hasmore other than "0", including null, counts as more data: page moves to
                // the next number. "0" disables pulling until resetData sets PULL_FROM_END again.
                if (!TextUtils.equals("0", response.hasmore)) {
                    page++;
                } else {
                    mPTRListview.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
        });
    }

    /**
     * 重置列表数据
     */
    private void resetData() {
        // Sets the list state back to page 1. Bumping requestSeq invalidates any reply still in
        // flight, and the mode is set so that pulling from the end works again after a final page
        // has disabled it.
        page = 1;
        requestSeq++;
        dataList.clear();
        mLocalCultureListAdapter.notifyDataSetChanged();
        mPTRListview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    /**
     * **************************************************************************************
     * *****************************************   列表适配器 *************************************************
     * *************************************************************************************
     */

    private class LocalCultureListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            int type;
            // Example: 0 images gives TYPE_NO_PIC, 1 or 2 give TYPE_ONE_PIC, and 3 or more give
            // TYPE_THREE_PIC. This relies on culture_image being non-null for every entry.
            int picNum = dataList.get(position).culture_image.size();
            if (picNum < 1) {
                type = TYPE_NO_PIC;
            } else if (picNum >= 1 && picNum < 3) {
                type = TYPE_ONE_PIC;
            } else if (picNum >= 3) {
                type = TYPE_THREE_PIC;
            } else {
                type = TYPE_NO_PIC;
            }
            return type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each branch inflates its own layout and holder only when convertView is null. A
            // recycled convertView always comes from the same view type, so the tag can be cast to
            // that branch's holder.
            if (getItemViewType(position) == TYPE_NO_PIC) {
                CultureNoPicHolder noHolder;
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_culture_main_list_no_pic, parent, false);
                    noHolder = new CultureNoPicHolder();
                    noHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    noHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    convertView.setTag(noHolder);
                } else {
                    noHolder = (CultureNoPicHolder) convertView.getTag();
                }
                final CultureMainListObj obj = (CultureMainListObj) getItem(position);
                noHolder.tv_title.setText(obj.culture_title);
                noHolder.tv_content.setText(obj.culture_content);
                // The listener is set on every bind, so a recycled row opens the url of the entry
                // it now shows rather than an earlier one.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CultureMainActivity.this, GatherActivity.class);
                        intent.putExtra("url", obj.culture_url);
                        startActivity(intent);
                    }
                });
            } else if (getItemViewType(position) == TYPE_ONE_PIC) {
                CultureOnePicHolder onePicHolder;
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_culture_main_list_one_pic, parent, false);
                    onePicHolder = new CultureOnePicHolder();
                    onePicHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
                    onePicHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    onePicHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    convertView.setTag(onePicHolder);
                } else {
                    onePicHolder = (CultureOnePicHolder) convertView.getTag();
                }
                final CultureMainListObj obj = (CultureMainListObj) getItem(position);
                // Entries with 1 or 2 images show only the first. Picasso's into() replaces any
                // earlier load aimed at the same recycled ImageView.
                Picasso.with(mContext).load(obj.culture_image.get(0)).placeholder(R.drawable.bg_default_logo).config(Bitmap.Config.RGB_565).into(onePicHolder.iv_photo);
                onePicHolder.tv_title.setText(obj.culture_title);
                onePicHolder.tv_content.setText(obj.culture_content);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CultureMainActivity.this, GatherActivity.class);
                        intent.putExtra("url", obj.culture_url);
                        startActivity(intent);
                    }
                });
            } else if (getItemViewType(position) == TYPE_THREE_PIC) {
                CultureThreePicHolder threePicHolder;
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_culture_main_list_three_pic, parent, false);
                    threePicHolder = new CultureThreePicHolder();
                    threePicHolder.iv_photo1 = (ImageView) convertView.findViewById(R.id.iv_photo1);
                    threePicHolder.iv_photo2 = (ImageView) convertView.findViewById(R.id.iv_photo2);
                    threePicHolder.iv_photo3 = (ImageView) convertView.findViewById(R.id.iv_photo3);
                    threePicHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    threePicHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    convertView.setTag(threePicHolder);
                } else {
                    threePicHolder = (CultureThreePicHolder) convertView.getTag();
                }
                final CultureMainListObj obj = (CultureMainListObj) getItem(position);
                // Entries with more than 3 images show only the first three, one per ImageView.
                Picasso.with(mContext).load(obj.culture_image.get(0)).placeholder(R.drawable.bg_default_logo).config(Bitmap.Config.RGB_565).into(threePicHolder.iv_photo1);
                Picasso.with(mContext).load(obj.culture_image.get(1)).placeholder(R.drawable.bg_default_logo).config(Bitmap.Config.RGB_565).into(threePicHolder.iv_photo2);
                Picasso.with(mContext).load(obj.culture_image.get(2)).placeholder(R.drawable.bg_default_logo).config(Bitmap.Config.RGB_565).into(threePicHolder.iv_photo3);
                threePicHolder.tv_title.setText(obj.culture_title);
                threePicHolder.tv_content.setText(obj.culture_content);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CultureMainActivity.this, GatherActivity.class);
                        intent.putExtra("url", obj.culture_url);
                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * **************************************************************************************
     * *****************************************   文化频道适配器 *************************************************
     * *************************************************************************************
     */

    private class CultureChannelAdapter extends BaseAdapter {

        /**
         * Channel entries shown in the header grid. setData replaces this reference, so it can
         * become null; getCount treats null as empty.
         */
        private ArrayList<CultureMainChannelObj> mList = new ArrayList<CultureMainChannelObj>();

        public void setData(ArrayList<CultureMainChannelObj> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            // Returns 0 for a null list, so the grid draws no cells.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new cell on every call and ignores convertView. Each cell is sized here
            // from the screen width.
            View view = layoutInflater.inflate(R.layout.item_culture_main_channel, parent, false);
            ImageView mChannelIconIV = (ImageView) view.findViewById(R.id.iv_channel_icon);
            TextView mChannelNameTV = (TextView) view.findViewById(R.id.tv_channel_name);
            // Five cells per screen width, square. Example: widthPixels 1080 gives itemWidth 216
            // and an icon of (216*3)/5 = 129 pixels per side after integer division.
            int itemWidth = dm.widthPixels / 5;
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemWidth, itemWidth);
            view.setLayoutParams(lp);
            LinearLayout.LayoutParams iv_lp = new LinearLayout.LayoutParams((itemWidth * 3) / 5, (itemWidth * 3) / 5);
            mChannelIconIV.setLayoutParams(iv_lp);
            Picasso.with(mContext).load(mList.get(position).img)
                    .placeholder(R.drawable.bg_default_logo)
                    .error(R.drawable.bg_default_logo)
                    .config(Bitmap.Config.RGB_565)
                    .into(mChannelIconIV);
            mChannelNameTV.setText(mList.get(position).name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the channel's list screen with its id, its title and the currently
                    // selected city id, which may still be empty.
                    Intent intent = new Intent();
                    intent.setClass(CultureMainActivity.this, CultureListActivity.class);
                    intent.putExtra("cc_id", mList.get(position).cc_id);
                    intent.putExtra("cc_title", mList.get(position).name);
                    intent.putExtra("city_id", selectCityId);
                    startActivity(intent);
                }
            });
            return view;
        }
    }

    /**
     * Per-row view caches stored in the row's tag, one class per view type, so binding skips
     * repeated findViewById calls.
     */
    private static class CultureThreePicHolder {
        ImageView iv_photo1;
        ImageView iv_photo2;
        ImageView iv_photo3;
        TextView tv_title;
        TextView tv_content;
    }

    private static class CultureOnePicHolder {
        ImageView iv_photo;
        TextView tv_title;
        TextView tv_content;
    }

    private static class CultureNoPicHolder {
        TextView tv_title;
        TextView tv_content;
    }

    /**
     * 页面生命周期方法
     */
    @Override
    protected void onResume() {
        // Restarts slider cycling when the screen comes back. The null check covers any call made
        // before initView has set the slider.
        if (mSliderLayout != null) {
            mSliderLayout.startAutoCycle();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Stops slider cycling while the screen is not visible. onResume starts it again.
        if (mSliderLayout != null) {
            mSliderLayout.stopAutoCycle();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
