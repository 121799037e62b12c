/*
 * Shows a pull-to-refresh list of the member's topic comments. onViewCreated takes the inner
 * ListView from the pull-to-refresh wrapper and attaches MyAdapter, which draws a fixed ten rows
 * from one item layout with no data bound to the text fields. Each row's more button opens an
 * action sheet through showDialog; its single option shows a toast and closes the sheet.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseFragment;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.utils.UiKit;
import com.fenvavex.library.ui.flycoDialog.dialog.listener.OnOperItemClickL;
import com.fenvavex.library.ui.flycoDialog.dialog.widget.ActionSheetDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;

public class MyCommunityTopicMyCommentFragment extends BaseFragment {

    private PullToRefreshListView mPTRListView;
    private ListView mListView;

    //Data
    private LayoutInflater mLayoutInflater;
    private MyAdapter mAdapter;

    public MyCommunityTopicMyCommentFragment() {}

    public static MyCommunityTopicMyCommentFragment newInstance() {
        return new MyCommunityTopicMyCommentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        return mLayoutInflater.inflate(R.layout.fragment_my_community_topic_my_comment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPTRListView = (PullToRefreshListView) view.findViewById(R.id.ptr_mycommunity_comment_list);
        // The wrapper holds the real ListView, and the adapter is attached to that list directly.
        mListView = mPTRListView.getRefreshableView();
        // getView inflates rows with mLayoutInflater, which onCreateView has already stored by the
        // time this runs.
        mListView.setAdapter(mAdapter = new MyAdapter());
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count is fixed at ten, and getItem returns null for every position, so nothing
            // can read row data from the adapter.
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
            ViewHolder holder;
            // A null convertView means no recycled row is available. A new row is inflated using
            // parent for layout params without being attached, and its views are found once and
            // stored as the tag. Otherwise the tag from the earlier inflation is read back.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.item_mycommunity_topic_comment, parent, false);
                holder = new ViewHolder();
                holder.itemRL = (RelativeLayout) convertView.findViewById(R.id.rl_item);
                holder.headIV = (RoundedImageView) convertView.findViewById(R.id.iv_head);
                holder.authorTV = (TextView) convertView.findViewById(R.id.tv_author);
                holder.titleTV = (TextView) convertView.findViewById(R.id.tv_title);
                holder.contentTV = (TextView) convertView.findViewById(R.id.tv_content);
                holder.timeTV = (TextView) convertView.findViewById(R.id.tv_time);
                holder.commentSizeTV = (TextView) convertView.findViewById(R.id.tv_comment_size);
                holder.moreTV = (TextView) convertView.findViewById(R.id.tv_more);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Listeners are set on every bind, not only on inflation, because a recycled row shows
            // a different position each time.
            holder.headIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            holder.itemRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Of the three listeners, only the more button's does anything: it opens the delete
            // action sheet.
            holder.moreTV.setOnClickListener(new View.OnClickListener() {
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
        dialog.isTitleShow(false).layoutAnimation(null).cancelText("取消").itemTextColor(Color.RED).show();

        // The listener is attached after show, but taps are handled later on the same thread, so
        // no item can be chosen before this line runs.
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is not checked because the sheet has only one option; choosing it shows
                // a toast and closes the sheet.
                UiKit.showToast("删除", getContext());
                dialog.dismiss();
            }
        });
    }

    /**
     * Holds the row's child views from the first findViewById calls and is stored as the row's tag
     * for reuse.
     */
    private static class ViewHolder {
        RelativeLayout itemRL;
        RoundedImageView headIV;
        TextView authorTV;
        TextView titleTV;
        TextView contentTV;
        TextView timeTV;
        TextView commentSizeTV;
        TextView moreTV;
    }
}
