/*
 * Builds a list dialog in code: a dark title bar above a ListView fed by the caller's adapter,
 * inside a white rounded card 80% of the screen wide. The dialog does not close on a tap by
 * itself. Item clicks are forwarded unchanged to the listener from setOnOperItemClickL. That
 * listener is read at click time, so it can be set or replaced after the dialog is shown.
 */
package com.fenvavex.library.ui.flycoDialog.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvavex.library.ui.flycoDialog.dialog.listener.OnOperItemClickL;

/**
 * A dialog listing the rows of the given adapter under an optional title. A tap on a row goes to
 * the OnOperItemClickL, whose parent.getItemAtPosition gives the adapter's item.
 */
public class NormalListDialog extends BaseDialog {

    private final TextView mTitleTv;
    private final ListView mListView;
    private OnOperItemClickL mOnOperItemClickL;

    public NormalListDialog(Context context, BaseAdapter adapter) {
        super(context, 0.8f);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(roundRect(Color.WHITE, 5));

        mTitleTv = new TextView(context);
        mTitleTv.setText("提示");
        mTitleTv.setGravity(Gravity.CENTER_VERTICAL);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.5f);
        mTitleTv.setTextColor(Color.WHITE);
        mTitleTv.setBackgroundColor(Color.parseColor("#303030"));
        mTitleTv.setPadding(dp(18), dp(10), 0, dp(10));
        root.addView(mTitleTv, new LinearLayout.LayoutParams(-1, -2));

        mListView = new ListView(context);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener a tap does nothing and the dialog stays open.
                if (mOnOperItemClickL != null) {
                    mOnOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
        root.addView(mListView, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }

    public NormalListDialog isTitleShow(boolean show) {
        // Hides only the text view, so the list then starts at the top of the card.
        mTitleTv.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL listener) {
        mOnOperItemClickL = listener;
    }
}
