package com.dorrizo.fenvavex.entity.business.object;

import java.io.Serializable;
import java.util.ArrayList;

//datas
public class BusinessOrderDetailDatasObj implements Serializable {
    //订单状态
    public String state_desc;
    //收货人姓名
    public String reciver_name;
    //收货人电话
    public String phone;
    //收货人地址
    public String address;
    //支付方式
    public String payment_name;
    //下单时间
    public String add_time;
    //支付金额
    public String order_amount;
    //运费
    public String shipping_fee;
    //是否允许发货
    public String if_deliver;
    //订单编号
    public String order_sn;
    //订单id
    public String order_id;
    //商品总量
    public String order_goods_sum;
    //商品详细信息
    public ArrayList<BusinessOrderDetailGoodsListObj> goods_list = new ArrayList<BusinessOrderDetailGoodsListObj>();
    //联系地址
    public String chat_url;
}
