package com.dorrizo.fenvavex.activity.business;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Test shadow: a Scroller that jumps to its end on the first step. ultra-ptr's ScrollChecker re-posts
 * itself with post() until its Scroller ends, and under Robolectric's paused looper the clock does not
 * move while the looper idles, so autoRefresh() would never let idle() return.
 */
@Implements(Scroller.class)
public class ShadowInstantScroller {

    @RealObject
    private Scroller real;

    @Implementation
    protected boolean computeScrollOffset() {
        if (real.isFinished()) {
            return false;
        }
        real.abortAnimation();
        return true;
    }
}
