/*
 * Gson response listing specification combinations. Each spec_list entry pairs a sp_text label
 * with the sp_item values that make it up, and each value has a name and an id.
 */
package com.dorrizo.fenvavex.activity.business.addgoods.entity.res;

import java.util.List;

public class BizGetGoodsSpecResBody {

    /**
     * code : 200
     * datas : {"spec_list":[{"sp_text":"红色,H,S,不减血坚鞋","sp_item":[{"sp_value_name":"红色","sp_value_id":"513"},{"sp_value_name":"H","sp_value_id":"512"},{"sp_value_name":"S","sp_value_id":"511"},{"sp_value_name":"不减血坚鞋","sp_value_id":"508"}]},{"sp_text":"白色,XL,不减血坚鞋,鲸鱼鞋","sp_item":[{"sp_value_name":"白色","sp_value_id":"514"},{"sp_value_name":"XL","sp_value_id":"510"},{"sp_value_name":"不减血坚鞋","sp_value_id":"508"},{"sp_value_name":"鲸鱼鞋","sp_value_id":"509"}]},{"sp_text":"蓝色,XL,不减血坚鞋,鲸鱼鞋","sp_item":[{"sp_value_name":"蓝色","sp_value_id":"515"},{"sp_value_name":"XL","sp_value_id":"510"},{"sp_value_name":"不减血坚鞋","sp_value_id":"508"},{"sp_value_name":"鲸鱼鞋","sp_value_id":"509"}]}]}
     */

    public int code;
    public DatasObj datas;

    public static class DatasObj {
        public List<SpecListObj> spec_list;

        /**
         * In the sample, sp_text is the sp_value_name entries joined by commas in sp_item order,
         * for example "红色,H,S,不减血坚鞋".
         */
        public static class SpecListObj {
            /**
             * sp_text : 红色,H,S,不减血坚鞋
             * sp_item : [{"sp_value_name":"红色","sp_value_id":"513"},{"sp_value_name":"H","sp_value_id":"512"},{"sp_value_name":"S","sp_value_id":"511"},{"sp_value_name":"不减血坚鞋","sp_value_id":"508"}]
             */

            public String sp_text;
            public List<SpItemObj> sp_item;

            /**
             * One value. The same id can recur across combinations, as "508" does in all three
             * sample entries. BizUploadGoodsReqBody.SpecObj reuses this type for its sp_item list.
             */
            public static class SpItemObj {
                /**
                 * sp_value_name : 红色
                 * sp_value_id : 513
                 */

                public String sp_value_name;
                public String sp_value_id;
            }
        }
    }
}
