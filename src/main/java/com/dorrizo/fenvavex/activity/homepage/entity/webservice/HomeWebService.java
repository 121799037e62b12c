/*
 * Binds a WebService to one HomeParameter constant; the two overridden hooks hand back that
 * constant's action path and its service name.
 */
package com.dorrizo.fenvavex.activity.homepage.entity.webservice;

import com.dorrizo.fenvavex.utils.net.WebService;

public class HomeWebService extends WebService {

  private HomeParameter homeParameter;

  public HomeWebService(HomeParameter homeParameter) {
    this.homeParameter = homeParameter;
  }

  @Override
  protected String getAction() {
    return homeParameter.getAction();
  }

  @Override
  protected String getServiceName() {
    return homeParameter.getServiceName();
  }

}
