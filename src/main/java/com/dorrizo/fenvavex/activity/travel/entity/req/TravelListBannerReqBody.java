/*
 * Request body for banner images; the guide list screen sends type "3".
 */
package com.dorrizo.fenvavex.activity.travel.entity.req;

public class TravelListBannerReqBody {
    public String type;
}
