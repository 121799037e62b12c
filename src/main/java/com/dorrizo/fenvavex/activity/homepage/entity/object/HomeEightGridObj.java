/*
 * Serializable grid entry whose four fields are plain strings read from the home payload.
 */
package com.dorrizo.fenvavex.activity.homepage.entity.object;

import java.io.Serializable;

public class HomeEightGridObj implements Serializable{
  public String name;// 显示名字
  public String img;// 显示图片
  public String type;// 跳转doing
  public String url;// 跳转链接
}
