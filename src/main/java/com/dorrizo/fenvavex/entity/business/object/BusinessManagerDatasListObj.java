/*
 * One serializable goods_list row; every field, including price and stock, is a string, so numeric
 * use needs parsing first.
 */
package com.dorrizo.fenvavex.entity.business.object;

import java.io.Serializable;

//goods_list
public class BusinessManagerDatasListObj implements Serializable {
    //商品公共id
    public String goods_commonid;
    //商品名称
    public String goods_name;
    //	商品价格
    public String goods_price;
    //库存
    public String goods_stock;
    //商品图片
    public String goods_image;
    public String goods_jingle;
    //店铺分类名称
    public String stc_name;
    public String stc_id;
    //	商家分类名称（内容分类名称）
    public String gc_name;
    //	允许编辑
    public String editable;
}
