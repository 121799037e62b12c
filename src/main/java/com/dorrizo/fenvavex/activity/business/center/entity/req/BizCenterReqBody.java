/*
 * Request body for the store info query, carrying only the key.
 */
package com.dorrizo.fenvavex.activity.business.center.entity.req;

public class BizCenterReqBody {
    /**
     *  用户密钥
     */
    public String key;
}
