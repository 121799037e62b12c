/*
 * Request body for the red-point call, carrying only a key string.
 */
package com.dorrizo.fenvavex.activity.homepage.entity.reqbody;

public class GetRedPointReqBody {

  public String key;
}
