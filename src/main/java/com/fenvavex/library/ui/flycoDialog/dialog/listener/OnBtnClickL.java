package com.fenvavex.library.ui.flycoDialog.dialog.listener;

/**
 * A click on one button of a NormalDialog.
 */
public interface OnBtnClickL {
    void onBtnClick();
}
