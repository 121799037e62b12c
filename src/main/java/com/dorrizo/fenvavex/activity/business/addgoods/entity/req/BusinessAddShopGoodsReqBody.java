/*
 * Flat request body of eight string fields for adding one shop goods item. In the sample listed
 * after the class, numeric values such as price 22 and state 1 are sent as strings.
 */
package com.dorrizo.fenvavex.activity.business.addgoods.entity.req;

public class BusinessAddShopGoodsReqBody {
    public String key;
    public String category_id;
    public String name;
    public String price;
    public String storage;
    public String goods_commonid;
    public String image;
    public String state;
}
//            [key] => YOUR_KEY
//            [category_id] => 1
//            [name] => 商品名称
//            [price] => 22
//            [storage] => 2
//            [goods_commonid] => 20
//            [image] => http://www.shop.example/data/upload/shop/market/common/20171031/59f7ab48a3c25.png
//            [state] => 1
//        }
