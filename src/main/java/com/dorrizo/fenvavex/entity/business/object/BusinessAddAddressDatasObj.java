/*
 * Serializable area id and area name pair for datas.
 */
package com.dorrizo.fenvavex.entity.business.object;

import java.io.Serializable;

//datas
public class BusinessAddAddressDatasObj implements Serializable {
    public String area_id;
    public String area_name;
}
