/*
 * Request fields for the paged reward list; the page number is an int here.
 */
package com.dorrizo.fenvavex.activity.community.entity.reqbody;

public class CommunityTopicRewardListReqBody {
    public int curpage;//当前页数
    public String theme_id;//话题id
}
