/*
 * Serializable goods list reply, with paging given by the hasmore and page_total strings beside
 * code and datas.
 */
package com.dorrizo.fenvavex.activity.travel.entity.res;

import com.dorrizo.fenvavex.activity.travel.entity.obj.TravelListDatasObj;

import java.io.Serializable;

public class TravelListResBody implements Serializable {
    public String code;
    public TravelListDatasObj datas;
    public String hasmore;
    public String page_total;
}
