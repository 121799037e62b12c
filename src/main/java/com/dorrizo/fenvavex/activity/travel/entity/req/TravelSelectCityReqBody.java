/*
 * Request body carrying only a city id as gc_id.
 */
package com.dorrizo.fenvavex.activity.travel.entity.req;

public class TravelSelectCityReqBody {
    /**
     * gc_id参数含义：即city_id
     */

    public String gc_id;
}
