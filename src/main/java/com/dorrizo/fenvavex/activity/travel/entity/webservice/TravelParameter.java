/*
 * Names each travel endpoint. Every constant pairs a service name with a relative path whose act
 * and op query values pick the server operation. TravelWebService reads both values through the
 * two getters.
 */
package com.dorrizo.fenvavex.activity.travel.entity.webservice;

public enum TravelParameter {
    TRAVEL_LIST_TOP_BANNER("travel_list_top_banner", "mobile/index.php?act=app_goods&op=img_list"),
    TRAVEL_LIST("travellist", "mobile/index.php?act=app_goods&op=goods_list"),
    TRAVEL_LIST_SELECT_CITY("travellistselectcity", "mobile/index.php?act=app_goods&op=gc_list");

    final String mServiceName;
    final String mAction;


    TravelParameter(String serviceName, String action) {
        mServiceName = serviceName;
        mAction = action;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public String getAction() {
        return mAction;
    }

}
