package com.dorrizo.fenvavex.activity.member.fragment;

/**
 * Pull-to-refresh list of the groups the user joined: the same placeholder list as the groups the
 * user created (ten rows, no server data yet).
 */
public class MyCommunityGroupAddGroupFragment extends MyCommunityGroupCreateGroupFragment {

    public MyCommunityGroupAddGroupFragment() {}

    public static MyCommunityGroupAddGroupFragment newInstance() {
        return new MyCommunityGroupAddGroupFragment();
    }
}
