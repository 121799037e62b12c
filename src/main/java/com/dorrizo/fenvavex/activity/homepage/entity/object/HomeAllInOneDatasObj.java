/*
 * Holds the four lists of one home-page payload: banner slides, grid entries, image modules and
 * goods modules; each list starts empty when the object is constructed.
 */
package com.dorrizo.fenvavex.activity.homepage.entity.object;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeAllInOneDatasObj implements Serializable{

  public ArrayList<HomeSliderBannerObj> slide_list = new ArrayList<HomeSliderBannerObj>();

  public ArrayList<HomeEightGridObj> function_list = new ArrayList<HomeEightGridObj>();

  public ArrayList<HomeDynamicModuleListObj> module_list = new ArrayList<HomeDynamicModuleListObj>();

  public ArrayList<HomeDynamicGoodsModuleListObj> goods_module = new ArrayList<HomeDynamicGoodsModuleListObj>();

}
