/*
 * City list reply made of a code string and a list of cities, which starts empty.
 */
package com.dorrizo.fenvavex.activity.travel.entity.res;

import com.dorrizo.fenvavex.activity.travel.entity.obj.TravelSelectCityDataObj;

import java.util.ArrayList;

public class TravelSelectCityResBody {
    public String code;
    public ArrayList<TravelSelectCityDataObj> datas = new ArrayList<>();

}
