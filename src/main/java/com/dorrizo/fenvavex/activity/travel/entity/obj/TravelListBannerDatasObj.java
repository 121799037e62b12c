/*
 * Carries the banner image URL list, which starts as an empty list.
 */
package com.dorrizo.fenvavex.activity.travel.entity.obj;

import java.util.ArrayList;

public class TravelListBannerDatasObj {
    public ArrayList<String> img_list = new ArrayList<>();

}
