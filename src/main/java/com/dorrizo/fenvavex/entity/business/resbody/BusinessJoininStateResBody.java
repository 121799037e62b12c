/*
 * Response holder with a BusinessJoininStateObj and a key, but no code field.
 */
package com.dorrizo.fenvavex.entity.business.resbody;

import com.dorrizo.fenvavex.entity.business.object.BusinessJoininStateObj;

public class BusinessJoininStateResBody {
    //商家加盟状态
    public BusinessJoininStateObj datas;
    public String key;
}
