/*
 * Callback for a click on a whole item view at a position.
 */
package com.fenvavex.library.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnRVItemClickListener {

    void onRVItemClick(ViewGroup parent, View itemView, int position);
}
