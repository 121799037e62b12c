/*
 * Wraps area_list, initialised empty; unlike its entries, not itself serializable.
 */
package com.dorrizo.fenvavex.entity.business.object;

import java.util.ArrayList;

//datas
public class BusinessRegisterAreaObj {
    public ArrayList<BusinessRegisterAreaListObj> area_list = new ArrayList<BusinessRegisterAreaListObj>();
}
