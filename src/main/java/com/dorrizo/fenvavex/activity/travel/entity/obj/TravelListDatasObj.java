/*
 * Wraps a goods list reply: an error string plus the items, starting empty.
 */
package com.dorrizo.fenvavex.activity.travel.entity.obj;

import java.util.ArrayList;

public class TravelListDatasObj {

    public String error;
    public ArrayList<TravelListObj> goods_list = new ArrayList<>();
}
