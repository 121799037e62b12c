/*
 * Holds the single success value returned by a topic like request.
 */
package com.dorrizo.fenvavex.activity.community.entity.obj;

public class CommunityTopicLikeDataObj {
    public String success;
}
