/*
 * Gson response for one page of freight templates: datas.list holds templates with an id and a
 * title, and each template's extend.data holds its charge rows. The rows carry snum, xnum, sprice
 * and xprice, the same names that BizAddFreightReqBody sends in its default and special entries.
 */
package com.dorrizo.fenvavex.activity.business.addgoods.entity.res;

import java.util.List;

public class BizGoodsFreightListResBody {

    /**
     * code : 200
     * datas : {"list":[{"id":"1","title":"123344","extend":{"price":"","data":[{"id":"55","top_area_id":["130000","210000","410000"],"is_default":"1","area_id":["440000"],"area_name":"广东","snum":"2","xnum":"1","sprice":"22","xprice":"0"},{"id":"60","top_area_id":["510000"],"is_default":"1","area_id":["320000","340000"],"area_name":"江苏、安徽","snum":"1","xnum":"1","sprice":"11","xprice":"0"},{"id":"12","top_area_id":[],"is_default":"0","snum":"2","xnum":"1","sprice":"12","xprice":"0"}]}}],"hasmore":true,"page_total":2}
     */

    public int code;
    public DatasObj datas;
    /**
     * hasmore : true
     * page_total : 2
     */

    public String hasmore;
    /**
     * hasmore and page_total are read as strings; the sample gives hasmore true and page_total 2.
     */
    public String page_total;

    public static class DatasObj {
        public List<ListObj> list;

        public static class ListObj {
            /**
             * id : 1
             * title : 123344
             * extend : {"price":"","data":[{"id":"55","top_area_id":["130000","210000","410000"],"is_default":"1","area_id":["440000"],"area_name":"广东","snum":"2","xnum":"1","sprice":"22","xprice":"0"},{"id":"60","top_area_id":["510000"],"is_default":"1","area_id":["320000","340000"],"area_name":"江苏、安徽","snum":"1","xnum":"1","sprice":"11","xprice":"0"},{"id":"12","top_area_id":[],"is_default":"0","snum":"2","xnum":"1","sprice":"12","xprice":"0"}]}
             */

            public String id;
            public String title;
            public ExtendObj extend;

            public static class ExtendObj {
                /**
                 * price :
                 * data : [{"id":"55","top_area_id":["130000","210000","410000"],"is_default":"1","area_id":["440000"],"area_name":"广东","snum":"2","xnum":"1","sprice":"22","xprice":"0"},{"id":"60","top_area_id":["510000"],"is_default":"1","area_id":["320000","340000"],"area_name":"江苏、安徽","snum":"1","xnum":"1","sprice":"11","xprice":"0"},{"id":"12","top_area_id":[],"is_default":"0","snum":"2","xnum":"1","sprice":"12","xprice":"0"}]
                 */

                public String price;
                public List<DataObj> data;

                /**
                 * One charge row. In the sample, rows with is_default "1" name their areas in
                 * area_id and area_name. The row with is_default "0" has neither key and an empty
                 * top_area_id, so Gson leaves area_id and area_name null for it.
                 */
                public static class DataObj {
                    /**
                     * id : 55
                     * top_area_id : ["130000","210000","410000"]
                     * is_default : 1
                     * area_id : ["440000"]
                     * area_name : 广东
                     * snum : 2
                     * xnum : 1
                     * sprice : 22
                     * xprice : 0
                     */

                    public String id;
                    public String is_default;
                    /**
                     * Several areas come as one string joined by 、, for example "江苏、安徽" for
                     * area_id ["320000","340000"].
                     */
                    public String area_name;
                    public String snum;
                    public String xnum;
                    public String sprice;
                    public String xprice;
                    /**
                     * Separate from area_id: in the sample, row "55" lists three top_area_id
                     * entries but only one area_id.
                     */
                    public List<String> top_area_id;
                    public List<String> area_id;
                }
            }
        }
    }
}
