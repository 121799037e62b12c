/*
 * A modal progress dialog: the back key and outside taps cannot close it. It closes only when the
 * result animation reports its end, or when dismiss is called directly.
 */
package com.fenvavex.library.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.fenvavex.library.R;
import com.fenvavex.library.ui.view.loadingbar.CustomLoadingBar;

/**
 * 请求进度对话框：showDialog 转圈，dismissDialog 显示结果动画后关闭
 */
public class RequestDialog extends Dialog {

    private CustomLoadingBar loadingBar;
    private TextView tv_msg;

    public RequestDialog(Context context) {
        super(context, R.style.MessageBox);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_request);
        loadingBar = (CustomLoadingBar) findViewById(R.id.request_loading_bar);
        tv_msg = (TextView) findViewById(R.id.tv_request_msg);
        loadingBar.setOnAnimationEndCallback(new CustomLoadingBar.OnAnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                dismiss();
            }
        });
    }

    public void showDialog(String msg) {
        // show() comes first because the first show runs onCreate, which finds tv_msg and
        // loadingBar. Setting the text before that would hit null fields.
        show();
        tv_msg.setText(msg);
        loadingBar.startWithState(CustomLoadingBar.State.LOADING);
    }

    /**
     * @param state SUCCESS 或 FAIL，结果动画结束后关闭
     */
    public void dismissDialog(String msg, CustomLoadingBar.State state) {
        // Guards against calls made before the dialog was ever shown, when the views are still
        // unset, and against repeat calls after it has closed.
        if (!isShowing()) {
            return;
        }
        tv_msg.setText(msg);
        loadingBar.startWithState(state);
    }
}
