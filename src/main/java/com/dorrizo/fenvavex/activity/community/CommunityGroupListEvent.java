/*
 * Event posted over EventBus; a true flag makes CommunityGroupListActivity reset to page 1 and
 * reload its list.
 */
package com.dorrizo.fenvavex.activity.community;

public class CommunityGroupListEvent {
    private boolean isChangedGroupState;

    public CommunityGroupListEvent(boolean isChangedGroupState) {
        this.isChangedGroupState = isChangedGroupState;
    }

    public boolean getIsChangedGroupState() {
        return isChangedGroupState;
    }
}
