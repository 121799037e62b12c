package com.dorrizo.fenvavex.activity.community;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.utils.MemoryCache;

import org.robolectric.shadows.ShadowLooper;

/** What the community tests do to the community screens. */
final class CommunityKit {

    private CommunityKit() {
    }

    static void logIn() {
        MemoryCache.Instance.setMemberId("21");
        MemoryCache.Instance.setMemberKey("key21");
    }

    static void logOut() {
        MemoryCache.Instance.setMemberId(null);
        MemoryCache.Instance.setMemberKey(null);
    }

    /** The row at adapter position, created and bound as the list does it. */
    static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** Taps the row on screen at adapter position (scrolled into view first). */
    static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The list's own rows (headers and footers not counted). */
    static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the toolbar's menu item. */
    static void tapMenu(Activity activity) {
        ((ViewGroup) activity.findViewById(R.id.ll_menu_container)).getChildAt(0).performClick();
    }
}
