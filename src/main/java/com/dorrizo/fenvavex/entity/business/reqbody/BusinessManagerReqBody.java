/*
 * Paged request holder: a key, the page number as a string, and an online flag.
 */
package com.dorrizo.fenvavex.entity.business.reqbody;

/**
 * 店铺经营
 *
 */
public class BusinessManagerReqBody {

    public String key;
    public String curpage;
    public String online;//上下架 1为上架(出售中),0为下架

}
