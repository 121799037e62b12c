/*
 * Provides a base screen for a culture list. It sets up a toolbar, a row of category tabs, a
 * dropdown filter list and a pull-to-refresh list, and leaves the actual loading to subclasses
 * through requestListData, requestFilterData and resetCategoryId. Subclasses call initView first,
 * then initTopFilter with the categories and initListData with the rows, and switch between the
 * loading, error and list views with the show methods. Tapping a tab either reloads at once or
 * opens the dropdown. Tapping a dropdown row records the choice in indexMap, closes the dropdown,
 * sets the toolbar title and reloads with the chosen category id.
 */
package com.dorrizo.fenvavex.activity.localculture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.GatherActivity;
import com.dorrizo.fenvavex.activity.localculture.entity.obj.CultureCategoryChildObj;
import com.dorrizo.fenvavex.activity.localculture.entity.obj.CultureCategoryObj;
import com.dorrizo.fenvavex.activity.localculture.entity.obj.CultureMainListObj;
import com.dorrizo.fenvavex.widget.LoadErrLayout;
import com.squareup.picasso.Picasso;
import com.fenvavex.library.ui.toolbar.CustomToolbar;
import com.fenvavex.library.ui.view.pull.PullToRefreshBase;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;
import com.fenvavex.library.ui.view.textview.DrawableCenterTextView;
import com.fenvavex.library.util.ScreenUtils;

import java.util.ArrayList;

/**
 * 基础列表界面
 * */
public abstract class CultureBaseListActivity extends BaseActivity {

    /**
     * View type ids for CultureListAdapter; they must stay within 0..2 because getViewTypeCount
     * returns 3, and ListView requires every item type to be below that count.
     */
    private static final int TYPE_NO_PIC = 0;
    private static final int TYPE_ONE_PIC = 1;
    private static final int TYPE_THREE_PIC = 2;
    /**
     * Last tab and row committed through saveSelectVariable; both start at -1 before any choice is
     * made.
     */
    private int selectTabIndex = -1;
    private int selectItemIndex = -1;
    /**
     * Tab whose dropdown is open or was last tapped; the filter list highlights the row equal to
     * indexMap.get(openTabIndex).
     */
    private int openTabIndex = -1;
    /**
     * Maps each tab index to the row chosen in that tab: -2 means no choice, -1 means the tab
     * itself was chosen because it has no dropdown, and 0 or more is a dropdown row, where 0 is
     * the prepended 全部 row. saveSelectVariable keeps at most one tab off -2, and hideFilterView
     * colours the tabs from these values.
     */
    private SparseIntArray indexMap = new SparseIntArray();

    /**
     * Filter state exposed to subclasses; categoryTitle is the title put back on the toolbar when
     * a tab without a dropdown, or a 全部 row, is chosen.
     */
    protected String categoryId;
    protected String categoryTitle;
    protected String cityId;
    protected PullToRefreshListView mPTRListView;
    private ListView mListView;
    private CultureListAdapter mMyAdapter;
    private LoadErrLayout mLoadErrRL;
    private LinearLayout mLoadingLL;
    private CustomToolbar mToolbar;
    private LinearLayout mTopFilterLL;
    private RelativeLayout mFilterRL;
    private ListView mFilterLV;
    private FilterListAdapter mFilterListAdapter;
    /**
     * Flipped at the start of the in or out animation rather than at its end; showFilterView and
     * hideFilterView check it so the same animation is not started twice.
     */
    private boolean isFilterShown;
    private Animation mInAnimation;
    private Animation mOutAnimation;

    /** page */
    protected int page = 1;

