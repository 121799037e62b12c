/*
 * Request body for creating an MJ activity; mansong_rule reuses the RuleListObj type from
 * BizMJActListResBody, so rule objects read from a list can be placed here unchanged.
 */
package com.dorrizo.fenvavex.activity.business.act.entity.req;

import com.dorrizo.fenvavex.activity.business.act.entity.res.BizMJActListResBody;

import java.util.List;

/**
 * 添加满即送活动（提交）
 *
 */
public class BizAddMJActSubmitReqBody {

    public String key;
    // 活动名称
    public String mansong_name;
    // 开始时间
    public String start_time;
    // 结束时间
    public String end_time;
    // 活动描述
    public String remark;
    // 满即送活动规格
    public List<BizMJActListResBody.DatasObj.ListObj.RuleListObj> mansong_rule;

}
