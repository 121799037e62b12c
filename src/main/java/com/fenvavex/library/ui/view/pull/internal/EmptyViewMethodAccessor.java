/*
 * Declares two ways to attach an empty-state view, one of them marked internal.
 */
package com.fenvavex.library.ui.view.pull.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
    void setEmptyViewInternal(View emptyView);

    void setEmptyView(View emptyView);
}
