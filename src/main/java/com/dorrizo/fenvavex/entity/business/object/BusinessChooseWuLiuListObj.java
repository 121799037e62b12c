/*
 * One serializable express_list entry with id, telephone, image and name.
 */
package com.dorrizo.fenvavex.entity.business.object;

import java.io.Serializable;

//express_list
public class BusinessChooseWuLiuListObj implements Serializable {
    public String id;
    public String tel;
    public String img;
    public String name;
}
