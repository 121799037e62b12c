/*
 * Holds one parsed page of second-level replies under a comment: a status code, the reply data and
 * paging fields kept as strings.
 */
package com.dorrizo.fenvavex.activity.community.entity.resbody;

import com.dorrizo.fenvavex.activity.community.entity.obj.CommunityTopicReplyListDataObj;

/**
 * Description: 获取圈子二级评论列表请求结果解析类 <br/>
 */
public class CommunityTopicReplyListResBody {

    public String code;
    public CommunityTopicReplyListDataObj datas;
    public String hasmore;
    public String page_total;

}
