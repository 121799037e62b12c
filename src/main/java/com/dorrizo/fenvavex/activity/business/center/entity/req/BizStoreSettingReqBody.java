/*
 * Request body for the store-settings submit, carrying the editable store fields alongside the
 * key.
 */
package com.dorrizo.fenvavex.activity.business.center.entity.req;

public class BizStoreSettingReqBody {
    /**
     * 用户密钥
     */
    public String key;
    /**
     * 店铺名称
     */
    public String name;
    /**
     * 店铺LOGO标志
     */
    public String logo;
    /**
     * 公司简介
     */
    public String desc;
    /**
     * 店铺经营类型
     */
    public String type;
}
