/*
 * Request body updating an MJ activity's name, times and remark by mansong_id; it has no rule
 * field, unlike BizUpdateMJActRuleReqBody.
 */
package com.dorrizo.fenvavex.activity.business.act.entity.req;

/**
 * 更新满即送活动（提交）
 *
 */
public class BizUpdateMJActReqBody {

    public String key;
    // 活动名称
    public String mansong_name;
    // 开始时间
    public String start_time;
    // 结束时间
    public String end_time;
    // 活动描述
    public String remark;
    // 满即送活动编号
    public String mansong_id;

}
