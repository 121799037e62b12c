/*
 * One serializable message: id, code, store, content, time, icon and read status.
 */
package com.dorrizo.fenvavex.entity.business.object;

import java.io.Serializable;

// msg_list
public class BusinessSystemInfoObj implements Serializable {
    public String is_read;
    //消息ID
    public String sm_id;
    //消息标记
    public String smt_code;
    public String store_id;
    public String sm_content;
    //消息时间
    public String sm_addtime;
    //消息图标
    public String sm_icon;
    public String sm_readids;
}
