/*
 * Request body asking for the rules of one MJ activity by mansong_id.
 */
package com.dorrizo.fenvavex.activity.business.act.entity.req;

/**
 * 得到满即送活动规则列表
 *
 */
public class BizGetMJActRuleListReqBody {

    public String key;
    public String mansong_id;
}
