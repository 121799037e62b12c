/*
 * Wraps express_list, initialised empty so a new instance holds no entries.
 */
package com.dorrizo.fenvavex.entity.business.object;

import java.util.ArrayList;

//datas
public class BusinessChooseWuLiuDatasObj {
    public ArrayList<BusinessChooseWuLiuListObj> express_list = new ArrayList<BusinessChooseWuLiuListObj>();
}
