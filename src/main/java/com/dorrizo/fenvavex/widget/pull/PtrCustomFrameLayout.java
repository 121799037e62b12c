/*
 * Pull-to-refresh frame whose every constructor installs a PtrCustomHeader as its header view and
 * registers it as a UI handler, so the header receives the frame's refresh-state and position
 * callbacks.
 */
package com.dorrizo.fenvavex.widget.pull;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Ultra-ptr frame that installs a {@link PtrCustomHeader}; put the content view inside it in XML.
 */
public class PtrCustomFrameLayout extends PtrFrameLayout {

    public PtrCustomFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrCustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrCustomFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        PtrCustomHeader header = new PtrCustomHeader(getContext());
        // The header keeps a reference back to this frame.
        header.setPtrFrameLayout(this);
        setHeaderView(header);
        addPtrUIHandler(header);
    }
}
