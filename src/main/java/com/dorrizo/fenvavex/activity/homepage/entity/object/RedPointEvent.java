/*
 * Carries a list of order red-point strings; the constructor stores the given list reference and
 * the getter returns that same reference.
 */
package com.dorrizo.fenvavex.activity.homepage.entity.object;

import java.util.List;

public class RedPointEvent {

    private List<String> mOrderRedPointList;

    public RedPointEvent(List<String> orderRedPointList) {
        mOrderRedPointList = orderRedPointList;
    }

    public List<String> getOrderRedPointList() {
        return mOrderRedPointList;
    }

}
