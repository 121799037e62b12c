/*
 * Abstract base for the business activity list fragments. It builds a pull-to-refresh frame around
 * a TitanRecyclerView that has a vertical divider and a linear layout, plus an error layout and a
 * progress bar. Subclasses supply onRefresh(), reached by a pull or by autoRefresh(), and
 * requestData(), reached by load-more and by onLoadErr(). Subclasses own page and hasMore, and
 * they choose what is shown through showLoading(), showList(), showErrLayout() and showNoResult().
 */
package com.dorrizo.fenvavex.activity.business.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dorrizo.fenvavex.BaseFragment;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.widget.LoadErrLayout;
import com.dorrizo.fenvavex.widget.pull.PtrCustomHeader;
import com.fenvavex.library.ui.titanrv.TitanRecyclerView;
import com.fenvavex.library.ui.view.recyclerview.DividerItemDecoration;
import com.fenvavex.library.util.ScreenUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 商家优惠活动基类fragment
 */
public abstract class BaseBizActFragment extends BaseFragment implements PtrHandler,
        TitanRecyclerView.OnLoadMoreListener{
    public PtrClassicFrameLayout mFrameLayout;
    public TitanRecyclerView mRecyclerView;

    private LoadErrLayout mErrLayout;
    private ProgressBar mLoadingPB;

    /**
     * Starts at 1. This class never changes it, so advancing or resetting it for each request is
     * left to subclasses.
     */
    public int page = 1;
    /**
     * False by default, so reaching the end of the list requests nothing until a subclass sets it
     * after a load.
     */
    public boolean hasMore; //是否可以加载更多

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_biz_act, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mErrLayout = (LoadErrLayout)view.findViewById(R.id.rl_err);
        mErrLayout.setErrClickListener(new LoadErrLayout.ErrClickListener() {
            @Override
            public void errBtnClick() {
            }
        });

        mLoadingPB = (ProgressBar) view.findViewById(R.id.pb_loading);

        mFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.layout_ptr);
        PtrCustomHeader header = new PtrCustomHeader(getContext());
        // The header spans the full width.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, ScreenUtils.dp2px(getContext(), 15), 0, ScreenUtils.dp2px(getContext(), 10));
        // The header is both the frame's header view and a UI handler, so it follows the pull
        // progress. This fragment, as PtrHandler, decides when a pull may start and what it
        // triggers.
        header.setPtrFrameLayout(mFrameLayout);
        mFrameLayout.setHeaderView(header);
        mFrameLayout.addPtrUIHandler(header);
        mFrameLayout.setPtrHandler(this);

        mRecyclerView = (TitanRecyclerView) view.findViewById(R.id.recyclerview);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL_LIST));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setOnLoadMoreListener(this);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Lets a pull begin only when the content cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        onRefresh(frame);
    }

    public abstract void onRefresh(PtrFrameLayout frame);

    @Override
    public void onLoadMore() {
        if (hasMore){
            requestData();
        }
    }

    @Override
    public void onLoadErr() {
        requestData();
    }

    public abstract void requestData();

    /**
     * Hides the list and the spinner. Showing the error content is left to LoadErrLayout.showErr,
     * just as showNoResult() leaves the no-result content to LoadErrLayout.showNoResult.
     */
    public void showErrLayout(String title){
        mFrameLayout.setVisibility(View.GONE);
        mLoadingPB.setVisibility(View.GONE);
        mErrLayout.showErr(title, "");
    }

    public void showNoResult(String title){
        mFrameLayout.setVisibility(View.GONE);
        mLoadingPB.setVisibility(View.GONE);
        mErrLayout.showNoResult(title);
    }

    public void showLoading(){
        mErrLayout.setVisibility(View.GONE);
        mFrameLayout.setVisibility(View.GONE);
        mLoadingPB.setVisibility(View.VISIBLE);
    }

    public void showList(){
        mErrLayout.setVisibility(View.GONE);
        mLoadingPB.setVisibility(View.GONE);
        mFrameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 自动刷新一次
     */
    public void autoRefresh(){
        // Waits 500 ms before triggering the refresh, which then reaches onRefresh() through
        // onRefreshBegin().
        mFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFrameLayout.autoRefresh();
            }
        }, 500);
    }
}
