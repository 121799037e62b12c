/*
 * Shows a paged list of local culture items for one category and city passed in through the
 * launching Intent, with a filter bar of subcategories above it. onCreate reads the extras, builds
 * the view with the category title, then requests the filter data and the first page of the list.
 * Each successful page is appended to dataList, and page advances until the server reports no more
 * data. resetCategoryId restarts the list at page 1 for a new category. categoryId, categoryTitle,
 * cityId, page and mPTRListView are inherited, and this class and its base both read and write
 * them.
 */
package com.dorrizo.fenvavex.activity.localculture;

import android.os.Bundle;

import com.dorrizo.fenvavex.activity.localculture.entity.obj.CultureMainListObj;
import com.dorrizo.fenvavex.activity.localculture.entity.req.CultureCategoryListReqBody;
import com.dorrizo.fenvavex.activity.localculture.entity.req.CultureCategoryReqBody;
import com.dorrizo.fenvavex.activity.localculture.entity.res.CultureCategoryListResBody;
import com.dorrizo.fenvavex.activity.localculture.entity.res.CultureCategoryResBody;
import com.dorrizo.fenvavex.activity.localculture.entity.webservice.LocalCultureParameter;
import com.dorrizo.fenvavex.activity.localculture.entity.webservice.LocalCultureWebService;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.fenvavex.library.ui.view.pull.PullToRefreshBase;

import java.util.ArrayList;

import okhttp3.Request;

public class CultureListActivity extends CultureBaseListActivity {

    /**
     * Intent extra keys that a launching screen must use; all three values are read as strings.
     */
    public static final String EXTRA_CATEGORY_ID = "cc_id";
    public static final String EXTRA_CATEGORY_TITLE = "cc_title";
    public static final String EXTRA_CATEGORY_CITY_ID = "city_id";

    /**
     * Holds the items of every page loaded so far; each page is appended, and it is emptied only
     * when the category is reset.
     */
    private ArrayList<CultureMainListObj> dataList = new ArrayList<>();
    /**
     * Bumped by resetCategoryId so that responses to requests made for an earlier category are
     * ignored.
     */
    private int requestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView and the requests, because they read categoryTitle, categoryId
        // and cityId.
        getDataFromBundle();
        initView(categoryTitle);
        requestFilterData();
        requestListData();
    }

    /**
     * 从上一个页面获取参数
     * 城市ID：city_id
     * 分类ID：cc_id
     * 分类名称：cc_title
     */
    private void getDataFromBundle() {
        categoryId = getIntent().getStringExtra(EXTRA_CATEGORY_ID);
        categoryTitle = getIntent().getStringExtra(EXTRA_CATEGORY_TITLE);
        cityId = getIntent().getStringExtra(EXTRA_CATEGORY_CITY_ID);
    }

    @Override
    protected void requestFilterData() {
        CultureCategoryReqBody requestBody = new CultureCategoryReqBody();
        requestBody.cc_id = categoryId;
        // Errors are ignored here, so the filter bar is built only when both datas and
        // culture_class_list are present.
        OkHttpClientManager.postAsyn(new LocalCultureWebService(LocalCultureParameter.CULTURE_CATEGOTY_FILTER).url(), requestBody, new OkHttpClientManager.ResultCallback<CultureCategoryResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {

            }

            @Override
            public void onSuccess(CultureCategoryResBody res) {
                if (res.datas != null && res.datas.culture_class_list != null){
                    initTopFilter(res.datas.culture_class_list);
                }
            }

            @Override
            public void onBizError(Request request) {
                super.onBizError(request);
            }
        });
    }

    @Override
    protected void resetCategoryId(String categoryId) {
        this.categoryId = categoryId;
        // Resets paging, invalidates requests already in flight and empties the shown list before
        // the next request for the new category.
        page = 1;
        requestSeq++;
        dataList.clear();
        initListData(dataList);
        // Turns loading at the list end back on, which a previous category may have disabled once
        // hasmore was "0".
        mPTRListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    @Override
    protected void requestListData() {

        CultureCategoryListReqBody requestBody = new CultureCategoryListReqBody();
        requestBody.cc_id = categoryId;
        requestBody.gc_id = cityId; // 城市ID
        requestBody.curpage = String.valueOf(page);
        // Captures the sequence number for this request; for example, if requestSeq is 0 and
        // resetCategoryId raises it to 1 before the reply, onSuccess sees 0 != 1 and drops that
        // reply.
        final int seq = requestSeq;

        OkHttpClientManager.postAsyn(new LocalCultureWebService(LocalCultureParameter.CULTURE_CATEGORY_LIST).url(), requestBody, new OkHttpClientManager.ResultCallback<CultureCategoryListResBody>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Only the first page shows the full loading view; later pages rely on the
                // pull-to-refresh indicator.
                if (page == 1){
                    showLoading();
                }
            }

            @Override
            public void onError(Request request, String errStr, Exception e) {
                if (page == 1){
                    showError();
                }
                mPTRListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(CultureCategoryListResBody res) {
                if (seq != requestSeq) {
                    return;
                }
                // An empty reply on a later page leaves the loaded list as it is; only page 1
                // shows the no-result view.
                if (res.datas != null && res.datas.culture_list != null && res.datas.culture_list.size() > 0){
                    dataList.addAll(res.datas.culture_list);
                    initListData(dataList);
                    showList();
                }else if (page == 1){
                    showNoResultError();
                }
                mPTRListView.onRefreshComplete();
                // "0"：没有更多数据
                if ("0".equals(res.hasmore)){
                    mPTRListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }else {
                    page ++;
                }
            }

            @Override
            public void onBizError(Request request) {
                super.onBizError(request);
                // A business error on the first page is shown as no results rather than as a
                // general error.
                if (page == 1){
                    showNoResultError();
                }
                mPTRListView.onRefreshComplete();
            }
        });

    }

}
