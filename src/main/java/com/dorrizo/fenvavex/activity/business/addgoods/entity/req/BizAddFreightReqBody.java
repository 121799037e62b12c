/*
 * Gson request body for creating a freight template. It holds a title, one default charge entry
 * and a list of special entries, and each special entry applies to a set of areas.
 */
package com.dorrizo.fenvavex.activity.business.addgoods.entity.req;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BizAddFreightReqBody {

    /**
     * key : YOUR_KEY
     * title : 一律包邮
     * default : {"snum":"1","sprice":7,"xnum":"1","xprice":"0"}
     * special : [{"snum":"2","sprice":12,"xnum":"1","xprice":"0","areas":{"ids":["110000","370000","620000","410000"],"name":["北京","山东","甘肃","河南"]}}]
     */

    public String key;
    public String title;
    /**
     * Renamed because default is a Java keyword; Gson still writes the JSON key as "default".
     */
    @SerializedName("default")
    public DefaultObj defaultX;
    public List<SpecialObj> special;

    public static class DefaultObj {
        /**
         * snum : 1
         * sprice : 7
         * xnum : 1
         * xprice : 0
         */

        public String snum;
        public String sprice;
        public String xnum;
        public String xprice;
    }

    public static class SpecialObj {
        /**
         * snum : 2
         * sprice : 12
         * xnum : 1
         * xprice : 0
         * areas : {"ids":["110000","370000","620000","410000"],"name":["北京","山东","甘肃","河南"]}
         */

        public String snum;
        public String sprice;
        public String xnum;
        public String xprice;
        public AreasObj areas;

        /**
         * ids and name are parallel lists. In the sample, the id at each index belongs to the name
         * at the same index, for example 370000 with 山东.
         */
        public static class AreasObj {
            public List<String> ids;
            public List<String> name;
        }
    }
}
