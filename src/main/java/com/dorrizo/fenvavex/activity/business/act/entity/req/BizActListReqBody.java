package com.dorrizo.fenvavex.activity.business.act.entity.req;

/**
 * key is null and curpage and type are 0 until set, outside the documented ranges, so callers must
 * set all three.
 */
public class BizActListReqBody {

    /**
     * 当前页
     * 从1开始记
     */
    public int curpage;

    /**
     * 请求类型
     * 1： 正在进行中
     * 2： 尚未开始
     * 3： 全部
     */
    public int type;

    public String key;


}
