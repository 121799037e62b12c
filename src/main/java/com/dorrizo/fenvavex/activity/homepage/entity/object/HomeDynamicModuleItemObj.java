/*
 * One image-module tile; the auto-scroll view opens a non-empty data value as a url.
 */
package com.dorrizo.fenvavex.activity.homepage.entity.object;

import java.io.Serializable;

public class HomeDynamicModuleItemObj implements Serializable{

  public String title;

  public String image;

  public String type;

  public String data;

}
