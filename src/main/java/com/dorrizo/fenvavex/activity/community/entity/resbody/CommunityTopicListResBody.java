/*
 * Holds one parsed page of topics in a group: a status code, paging fields hasmore and page_total,
 * and the topic data.
 */
package com.dorrizo.fenvavex.activity.community.entity.resbody;

import com.dorrizo.fenvavex.activity.community.entity.obj.CommunityTopicListDataObj;

/**
 * Description: 圈子话题列表请求解析类 <br/>
 */
public class CommunityTopicListResBody {

    public String code;
    public String hasmore;
    public String page_total;
    public CommunityTopicListDataObj datas;

}
