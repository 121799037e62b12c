/*
 * Reply for the home payload call: a string code plus the data object that carries its four lists.
 */
package com.dorrizo.fenvavex.activity.homepage.entity.resbody;

import com.dorrizo.fenvavex.activity.homepage.entity.object.HomeAllInOneDatasObj;

import java.io.Serializable;

public class HomeAllInOneResBody implements Serializable{

  public HomeAllInOneDatasObj datas;
  public String code;
}
