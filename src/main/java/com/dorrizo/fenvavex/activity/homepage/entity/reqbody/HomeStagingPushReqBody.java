/*
 * Request body for the push call, carrying only a key string.
 */
package com.dorrizo.fenvavex.activity.homepage.entity.reqbody;

public class HomeStagingPushReqBody {
  public String key;
}
