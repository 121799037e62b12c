/*
 * One reply to a topic: the replying user's link, avatar and name, plus the reply's time and text.
 */
package com.dorrizo.fenvavex.activity.community.entity.obj;

public class CommunityTopicReplyObj {
    public String member_url;//用户详情页
    public String member_avatar;//用户头像
    public String member_name;//用户昵称
    public String comment_time;//发表回复时间
    public String comment_content;//回复内容

}
