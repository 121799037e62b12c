/*
 * Serializable tracking payload with courier details, shipping code and tracking steps.
 */
package com.dorrizo.fenvavex.entity.business.object;

import java.io.Serializable;
import java.util.ArrayList;

//datas
public class BusinessOrderWuLiuDatasObj implements Serializable {
    public String tel;
    public String name;
    public String url;
    public String shipping_code;
    public String order_sn;
    public String img;

    /**
     * Starts empty; each entry carries a context text and a time.
     */
    public ArrayList<BusinessOrderWuLiuListObj> list = new ArrayList<BusinessOrderWuLiuListObj>();
}
