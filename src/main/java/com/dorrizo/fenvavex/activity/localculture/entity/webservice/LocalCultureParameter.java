/*
 * Lists four culture endpoints, each pairing a service name with a relative action path;
 * LocalCultureWebService returns both through its getters. CULTURE_MAIN_LIST and
 * CULTURE_CATEGORY_LIST share the same action and differ only in service name. Code that must tell
 * these two apart therefore has to use getServiceName.
 */
package com.dorrizo.fenvavex.activity.localculture.entity.webservice;

public enum LocalCultureParameter {
    CULTURE_MAIN_TOP("culturemaintop","mobile/index.php?act=app_culture&op=culture_class_array"),
    CULTURE_MAIN_LIST("culturelist","mobile/index.php?act=app_culture&op=culture_list"),
    CULTURE_CATEGOTY_FILTER("culturecategoryfilter","mobile/index.php?act=app_culture&op=culture_class_list"),
    CULTURE_CATEGORY_LIST("culturecategorylist","mobile/index.php?act=app_culture&op=culture_list");

    final String mServiceName;
    final String mAction;

    LocalCultureParameter(String serviceName, String action) {
        this.mServiceName = serviceName;
        this.mAction = action;
    }

    public String getServiceName(){
        return this.mServiceName;
    }

    public String getAction() {
        return this.mAction;
    }
}
