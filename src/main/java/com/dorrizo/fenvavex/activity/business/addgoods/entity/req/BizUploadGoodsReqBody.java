package com.dorrizo.fenvavex.activity.business.addgoods.entity.req;

import com.dorrizo.fenvavex.activity.business.addgoods.entity.res.BizGetGoodsSpecResBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Every scalar here is a String, so numbers such as price and stock are sent as quoted JSON
 * values.
 */
public class BizUploadGoodsReqBody {

    /**
     * key : "String       要
     * cate_id : "String   要
     * transport_id : "String   要|运费模板id
     * transport_title : "String    要|运费模板标题
     * goods_state : 0      要|商品状态(1正常，0下架)
     * goods_name : "String 要|商品名称
     * goods_jingle : "String   要|商品副标题
     * goods_price : String 要|商品价格
     * goods_marketprice : String 要|市场价
     * goods_gcaids : String 要|商品分类编号(用|隔开)
     * goods_freight : String 要|运费（商品运费方式（0表示免运费，1表示固定，2表示运费模板））
     * goods_storage: String 要|商品库存
     * goods_image_arr : Array  要|商品默认图片-Array[image1,image2]
     * "goods_body	Array    要    商品描述图片  - [{ type:image/text, value:url/text }]",
     * model : mobile/index.php?act=app_manage&op=addNormalGoods
     */

    public String key;
    public String cate_id;
    public String transport_id;
    public String transport_title;
    /**
     * Per the field notes, 1 means listed and 0 means taken off sale.
     */
    public String goods_state;
    public String goods_name;
    public String goods_jingle;
    public String goods_price;
    public String goods_marketprice;
    /**
     * Several category ids are joined with a vertical bar into one string.
     */
    public String goods_gcaids;
    /**
     * 0 is free shipping, 1 is a fixed fee and 2 is a freight template.
     */
    public String goods_freight;
    public String goods_storage;
    public List<String> goods_image_arr;
    public List<GoodsBodyObj> goods_body;
    /**
     * This starts as an empty list, so it is sent as [] when no spec is added instead of being
     * left out like a null field.
     */
    public List<SpecObj> spec = new ArrayList<SpecObj>();

    public static class GoodsBodyObj {
        /**
         * type : image/text
         * value : url/text
         */

        public String type;
        public String value;
    }

    public static class SpecObj {
        /**
         * sp_text :
         * sp_item : []
         * goods_storage :
         * goods_price
         * goods_marketprice :
         */

        public String sp_text;
        /**
         * This reuses the reply item type, so spec values picked from the spec list reply can be
         * sent back unchanged.
         */
        public List<BizGetGoodsSpecResBody.DatasObj.SpecListObj.SpItemObj> sp_item;
        public String goods_storage;
        public String goods_price;
        public String goods_marketprice;
    }
}
