/*
 * Base for paged order-list tabs: it inflates a pull-to-refresh list with a progress bar,
 * registers itself as the list's refresh listener, and starts the subclass's requestData(true)
 * once, when the page is visible and its view exists. Visibility and view creation can arrive in
 * either order, so the same check runs in setUserVisibleHint and in onActivityCreated, and
 * whichever comes last does the load. Subclasses supply requestData and an OrderListAdapter
 * subclass whose getView builds the rows.
 */
package com.dorrizo.fenvavex.activity.business.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.BaseFragment;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.order.BusinessBaseOrderListActivity;
import com.fenvavex.library.ui.view.pull.PullToRefreshBase;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;

import java.util.ArrayList;

public abstract class BusinessBaseOrderFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener {
	/**
	 * Subclasses set this in onCreate from the EXTRA_PROXY argument; it picks which list service
	 * is called and is passed to every row view.
	 */
	protected boolean isProxy = false;
	protected final static String EXTRA_PROXY = "extra_proxy";

	protected BaseActivity activity;
	protected LayoutInflater layoutInflater;
	protected PullToRefreshListView listview;
	protected OrderListAdapter adapter;
	protected LinearLayout ll_progress_bar;
	/**
	 * isInitFinish is true only between onCreateView and onDestroyView. isLoadedData is never
	 * reset, so the automatic first load runs at most once per instance, and not after a reload.
	 */
	private boolean isInitFinish = false;
	private boolean isLoadedData = false;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_business_base_order, container,
				false);
		// The cast throws ClassCastException if the host activity is not a BaseActivity.
		activity = (BaseActivity) getActivity();
		layoutInflater = inflater;
		listview = (PullToRefreshListView) rootView.findViewById(R.id.listview);
		listview.setOnRefreshListener(this);
		ll_progress_bar = (LinearLayout)rootView.findViewById(R.id.ll_progress_bar);
		// Set only after listview and ll_progress_bar are assigned, because requestData
		// implementations use both of them.
		isInitFinish = true;
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// All three conditions are needed: a visible page before onCreateView has no views yet,
		// and a page already loaded must not reload on each swipe back.
		if (isVisibleToUser && !isLoadedData && isInitFinish) {
			requestData(true);
			isLoadedData = true;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (isInitFinish && getUserVisibleHint() && !isLoadedData) {
			requestData(true);
			isLoadedData = true;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isInitFinish = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every page reloads its first page for this result, which counts as its first load.
		if (requestCode == BusinessBaseOrderListActivity.REQUEST_CODE_ORDER_STATE_CHANGED && resultCode == Activity.RESULT_OK) {
			// A later setUserVisibleHint(true) then starts no automatic load.
			isLoadedData = true;
		}
	}
	/**
	 * The base class calls this only with true and only after onCreateView, so implementations may
	 * use the views right away.
	 */
	protected abstract void requestData(final boolean isFirstReq);

	/**
	 * The adapter keeps a reference to its rows; subclasses supply getView.
	 */
	protected abstract class OrderListAdapter<T> extends BaseAdapter {
		private ArrayList<T> list;

		public OrderListAdapter() {
			list = new ArrayList<T>();
		}

		/**
		 * The list is stored, not copied, so later changes to it show after notifyDataSetChanged;
		 * null gives a count of 0.
		 */
		public void setData(ArrayList<T> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they are not stable when rows are inserted or removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return null;
		}
	}
}
