/*
 * Shows a pull-to-refresh list with exactly ten rows, each an inflated group item layout with no
 * data bound to it. The adapter reuses the inflater saved in onCreateView, so onViewCreated must
 * run after onCreateView, as the fragment lifecycle ensures.
 */
package com.dorrizo.fenvavex.activity.member.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorrizo.fenvavex.BaseFragment;
import com.dorrizo.fenvavex.R;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;

/**
 * Pull-to-refresh list of the groups the user created, laid out like the topic pages (ten placeholder rows, no
 * server data yet).
 */
public class MyCommunityGroupCreateGroupFragment extends BaseFragment {

    /**
     * Kept from onCreateView for the adapter's getView.
     */
    private LayoutInflater mLayoutInflater;

    public MyCommunityGroupCreateGroupFragment() {}

    public static MyCommunityGroupCreateGroupFragment newInstance() {
        return new MyCommunityGroupCreateGroupFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        return mLayoutInflater.inflate(R.layout.fragment_my_community_group_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PullToRefreshListView ptrListView = (PullToRefreshListView) view.findViewById(R.id.ptr_mycommunity_group_list);
        ptrListView.getRefreshableView().setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The count is fixed. getItem returns null, so the rows have no backing items.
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
                // Reuses recycled rows. Nothing is bound to a row, so recycled and new rows look
                // the same.
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.item_mycommunity_group, parent, false);
                }
                return convertView;
            }
        });
    }
}
