/*
 * Holds one parsed page of a topic's reward list, with Gson annotations mapping the server's JSON
 * keys onto readable field names.
 */
package com.dorrizo.fenvavex.activity.community.entity.resbody;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description: 圈子话题详情页打赏列表请求结果解析类 <br/>
 */
public class CommunityTopicRewardListResBody {

    /**
     * code, hasmore and page_total are ints here, while the other reply classes keep these fields
     * as strings.
     */
    public int code;
    public int hasmore;
    public int page_total;
    public DatasObj datas;

    public static class DatasObj {

        @SerializedName("total")
        public String rewardCount;             //打赏次数

        @SerializedName("reword_list")
        public List<RewordListObj> rewardList;

        public static class RewordListObj {

            @SerializedName("reword_name")
            public String rewordName;           //打赏用户名

            @SerializedName("reword_time")
            public String rewordTime;           //打赏时间

            @SerializedName("reword_val")
            public String rewordMoney;          //打赏金额

        }

    }

}
