/*
 * Holds one parsed page of a topic's comment list: a status code, paging fields kept as strings,
 * and the comments inside datas.
 */
package com.dorrizo.fenvavex.activity.community.entity.resbody;

import com.dorrizo.fenvavex.activity.community.entity.reqbody.CommunityTopicDetailResBody;

import java.util.List;

/**
 * Description: 获取话题评论列表请求中使用到的响应体 <br/>
 */
public class CommunityTopicCommentListResBody {
    public String code;

    public DatasObj datas;

    public String hasmore;

    public String page_total;

    public static class DatasObj {
        /**
         * Reuses the reply item type nested in CommunityTopicDetailResBody, so comments from this
         * list and from the topic detail parse into the same class.
         */
        public List<CommunityTopicDetailResBody.DatasObj.ReplyListObj> reply_list;

    }
}
