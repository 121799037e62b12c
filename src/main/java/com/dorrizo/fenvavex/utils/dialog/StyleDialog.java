/*
 * Base for the app's dialogs: passes the MessageBox theme to Dialog, so every subclass gets it
 * through this constructor.
 */
package com.dorrizo.fenvavex.utils.dialog;

import android.app.Dialog;
import android.content.Context;

import com.dorrizo.fenvavex.R;

/**
 * 无标题、透明背景的对话框
 */
public class StyleDialog extends Dialog {

    public StyleDialog(Context context) {
        super(context, R.style.MessageBox);
    }
}
