/*
 * One city choice, whose gc_id is what list requests send as gc_id.
 */
package com.dorrizo.fenvavex.activity.travel.entity.obj;

public class TravelSelectCityDataObj {
    /**
     * gc_id参数含义：即city_id
     */
    public String gc_id;
    /**
     * gc_name参数含义：城市名称
     */
    public String gc_name;
}
