/*
 * Callback for a click on a child view inside an item at a position.
 */
package com.fenvavex.library.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnItemChildClickListener {

  void onItemChildClick(ViewGroup parent, View childView, int position);
}
