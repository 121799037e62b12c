/*
 * Request body for the delivery-settings submit; fee_rule reuses the response's FeeRuleObj, so fee
 * settings go back in the shape they arrive.
 */
package com.dorrizo.fenvavex.activity.business.center.entity.req;

import com.dorrizo.fenvavex.activity.business.center.entity.res.BizCenterResBody;

public class BizFahuoSettingReqBody {
    /**
     * 用户密钥
     */
    public String key;
    /**
     * 发货方式
     */
    public String send_mode;
    /**
     * 店铺免邮价
     */
    public String store_free_price;
    /**
     * 配送费设置
     */
    public BizCenterResBody.DatasObj.FeeRuleObj fee_rule;
}
