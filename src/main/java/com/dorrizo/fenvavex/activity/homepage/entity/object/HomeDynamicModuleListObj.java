/*
 * An image module: a type string plus its ordered tiles, whose list positions are the indexes the
 * layouts report.
 */
package com.dorrizo.fenvavex.activity.homepage.entity.object;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeDynamicModuleListObj implements Serializable {

  public String type;

  public ArrayList<HomeDynamicModuleItemObj> item = new ArrayList<HomeDynamicModuleItemObj>();

}
