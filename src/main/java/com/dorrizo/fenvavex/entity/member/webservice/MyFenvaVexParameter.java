package com.dorrizo.fenvavex.entity.member.webservice;

/**
 * Enum class of member module parameters.
 */

public enum MyFenvaVexParameter {
    /**
     * Service names here equal the constant names; actions already carry a query string.
     */
    LOGIN_SERVICE("LOGIN_SERVICE","mobile/index.php?act=app_login&op=app_login"),
    UPDATE_CLIENT_SERVICE("UPDATE_CLIENT_SERVICE","mobile/index.php?act=version"),
    ;
    /**
     * Set once per constant in the constructor and never changed.
     */
    final String mServiceName;
    final String mAction;

    MyFenvaVexParameter(String serviceName,String action){
        mServiceName = serviceName;
        mAction = action;
    }

    /**
     * Get a certain web service name.
     * @return 	String
     */
    public String getServiceName(){
        return mServiceName;
    }

    /**
     * Get a certain web action which stand for a url.
     * @return  String
     */
    public String getAction() {
        return mAction;
    }
}
