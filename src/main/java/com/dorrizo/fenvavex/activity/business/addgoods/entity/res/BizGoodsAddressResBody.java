/*
 * Gson response listing bound categories: datas.bind_class holds entries that each pair a cate_id
 * with a province name and a city name.
 */
package com.dorrizo.fenvavex.activity.business.addgoods.entity.res;

import java.util.List;

public class BizGoodsAddressResBody {

    /**
     * code : 200
     * datas : {"bind_class":[{"cate_id":"10","province":"北京","city":"昌平"},{"cate_id":"14","province":"河北","city":"唐山"},{"cate_id":"15","province":"黑龙江","city":" 鹤岗"},{"cate_id":"18","province":" 河北","city":"滦南"},{"cate_id":"24","province":"浙江","city":"长兴"},{"cate_id":"26","province":"河南","city":"灵宝"},{"cate_id":"27","province":"台湾","city":"基隆"},{"cate_id":"28","province":"广东","city":"汕头"},{"cate_id":"30","province":"辽宁","city":"鞍山"},{"cate_id":"31","province":"陕西","city":"渭南"},{"cate_id":"33","province":"北京","city":"北京"},{"cate_id":"35","province":"浙江","city":"诸暨"},{"cate_id":"36","province":"浙江","city":"嘉兴"},{"cate_id":"39","province":"山东","city":"寿光"},{"cate_id":"42","province":"河北","city":"廊坊"},{"cate_id":"45","province":"辽宁","city":"丹东"},{"cate_id":"46","province":"福建","city":"泉州"},{"cate_id":"51","province":"安徽","city":"安庆"},{"cate_id":"52","province":"安徽","city":" 黄山"},{"cate_id":"53","province":"安徽","city":"宿州"},{"cate_id":"59","province":" 四川","city":"南充"},{"cate_id":"62","province":" 天津","city":"天津"},{"cate_id":"66","province":"湖北","city":"神农架林区"}]}
     */

    public int code;
    public DatasObj datas;

    public static class DatasObj {
        /**
         * Null when the key is missing. The sample entries come in ascending cate_id order, and
         * one province can appear with several cities, such as 浙江 with 长兴, 诸暨 and 嘉兴.
         */
        public List<BindClassObj> bind_class;

        public static class BindClassObj {
            /**
             * cate_id : 10
             * province : 北京
             * city : 昌平
             */

            public String cate_id;
            /**
             * Names arrive untrimmed. The sample has both " 河北" and "河北", which differ under
             * equals unless they are trimmed.
             */
            public String province;
            public String city;
        }
    }
}
