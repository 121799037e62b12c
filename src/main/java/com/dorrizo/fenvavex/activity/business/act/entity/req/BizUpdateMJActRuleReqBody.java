/*
 * Request body sending a whole rule array for one mansong_id, typed as the same RuleListObj that
 * MJ list responses hold.
 */
package com.dorrizo.fenvavex.activity.business.act.entity.req;

import com.dorrizo.fenvavex.activity.business.act.entity.res.BizMJActListResBody;

import java.util.List;

/**
 * 更新满即送活动规则
 *
 */
public class BizUpdateMJActRuleReqBody {

    public String key;
    // 指定mansong_id
    public String mansong_id;
    // 满即送规格数组
    public List<BizMJActListResBody.DatasObj.ListObj.RuleListObj> rule_arr;
}
