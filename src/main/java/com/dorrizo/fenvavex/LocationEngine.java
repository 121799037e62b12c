/*
 * Wraps a com.baidu.location LocationClient behind ILocationClient. The constructor registers the
 * inner BDListener and applies fixed options before any start(), so the first fix already uses
 * them. start() and stop() pass straight to the client. Each fix reaches BDListener, which sorts
 * its loc type with isLocationSuccess.
 */
package com.dorrizo.fenvavex;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dorrizo.fenvavex.storage.sp.SharedPreferencesUtils;

public class LocationEngine implements ILocationClient {

    private LocationClient mLocationClient;
    public BDListener mBDListener;

    private Context context;
    private SharedPreferencesUtils spUtils;

    public LocationEngine(Context context) {
        this.context = context;
        spUtils = SharedPreferencesUtils.getInstance();

        // The listener is registered and the options are set here, once per engine, so start()
        // needs no further setup.
        mLocationClient = new LocationClient(context);
        mBDListener = new BDListener();

        mLocationClient.registerLocationListener(mBDListener);
        initLocation();
    }

    private void initLocation() {
        // The settings below use high-accuracy mode with GPS and a 10000 ms request interval, so
        // fixes repeat every ten seconds. They also include address, description and POI data.
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；

        option.setCoorType("");//可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

        option.setScanSpan(10000);//可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效

        option.setIsNeedAddress(true);
        //支持返回城市名和行政区域数据

        //设置是否使用gps
        option.setOpenGps(true);//可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true

        //设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(false);//可选，默认false，设置是否当GPS有效时按照1S1次频率输出GPS结果

        //定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(true);

        option.setEnableSimulateGps(true);//可选，设置是否需要过滤GPS仿真结果，默认需要

        option.setIsNeedLocationDescribe(true);
        //可选，是否需要位置描述信息，默认为不需要，即参数为false
        //如果开发者需要获得当前点的位置信息，此处必须为true
        //LocationDescribe:POI 点的位置

        option.setIsNeedLocationPoiList(true);
        //可选，设置是否需要POI结果，默认不需要
        //LocationPoiList

        mLocationClient.setLocOption(option);
    }

    @Override
    public void setLocationConfig(com.dorrizo.fenvavex.lbs.Config locationConfig) {

    }

    @Override
    public void start() {
        mLocationClient.start();
    }

    @Override
    public void stop() {
        mLocationClient.stop();
    }

    @Override
    public void startLocation() {

    }

    @Override
    public void setListener(com.dorrizo.fenvavex.lbs.LocationEngine.LocationListener listener) {

    }

    @Override
    public void unregisterListener() {

    }

    /**
     * Codes 161, 61, 65, 66 and 68 count as a fix; any other code, such as 62, returns false.
     */
    private static boolean isLocationSuccess(int errorCode) {
        return errorCode == 161 || // 161表示网络定位结果
                errorCode == 61  || // 61表示GPS定位结果
                errorCode == 65 || // 定位缓存的结果
                errorCode == 66 || // 离线定位结果
                errorCode == 68;   // 网络连接失败时，查找本地离线定位时对应的返回结果
    }

    /**
     * Runs for every fix the client delivers, about every ten seconds while started.
     */
    private class BDListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null callback is dropped before getLocType() is read.
            if (location == null) {
                return;
            }
            int error = location.getLocType();
            if (isLocationSuccess(error)) {
                // 定位成功
            } else {
                // 定位失败
            }
        }
    }

    /**
     * Each call builds a separate client with its own listener and options.
     */
    public static LocationEngine createLocationEngine (Context applicationContext) {
        return new LocationEngine(applicationContext);
    }
}
