/*
 * Base for the two product-list tabs: it inflates a shared layout with a pull-to-refresh list, a
 * per-item popup menu and a select-all bar, then leaves content, menu and loading to subclasses.
 * Loading is lazy: requestData(true) runs once per view lifetime, only after initView sets
 * isInitFinish and the fragment is visible, whether visibility arrives first (onActivityCreated)
 * or later (setUserVisibleHint). onDestroyView clears both flags so a rebuilt view loads again.
 * The host activity must implement IRefresh.
 */
package com.dorrizo.fenvavex.activity.business.manage;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseFragment;
import com.dorrizo.fenvavex.R;
import com.fenvavex.library.ui.view.pull.PullToRefreshBase;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;

import java.util.ArrayList;

public abstract class BusinessBaseManagerFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, AbsListView.OnScrollListener {
    protected Activity activity;
    protected LayoutInflater layoutInflater;
    private View rootView;
    protected PopupWindow mMenuPop;
    protected RelativeLayout rl_main;
    protected ProgressBar loading_progress_bar;
    protected PullToRefreshListView listview;
    protected ListView mListView;
    protected BusinessManegerListAdapter adapter;
    protected LinearLayout ll_select_all;
    protected CheckBox cb_select_all;
    protected TextView tv_sell;
    protected TextView tv_delete_all;
    protected boolean isInitFinish = false;
    protected boolean isLoadedData = false;
    protected IRefresh mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails fast at attach time, so a host without IRefresh crashes here with a
            // clear message rather than later.
            mListener = (IRefresh) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IRefresh");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can call this before or after the view exists; when the view is not built yet,
        // isInitFinish is false and onActivityCreated does the load instead.
        if (isVisibleToUser && !isLoadedData && isInitFinish) {
            requestData(true);
            // Setting the flag prevents a reload each time the user swipes back to this tab.
            isLoadedData = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.layoutInflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_business_base_manager, container, false);
        activity = getActivity();
        initView();
        return rootView;
    }

    private void initView() {
        /**创建PopupWindow对象*/
        mMenuPop = new PopupWindow(getContext());
        mMenuPop.setContentView(setItemMenuPopView());
        mMenuPop.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets the popup respond to outside touches and dismiss itself.
        mMenuPop.setBackgroundDrawable(new ColorDrawable());
        mMenuPop.setTouchable(true);
        mMenuPop.setOutsideTouchable(true);
        mMenuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onPopMenuDismiss();
            }
        });
        rl_main = (RelativeLayout) rootView.findViewById(R.id.rl_main);
        loading_progress_bar = (ProgressBar) rootView.findViewById(R.id.loading_progress_bar);

        listview = (PullToRefreshListView) rootView.findViewById(R.id.lv_sale);
        mListView = listview.getRefreshableView();
        // Only pulling up from the list end triggers onRefresh.
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listview.setOnRefreshListener(this);
        mListView.setDivider(this.getResources().getDrawable(R.drawable.shape_divider_line_main_bg_8dp));
        mListView.setFooterDividersEnabled(false);
        mListView.setHeaderDividersEnabled(false);

        ll_select_all = (LinearLayout) rootView.findViewById(R.id.ll_select_all);
        cb_select_all = (CheckBox) rootView.findViewById(R.id.cb_select_all);
        tv_sell = (TextView) rootView.findViewById(R.id.tv_sell);
        tv_delete_all = (TextView) rootView.findViewById(R.id.tv_delete_all);
        // Marked finished before setData so subclass code there sees every view bound and the flag
        // already set.
        isInitFinish = true;
        setData();

    }

    protected abstract View setItemMenuPopView();

    /**
     * 设置数据
     */
    protected abstract void setData();


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a tab that is already visible when its view is created, where setUserVisibleHint
        // ran too early to load.
        if (isInitFinish) {
            if (getUserVisibleHint()) {
                if (!isLoadedData) {
                    requestData(true);
                    isLoadedData = true;
                }
            }
        }
    }

    /**
     * 请求数据
     *
     * @param isRefresh true 需要刷新 false 不需要刷新
     * @param pageNum   page num
     */
    protected abstract void requestData(boolean isRefresh, int... pageNum);

    /**
     * popupwindow取消监听
     */
    protected abstract void onPopMenuDismiss();



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so the next onCreateView and visibility change trigger a fresh load into the new
        // views.
        isLoadedData = false;
        isInitFinish = false;
    }

    /**
     * Row adapter over a list that setData replaces by reference; a null list counts as empty, and
     * item ids are positions.
     */
    protected abstract class BusinessManegerListAdapter<T> extends BaseAdapter {

        private ArrayList<T> list = new ArrayList<T>();
        public void setData(ArrayList<T> data) {
            this.list = data;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }
    }
}
