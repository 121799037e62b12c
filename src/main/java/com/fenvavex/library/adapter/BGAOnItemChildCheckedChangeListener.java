/*
 * Callback for a checked-state change on a child view within an item, with its position.
 */
package com.fenvavex.library.adapter;

import android.view.ViewGroup;
import android.widget.CompoundButton;

public interface BGAOnItemChildCheckedChangeListener {

    void onItemChildCheckedChanged(ViewGroup parent, CompoundButton childView, int position, boolean isChecked);
}
