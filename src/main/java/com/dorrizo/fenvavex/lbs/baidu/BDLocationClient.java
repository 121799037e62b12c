/*
 * Adapts a Baidu LocationClient to ILocationClient. A Config is turned into the SDK option by
 * BDUtil.convertParams, both at construction and in setLocationConfig. One inner BDListener is
 * registered per caller listener; it stops the SDK client on each delivery and has BDUtil turn the
 * delivery into a LocationInfo or a FailInfo. startLocation either starts the client or requests a
 * new fix, and handleResult reacts to the request's return code before any failure is reported.
 */
package com.dorrizo.fenvavex.lbs.baidu;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.dorrizo.fenvavex.lbs.Config;
import com.dorrizo.fenvavex.lbs.FailInfo;
import com.dorrizo.fenvavex.lbs.ILocationClient;
import com.dorrizo.fenvavex.lbs.LocationEngine;

public class BDLocationClient implements ILocationClient {

    private LocationClient mLocationClient;
    private LocationEngine.LocationListener mLocationListener;
    private BDListener mBDListener;
    private Handler mHandler;

    public BDLocationClient(Context context, Config locationConfig) {
        mLocationClient = new LocationClient(context, BDUtil.convertParams(locationConfig));
    }

    @Override
    public void setLocationConfig(Config locationConfig) {
        mLocationClient.setLocOption(BDUtil.convertParams(locationConfig));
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
    public synchronized void startLocation() {
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        } else {
            int result = mLocationClient.requestLocation();
            handleResult(result);
        }
    }

    @Override
    public void setListener(LocationEngine.LocationListener listener) {
        // A null listener is ignored and the current one is kept. The old BDListener is
        // unregistered first, so only one inner listener is ever registered.
        if (listener != null) {
            if (mBDListener != null) {
                mLocationClient.unRegisterLocationListener(mBDListener);
            }
            mLocationListener = listener;
            mBDListener = new BDListener();
            mLocationClient.registerLocationListener(mBDListener);
        }
    }

    @Override
    public void unregisterListener() {
        if (mBDListener != null) {
            mLocationClient.unRegisterLocationListener(mBDListener);
            mLocationListener = null;
            mBDListener = null;
        }
    }

    /**
     * Codes 6, 1 and 2 lead to a retry, and each retry's own code comes back through this method.
     * Any other code ends here without a callback.
     */
    private void handleResult(int result) {
        switch (result) {
            case 6: {
                // retry the request after one second
                if (mHandler == null) {
                    // Created lazily with the no-argument constructor, so it binds to the Looper
                    // of the thread that first sees code 6, and that thread must have one.
                    mHandler = new Handler();
                }
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        int result = mLocationClient.requestLocation();
                        handleResult(result);
                    }

                }, 1000);
                break;
            }
            case 1: {
                // Code 1 restarts the client and requests once more; a second 1 is reported as a
                // failure, which createFailInfo maps to LOGIC_ERROR.
                mLocationClient.start();
                int retryResult = mLocationClient.requestLocation();
                if (retryResult == 1) {
                    if (mLocationListener != null) {
                        mLocationListener.onLocationFail(BDUtil.createFailInfo(retryResult));
                    }
                } else {
                    handleResult(retryResult);
                }
                break;
            }
            case 2: {
                // Code 2 re-registers a fresh inner listener through setListener and requests
                // again. If no caller listener is set, there is no one to notify, so nothing is
                // retried.
                if (mLocationListener != null) {
                    setListener(mLocationListener);
                    int retryResult = mLocationClient.requestLocation();
                    if (retryResult == 2) {
                        mLocationListener.onLocationFail(BDUtil.createFailInfo(retryResult));
                    } else {
                        handleResult(retryResult);
                    }
                }
                break;
            }
            default: break;
        }
    }

    private class BDListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Stopping happens before dispatch, so the client is already stopped when the caller's
            // callback runs.
            mLocationClient.stop();
            if (mLocationListener != null) {
                if (bdLocation == null) {
                    // A null location is reported as LOCATION_ERROR with no code set.
                    mLocationListener.onLocationFail(new FailInfo().setType(FailInfo.LOCATION_ERROR));
                } else {
                    int bdLocType = bdLocation.getLocType();
                    if (BDUtil.isLocationSuccess(bdLocType)) {
                        mLocationListener.onReceiveLocation(BDUtil.createLocationInfo(bdLocation));
                    } else {
                        mLocationListener.onLocationFail(BDUtil.createFailInfo(bdLocType));
                    }
                }
            }
        }

    }
}
