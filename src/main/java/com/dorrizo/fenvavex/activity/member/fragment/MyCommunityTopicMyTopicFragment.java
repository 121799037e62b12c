/*
 * Shows a pull-to-refresh list of exactly ten rows built from the topic comment item layout, with
 * no data bound to them. Each row's more text view opens an action sheet with one red delete item
 * and a cancel button. Picking delete only shows a toast and closes the sheet. The adapter's
 * getView uses the inflater saved in onCreateView, so the view must be created before the list
 * fills.
 */
package com.dorrizo.fenvavex.activity.member.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseFragment;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.utils.UiKit;
import com.fenvavex.library.ui.flycoDialog.dialog.listener.OnOperItemClickL;
import com.fenvavex.library.ui.flycoDialog.dialog.widget.ActionSheetDialog;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;

/**
 * Pull-to-refresh list of the user's topics, laid out like the comment page (ten placeholder rows,
 * no server data yet). Each row's "more" view opens an action sheet with a single delete item.
 */
public class MyCommunityTopicMyTopicFragment extends BaseFragment {

    private PullToRefreshListView mPTRListView;
    private LayoutInflater mLayoutInflater;

    public MyCommunityTopicMyTopicFragment() {}

    public static MyCommunityTopicMyTopicFragment newInstance() {
        return new MyCommunityTopicMyTopicFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved for the adapter, which inflates rows with the same inflater.
        mLayoutInflater = inflater;
        return mLayoutInflater.inflate(R.layout.fragment_my_community_topic_my_topic, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPTRListView = (PullToRefreshListView) view.findViewById(R.id.ptr_mycommunity_topic_list);
        ListView listView = mPTRListView.getRefreshableView();
        listView.setAdapter(new MyAdapter());
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count is fixed; rows have no backing items, since getItem returns null.
            return 10;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled rows skip inflation and keep the same layout.
                convertView = mLayoutInflater.inflate(R.layout.item_mycommunity_topic_comment, parent, false);
            }
            // The listener is set on every getView call, including for recycled rows, and replaces
            // the earlier one. It carries no position, so every row opens the same sheet.
            TextView moreTV = (TextView) convertView.findViewById(R.id.tv_more);
            moreTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });
            return convertView;
        }
    }

    private void showDialog() {
        final String[] items = new String[] { "删除" };
        final ActionSheetDialog dialog = new ActionSheetDialog(getContext(), items, null);
        // The sheet has no title and a red delete item. Its item listener is attached right after
        // show, in the same main-thread call, so it is in place before any tap.
        dialog.isTitleShow(false).layoutAnimation(null).cancelText("取消").itemTextColor(Color.RED).show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                UiKit.showToast("删除", getContext());
                dialog.dismiss();
            }
        });
    }
}
