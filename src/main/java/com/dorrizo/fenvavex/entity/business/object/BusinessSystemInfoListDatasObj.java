/*
 * Serializable page of messages: page_total, hasmore and an initially empty msg_list.
 */
package com.dorrizo.fenvavex.entity.business.object;

import java.io.Serializable;
import java.util.ArrayList;

// datas
public class BusinessSystemInfoListDatasObj implements Serializable {
    public String page_total;
    /**
     * Held as a string, not a boolean, so checks compare text.
     */
    public String hasmore;

    public ArrayList<BusinessSystemInfoObj> msg_list = new ArrayList<BusinessSystemInfoObj>();
}
