/*
 * Builds one clickable frame per adapter item and tracks the chosen positions in a set. The set is
 * cleared, and every tag rebuilt, when the adapter is replaced or reports a data change. Positions
 * double as child indexes because frames are added in adapter order, and doSelect relies on this.
 * Each accepted tap updates the frame's selected state and then reports a copy of the set.
 */
package com.fenvavex.library.ui.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout filled from a TagAdapter. Tapping a tag toggles its selected state (shown through
 * the view's selected drawables); at most the max select count may be selected, -1 meaning no
 * limit, 0 none, and with 1 a tap moves the selection.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter mTagAdapter;
    private int mSelectedMax = -1;
    private final Set<Integer> mSelectedView = new HashSet<Integer>();
    private OnSelectListener mOnSelectListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        // Registering here means later notifyDataChanged calls from the adapter rebuild this
        // layout. The adapter must be non-null.
        mTagAdapter.setOnDataChangedListener(new TagAdapter.OnDataChangedListener() {
            @Override
            public void onChanged() {
                mSelectedView.clear();
                changeAdapter();
            }
        });
        mSelectedView.clear();
        changeAdapter();
    }

    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
    }

    public Set<Integer> getSelectedList() {
        // Returns a copy, so callers and listeners cannot change the layout's own set.
        return new HashSet<Integer>(mSelectedView);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            // The tag sits in a frame that takes the taps, so the tag's own listeners stay as set.
            FrameLayout frame = new FrameLayout(getContext());
            ViewGroup.LayoutParams lp = tagView.getLayoutParams();
            // A tag's own margins move to the frame, so FlowLayout spaces the frames as it would
            // the tags. Without margins the frame gets 5 dp on each side, for example 10 px at
            // density 2.
            if (lp instanceof MarginLayoutParams) {
                frame.setLayoutParams(new MarginLayoutParams((MarginLayoutParams) lp));
            } else {
                int margin = (int) (5 * getResources().getDisplayMetrics().density);
                MarginLayoutParams mlp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                mlp.setMargins(margin, margin, margin, margin);
                frame.setLayoutParams(mlp);
            }
            // Inside the frame the tag is reset to wrap its content, since its margin params now
            // belong to the frame.
            tagView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            frame.addView(tagView);
            final int position = i;
            frame.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(v, position);
                }
            });
            addView(frame);
        }
    }

    private void doSelect(View frame, int position) {
        // The order of these tests matters. A tap on a selected tag always deselects it, and the
        // single-choice swap runs before the limit check. With a max of 2 and two already chosen,
        // a third tap changes nothing and reports nothing.
        if (mSelectedView.contains(position)) {
            mSelectedView.remove(position);
            frame.setSelected(false);
        } else if (mSelectedMax == 1 && mSelectedView.size() == 1) {
            Integer previous = mSelectedView.iterator().next();
            getChildAt(previous).setSelected(false);
            mSelectedView.clear();
            mSelectedView.add(position);
            frame.setSelected(true);
        } else if (mSelectedMax >= 0 && mSelectedView.size() >= mSelectedMax) {
            return;
        } else {
            mSelectedView.add(position);
            frame.setSelected(true);
        }
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelected(getSelectedList());
        }
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }
}
