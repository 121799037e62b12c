package com.dorrizo.fenvavex.entity.business.object;

import java.io.Serializable;

//goods_list
public class BusinessOrderDetailGoodsListObj implements Serializable {
    //	商品名称
    public String goods_name;
    //商品图片
    public String goods_image;
    //商品地址
    public String goods_faddress;
    //购买数量
    public String goods_num;
    //商品价格
    public String goods_price;
    //商品支付价格
    public String goods_pay_price;
    //促销价格
    public String promotion_price;
}
