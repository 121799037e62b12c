/*
 * Response type with no fields at all, so it carries no data.
 */
package com.dorrizo.fenvavex.entity.business.resbody;

public class BusinessSetDefaultSellerInfoResBody {
    //商家默认发货信息设置返回
}
