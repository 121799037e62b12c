/*
 * Push reply: a string code and a nested object that holds one result string.
 */
package com.dorrizo.fenvavex.activity.homepage.entity.resbody;

public class HomeStagingPushResBody {

  public HomeStagingPushDataObj datas;
  public String code;

  public static class HomeStagingPushDataObj {
    public String result;
  }
}
