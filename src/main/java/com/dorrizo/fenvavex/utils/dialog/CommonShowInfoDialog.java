/*
 * Shows a message with one or two text buttons from a fixed layout and reports which one was
 * tapped. Text and listener are fixed at construction. The show methods decide whether a tap
 * dismisses the dialog and may set the message alignment before calling show(). onCreate reads
 * these fields, so the alignment must be set before the first show.
 */
package com.dorrizo.fenvavex.utils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;

/**
 * 提示对话框：一段信息和一个或两个按钮，点击结果以 BTN_LEFT / BTN_RIGHT 回报给监听者
 */
public class CommonShowInfoDialog extends StyleDialog implements View.OnClickListener {

    private final CommonShowInfoDialogListener listener;
    private final String msg;
    private final String leftStr;
    private final String rightStr;
    /**
     * Read only in onCreate, which the dialog runs on its first show.
     */
    private int msgGravity = Gravity.CENTER;
    /**
     * Reset by each show method, so the last one called decides.
     */
    private boolean closeOnClick = true;
    private boolean canBackPress = true;

    /**
     * 两个按钮
     */
    public CommonShowInfoDialog(Context context, CommonShowInfoDialogListener listener, int type,
                                String msg, String leftStr, String rightStr) {
        super(context);
        this.listener = listener;
        this.msg = msg;
        this.leftStr = leftStr;
        this.rightStr = rightStr;
    }

    /**
     * 一个按钮，点击回报 BTN_RIGHT
     */
    public CommonShowInfoDialog(Context context, CommonShowInfoDialogListener listener, int type,
                                String msg, String btnStr) {
        this(context, listener, type, msg, null, btnStr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_show_info);
        TextView tv_msg = (TextView) findViewById(R.id.tv_dialog_msg);
        TextView tv_left = (TextView) findViewById(R.id.tv_dialog_left);
        TextView tv_right = (TextView) findViewById(R.id.tv_dialog_right);
        tv_msg.setText(msg);
        tv_msg.setGravity(msgGravity);
        // A null left label hides the left button, which is how the one-button constructor works;
        // taps can then only come from the right button.
        if (leftStr == null) {
            tv_left.setVisibility(View.GONE);
        } else {
            tv_left.setText(leftStr);
        }
        tv_right.setText(rightStr);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    public void showdialog() {
        closeOnClick = true;
        show();
    }

    /**
     * @param gravity 信息文字的对齐方式
     */
    public void showdialog(int gravity) {
        msgGravity = gravity;
        showdialog();
    }

    /**
     * 点击按钮后不自动关闭，由监听者决定
     */
    public void showdialogWithoutClose() {
        closeOnClick = false;
        show();
    }

    public void setCanBackPress(boolean canBackPress) {
        this.canBackPress = canBackPress;
        // Also passes the flag to setCancelable, which governs cancelling by back press and by
        // touching outside.
        setCancelable(canBackPress);
    }

    @Override
    public void onBackPressed() {
        if (canBackPress) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // If the dialog is dismissed here, it is already closing by the time the listener runs;
        // with showdialogWithoutClose the listener must dismiss it itself.
        if (closeOnClick) {
            dismiss();
        }
        if (listener != null) {
            // Any view other than the left button, which here means the right one, maps to
            // BTN_RIGHT.
            listener.refreshUI(v.getId() == R.id.tv_dialog_left
                    ? CommonShowInfoDialogListener.BTN_LEFT : CommonShowInfoDialogListener.BTN_RIGHT);
        }
    }
}
