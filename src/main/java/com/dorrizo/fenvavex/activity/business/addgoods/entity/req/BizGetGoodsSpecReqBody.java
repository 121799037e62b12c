/*
 * Request body holding key and a cate_id, such as "60" in the sample.
 */
package com.dorrizo.fenvavex.activity.business.addgoods.entity.req;

public class BizGetGoodsSpecReqBody {

    /**
     * cate_id : 60
     * key : YOUR_KEY
     */

    public String cate_id;
    public String key;
}
