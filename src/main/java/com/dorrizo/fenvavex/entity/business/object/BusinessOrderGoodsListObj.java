package com.dorrizo.fenvavex.entity.business.object;

import java.io.Serializable;

//order_list_extend_order_goods
public class BusinessOrderGoodsListObj implements Serializable {
    //商品地址
    public String goods_faddress;
    //购物车id
    public String rec_id;
    //订单id
    public String order_id;
    //商品id
    public String goods_id;
    //商品名称
    public String goods_name;
    //商品价格
    public String goods_price;
    //商品数量
    public String goods_num;
    //商品图片
    public String goods_image;
    //订单商品url地址
    public String goods_url;
    //订单商品 销售属性组合 json
    public String goods_type;
    //订单促销类型
    public String promotions_id;
    //购买人id
    public String buyer_id;
    //商家编号
    public String store_id;
    //商品分类id
    public String gc_id;
    //佣金比例
    public String commis_rate;
    //商品支付总价格
    public String goods_amount;
    //商品实际成交价
    public String goods_pay_price;
}
