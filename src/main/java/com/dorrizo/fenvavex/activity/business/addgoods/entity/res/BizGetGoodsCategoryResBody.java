/*
 * Gson response for the goods category tree, exactly two levels deep: datas.list holds the
 * top-level categories, and each one's child list holds its subcategories. In the sample, a
 * top-level entry has deep 1 and gca_parent_id "0". Every child has deep 2 and a gca_parent_id
 * equal to its parent's gca_id, for example child "44" under parent "1". ChildObj has no child
 * field, so Gson drops any deeper nesting in the JSON.
 */
package com.dorrizo.fenvavex.activity.business.addgoods.entity.res;

import java.util.List;

public class BizGetGoodsCategoryResBody {

    /**
     * code : 200
     * datas : {"list":[{"gca_id":"1","gca_sort":"0","gca_name":"测试一级名称","gca_parent_id":"0","deep":1,"gca_state":"0","gca_image":"","gca_desc":"","child":[{"gca_id":"44","gca_sort":"0","gca_name":"心","gca_parent_id":"1","deep":2,"gca_state":"0","gca_image":"","gca_desc":""},{"gca_id":"45","gca_sort":"0","gca_name":"足","gca_parent_id":"1","deep":2,"gca_state":"0","gca_image":"","gca_desc":""},{"gca_id":"46","gca_sort":"0","gca_name":"乳腺","gca_parent_id":"1","deep":2,"gca_state":"0","gca_image":"","gca_desc":""},{"gca_id":"47","gca_sort":"0","gca_name":"妇科","gca_parent_id":"1","deep":2,"gca_state":"0","gca_image":"","gca_desc":""},{"gca_id":"48","gca_sort":"0","gca_name":"肺结节","gca_parent_id":"1","deep":2,"gca_state":"0","gca_image":"","gca_desc":""},{"gca_id":"49","gca_sort":"0","gca_name":"血管","gca_parent_id":"1","deep":2,"gca_state":"0","gca_image":"","gca_desc":""}]},{"gca_id":"2","gca_sort":"0","gca_name":"主食","gca_parent_id":"0","deep":1,"gca_state":"0","gca_image":"","gca_desc":"","child":[{"gca_id":"21","gca_sort":"0","gca_name":"米/面","gca_parent_id":"2","deep":2,"gca_state":"0","gca_image":"","gca_desc":""},{"gca_id":"22","gca_sort":"0","gca_name":"粉","gca_parent_id":"2","deep":2,"gca_state":"0","gca_image":"","gca_desc":""},{"gca_id":"23","gca_sort":"0","gca_name":"搅拌米饭","gca_parent_id":"2","deep":2,"gca_state":"0","gca_image":"","gca_desc":""},{"gca_id":"24","gca_sort":"0","gca_name":"粥","gca_parent_id":"2","deep":2,"gca_state":"0","gca_image":"","gca_desc":""},{"gca_id":"25","gca_sort":"0","gca_name":"方便速食","gca_parent_id":"2","deep":2,"gca_state":"0","gca_image":"","gca_desc":""}]},{"gca_id":"3","gca_sort":"0","gca_name":"配菜","gca_parent_id":"0","deep":1,"gca_state":"0","gca_image":"","gca_desc":"","child":[{"gca_id":"15","gca_sort":"0","gca_name":"测试二级丙丙","gca_parent_id":"3","deep":2,"gca_state":"0","gca_image":"http://www.shop.example/data/upload/shop/category_goods/03805106048535662.png","gca_desc":"二级分类描述信息三四五"}]},{"gca_id":"4","gca_sort":"0","gca_name":"肉肉","gca_parent_id":"0","deep":1,"gca_state":"0","gca_image":"","gca_desc":"","child":[]},{"gca_id":"5","gca_sort":"0","gca_name":"哈哈","gca_parent_id":"0","deep":1,"gca_state":"0","gca_image":"http://www.shop.example/data/upload/shop/category_goods/04588873423187958.jpg","gca_desc":"测试一级分类","child":[{"gca_id":"17","gca_sort":"0","gca_name":"二级名称超长超长是的是的是打撒什么嘛","gca_parent_id":"5","deep":2,"gca_state":"0","gca_image":"","gca_desc":"二级分类描述信息"},{"gca_id":"18","gca_sort":"0","gca_name":"二级哈哈","gca_parent_id":"5","deep":2,"gca_state":"0","gca_image":"","gca_desc":"二级分类描述信息"},{"gca_id":"19","gca_sort":"0","gca_name":"二级名称","gca_parent_id":"5","deep":2,"gca_state":"0","gca_image":"","gca_desc":"二级分类描述信息"},{"gca_id":"20","gca_sort":"0","gca_name":"二级二级","gca_parent_id":"5","deep":2,"gca_state":"0","gca_image":"","gca_desc":"二级分类描述信息"}]},{"gca_id":"6","gca_sort":"0","gca_name":"季季","gca_parent_id":"0","deep":1,"gca_state":"0","gca_image":"","gca_desc":"","child":[]},{"gca_id":"7","gca_sort":"0","gca_name":"赛赛","gca_parent_id":"0","deep":1,"gca_state":"0","gca_image":"","gca_desc":"","child":[]},{"gca_id":"8","gca_sort":"0","gca_name":"测试一级分类名称","gca_parent_id":"0","deep":1,"gca_state":"0","gca_image":"http://www.shop.example/data/upload/shop/category_goods/04123827986042489.jpg","gca_desc":"一级分类描述信息","child":[{"gca_id":"27","gca_sort":"0","gca_name":"衣","gca_parent_id":"8","deep":2,"gca_state":"0","gca_image":"http://www.shop.example/data/upload/shop/category_goods/02361662780872619.jpg","gca_desc":"二级分类描述信息"}]}]}
     */

