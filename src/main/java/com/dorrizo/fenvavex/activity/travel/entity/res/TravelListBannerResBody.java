/*
 * Banner reply made of a code string plus the image list in datas.
 */
package com.dorrizo.fenvavex.activity.travel.entity.res;

import com.dorrizo.fenvavex.activity.travel.entity.obj.TravelListBannerDatasObj;

public class TravelListBannerResBody {
    public String code;
    public TravelListBannerDatasObj datas;

}
