/*
 * Runs a search screen: while the box is empty it shows hot keywords from the server and saved
 * history, and each non-blank edit starts a fresh paged search whose results replace that panel. A
 * text change calls resetData, which bumps searchSeq, returns to page 1 and clears the results,
 * and then getSearchResult, whose callbacks drop any response tagged with an older searchSeq.
 * Scrolling to the last row requests the next page until the server reports no more. History lives
 * in shPrefUtils under "history_search_keyword" and is added to on a keyboard search or a result
 * tap. A data-set observer shows or hides the history section as that list changes.
 */
package com.dorrizo.fenvavex.activity.globalsearch;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.GatherActivity;
import com.dorrizo.fenvavex.activity.globalsearch.entity.object.GlobalSearchHotKeywordObj;
import com.dorrizo.fenvavex.activity.globalsearch.entity.object.GlobalSearchObj;
import com.dorrizo.fenvavex.activity.globalsearch.entity.reqbody.GlobalSearchHotKeywordReqBody;
import com.dorrizo.fenvavex.activity.globalsearch.entity.reqbody.GlobalSearchReqBody;
import com.dorrizo.fenvavex.activity.globalsearch.entity.resbody.GlobalSearchHotKeywordResBody;
import com.dorrizo.fenvavex.activity.globalsearch.entity.resbody.GlobalSearchResBody;
import com.dorrizo.fenvavex.activity.globalsearch.entity.webservice.GlobalSearchParameter;
import com.dorrizo.fenvavex.activity.globalsearch.entity.webservice.GlobalSearchWebService;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.dorrizo.fenvavex.widget.LoadErrLayout;
import com.fenvavex.library.ui.EditTextWithDelete;
import com.fenvavex.library.ui.flowlayout.FlowLayout;
import com.fenvavex.library.ui.flowlayout.TagAdapter;
import com.fenvavex.library.ui.flowlayout.TagFlowLayout;
import com.fenvavex.library.ui.view.listview.SimulateListView;
import com.fenvavex.library.ui.view.pull.PullToRefreshBase;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * 全局搜索页面
 */

public class GlobalSearchActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, TextView.OnEditorActionListener {

    /**
     * 搜索框
     */
    private EditTextWithDelete et_global_search;
    /**
     * 全局搜索结果列表
     */
    private PullToRefreshListView ptrlv_search;
    /**
     * Inner list of ptrlv_search; it holds mSearchAdapter.
     */
    private ListView mSearchListView;
    /**
     * Reads mSearchResultList directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private SearchAdapter mSearchAdapter;
    /**
     * 当前页码
     */
    private int page = 1;
    /**
     * Set from response.hasmore, where any value other than "0" means more pages exist; it is also
     * cleared when a later page comes back empty.
     */
    private boolean hasNextPage;
    /**
     * True while a request for the current search is pending, so the last-item listener, which can
     * fire repeatedly at the bottom, asks for each page only once. It is cleared by a callback
     * with a matching sequence or by resetData.
     */
    private boolean isLoadingPage;
    /**
     * Generation counter raised by resetData for every new keyword. Each request captures it, and
     * callbacks whose captured value differs are ignored. Example: typing "a" sends a request with
     * seq 1; typing "ab" raises it to 2, so the late reply for "a" sees 1 != 2 and adds nothing.
     */
    private int searchSeq;

    /**
     * 提示"搜索"两个字
     */
    private TextView tv_hint;
    /**
     * 退出按钮
     */
    private TextView tv_quit;
    /**
     * 热门搜索布局
     */
    private LinearLayout ll_hot_search;
    /**
     * 热门搜索关键字-流布局
     */
    private TagFlowLayout mHotSearch;
    /**
     * Stays null until the hot keyword request returns a non-empty list; only then is it bound to
     * mHotSearch.
     */
    private ArrayList<GlobalSearchHotKeywordObj> mHotList;
    /**
     * 搜索关键字的搜索结果数据
     */
    private ArrayList<GlobalSearchObj> mSearchResultList = new ArrayList<>();
    /**
     * 历史记录布局
     */
    private LinearLayout ll_history;
    /**
     * toolbar下面的所有内容，除了搜索结果
     */
    private ScrollView sv_main;
    /**
     * 正在加载样式
     */
    private LinearLayout ll_loading;
    /**
     * 搜索失败的布局
     */
    private LoadErrLayout rl_err;
    /**
     * 历史记录
     */
    private SimulateListView mHistorySearch;
    /**
     * Its observer mHistoryObserver keeps ll_history visible only while history is non-empty.
     */
    private HistoryAdapter mHistoryAdapter;
    /**
     * updateHistory replaces this reference with a fresh list from shPrefUtils; HistoryAdapter
     * reads the field on every call, so it sees the new list.
     */
    private ArrayList<String> mHistoryList;
    /**
     * 输入搜索关键字动画
     */
    private ObjectAnimator animator;
    /**
     * Set when the hint slide finishes, so later focus gains do not replay it; focus gained again
     * during the delay or the running animation can still schedule another.
     */
    private boolean isFinishAnim;
    /**
     * Fetched in initView and used by the animation and hideSoftInput.
     */
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initData, which uses ll_history, the loading views and mHistorySearch.
        setContentView(R.layout.activity_global_search);

