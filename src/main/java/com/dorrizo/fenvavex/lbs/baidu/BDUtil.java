/*
 * Static translations between Baidu SDK types and this module's types. It converts Config into
 * LocationClientOption, BDLocation into LocationInfo, and numeric SDK codes into a success check
 * or a FailInfo. BDLocationClient calls it for its options, for each delivered fix, and for the
 * codes returned by requestLocation.
 */
package com.dorrizo.fenvavex.lbs.baidu;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.dorrizo.fenvavex.lbs.Config;
import com.dorrizo.fenvavex.lbs.CoordType;
import com.dorrizo.fenvavex.lbs.FailInfo;
import com.dorrizo.fenvavex.lbs.LocationInfo;
import com.dorrizo.fenvavex.lbs.LocationType;

public class BDUtil {
    /**
     * Exactly these five codes count as success; BDLocationClient passes any other delivered code
     * to createFailInfo.
     */
    public static boolean isLocationSuccess(int bdLocType) {
        return bdLocType == 161
                || bdLocType == 61
                || bdLocType == 65
                || bdLocType == 66
                || bdLocType == 68;
    }

    static LocationInfo createLocationInfo(BDLocation bdLocation) {
        LocationInfo loc = new LocationInfo();
        if (bdLocation != null) {
            // For 161 the type comes from the network location string through
            // LocationType.createByValue, so an unmatched string gives UNKNOWN. Code 65 is a
            // success but takes the default branch, so it also gives UNKNOWN.
            switch (bdLocation.getLocType()) {
                case 161: {
                    loc.setLocationType(LocationType.createByValue(bdLocation.getNetworkLocationType()));
                    break;
                }
                case 61: {
                    loc.setLocationType(LocationType.GPS);
                    break;
                }
                case 66:
                case 68: {
                    loc.setLocationType(LocationType.OFFLINE);
                    break;
                }
                default: {
                    loc.setLocationType(LocationType.UNKNOWN);
                    break;
                }
            }

            // The SDK coordinate type string is mapped back through CoordType.createByValue; the
            // province fills adminAreaLevel1 and the city fills locality.
            loc.setLatitude(bdLocation.getLatitude()).setLongitude(bdLocation.getLongitude())
               .setCoordType(CoordType.createByValue(bdLocation.getCoorType())).setRadius(bdLocation.getRadius())
               .setCountry(bdLocation.getCountry()).setAdminAreaLevel1(bdLocation.getProvince())
               .setLocality(bdLocation.getCity()).setLocalityCode(bdLocation.getCityCode())
               .setDistrict(bdLocation.getDistrict()).setAddress(bdLocation.getAddrStr())
               .setStreet(bdLocation.getStreet()).setStreetNumber(bdLocation.getStreetNumber());
        }
        // A null input returns a new LocationInfo with every field left at its default.
        return loc;
    }

    /**
     * 将百度定位错误码映射为失败类型
     */
    static FailInfo createFailInfo(int failCode) {
        FailInfo error = new FailInfo();
        // The numeric code is kept as its decimal string, e.g. 167 becomes "167" with type
        // NO_PERMISSION.
        error.setCode(String.valueOf(failCode));
        // Checks run in order and the first match wins. For example, 164 gives LOCATION_ERROR, 700
        // gives CONFIG_ERROR and 701 falls through to UNKNOWN.
        if (failCode == 62 || failCode == 63) {
            error.setType(FailInfo.NET_ERROR);
        } else if (failCode == 167) {
            error.setType(FailInfo.NO_PERMISSION);
        } else if (failCode == 67 || (failCode >= 162 && failCode < 167)) {
            error.setType(FailInfo.LOCATION_ERROR);
        } else if (failCode == 502 || failCode == 505 || failCode == 601 || failCode == 602
                || (failCode >= 501 && failCode <= 700)) {
            error.setType(FailInfo.CONFIG_ERROR);
        } else if (failCode == 1 || failCode == 2 || failCode == 6) {
            error.setType(FailInfo.LOGIC_ERROR);
        } else {
            error.setType(FailInfo.UNKNOWN);
        }
        return error;
    }

    static LocationClientOption convertParams(Config locationConfig) {
        LocationClientOption option;
        // A null config gets the same option as createDefaultOption.
        if (locationConfig == null) {
            option = createDefaultOption();
        } else {
            option = new LocationClientOption();
            option.setOpenGps(locationConfig.isGpsEnabled());
            option.setIsNeedAddress(locationConfig.isAddressEnabled());
            // The scan span is applied only when auto location is enabled; otherwise the option's
            // own default is left in place.
            if (locationConfig.isAutoLocationEnabled()) {
                option.setScanSpan(locationConfig.getLocationSpan());
            }
            // A null mode falls back to Hight_Accuracy, matching the default option.
            if (locationConfig.getLocationMode() == null) {
                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            } else {
                option.setLocationMode(locationConfig.getLocationMode().getValue());
            }
            // A null or AUTO coordinate type is sent as BD09LL, so AUTO itself never reaches the
            // SDK.
            if (locationConfig.getCoordType() == null || CoordType.AUTO.equals(locationConfig.getCoordType())) {
                option.setCoorType(CoordType.BD09LL.getValue());
            } else {
                option.setCoorType(locationConfig.getCoordType().getValue());
            }
            // The product name is set only when it is non-empty, so null and "" leave the option's
            // own value in place.
            if (!TextUtils.isEmpty(locationConfig.getProductName())) {
                option.setProdName(locationConfig.getProductName());
            }
        }
        return option;
    }

    /**
     * High accuracy, GPS on, address lookup on and BD09LL coordinates. No scan span is set, and
     * nothing from a Config is applied.
     */
    static LocationClientOption createDefaultOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setCoorType(CoordType.BD09LL.getValue());
        return option;
    }
}
