/*
 * Request fields for liking a topic: the member key and the topic id.
 */
package com.dorrizo.fenvavex.activity.community.entity.reqbody;

public class CommunityTopicLikeReqBody {
    public String key;//用户key
    public String theme_id;//话题id
}
