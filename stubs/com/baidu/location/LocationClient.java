package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client (a device location service no registry serves).
 * The fix it reports comes from system properties, read at each start/requestLocation:
 * baidu.location.latitude and baidu.location.longitude (both needed) and baidu.location.address
 * (optional). With them set, start() and requestLocation() report one GPS fix (locType 61) to
 * every registered listener on the main looper, as the SDK does. With either unset there is no
 * fix and nothing is reported, so a caller waiting for one times out.
 */
public class LocationClient {

    public static final String PROP_LATITUDE = "baidu.location.latitude";
    public static final String PROP_LONGITUDE = "baidu.location.longitude";
    public static final String PROP_ADDRESS = "baidu.location.address";

    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption mOption;
    private boolean mStarted;

    public LocationClient(Context context) {
        this(context, new LocationClientOption());
    }

    public LocationClient(Context context, LocationClientOption option) {
        mOption = option != null ? option : new LocationClientOption();
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            mOption = option;
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void start() {
        mStarted = true;
        reportFix();
    }

    public void stop() {
        mStarted = false;
    }

    public boolean isStarted() {
        return mStarted;
    }

    /** @return 0 when a request is made, 1 when the client is not started, 2 with no listener. */
    public int requestLocation() {
        if (!mStarted) {
            return 1;
        }
        if (mListeners.isEmpty()) {
            return 2;
        }
        reportFix();
        return 0;
    }

    private void reportFix() {
        final BDLocation fix = readFix();
        if (fix == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }

    private BDLocation readFix() {
        String lat = System.getProperty(PROP_LATITUDE);
        String lng = System.getProperty(PROP_LONGITUDE);
        if (lat == null || lng == null) {
            return null;
        }
        BDLocation fix = new BDLocation();
        fix.locType = BDLocation.TypeGpsLocation;
        fix.latitude = Double.parseDouble(lat);
        fix.longitude = Double.parseDouble(lng);
        fix.coorType = mOption.coorType;
        fix.addrStr = mOption.isNeedAddress ? System.getProperty(PROP_ADDRESS) : null;
        return fix;
    }
}
