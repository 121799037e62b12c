package com.dorrizo.fenvavex.entity.business.object;

import java.io.Serializable;
import java.util.ArrayList;

//data->order_list
public class BusinessOrderListObj implements Serializable {
    //订单状态文字描述
    public String state_desc;
    //订单状态
    public String order_state;

    //订单编号
    public String order_sn;
    //商品总价格
    public String goods_amount;
    //运费
    public String shipping_fee;
    //可抵扣金额
    public String if_spay_price;
    //收货商
    public String buyer_name;
    //商家编号
    public String store_id;
    //订单id
    public String order_id;
    //订单价格
    public String order_amount;
    //可否修改订单金额
    public String if_modify_price;
    //是否锁单
    public String if_lock;
    //取消订单
    public String if_cancel;
    //发货上传物流
    public String if_deliver;
    //发货出货
    public String if_send;
    //商品信息
    public ArrayList<BusinessOrderGoodsListObj> extend_order_goods = new ArrayList<BusinessOrderGoodsListObj>();
}
