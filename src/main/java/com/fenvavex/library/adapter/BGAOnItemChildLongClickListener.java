/*
 * Callback for a long click on a child view inside an item; returns a boolean.
 */
package com.fenvavex.library.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnItemChildLongClickListener {

  boolean onItemChildLongClick(ViewGroup parent, View childView, int position);
}
