package com.fenvavex.library.ui.flycoDialog.dialog.listener;

import android.widget.AdapterView;
import android.view.View;

/**
 * A click on one item of an ActionSheetDialog or NormalListDialog.
 */
public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