    public int code;
    /**
     * The sample carries code 200 beside datas. Gson leaves datas null when the JSON has no such
     * key.
     */
    public DatasObj datas;

    public static class DatasObj {
        /**
         * Top-level categories in server order. The sample lists gca_id 1 to 8 with every gca_sort
         * "0", so the sort values there give no order of their own.
         */
        public List<ListObj> list;
        /**
         * One top-level category. The ids, sort and state stay strings, exactly as the server
         * quotes them.
         */
        public static class ListObj {
            /**
             * gca_id : 1
             * gca_sort : 0
             * gca_name : 测试一级名称
             * gca_parent_id : 0
             * deep : 1
             * gca_state : 0
             * gca_image :
             * gca_desc :
             * child : [{"gca_id":"44","gca_sort":"0","gca_name":"心","gca_parent_id":"1","deep":2,"gca_state":"0","gca_image":"","gca_desc":""},{"gca_id":"45","gca_sort":"0","gca_name":"足","gca_parent_id":"1","deep":2,"gca_state":"0","gca_image":"","gca_desc":""},{"gca_id":"46","gca_sort":"0","gca_name":"乳腺","gca_parent_id":"1","deep":2,"gca_state":"0","gca_image":"","gca_desc":""},{"gca_id":"47","gca_sort":"0","gca_name":"妇科","gca_parent_id":"1","deep":2,"gca_state":"0","gca_image":"","gca_desc":""},{"gca_id":"48","gca_sort":"0","gca_name":"肺结节","gca_parent_id":"1","deep":2,"gca_state":"0","gca_image":"","gca_desc":""},{"gca_id":"49","gca_sort":"0","gca_name":"血管","gca_parent_id":"1","deep":2,"gca_state":"0","gca_image":"","gca_desc":""}]
             */

            public String gca_id;
            /**
             * A String, so any comparison on it is textual: "10" orders before "9" unless the
             * value is parsed first.
             */
            public String gca_sort;
            public String gca_name;
            public String gca_parent_id;
            /**
             * An int because the sample sends it unquoted: 1 here and 2 in ChildObj.
             */
            public int deep;
            public String gca_state;
            /**
             * The sample sends an empty string, not null, when no image is set, so a missing-image
             * check has to treat "" like null.
             */
            public String gca_image;
            public String gca_desc;
            /**
             * An empty array in the JSON, as for gca_id "4", gives an empty list; the field is
             * null only if the key is absent.
             */
            public List<ChildObj> child;

            /**
             * Second-level category with the same fields as ListObj but no child list. Its
             * gca_parent_id points back to the owning ListObj's gca_id.
             */
            public static class ChildObj {
                /**
                 * gca_id : 44
                 * gca_sort : 0
                 * gca_name : 心
                 * gca_parent_id : 1
                 * deep : 2
                 * gca_state : 0
                 * gca_image :
                 * gca_desc :
                 */

                public String gca_id;
                /**
                 * A String, so comparisons on it are textual, as with ListObj.gca_sort.
                 */
                public String gca_sort;
                public String gca_name;
                public String gca_parent_id;
                /**
                 * 2 for every child in the sample.
                 */
                public int deep;
                public String gca_state;
                public String gca_image;
                /**
                 * Empty in some sample entries and filled with description text in others.
                 */
                public String gca_desc;
            }
        }
    }
}
