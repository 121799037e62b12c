/*
 * Lists travel guide articles below a banner slider, filtered by a city chosen from a toolbar
 * popup and by a search box. onCreate builds the toolbar and views, then fires the banner request
 * and the first list request. Every text change resets to page 1 and requests again, including the
 * clear done on a city pick, and reaching the last row asks for the next page while more exist.
 * Replies are checked against requestSeq so a stale reply is ignored, and page, hasMore and
 * loading are shared between the request callbacks and the list listeners. Tapping a row opens
 * TravelGuideDetailWebActivity with the article URL and title.
 */
package com.dorrizo.fenvavex.activity.travelguide;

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
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.travel.entity.req.TravelListBannerReqBody;
import com.dorrizo.fenvavex.activity.travel.entity.res.TravelListBannerResBody;
import com.dorrizo.fenvavex.activity.travel.entity.webservice.TravelParameter;
import com.dorrizo.fenvavex.activity.travel.entity.webservice.TravelWebService;
import com.dorrizo.fenvavex.activity.travelguide.entity.obj.TravelGuideResObj;
import com.dorrizo.fenvavex.activity.travelguide.entity.req.TravelGuideReqBody;
import com.dorrizo.fenvavex.activity.travelguide.entity.res.TravelGuideResBody;
import com.dorrizo.fenvavex.activity.travelguide.entity.webservice.TravelGuideParameter;
import com.dorrizo.fenvavex.activity.travelguide.entity.webservice.TravelGuideWebService;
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

public class TravelGuideListActivity extends BaseActivity {

