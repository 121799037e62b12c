/*
 * Holds the parsed topic detail response: a status code, paging fields, and a datas object with
 * the topic itself, its replies, keywords, latest rewards and recommended products. Gson
 * @SerializedName annotations map JSON keys that differ from the Java field names, such as
 * theme_info, share_url, house, goods and spot. None of the nested objects or lists has an
 * initializer, so each of them is null when its key is missing, and readers must check before use.
 */
package com.dorrizo.fenvavex.activity.community.entity.reqbody;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommunityTopicDetailResBody {

    public String code;//状态码
    public DatasObj datas;
    /**
     * This is a String, so it has to be compared with text such as "0", not with a number.
     */
    public String hasmore;//是否有更多的评价，0否，1是
    public String page_total;//总页数

    public static class DatasObj{
        public RewordListObj reword_list;//最新打赏列表
        public RecommendListObj recommend_list;//推荐商品
        @SerializedName("theme_info")
        public ThemeInfoObj topicInfo;
        public List<ReplyListObj> reply_list;
        public List<KeywordListObj> keyword_list;

        public static class KeywordListObj{
            public String keyword_id;
            public String keyword_val;
        }
        public static class ThemeInfoObj {
            public String theme_name;//话题名称
            public String theme_content;//话题详情内容
            public String reply_total;//话题评论数
            public String theme_addtime;//话题发布时间
            public String circle_id;//圈子id
            public String theme_desc;//话题描述
            public String theme_likecount;//话题点赞数
            public String member_name;//用户名称（发起话题的用户名称）
            public String member_avatar;//用户头像（发起话题的用户头像）
            public String member_url;//发表人链接
            @SerializedName("share_url")
            public String shareImgUrl;//分享图片
        }
        public static class ReplyListObj implements Serializable {
            public String reply_id;
            public String reply_sum;
            public String theme_id;
            public String member_id;//回复用户id
            public String reply_addtime;
            public String reply_content;
            public String member_name;//回复用户昵称
            public String member_avatar ;//回复用户头像
        }
        public static class RecommendListObj{
            /**
             * House, goods and spot items carry the same fields but are separate types, so code
             * written for one of these lists cannot take the others without converting.
             */
            @SerializedName("house")
            public List<HouseObj> houseList;
            @SerializedName("goods")
            public List<GoodsObj> goodsList;
            @SerializedName("spot")
            public List<SpotObj> spotList;
            static public class HouseObj{
                public String goods_id;
                public String goods_name;
                public String goods_price;
                public String goods_jingle;
                public String goods_image;
                public String goods_pic;
                public String goods_url;
            }
            static public class GoodsObj{
                public String goods_id;
                public String goods_name;
                public String goods_price;
                public String goods_jingle;
                public String goods_image;
                public String goods_pic;
                public String goods_url;
            }
            static public class SpotObj{
                public String goods_id;
                public String goods_name;
                public String goods_price;
                public String goods_jingle;
                public String goods_image;
                public String goods_pic;
                public String goods_url;
            }
        }
        /**
         * count is a string, and list holds plain strings rather than structured reward entries.
         */
        public static class RewordListObj{
            public String count;//次数
            public List<String> list;
        }
    }
}
