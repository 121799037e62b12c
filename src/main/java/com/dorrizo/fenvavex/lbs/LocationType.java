/*
 * Lists how a fix was obtained, with each constant carrying the short string a provider reports.
 * createByValue maps that string back and returns UNKNOWN for null, empty or unmatched input.
 */
package com.dorrizo.fenvavex.lbs;

import android.text.TextUtils;

public enum LocationType {
    GPS("gps"),
    WIFI("wf"),
    CELL("cl"),
    OFFLINE("offline"),
    UNKNOWN("unknown");

    private String mValue;

    LocationType(String value) {
        this.mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    public static LocationType createByValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            for (LocationType type : LocationType.values()) {
                if (type.getValue().equals(value)) {
                    return type;
                }
            }
        }
        return LocationType.UNKNOWN;
    }
}
