/*
 * Holds the parsed reply to posting a topic comment: a login field, a status code and the posted
 * comment data.
 */
package com.dorrizo.fenvavex.activity.community.entity.resbody;

import com.dorrizo.fenvavex.activity.community.entity.obj.CommunitySendTopicCommentDataObj;

/**
 * Description: 发表圈子评论请求结果返回解析类 <br/>
 */
public class CommunitySendTopicCommentResBody {

    public String login;
    public String code;
    public CommunitySendTopicCommentDataObj datas;

}
