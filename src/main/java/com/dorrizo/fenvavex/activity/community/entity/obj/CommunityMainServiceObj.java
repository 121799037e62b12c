/*
 * Holds the link and image of one product service entry.
 */
package com.dorrizo.fenvavex.activity.community.entity.obj;

public class CommunityMainServiceObj {
    public String url;//商品服务链接
    public String img;//商品服务图片
}
