/*
 * Holds only a list of CultureMainListObj items, which the constructor creates empty rather than
 * null.
 */
package com.dorrizo.fenvavex.activity.localculture.entity.obj;

import java.util.ArrayList;

public class CultureMainListDatasObj {
    public ArrayList<CultureMainListObj> culture_list;

    public CultureMainListDatasObj() {
        this.culture_list=new ArrayList<>();;
    }
}
