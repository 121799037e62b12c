/*
 * Response body whose datas wraps a rule_list of the same RuleListObj entries that MJ activity
 * lists use.
 */
package com.dorrizo.fenvavex.activity.business.act.entity.res;

import java.util.List;

public class BizGetMJActRuleListResBody {

    public int code;
    public DatasObj datas;

    public static class DatasObj {

        public List<BizMJActListResBody.DatasObj.ListObj.RuleListObj> rule_list;
    }

}
