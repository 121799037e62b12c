/*
 * Request body naming one rule by rule_id within an MJ activity by mansong_id.
 */
package com.dorrizo.fenvavex.activity.business.act.entity.req;

/**
 * 删除满即送活动规则
 *
 */
public class BizDeleteMJActRuleReqBody {

    public String key;
    public String mansong_id;
    public String rule_id;
}
