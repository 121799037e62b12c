/*
 * Enumerates the home-page endpoints, pairing each short service name with a relative path whose
 * act and op query values select the server handler; HomeWebService reads both values through the
 * getters.
 */
package com.dorrizo.fenvavex.activity.homepage.entity.webservice;

public enum HomeParameter {

  HOME_ALL_IN_ONE_SERVICE("homeallinone", "mobile/index.php?act=app_module&op=module"), // 主页全景
  GET_ORDER_RED_POINT("getredpoint", "mobile/index.php?act=app_member_center&op=memberOrderCount"),//获取订单红点
  HOME_STAGING_PUSH_SERVICE("homestagingpush", "mobile/index.php?act=app_message&op=send"), // 主页推送
  ;

  final String mServiceName;

  final String mAction;

  HomeParameter(String serviceName, String action) {
    mServiceName = serviceName;
    mAction = action;
  }

  public String getServiceName() {
    return mServiceName;
  }

  public String getAction() {
    return mAction;
  }

}
