/*
 * Red-point reply holding a list of strings; unlike the other replies, its code is an int.
 */
package com.dorrizo.fenvavex.activity.homepage.entity.resbody;

import java.util.List;

public class GetRedPointResBody {

  public int code;

  public List<String> datas;
}
