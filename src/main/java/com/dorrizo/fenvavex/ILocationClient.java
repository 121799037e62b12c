/*
 * Location provider contract: start or stop it, pass it an lbs.Config, request a location, and
 * attach or detach an lbs listener.
 */
package com.dorrizo.fenvavex;

public interface ILocationClient {
    void start();    // 开启定位
    void stop();    // 停止定位
    public void setLocationConfig(com.dorrizo.fenvavex.lbs.Config locationConfig);
    public void startLocation();
    public void setListener(com.dorrizo.fenvavex.lbs.LocationEngine.LocationListener listener);
    public void unregisterListener();
}