    /**
     * The same list object the subclass passed in; initTopFilter prepends a 全部 child into its
     * child lists in place.
     */
    private ArrayList<CultureCategoryObj> categoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here. initView must run afterwards before initListData or any
        // show method, because those use the adapter and views that initView looks up.
        setContentView(R.layout.activity_culture_list);
    }

    /**
     * Wires the toolbar back button, the pull-to-refresh list and its adapter, and the retry
     * button of the error layout; the given title stays on the toolbar until a filter choice
     * replaces it.
     */
    protected void initView(String title) {

        // Toolbar
        mToolbar = (CustomToolbar) findViewById(R.id.view_toolbar);
        mToolbar.setTitle(title);
        mToolbar.setNavigationClickListener(new CustomToolbar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }
        });

        // 列表
        mPTRListView = (PullToRefreshListView) findViewById(R.id.ptr_culture_listview);
        // 刷新监听
        mPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Left empty because the two-callback refresh listener requires both methods; only the
            // pull-up gesture loads more, through requestListData.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 不做任何事，不能删去！
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestListData();
            }
        });
        // 适配器
        mListView = mPTRListView.getRefreshableView();
        mMyAdapter = new CultureListAdapter();
        mListView.setAdapter(mMyAdapter);

        // 加载失败
        mLoadingLL = (LinearLayout) findViewById(R.id.ll_loading);
        mLoadErrRL = (LoadErrLayout) findViewById(R.id.rl_err);
        mLoadErrRL.setErrClickListener(new LoadErrLayout.ErrClickListener() {
            @Override
            public void errBtnClick() {
                // Retry re-requests both the filter categories and the list, so a single tap
                // covers both requests.
                requestFilterData();
                requestListData();
            }
        });
    }

    /**
     * Builds one equal-width tab per category, with a thin divider between neighbours. With zero
     * or one category the bar is hidden, and no dropdown, animation or selection state is set up,
     * so the tab and dropdown code below never runs.
     */
    protected void initTopFilter(final ArrayList<CultureCategoryObj> categoryList) {
        this.categoryList = categoryList;
        //初始化顶部tab
        mTopFilterLL = (LinearLayout) findViewById(R.id.ll_top_filter);
        mTopFilterLL.removeAllViews();
        if (categoryList.size() <= 1) {
            mTopFilterLL.setVisibility(View.GONE);
        } else {

            //添加选中状态
            for (int i = 0; i < categoryList.size(); i++) {
                // Every tab starts with no choice (-2); the keys run 0..n-1, so later loops can
                // use the loop position directly as the key.
                indexMap.put(i, -2);
            }

            mFilterRL = (RelativeLayout) findViewById(R.id.rl_filter);
            mFilterLV = (ListView) findViewById(R.id.lv_filter);
            mInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.popupwindow_in_alpha);
            mOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.popupwindow_out_alpha);
            mInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    CultureBaseListActivity.this.isFilterShown = true;
                    // The visibility change is posted to the current thread's message queue, so it
                    // runs after this start callback returns instead of inside it.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            CultureBaseListActivity.this.mFilterRL.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    CultureBaseListActivity.this.isFilterShown = false;
                    // Same posting as for the in animation; the container is set to GONE on the
                    // next message-loop turn after the fade-out starts.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            CultureBaseListActivity.this.mFilterRL.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // A tap on the filter container that no dropdown row consumes closes the dropdown.
            mFilterRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFilterShown) {
                        hideFilterView();
                    }
                }
            });
            for (int i = 0; i < categoryList.size(); i++) {
                final DrawableCenterTextView textView = new DrawableCenterTextView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                textView.setLayoutParams(lp);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.selector_cell_white);
                // Synthetic 全部 row carrying the parent's cc_id, so choosing it filters by the
                // whole category. It is only inserted when the category already has children, so a
                // childless tab stays childless. Example: children [A, B] become [全部, A, B], and
                // row 0 resets to the parent id.
                final CultureCategoryChildObj obj = new CultureCategoryChildObj();
                obj.cc_id = categoryList.get(i).cc_id;
                obj.cc_name = "全部";
                if (categoryList.get(i).child_list != null && categoryList.get(i).child_list.size() != 0) {
                    categoryList.get(i).child_list.add(0, obj);
                }
                // The arrow drawable marks tabs that open a dropdown; changeTabState and
                // hideFilterView test for the right compound drawable and only swap arrows on
                // those tabs.
                if (categoryList.get(i).child_list != null && categoryList.get(i).child_list.size() != 0) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_filter_down_rest, 0);
                    textView.setCompoundDrawablePadding(ScreenUtils.dp2px(mContext, 3));
                }
                textView.setText(categoryList.get(i).cc_name);
                textView.setTextColor(getResources().getColor(R.color.main_secondary));
                // The tag is the tab's category index. The click handler and hideFilterView find
                // tabs with findViewWithTag(i), which matches only tabs because the divider views
                // carry no tag.
                textView.setTag(i);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Walks every tab: the tapped one becomes openTabIndex and is highlighted,
                        // and all others are reset. A childless tab commits -1 at once, closes any
                        // open dropdown and reloads with its own cc_id. A tab with children only
                        // opens its dropdown and commits nothing until a row is tapped.
                        for (int i = 0; i < categoryList.size(); i++) {
                            DrawableCenterTextView tabTV = (DrawableCenterTextView) mTopFilterLL.findViewWithTag(i);
                            if ((int) textView.getTag() == i) {
                                openTabIndex = i;
                                changeTabState(tabTV, true);
                                if (categoryList.get(i).child_list == null || categoryList.get(i).child_list.size() == 0) {
                                    saveSelectVariable(openTabIndex,-1);
                                    hideFilterView();
                                    mToolbar.setTitle(categoryTitle);
                                    resetCategoryId(categoryList.get(i).cc_id);
                                    requestListData();
                                } else {
                                    showFilterView(categoryList.get(i).child_list);
                                }
                            } else {
                                changeTabState(tabTV, false);
                            }
                        }
                    }
                });
                mTopFilterLL.addView(textView);

                //添加中间竖线
                if (i < categoryList.size() - 1) {
                    final View lineView = new View(this);
                    // Divider is 2 px wide with a 5 dp inset at the top and bottom.
                    LinearLayout.LayoutParams lineLP = new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lineLP.setMargins(0, ScreenUtils.dp2px(mContext, 5), 0, ScreenUtils.dp2px(mContext, 5));
                    lineView.setLayoutParams(lineLP);
                    lineView.setBackgroundColor(getResources().getColor(R.color.main_bg));
                    mTopFilterLL.addView(lineView);
                }
            }
        }

    }

    /**
     * Called on pull-up, on retry and after each filter choice, once resetCategoryId has received
     * the new id.
     */
    protected abstract void requestListData();

    /**
     * Called here only from the retry button of the error layout.
     */
    protected abstract void requestFilterData();

    /**
     * Receives the cc_id of the chosen childless tab or dropdown row just before requestListData
     * runs, so the next request can use it.
     */
    protected abstract void resetCategoryId(String cc_id);

    /**
     * Replaces the adapter's whole list with the given one rather than appending to it; a null
     * list shows no rows because getCount treats null as empty.
     */
    protected void initListData(ArrayList<CultureMainListObj> dataList) {
        mMyAdapter.setData(dataList);
        mMyAdapter.notifyDataSetChanged();
    }

    /**
     * Selected tabs turn green with an up arrow, unselected ones grey with a down arrow; the arrow
     * is swapped only if the tab already has a right drawable, so tabs without a dropdown never
     * gain one.
     */
    private void changeTabState(TextView currentTab, boolean isSelect) {
        if (isSelect) {
            currentTab.setTextColor(getResources().getColor(R.color.toolbar_green));
            if (currentTab.getCompoundDrawables()[2] != null) {
                currentTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_filter_up_rest, 0);
            }
        } else {
            currentTab.setTextColor(getResources().getColor(R.color.main_secondary));
            if (currentTab.getCompoundDrawables()[2] != null) {
                currentTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_filter_down_rest, 0);
            }
        }
    }

    /**
     * Commits a choice and clears all the others. Example with three tabs: saveSelectVariable(1,
     * 2) leaves indexMap as {0:-2, 1:2, 2:-2}. The loop relies on the keys being exactly
     * 0..size-1.
     */
    private void saveSelectVariable(int tabIndex, int itemIndex) {
        selectTabIndex = tabIndex;
        selectItemIndex = itemIndex;
        for (int i = 0; i < indexMap.size(); i++) {
            if (i == selectTabIndex) {
                indexMap.put(selectTabIndex, selectItemIndex);
            } else {
                indexMap.put(i, -2);
            }
        }
    }

    /**
     * Starts the fade-in only when the dropdown is hidden, so switching from one open tab to
     * another just swaps the rows. The adapter is created on first use and reused afterwards with
     * the new tab's child list.
     */
    private void showFilterView(final ArrayList<CultureCategoryChildObj> dataList) {
        if (!isFilterShown) {
            mFilterRL.clearAnimation();
            mFilterRL.startAnimation(mInAnimation);
        }
        if(mFilterLV.getAdapter()==null){
            mFilterListAdapter = new FilterListAdapter();
            mFilterListAdapter.setData(dataList);
            mFilterLV.setAdapter(mFilterListAdapter);
        }else{
            mFilterListAdapter.setData(dataList);
            mFilterListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Fades out only if the dropdown is shown, then recolours every tab from indexMap and points
     * every arrow down. Example: row 2 was chosen in tab 1, then tab 0 is tapped and the dropdown
     * dismissed; tab 0 returns to grey while tab 1 stays green.
     */
    private void hideFilterView() {
        if (isFilterShown) {
            mFilterRL.clearAnimation();
            mFilterRL.startAnimation(mOutAnimation);
        }

        for (int i = 0; i < indexMap.size(); i++) {
            if (indexMap.valueAt(i) == -2) {
                ((DrawableCenterTextView) mTopFilterLL.findViewWithTag(i)).setTextColor(getResources().getColor(R.color.main_secondary));
            } else {
                ((DrawableCenterTextView) mTopFilterLL.findViewWithTag(i)).setTextColor(getResources().getColor(R.color.toolbar_green));
            }
            if (((DrawableCenterTextView) mTopFilterLL.findViewWithTag(i)).getCompoundDrawables()[2] != null) {
                ((DrawableCenterTextView) mTopFilterLL.findViewWithTag(i)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_filter_down_rest, 0);
            }
        }

    }

    /**
     * Binds culture rows in one of three layouts chosen by image count; each row opens
     * GatherActivity with the item's culture_url as the "url" extra.
     */
    private class CultureListAdapter extends BaseAdapter {
        private ArrayList<CultureMainListObj> dataList;

        public void setData(ArrayList<CultureMainListObj> list) {
            this.dataList = list;
        }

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
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        /**
         * Counts images to pick the layout: 0 gives TYPE_NO_PIC, 1 or 2 give TYPE_ONE_PIC (for 2
         * images, only the first is shown), and 3 or more give TYPE_THREE_PIC (for 5 images, only
         * the first three are shown).
         */
        @Override
        public int getItemViewType(int position) {
            int type = TYPE_NO_PIC;
            int picNum = dataList.get(position).culture_image.size();
            if (picNum < 1) {
                type = TYPE_NO_PIC;
            } else if (picNum >= 1 && picNum < 3) {
                type = TYPE_ONE_PIC;
            } else if (picNum >= 3) {
                type = TYPE_THREE_PIC;
            }
            return type;
        }

        /**
         * ListView hands back only a convertView created for the same view type, so casting its
         * tag to that type's holder matches the layout that was inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CultureMainListObj obj;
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
                obj = ((CultureMainListObj) getItem(position));
                noHolder.tv_title.setText(obj.culture_title);
                noHolder.tv_content.setText(obj.culture_content);
                // The listener is set on every bind, not only on inflate, so a recycled row opens
                // the url of the item it now shows.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent intent = new Intent(CultureBaseListActivity.this, GatherActivity.class);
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
                obj = ((CultureMainListObj) getItem(position));
                // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, at the cost of alpha;
                // the placeholder shows until the download completes.
                Picasso.with(mContext).load(obj.culture_image.get(0)).placeholder(R.drawable.bg_default_logo).config(Bitmap.Config.RGB_565).into(onePicHolder.iv_photo);
                onePicHolder.tv_title.setText(obj.culture_title);
                onePicHolder.tv_content.setText(obj.culture_content);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CultureBaseListActivity.this, GatherActivity.class);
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
                obj = (CultureMainListObj) getItem(position);
                // The three image views take images 0, 1 and 2; this branch is reached only with
                // at least three images, so all three indices exist.
                Picasso.with(mContext).load(obj.culture_image.get(0)).placeholder(R.drawable.bg_default_logo).config(Bitmap.Config.RGB_565).into(threePicHolder.iv_photo1);
                Picasso.with(mContext).load(obj.culture_image.get(1)).placeholder(R.drawable.bg_default_logo).config(Bitmap.Config.RGB_565).into(threePicHolder.iv_photo2);
                Picasso.with(mContext).load(obj.culture_image.get(2)).placeholder(R.drawable.bg_default_logo).config(Bitmap.Config.RGB_565).into(threePicHolder.iv_photo3);
                threePicHolder.tv_title.setText(obj.culture_title);
                threePicHolder.tv_content.setText(obj.culture_content);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CultureBaseListActivity.this, GatherActivity.class);
                        intent.putExtra("url", obj.culture_url);
                        startActivity(intent);
                    }
                });

            }
            return convertView;
        }
    }

    private static class CultureNoPicHolder {
        TextView tv_title;
        TextView tv_content;
    }

    private static class CultureOnePicHolder {
        ImageView iv_photo;
        TextView tv_title;
        TextView tv_content;
    }

    private static class CultureThreePicHolder {
        ImageView iv_photo1;
        ImageView iv_photo2;
        ImageView iv_photo3;
        TextView tv_title;
        TextView tv_content;
    }


    /**
     * Lists the child categories of the open tab. A row tap commits the choice, closes the
     * dropdown, updates the title and reloads.
     */
    private class FilterListAdapter extends BaseAdapter {
        private ArrayList<CultureCategoryChildObj> dataList;

        public void setData(ArrayList<CultureCategoryChildObj> data) {
            this.dataList = data;
        }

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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            FilterListViewHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_culture_filter_listview, parent, false);
                holder = new FilterListViewHolder();
                holder.nameTV = (TextView) convertView.findViewById(R.id.tv_culture_filter);
                convertView.setTag(holder);
            } else {
                holder = (FilterListViewHolder) convertView.getTag();
            }
            holder.nameTV.setText(dataList.get(position).cc_name);
            // Highlights the row stored for the open tab. A tab with no choice holds -2 and a
            // childless tab holds -1, so neither highlights any row.
            if (position == indexMap.get(openTabIndex)) {
                holder.nameTV.setTextColor(getResources().getColor(R.color.toolbar_green));
            } else {
                holder.nameTV.setTextColor(getResources().getColor(R.color.main_secondary));
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The refresh is only requested here and runs on a later layout pass, after
                    // saveSelectVariable below has updated indexMap, so the redraw highlights the
                    // new row.
                    FilterListAdapter.this.notifyDataSetChanged();
                    saveSelectVariable(openTabIndex, position);
                    hideFilterView();
                    // The prepended 全部 row puts the category title back on the toolbar; any other
                    // row shows its own name. The cc_id passed on is the parent's for 全部 and the
                    // child's otherwise.
                    if (position == 0 && "全部".equals(dataList.get(position).cc_name)) {
                        mToolbar.setTitle(categoryTitle);
                    } else {
                        mToolbar.setTitle(dataList.get(position).cc_name);
                    }
                    resetCategoryId(dataList.get(position).cc_id);
                    requestListData();
                }
            });
            return convertView;
        }
    }

    private static class FilterListViewHolder {
        TextView nameTV;
    }

    /**
     * Shows the loading indicator and hides the error layout; showList hides both, leaving the
     * list visible.
     */
    protected void showLoading() {
        mLoadingLL.setVisibility(View.VISIBLE);
        mLoadErrRL.setVisibility(View.GONE);
    }

    /**
     * Hides the loading indicator and lets the error layout show its retry state;
     * showNoResultError does the same with the no-result state.
     */
    protected void showError() {
        mLoadingLL.setVisibility(View.GONE);
        mLoadErrRL.showErr();
    }

    protected void showNoResultError() {
        mLoadingLL.setVisibility(View.GONE);
        mLoadErrRL.showNoResult();
    }

    protected void showList() {
        mLoadingLL.setVisibility(View.GONE);
        mLoadErrRL.setVisibility(View.GONE);
    }

}

/**
 * 使用说明：
 * <p>
 * 1. 部署界面
 * 1.1  {@link #initView(String title)}
 * 1.2 设置筛选监听 {@link #initTopFilter(ArrayList<CultureCategoryObj> categoryList)}
 * 2. 请求列表数据
 * 2.1 请求新数据 {@link #requestListData()}
 * 2.2 显示适配列表 {@link #initListData(ArrayList<CultureMainListObj> dataList)}
 * 3.1 请求筛选列表 {@link #requestFilterData()}
 * 3.2 显示加载 {@link #showLoading()}
 * 3.3 显示错误 {@link #showError()}
 * 3.4 显示数据 {@link #showList()}
 * 4.重置分类id {@link #resetCategoryId(String cc_id)}
 */
