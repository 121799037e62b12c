package com.dorrizo.fenvavex.activity.business.act.xianshizhekou;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dorrizo.fenvavex.R;
import com.fenvavex.library.util.ViewUtils;

/**
 * 输入活动价的对话框：提示（原价）、输入框、取消和确定。
 * 确定只把输入交给回调，由调用方决定接受、还是调用 execWarnAnim() 提示重新输入。
 */
public class BizActPriceDialog extends Dialog implements View.OnClickListener {

    public interface OnDialogClickCallback {
        void onLeftClick();

        void onRightClick(String etStr);
    }

    private EditText mPriceET;
    private String mHint;
    private OnDialogClickCallback mCallback;

    public BizActPriceDialog(Context context) {
        super(context, R.style.MessageBox);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_biz_act_price);
        mPriceET = (EditText) findViewById(R.id.et_price);
        mPriceET.setHint(mHint);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    public void setHint(String hint) {
        mHint = hint;
        if (mPriceET != null) {
            mPriceET.setHint(hint);
        }
    }

    public void setOnDialogClickCallback(OnDialogClickCallback callback) {
        mCallback = callback;
    }

    /**
     * 输入被拒时抖动输入框。
     */
    public void execWarnAnim() {
        if (mPriceET != null) {
            ViewUtils.setShakeAnim(mPriceET);
        }
    }

    @Override
    public void onClick(View v) {
        if (mCallback == null) {
            dismiss();
            return;
        }
        if (v.getId() == R.id.tv_cancel) {
            mCallback.onLeftClick();
        } else if (v.getId() == R.id.tv_ok) {
            mCallback.onRightClick(mPriceET.getText().toString());
        }
    }
}
