/*
 * Callback for a long click on a whole item view; returns a boolean.
 */
package com.fenvavex.library.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnRVItemLongClickListener {

    boolean onRVItemLongClick(ViewGroup parent, View itemView, int position);
}
