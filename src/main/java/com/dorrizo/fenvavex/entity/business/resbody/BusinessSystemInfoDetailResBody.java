/*
 * Response holder built from nested static classes: datas holds msg_info, whose fields are all
 * strings. Unlike its sibling responses, its code is an int.
 */
package com.dorrizo.fenvavex.entity.business.resbody;

public class BusinessSystemInfoDetailResBody {
    //店铺消息详情
    public int code;
    public DatasObj datas;

    public static class DatasObj {
        public MsgInfoObj msg_info;
        public static class MsgInfoObj{
            public String sm_addtime;
            public String sm_content;
            public String sm_id;
            public String sm_readids;
            public String smt_code;
            public String store_id;
        }
    }
}
