/*
 * Serializable wrapper whose goods_list starts empty and holds serializable goods rows.
 */
package com.dorrizo.fenvavex.entity.business.object;

import java.io.Serializable;
import java.util.ArrayList;

//datas
public class BusinessManagerDatasObj implements Serializable {
    public ArrayList<BusinessManagerDatasListObj> goods_list = new ArrayList<BusinessManagerDatasListObj>();
}
