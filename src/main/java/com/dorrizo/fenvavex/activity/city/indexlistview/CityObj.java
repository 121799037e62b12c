/*
 * Pairs a city name with the index key it is grouped under.
 */
package com.dorrizo.fenvavex.activity.city.indexlistview;

public class CityObj {

    /** 城市名 */
    public String name;
    /** 首字母 */
    public String firstLetter;

}
