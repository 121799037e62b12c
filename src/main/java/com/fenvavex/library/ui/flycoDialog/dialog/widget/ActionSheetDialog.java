/*
 * Builds its whole view tree in code in the constructor. A padded vertical root holds the rounded
 * sheet (title, a one-pixel line, then the item list) and a separate cancel button below it. The
 * window is pinned to the bottom of the screen. Item rows come from an inner adapter that reads
 * the item array and the current height and color fields. Setters that change those fields
 * therefore refresh the list instead of rebuilding it.
 */
package com.fenvavex.library.ui.flycoDialog.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvavex.library.ui.flycoDialog.dialog.listener.OnOperItemClickL;

/**
 * A sheet at the bottom of the screen: an optional title, the items, and a cancel button that
 * closes it. A tap on an item goes to the OnOperItemClickL with the item's position; the
 * listener decides whether to close. The setters chain and work before or after show().
 */
public class ActionSheetDialog extends BaseDialog {

    private final String[] mItems;
    private final TextView mTitleTv;
    private final View mTitleLine;
    private final ListView mListView;
    private final TextView mCancelTv;
    private final ItemAdapter mItemAdapter = new ItemAdapter();
    private float mItemHeightDp = 48;
    private int mItemTextColor = Color.parseColor("#44A2FF");
    private OnOperItemClickL mOnOperItemClickL;

    /** animateView (a view to animate behind the sheet) is not used; callers pass null. */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context, 1f);
        // A null array becomes an empty one, so the adapter's count and lookups never see null.
        mItems = items == null ? new String[0] : items;
        getWindow().setGravity(Gravity.BOTTOM);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(10), dp(10), dp(10), dp(10));

        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackground(roundRect(Color.parseColor("#F2FFFFFF"), 5));
        mTitleTv = new TextView(context);
        mTitleTv.setText("提示");
        mTitleTv.setGravity(Gravity.CENTER);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.5f);
        mTitleTv.setTextColor(Color.parseColor("#8F8F8F"));
        mTitleTv.setPadding(dp(10), dp(10), dp(10), dp(10));
        // The -1 and -2 in these layout params are MATCH_PARENT and WRAP_CONTENT.
        sheet.addView(mTitleTv, new LinearLayout.LayoutParams(-1, dp(48)));
        mTitleLine = new View(context);
        mTitleLine.setBackgroundColor(Color.parseColor("#D7D7D9"));
        // The divider line is one pixel high, not one dp.
        sheet.addView(mTitleLine, new LinearLayout.LayoutParams(-1, 1));
        mListView = new ListView(context);
        mListView.setDividerHeight(1);
        mListView.setAdapter(mItemAdapter);
        // With no listener set, a tap on an item does nothing.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnOperItemClickL != null) {
                    mOnOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
        sheet.addView(mListView, new LinearLayout.LayoutParams(-1, -2));
        root.addView(sheet, new LinearLayout.LayoutParams(-1, -2));

        mCancelTv = new TextView(context);
        mCancelTv.setText("取消");
        mCancelTv.setGravity(Gravity.CENTER);
        mCancelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.5f);
        mCancelTv.setTextColor(Color.parseColor("#44A2FF"));
        mCancelTv.setBackground(roundRect(Color.WHITE, 5));
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the item listener is not called.
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(-1, dp(48));
        // The top margin separates the cancel button from the sheet above it.
        cancelLp.topMargin = dp(7);
        root.addView(mCancelTv, cancelLp);
        setContentView(root);
    }

    public ActionSheetDialog isTitleShow(boolean show) {
        // The line hides with the title, so no stray divider sits above the first item.
        mTitleTv.setVisibility(show ? View.VISIBLE : View.GONE);
        mTitleLine.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public ActionSheetDialog title(String title) {
        mTitleTv.setText(title);
        return this;
    }

    public ActionSheetDialog titleTextSize_SP(float sp) {
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public ActionSheetDialog titleTextColor(int color) {
        mTitleTv.setTextColor(color);
        return this;
    }

    /** Animates the items in; null for none. */
    public ActionSheetDialog layoutAnimation(LayoutAnimationController controller) {
        // The controller goes on the list only, so the title and cancel button are not animated.
        mListView.setLayoutAnimation(controller);
        return this;
    }

    public ActionSheetDialog cancelText(String text) {
        mCancelTv.setText(text);
        return this;
    }

    /**
     * The height is a minimum, in dp, so rows with long text may grow taller.
     */
    public ActionSheetDialog itemHeight(float dp) {
        mItemHeightDp = dp;
        // notifyDataSetChanged re-binds the rows through getView, so the new value shows even
        // while the dialog is open.
        mItemAdapter.notifyDataSetChanged();
        return this;
    }

    public ActionSheetDialog cancelTextColor(int color) {
        mCancelTv.setTextColor(color);
        return this;
    }

    public ActionSheetDialog itemTextColor(int color) {
        mItemTextColor = color;
        mItemAdapter.notifyDataSetChanged();
        return this;
    }

    /**
     * Unlike the style setters, this one is not chained; it returns nothing.
     */
    public void setOnOperItemClickL(OnOperItemClickL listener) {
        mOnOperItemClickL = listener;
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems.length;
        }

        @Override
        public Object getItem(int position) {
            return mItems[position];
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so onOperItemClick receives the same number twice.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused only when it is a TextView. Every attribute is set again
            // because a recycled row keeps the styling of its last use.
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.5f);
            tv.setTextColor(mItemTextColor);
            tv.setMinHeight(dp(mItemHeightDp));
            tv.setText(mItems[position]);
            return tv;
        }
    }
}
