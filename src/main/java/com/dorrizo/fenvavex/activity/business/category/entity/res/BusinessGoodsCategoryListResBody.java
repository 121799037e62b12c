/*
 * Response of the goods category list: an integer code plus a list of categories, each with image,
 * name, id, sort and state strings; entries are Serializable so they can be passed as Serializable
 * extras.
 */
package com.dorrizo.fenvavex.activity.business.category.entity.res;

import java.io.Serializable;
import java.util.List;

/**
 * 【商家】商品分类列表响应实体类
 */
public class BusinessGoodsCategoryListResBody {

    public int code;

    public List<DatasObj> datas;

    public static class DatasObj implements Serializable {
        public String image;
        public String name;
        public String id;
        public String sort;
        public String state;
    }
}