    private CustomToolbar toolbar;
    private CustomToolbarItemMenu menu;
    /**
     * Rotates the menu icon from 0 to 180 degrees; it is created together with the popup, so it is
     * null until the first menu tap.
     */
    private ObjectAnimator cityArrowAnim;
    /**
     * Built on the first menu tap and null before that, which the click handler uses to decide
     * whether to build it.
     */
    private DimPopupWindow mPopupWindow;
    private CityFilterView mCityFilterView;
    /**
     * Sent as gc_id on every list request; it stays empty until a city is picked.
     */
    private String selectCityId = "";
    /**
     * Trimmed city name, shown as the menu title.
     */
    private String selectCityName = "";
    private TextView tv_search_hint;
    private EditText et_guide_search;
    private PullToRefreshListView mPTRListView;
    private ListView mListView;
    /**
     * Next page to request: reset to 1 on each text change and advanced only by a current reply
     * whose hasmore is not "0".
     */
    private int page = 1;
    /**
     * Backs the adapter; a page-1 reply clears it and later pages append to it.
     */
    private ArrayList<TravelGuideResObj> dataList = new ArrayList<>();
    /**
     * False until a reply says more exist; while false, reaching the last row requests nothing.
     */
    private boolean hasMore;
    /**
     * Counts list requests; only the reply to the latest one is applied.
     */
    private int requestSeq;
    /**
     * True while the latest list request has not yet replied.
     */
    private boolean loading;
    private GuideListAdapter mGuideListAdapter;
    private LinearLayout ll_header;
    private ImageView iv_go_top;
    /**
     * Scale animations for showing and hiding the go-top button.
     */
    private Animation goTopShowAnim, goTopHideAnim;
    private SliderLayout mSliderLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_guide_list);
        initToolbar();
        initView();
        // Both requests are asynchronous and independent, so their replies can arrive in either
        // order.
        requestBannerData();
        requestData();
    }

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
        menu.setOnMenuItemClickListener(new CustomToolbarItemMenu.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick() {
                // The first tap builds the popup and the arrow animator together; later taps reuse
                // them and do nothing while the popup is already showing.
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
        toolbar.setMenuItem(menu);
    }

    private void initPopupWindow() {
        // The dismiss listener reverses this rotation so the arrow turns back when the popup
        // closes, which is why the animator is built before the popup.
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
            public void selectCity(String mcityId, String mcityName) {
                selectCityId = mcityId;
                selectCityName = mcityName.trim();
                mPopupWindow.hide();
                menu.setMenuTitle(selectCityName);
                // Clearing the text fires the TextWatcher, which resets page to 1 and requests the
                // list with the new gc_id, so no separate request is made here.
                et_guide_search.setText(null);
            }
        });
    }

    private void initView() {
        goTopShowAnim = AnimationUtils.loadAnimation(mContext, R.anim.scale_fab_show);
        goTopHideAnim = AnimationUtils.loadAnimation(mContext, R.anim.scale_fab_hide);
        iv_go_top = (ImageView) findViewById(R.id.iv_go_top);
        iv_go_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.smoothScrollToPosition(0);
            }
        });
        tv_search_hint = (TextView) findViewById(R.id.tv_search_hint);
        et_guide_search = (EditText) findViewById(R.id.et_guide_search);
        et_guide_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Distance from the hint's left edge to where text starts inside the
                            // box, that is the box's left plus its padding plus the left
                            // drawable's width; the hint slides left by that much. Example: hint
                            // left 300, box left 40, padding 20 and icon 40 give distance 200, so
                            // translationX goes from 0 to -200. The box needs a left compound
                            // drawable, because getCompoundDrawables()[0] is null without one.
                            int distance = tv_search_hint.getLeft() - et_guide_search.getLeft() - et_guide_search.getPaddingLeft() - et_guide_search.getCompoundDrawables()[0].getIntrinsicWidth();
                            ObjectAnimator.ofFloat(tv_search_hint, "translationX", 0, -distance).setDuration(400).start();
                            // The icon is swapped only after distance is computed, so the width
                            // measured is that of the drawable present before the swap.
                            et_guide_search.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_search_gray, 0, 0, 0);
                        }
                    }, 400);
                }
            }
        });
        et_guide_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint shows only while the box is empty.
                if (s.length() == 0) {
                    tv_search_hint.setVisibility(View.VISIBLE);
                } else {
                    tv_search_hint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change, a clear included, restarts from page 1, and requestData bumps
                // requestSeq so a request still in flight becomes stale.
                page = 1;
                requestData();
            }
        });
        mPTRListView = (PullToRefreshListView) findViewById(R.id.ptr_guide_listview);
        mPTRListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // loading stops a second request for the same page while one is pending, and
                // hasMore is false until a reply reports more.
                if (hasMore && !loading) {
                    requestData();
                }
            }
        });
        mPTRListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Positions include the header row, so the button appears once the last visible
                // position exceeds 10 and hides at 10 or below; the visibility checks keep the
                // animation from restarting on every scroll event.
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

        // The pull-to-refresh wrapper owns the real ListView, so the header and adapter go on that
        // inner list; the header is added before setAdapter because older Android versions reject
        // a header added after the adapter is set.
        mListView = mPTRListView.getRefreshableView();
        ll_header = (LinearLayout) layoutInflater.inflate(R.layout.layout_travel_guide_list_header, null);
        mSliderLayout = (SliderLayout) ll_header.findViewById(R.id.travel_guide_top_slider);
        mListView.addHeaderView(ll_header);
        mGuideListAdapter = new GuideListAdapter();
        mListView.setAdapter(mGuideListAdapter);
    }

    private void requestBannerData() {
        TravelListBannerReqBody reqBody = new TravelListBannerReqBody();
        reqBody.type = "3";
        OkHttpClientManager.ResultCallback<TravelListBannerResBody> resultCallback = new OkHttpClientManager.ResultCallback<TravelListBannerResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                // 接口错误
            }

            @Override
            public void onSuccess(TravelListBannerResBody response) {
                // On an empty or null list no slides are added and auto-cycle is not started here.
                if (response.datas.img_list != null && response.datas.img_list.size() != 0) {
                    for (int i = 0; i < response.datas.img_list.size(); i++) {
                        String url = response.datas.img_list.get(i);
                        DefaultSliderView view = new DefaultSliderView(mContext);
                        // Each URL becomes one slide that shows the default logo while loading and
                        // on error; RGB_565 uses half the bitmap memory of ARGB_8888 but drops
                        // alpha.
                        view.image(url).config(Bitmap.Config.RGB_565).empty(R.drawable.bg_default_logo)
                                .error(R.drawable.bg_default_logo)
                                .setScaleType(BaseSliderView.ScaleType.FitCenterCrop)
                                .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView slider) {
                                    }
                                });
                        mSliderLayout.addSlider(view);
                    }

                    // Auto-cycle starts only after every slide has been added.
                    mSliderLayout.startAutoCycle();
                }
            }
        };
        // The banner uses the travel module's endpoint, while the list uses the guide endpoint.
        OkHttpClientManager.postAsyn(new TravelWebService(TravelParameter.TRAVEL_LIST_TOP_BANNER).url(), reqBody, resultCallback);
    }

    private void requestData() {
        TravelGuideReqBody reqBody = new TravelGuideReqBody();
        reqBody.type_id = "2";
        // curpage is taken from page now; onSuccess uses the same page to decide whether to
        // replace or append.
        final int reqPage = page;
        // Pre-increment gives this call its own number, and any later call raises requestSeq,
        // which turns this call's callbacks into no-ops. Example: typing twice quickly sends seq 1
        // and then seq 2; if reply 1 lands after reply 2, 1 != 2 and reply 1 is dropped.
        final int seq = ++requestSeq;
        // Set before sending so the last-row listener cannot send a duplicate request meanwhile.
        loading = true;
        reqBody.curpage = String.valueOf(reqPage);
        reqBody.keyword = et_guide_search.getText().toString();
        reqBody.gc_id = selectCityId;
        OkHttpClientManager.ResultCallback<TravelGuideResBody> resultCallback = new OkHttpClientManager.ResultCallback<TravelGuideResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                // 接口错误
                if (seq == requestSeq) {
                    // Only the latest request clears loading, so an older failure cannot unblock
                    // paging while a newer request is pending; page is not advanced, so a later
                    // last-row event with hasMore true asks for the same page again.
                    loading = false;
                }
            }

            @Override
            public void onBizError(Request request) {
                if (seq == requestSeq) {
                    // Same staleness rule for a business error reply.
                    loading = false;
                }
            }

            @Override
            public void onSuccess(TravelGuideResBody response) {
                if (seq != requestSeq) {
                    // A stale reply is ignored entirely, including its loading state.
                    return;
                }
                loading = false;
                // A page-1 reply replaces the rows and later pages append to them.
                if (reqPage == 1) {
                    dataList.clear();
                }
                // A null article_list adds nothing, so a page-1 reply without a list still empties
                // the screen.
                if (response.datas.article_list != null) {
                    dataList.addAll(response.datas.article_list);
                }
                mGuideListAdapter.notifyDataSetChanged();
                // Any hasmore other than "0", null included, counts as more, and this is the only
                // place page advances. Example: a page-1 reply with hasmore "1" sets page to 2 for
                // the next scroll-triggered request.
                if (!TextUtils.equals("0", response.hasmore)) {
                    hasMore = true;
                    page++;
                } else {
                    hasMore = false;
                }
            }
        };
        OkHttpClientManager.postAsyn(new TravelGuideWebService(TravelGuideParameter.TRAVEL_GUIDE_LIST).url(), reqBody, resultCallback);
    }

    @Override
    protected void onResume() {
        // Restarts cycling on each return to the screen, pairing with the stop in onStop.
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
        // Stops cycling while the screen is not visible.
        if (mSliderLayout != null) {
            mSliderLayout.stopAutoCycle();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Caches a row's views in the convertView tag so that recycled rows skip findViewById.
     */
    private static class GuideListHolder {

        RoundedImageView iv_thumbnails;
        TextView tv_title;
        TextView tv_content;
        TextView tv_author_name;
        RoundedImageView iv_author_img;
        TextView tv_browse_num;
    }


    /**
     * Adapter over dataList; the ListView wraps it for the header, so positions here index
     * dataList directly.
     */
    private class GuideListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GuideListHolder holder;
            // New rows inflate their layout and tag a holder, while recycled rows read the holder
            // back from the tag.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_travel_guide_list, parent, false);
                holder = new GuideListHolder();
                holder.iv_thumbnails = (RoundedImageView) convertView.findViewById(R.id.iv_thumbnails);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_author_name = (TextView) convertView.findViewById(R.id.tv_author_name);
                holder.iv_author_img = (RoundedImageView) convertView.findViewById(R.id.iv_author_img);
                holder.tv_browse_num = (TextView) convertView.findViewById(R.id.tv_browse_num);
                convertView.setTag(holder);
            } else {
                holder = (GuideListHolder) convertView.getTag();
            }
            final TravelGuideResObj obj = (TravelGuideResObj) getItem(position);
            // Picasso ties each load to its ImageView, so a new load into a recycled row replaces
            // that row's pending one.
            Picasso.with(mContext)
                    .load(obj.article_img)
                    .placeholder(R.drawable.bg_default_logo)
                    .config(Bitmap.Config.RGB_565)
                    .into(holder.iv_thumbnails);
            Picasso.with(mContext)
                    .load(obj.article_member_img)
                    .config(Bitmap.Config.RGB_565)
                    .into(holder.iv_author_img);

            holder.tv_title.setText(obj.article_name);
            holder.tv_content.setText(obj.article_desc);
            holder.tv_author_name.setText(obj.article_member_name);
            holder.tv_browse_num.setText(obj.article_click + "浏览");

            // The listener is set again on every bind, so it captures this row's obj rather than
            // the obj of the row the view was recycled from.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TravelGuideListActivity.this, TravelGuideDetailWebActivity.class);
                    // Passes the article URL and name as the extras extra_url and extra_title.
                    intent.putExtra("extra_url", obj.article_url);
                    intent.putExtra("extra_title", obj.article_name);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

}
