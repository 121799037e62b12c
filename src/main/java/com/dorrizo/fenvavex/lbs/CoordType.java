/*
 * Maps coordinate-system names to constants, each carrying its lowercase string. createByValue
 * turns a string back into its constant.
 */
package com.dorrizo.fenvavex.lbs;

import android.text.TextUtils;

/**
 * 坐标类型枚举类
 */
public enum  CoordType {
	//auto,gcj02,bd09ll,bd09
	//自动,国测局坐标 ,百度经纬度坐标,百度墨卡托坐标
	AUTO("auto"),
	GCJ02("gcj02"),
	BD09LL("bd09ll"),
	BD09("bd09"),
	UNKNOWN("unknown")
	;

	private String mValue;

	CoordType(String value){
		mValue = value;
	}

	public String getValue() {
		return mValue;
	}

	/**
	 * Matching is exact and case-sensitive: "gcj02" gives GCJ02, while "GCJ02", null or empty
	 * input give UNKNOWN.
	 */
	public static CoordType createByValue(String value){
		if (TextUtils.isEmpty(value)){
			return UNKNOWN;
		}
		CoordType[] coordTypeArry = values();
		for (CoordType coordType : coordTypeArry){
			if (coordType.getValue().equals(value)){
				return coordType;
			}
		}
		return UNKNOWN;
	}
}
