package com.dorrizo.fenvavex.activity.business.addgoods.entity.req;

//    features":"compatibility","key":"YOUR_KEY"}
public class BizGetGoodsCategoryReqBody {
    /**
     * Only key is serialized, because this class has no features field.
     */
    public String key;
//    features	要
//    key	要
}
