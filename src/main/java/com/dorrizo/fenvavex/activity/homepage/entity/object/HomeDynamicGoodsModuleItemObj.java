/*
 * Serializable record for one goods entry inside a goods module; every field, the two prices
 * included, is kept as a string.
 */
package com.dorrizo.fenvavex.activity.homepage.entity.object;

import java.io.Serializable;

public class HomeDynamicGoodsModuleItemObj implements Serializable{

  public String goods_id;

  public String goods_name;

  public String goods_image;

  public String goods_price;

  public String goods_promotion_price;

  public String url;
}
