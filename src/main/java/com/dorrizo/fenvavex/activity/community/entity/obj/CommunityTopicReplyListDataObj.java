/*
 * Holds the datas of a topic reply list: the replies, starting empty.
 */
package com.dorrizo.fenvavex.activity.community.entity.obj;

import java.util.ArrayList;

public class CommunityTopicReplyListDataObj {
    public ArrayList<CommunityTopicReplyObj> comment_list = new ArrayList<>();
}
