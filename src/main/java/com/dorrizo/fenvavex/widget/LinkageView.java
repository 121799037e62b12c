/*
 * Generic two-column list view that uses the same layouts as the city picker but has no network or
 * selection logic of its own. The caller supplies the parent and child lists through setters, and
 * each row shows its element's toString(). A tap on a row reports only its position to the
 * matching listener, so the caller decides what to load or select and then passes new data back in
 * through the setters.
 */
package com.dorrizo.fenvavex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;

import java.util.ArrayList;

public class LinkageView<T, S> extends RelativeLayout {

    private Context mContext;
    private ListView mParentListView;
    private ListView mChildListView;
    private LayoutInflater layoutInflater;

    private ParentListAdapter mParentListAdapter;
    private ChildListAdapter mChildListAdapter;
    private LinearLayout loadingLayout;

    private ArrayList<T> parentList;
    private ArrayList<S> childList;
    private T parentSelectItem;
    private S childSelectItem;

    private OnParentItemClickListener onParentItemClickListener;
    private OnChildItemClickListener onChildItemClickListener;

    public LinkageView(Context context) {
        this(context, null);
    }

    public LinkageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        initView();
    }

    private void initView() {
        inflate(mContext, R.layout.layout_city_filter, this);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        mParentListView = (ListView) findViewById(R.id.lv_one);
        mChildListView = (ListView) findViewById(R.id.lv_two);

        mParentListAdapter = new ParentListAdapter();
        mChildListAdapter = new ChildListAdapter();

        mParentListView.setAdapter(mParentListAdapter);
        mChildListView.setAdapter(mChildListAdapter);
        // ListView only records a checked item when a choice mode is set; here position 1 of each
        // list is marked checked.
        mParentListView.setItemChecked(1, true);
        mChildListView.setItemChecked(1, true);

    }

    /**
     * Keeps the caller's list by reference and notifies the adapter so the list is redrawn.
     */
    public void setParentData(ArrayList<T> parentList) {
        this.parentList = parentList;
        mParentListAdapter.notifyDataSetChanged();
    }

    public void setChildData(ArrayList<S> childList) {
        this.childList = childList;
        mChildListAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces both lists and redraws both columns in one call.
     */
    public void setData(ArrayList<T> parentList, ArrayList<S> childList) {
        this.parentList = parentList;
        this.childList = childList;
        mParentListAdapter.notifyDataSetChanged();
        mChildListAdapter.notifyDataSetChanged();
    }

    public void setOnParentItemClickListener(OnParentItemClickListener onParentItemClickListener) {
        this.onParentItemClickListener = onParentItemClickListener;
    }

    public void setOnChildItemClickListener(OnChildItemClickListener onChildItemClickListener) {
        this.onChildItemClickListener = onChildItemClickListener;
    }

    private static class ParentHolder {
        TextView tv_name;
        ImageView iv_dot;
        RelativeLayout rl_item;
    }

    private static class ChildHolder {
        TextView tv_name;
        ImageView iv_dot;
        View divider;
    }

    private class ParentListAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // parentList may not be set yet when the list is drawn; it then counts as empty.
            return parentList == null ? 0 : parentList.size();
        }

        @Override
        public Object getItem(int position) {
            // The ListView asks only for positions below getCount, so a null list is not reached
            // through the list itself.
            return parentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ParentHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_province_filter, parent, false);
                holder = new ParentHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_dot = (ImageView) convertView.findViewById(R.id.iv_dot);
                holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
                convertView.setTag(holder);
            } else {
                holder = (ParentHolder) convertView.getTag();
            }
            // The row text comes from the element's toString(), so T decides what is displayed.
            holder.tv_name.setText(parentList.get(position).toString());

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the position is reported; the listener must look the item up in its own
                    // list, which is the same object held here when it was passed to the setter.
                    if (onParentItemClickListener != null)
                        onParentItemClickListener.onItemClick(position);
                }
            });
            return convertView;
        }
    }

    private class ChildListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // childList is treated the same way as parentList.
            return childList == null ? 0 : childList.size();
        }

        @Override
        public Object getItem(int position) {
            return childList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ChildHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_city_filter, parent, false);
                holder = new ChildHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_dot = (ImageView) convertView.findViewById(R.id.iv_dot);
                holder.divider = convertView.findViewById(R.id.divider);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            // Child rows are labelled the same way, from S's toString().
            holder.tv_name.setText(childList.get(position).toString());

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no child listener set, a tap on a child row does nothing.
                    if (onChildItemClickListener != null)
                        onChildItemClickListener.onItemClick(position);
                }
            });

            return convertView;
        }
    }

    public interface OnParentItemClickListener {
        void onItemClick(int position);
    }

    public interface OnChildItemClickListener {
        void onItemClick(int position);
    }

}