        initView();
        initData();
    }

    private void initView () {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation icon leaves the screen just like tv_quit.
                onBackPressed();
            }
        });

        sv_main = (ScrollView) findViewById(R.id.sv_main);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        rl_err = (LoadErrLayout) findViewById(R.id.rl_err);

        et_global_search = (EditTextWithDelete) findViewById(R.id.et_global_search);
        et_global_search.setOnFocusChangeListener(this);
        et_global_search.setOnEditorActionListener(this);
        et_global_search.addTextChangedListener(mTextWatcher);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_quit = (TextView) findViewById(R.id.tv_quit);
        tv_quit.setOnClickListener(this);
        /**
         * 搜索结果列表，滑到底部时加载下一页
         */
        ptrlv_search = (PullToRefreshListView) findViewById(R.id.lv_search);
        // Paging is driven by reaching the last visible row rather than by a pull gesture.
        ptrlv_search.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // A page request is already pending for this keyword, so asking again would fetch
                // the same page twice.
                if (isLoadingPage) {
                    return;
                }
                if (hasNextPage){
                    // page is raised before the request because getSearchResult reads it; after
                    // page 1 with hasmore "1", this sends curpage "2".
                    page += 1;
                    getSearchResult(et_global_search.getText().toString());
                } else {
                    // No more pages: the loading footer is closed and the mode is disabled so the
                    // list stops offering to load.
                    ptrlv_search.onRefreshComplete();
                    ptrlv_search.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
        });
        mSearchListView = ptrlv_search.getRefreshableView();
        mSearchListView.setAdapter(mSearchAdapter = new SearchAdapter());

        ll_hot_search = (LinearLayout) findViewById(R.id.ll_hot_search);
        mHotSearch = (TagFlowLayout) findViewById(R.id.fl_hot_search);

        ll_history = (LinearLayout) findViewById(R.id.ll_history);
        mHistorySearch = (SimulateListView) findViewById(R.id.lv_history_search);
        // The "clear history" footer is built in code and added below the history rows.
        final TextView clearHistoryTextView = new TextView(this);
        clearHistoryTextView.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        clearHistoryTextView.setGravity(Gravity.CENTER);
        clearHistoryTextView.setPadding(10,30,10,30);
        clearHistoryTextView.setText("清空搜索记录");
        clearHistoryTextView.setTextSize(14);
        clearHistoryTextView.getPaint().setFakeBoldText(true);
        clearHistoryTextView.setTextColor(getResources().getColor(R.color.main_hint));
        clearHistoryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the stored key and commits it, then empties the in-memory list; the
                // notify lets mHistoryObserver hide the history section.
                shPrefUtils.removeValue("history_search_keyword");
                shPrefUtils.commitValue();
                mHistoryList.clear();
                mHistoryAdapter.notifyDataSetChanged();
            }
        });
        mHistorySearch.addFooterView(clearHistoryTextView);
    }

    /**
     * Starts the hot keyword request and loads saved history; the two are independent, so history
     * shows even if the request fails.
     */
    private void initData() {
        /**
         * 获取热门搜索关键字
         */
        GlobalSearchHotKeywordReqBody reqBody = new GlobalSearchHotKeywordReqBody();
        OkHttpClientManager.postAsyn(new GlobalSearchWebService(GlobalSearchParameter.GLOBAL_SEARCH_HOT_KEYWORD).url(), reqBody,
                new OkHttpClientManager.ResultCallback<GlobalSearchHotKeywordResBody>() {

                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        // A failed hot keyword request still reveals the main panel, hiding only
                        // the hot section so history stays usable.
                        ll_loading.setVisibility(View.GONE);
                        rl_err.setVisibility(View.GONE);
                        sv_main.setVisibility(View.VISIBLE);

                        ll_hot_search.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(GlobalSearchHotKeywordResBody response) {
                        ll_loading.setVisibility(View.GONE);
                        rl_err.setVisibility(View.GONE);
                        sv_main.setVisibility(View.VISIBLE);

                        // Only a non-empty hot_search list is stored and bound; otherwise the
                        // section stays hidden.
                        if (response.datas.hot_search != null && response.datas.hot_search.size() > 0) {
                            ll_hot_search.setVisibility(View.VISIBLE);
                            mHotList = response.datas.hot_search;

                            bindHotSearchData();
                        } else {
                            ll_hot_search.setVisibility(View.GONE);
                        }
                    }
                });
        /**
         * 获取历史记录
         */
        mHistoryList = shPrefUtils.getSearchKeyList("history_search_keyword");
        // Hides the section at start when nothing is saved; later changes are handled by
        // mHistoryObserver.
        if (mHistoryList.size() <= 0) {
            ll_history.setVisibility(View.GONE);
        }
        mHistoryAdapter = new HistoryAdapter();
        // Registered before the adapter is attached and removed in onDestroy.
        mHistoryAdapter.registerDataSetObserver(mHistoryObserver);
        mHistorySearch.setAdapter(mHistoryAdapter);
    }

    /**
     * 填充热门搜索关键字的数据
     */
    private void bindHotSearchData() {
        // Each tag view is built from mHotList, the list saved by the successful hot keyword
        // request.
        mHotSearch.setAdapter(new TagAdapter<GlobalSearchHotKeywordObj>(mHotList) {

            @Override
            public View getView(FlowLayout parent, int position, final GlobalSearchHotKeywordObj obj) {
                // Inflated without attaching, since the flow layout adds the returned view itself.
                RelativeLayout rl_hot = (RelativeLayout) layoutInflater.inflate(R.layout.item_global_search_hot, mHotSearch, false);
                TextView tv_hot = (TextView) rl_hot.findViewById(R.id.tv_hot);
                tv_hot.setText(obj.name);
                tv_hot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting the text fires mTextWatcher, which starts the search; tapping a
                        // hot tag does not add to history.
                        et_global_search.setText(obj.name);
                        hideSoftInput();
                    }
                });
                return rl_hot;
            }
        });
    }
    /**
     * 获取搜索结果
     */
    private void getSearchResult(final String keyword) {
        // Captures the current generation so the callbacks below can tell whether the keyword has
        // changed since this request was sent.
        final int seq = searchSeq;
        isLoadingPage = true;
        GlobalSearchReqBody reqBody = new GlobalSearchReqBody();
        reqBody.keyword = keyword;
        // The page number is read at call time, so callers must set page first: 1 after resetData,
        // or the raised value from the last-item listener.
        reqBody.curpage = String.valueOf(page);
        OkHttpClientManager.postAsyn(new GlobalSearchWebService(GlobalSearchParameter.GLOBAL_SEARCH).url(), reqBody,
                new OkHttpClientManager.ResultCallback<GlobalSearchResBody>() {
                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        // Stale replies for an older keyword change nothing on screen.
                        if (seq != searchSeq) {
                            return;
                        }
                        isLoadingPage = false;
                        ptrlv_search.setVisibility(View.GONE);
                        ll_loading.setVisibility(View.GONE);
                        sv_main.setVisibility(View.GONE);
                        // Hides every panel and shows the error layout; its retry button repeats
                        // the request for the same keyword and the current page.
                        rl_err.showErr();
                        rl_err.setErrClickListener(new LoadErrLayout.ErrClickListener() {
                            @Override
                            public void errBtnClick() {
                                getSearchResult(keyword);
                            }
                        });
                    }

                    @Override
                    public void onBizError(Request request) {
                        // A business error only frees the page guard, leaving the current views as
                        // they are.
                        if (seq == searchSeq) {
                            isLoadingPage = false;
                        }
                    }

                    @Override
                    public void onSuccess(GlobalSearchResBody response) {
                        if (seq != searchSeq) {
                            return;
                        }
                        isLoadingPage = false;
                        if (response.datas.search_list != null && response.datas.search_list.size() > 0) {
                            // Pages accumulate: each successful page is appended, and only
                            // resetData clears the list.
                            mSearchResultList.addAll(response.datas.search_list);
                            mSearchAdapter.notifyDataSetChanged();
                            
                            ll_loading.setVisibility(View.GONE);
                            sv_main.setVisibility(View.GONE);
                            rl_err.setVisibility(View.GONE);
                            ptrlv_search.setVisibility(View.VISIBLE);
                            
                            // Only the exact string "0" ends paging; a null or any other hasmore
                            // counts as more, since "0".equals(null) is false.
                            hasNextPage = !"0".equals(response.hasmore);
                            if (!hasNextPage) {
                                ptrlv_search.onRefreshComplete();
                                ptrlv_search.setMode(PullToRefreshBase.Mode.DISABLED);
                            }
                        } else if (page > 1) {
                            // A later page without results ends paging and keeps the results
                            // already shown.
                            hasNextPage = false;
                            // Uses the same stop sequence as the last-item listener when
                            // hasNextPage is false.
                            ptrlv_search.onRefreshComplete();
                            ptrlv_search.setMode(PullToRefreshBase.Mode.DISABLED);
                        } else {
                            ll_loading.setVisibility(View.GONE);
                            sv_main.setVisibility(View.GONE);
                            ptrlv_search.setVisibility(View.GONE);
                            // An empty first page hides the result list and shows the no-result
                            // state.
                            rl_err.showNoResult();
                        }
                    }
                });
    }
    /**
     * 重置数据
     */
    private void resetData() {
        // Raising the sequence orphans any pending request, which is why isLoadingPage is cleared
        // here and not left for that request's callback.
        searchSeq++;
        isLoadingPage = false;
        page = 1;
        mSearchResultList.clear();
        mSearchAdapter.notifyDataSetChanged();
        // A previous keyword may have disabled the list after its last page, so loading from the
        // end is turned back on for the new search.
        ptrlv_search.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    @Override
    public void onClick(View v) {
        // tv_quit is the only view that registers this listener.
        if (v == tv_quit) {
            onBackPressed();
        }
    }
    /**
     * 输入框的焦点变化监听，主要用于实现提示文字向左移动的动画
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Positions are measured inside the runnable that runs 400 ms after focus, not at the
        // moment focus arrives.
        if (hasFocus && !isFinishAnim) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //左Drawable的宽度
                    int drawableLeftWidth = et_global_search.getCompoundDrawables()[0].getIntrinsicWidth();
                    //左Drawable和文字之间的padding
                    int drawableLeftPadding = et_global_search.getCompoundDrawablePadding();
                    //提示文字需要向左移动的距离
                    int translateX = tv_hint.getLeft() - et_global_search.getLeft() - et_global_search.getPaddingLeft()
                            - drawableLeftWidth - drawableLeftPadding;

                    // Slides the hint left by translateX over 500 ms. Example: hint left 300, box
                    // left 20, box padding 10, icon 40 wide, drawable padding 8 gives
                    // 300-20-10-40-8 = 222, so the hint ends just right of the icon.
                    animator = ObjectAnimator.ofFloat(tv_hint, "translationX",
                            new float[]{0f, -translateX}).setDuration(500);
                    animator.addListener(new Animator.AnimatorListener(){

                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The keyboard is toggled as the slide begins.
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Set only on a normal end; an empty cancel handler leaves the flag
                            // false.
                            isFinishAnim = true;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animator.start();
                }
            }, 400);
        }
    }
    /**
     * 软键盘的搜索按钮监听
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL covers the Enter key as well as the keyboard's search action. This only records
        // history, because results are already requested by mTextWatcher; returning true consumes
        // the action.
        if(actionId == EditorInfo.IME_ACTION_SEARCH || actionId==EditorInfo.IME_NULL ) {
            // Blank input is not recorded, but the stored keyword keeps its original untrimmed
            // text.
            if (!TextUtils.isEmpty(et_global_search.getText().toString().trim())) {
                updateHistory(et_global_search.getText().toString());
            }

            return true;
        }
        return false;
    }
    /**
     * 输入框文字变化监听
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Hidden on every change, including a clear; afterTextChanged shows it again when the
            // box becomes blank.
            tv_hint.setVisibility(View.GONE);
            // Keeps the cursor at the end, for example after a hot tag or history row sets the
            // whole text.
            et_global_search.setSelection(s.length()); //将光标移至文字末尾

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each non-blank edit, even a single keystroke, starts a new search from page 1 with
            // an empty list.
            if (!TextUtils.isEmpty(s.toString().trim())) {
                resetData();
                getSearchResult(s.toString());
            } else {
                /**
                 * 输入框中的字符全部清空，重新显示为输入框默认提示文字
                 */
                tv_hint.setVisibility(View.VISIBLE);
                // Blank text returns to the hot/history panel and hides results, loading and error
                // views.
                ptrlv_search.setVisibility(View.GONE);
                sv_main.setVisibility(View.VISIBLE);
                ll_loading.setVisibility(View.GONE);
                rl_err.setVisibility(View.GONE);

            }
        }
    };
    /**
     * 搜索历史记录更新
     */
    private void updateHistory(String str) {
        // Saves the keyword, then reloads the whole list from storage so the shown history matches
        // what shPrefUtils keeps.
        shPrefUtils.addSearchKey("history_search_keyword", str);

        mHistoryList.clear();
        mHistoryList = shPrefUtils.getSearchKeyList("history_search_keyword");
        mHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        // imm is set in initView, so this is a no-op only if that lookup failed.
        if (imm != null) {
            imm.hideSoftInputFromWindow(et_global_search.getWindowToken(), 0); //隐藏键盘
        }
    }

    /**
     * Lists saved history keywords; tapping one fills the search box, which starts a search
     * through mTextWatcher.
     */
    private class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mHistoryList.size();
        }

        @Override
        public Object getItem(int position) {
            return mHistoryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HistoryHolder holder;
            if (convertView == null) {
                holder = new HistoryHolder();
                convertView = layoutInflater.inflate(R.layout.item_global_search_history, parent, false);
                holder.tv_history = (TextView) convertView.findViewById(R.id.tv_history);
                convertView.setTag(holder);
            } else {
                holder = (HistoryHolder) convertView.getTag();
            }

            holder.tv_history.setText((String)getItem(position));
            // The listener is set again on every bind so a recycled row acts on its current
            // position, not the one it was first built for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_global_search.setText((String) getItem(position));
                    hideSoftInput();
                }
            });

            return convertView;
        }
    }

    private static class HistoryHolder {
        TextView tv_history;
    }

    /**
     * Shows result titles with the typed text highlighted; tapping one saves the keyword and opens
     * its url in GatherActivity.
     */
    private class SearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 when the list is null or empty, otherwise its size.
            return mSearchResultList != null &&  mSearchResultList.size() != 0 ? mSearchResultList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mSearchResultList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SearchHolder holder;
            if (convertView == null) {
                holder = new SearchHolder();
                convertView = layoutInflater.inflate(R.layout.item_global_search_result, parent, false);
                holder.tv_global_search = (TextView) convertView.findViewById(R.id.tv_global_search_result);
                convertView.setTag(holder);
            } else {
                holder = (SearchHolder) convertView.getTag();
            }

            // Colors only the first, case-sensitive match of the current text. Example: title
            // "Green tea", text "tea" gives index 6 and a span over 6..9.
            String keyword =  et_global_search.getText().toString();
            String title = ((GlobalSearchObj)getItem(position)).title;

            SpannableStringBuilder ssb = new SpannableStringBuilder(title);
            if (title.contains(et_global_search.getText().toString())) {
                int index = title.indexOf(keyword);
                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.toolbar_green)),  index, index + keyword.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.tv_global_search.setText(ssb);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     * 更新历史记录
                     */
                    updateHistory(et_global_search.getText().toString());

                    /**
                     * 打开详情页
                     */
                    Intent intent = new Intent(GlobalSearchActivity.this, GatherActivity.class);
                    // The detail screen receives the result's url under the "url" key.
                    intent.putExtra("url", ((GlobalSearchObj)getItem(position)).url);
                    startActivity(intent);

                }
            });

            return convertView;
        }
    }

    private static class SearchHolder {
        TextView tv_global_search;
    }

    /**
     * Runs on every history notifyDataSetChanged, showing the section only while at least one
     * keyword exists.
     */
    private DataSetObserver mHistoryObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            ll_history.setVisibility(mHistoryAdapter.getCount() < 1 ? View.GONE : View.VISIBLE);
            super.onChanged();
        }
    };

    @Override
    protected void onDestroy() {
        // Undoes the registration made in initData.
        mHistoryAdapter.unregisterDataSetObserver(mHistoryObserver);
        super.onDestroy();
    }
}
