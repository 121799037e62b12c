/*
 * Groups goods entries under a type string and a position string; the item list starts empty when
 * the object is constructed.
 */
package com.dorrizo.fenvavex.activity.homepage.entity.object;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeDynamicGoodsModuleListObj implements Serializable{

  public String type;

  public String position;

  public ArrayList<HomeDynamicGoodsModuleItemObj> item = new ArrayList<HomeDynamicGoodsModuleItemObj>();

}
