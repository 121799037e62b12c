/*
 * Request body saving selected push-time IDs; an untouched body holds an empty list.
 */
package com.dorrizo.fenvavex.activity.member.entity.reqbody;

import java.util.ArrayList;

public class YangShengPushSaveReqBody {
    public String key;
    /**
     * check_list：每个节气精确到时分的ID数组
     */
    public ArrayList<Integer> check_list = new ArrayList<Integer>();
}
