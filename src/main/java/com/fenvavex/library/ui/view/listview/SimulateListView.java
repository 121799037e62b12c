package com.fenvavex.library.ui.view.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayout (vertical unless the layout gives android:orientation) that shows every row of a
 * ListAdapter, followed by its footer views, for short lists inside a scrolling parent. Rows are
 * rebuilt on each data change and never recycled (getView gets a null convertView). A footer view
 * that already sits in another parent is left there.
 */
public class SimulateListView extends LinearLayout {

    private ListAdapter mListAdapter;
    private final List<View> mFooterViews = new ArrayList<>();
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public SimulateListView(Context context) {
        this(context, null);
    }

    public SimulateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.orientation});
        if (!a.hasValue(0)) {
            setOrientation(LinearLayout.VERTICAL);
        }
        a.recycle();
    }

    public void setAdapter(ListAdapter adapter) {
        if (mListAdapter != null) {
            mListAdapter.unregisterDataSetObserver(mObserver);
        }
        mListAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        rebuild();
    }

    public ListAdapter getAdapter() {
        return mListAdapter;
    }

    public void addFooterView(View view) {
        if (!mFooterViews.contains(view)) {
            mFooterViews.add(view);
            rebuild();
        }
    }

    public boolean removeFooterView(View view) {
        boolean removed = mFooterViews.remove(view);
        if (removed) {
            rebuild();
        }
        return removed;
    }

    private void rebuild() {
        removeAllViews();
        if (mListAdapter != null) {
            for (int i = 0, count = mListAdapter.getCount(); i < count; i++) {
                addView(mListAdapter.getView(i, null, this));
            }
        }
        for (View footer : mFooterViews) {
            if (footer.getParent() == null) {
                addView(footer);
            }
        }
    }

}
