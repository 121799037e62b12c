package com.dorrizo.fenvavex.activity.business.addgoods.entity.req;

//    {"key":"YOUR_KEY","page":"20","curpage":"1"}
public class BizGoodsFreightListReqBody {
    /**
     * page and curpage from the sample are not fields, so they are never sent.
     */
    public String key;
//    page	否
//    curpage	否

}
