/*
 * Holds the parsed reply to a topic like request: a status code, an error string and the like
 * data.
 */
package com.dorrizo.fenvavex.activity.community.entity.resbody;

import com.dorrizo.fenvavex.activity.community.entity.obj.CommunityTopicLikeDataObj;

/**
 * Description: 圈子话题点赞请求结果返回 <br/>
 */
public class CommunityTopicLikeResBody {

    public String code;
    public String error;
    public CommunityTopicLikeDataObj datas;

}
