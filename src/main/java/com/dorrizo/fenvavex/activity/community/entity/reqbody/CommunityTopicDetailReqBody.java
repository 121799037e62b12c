/*
 * Request body holding only the id of the topic whose details are requested.
 */
package com.dorrizo.fenvavex.activity.community.entity.reqbody;

public class CommunityTopicDetailReqBody {

    public String theme_id;//话题id
}
