/*
 * Goods list query that filters by type, city and keyword, with the page number sent as a string.
 */
package com.dorrizo.fenvavex.activity.travel.entity.req;

public class TravelListReqBody {
    public String goods_type_id;
    /**
     * gc_id 参数含义：即city_id
     */
    public String gc_id;
    /**
     * 搜索关键字
     */
    public String keyword;
    public String curpage;


}
