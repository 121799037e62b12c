/*
 * Mutable failure record passed to LocationListener.onLocationFail. It holds a numeric type taken
 * from the constants below and an optional string code, both set through chaining setters.
 */
package com.dorrizo.fenvavex.lbs;

public class FailInfo {

	public static final int NET_ERROR = 1;// 网络错误
	public static final int NO_PERMISSION = 2;// 应用没有必要的权限(用户禁止)
	public static final int TIME_OUT = 3;// 超时
	public static final int LOCATION_ERROR = 4;// 定位失败
	public static final int CONFIG_ERROR = 5;//错误的配置
	public static final int LOGIC_ERROR = 6;//逻辑错误
	public static final int UNKNOWN = 7;//其他错误

	/**
	 * -1 means no type has been set. LocationEngine's timeout sets only the type, so getCode
	 * returns null for timeout failures.
	 */
	private int mFailType = -1;
	private String mFailCode;

	public FailInfo setType(int failType) {
		mFailType = failType;
		return this;
	}

	public int getType() {
		return mFailType;
	}

	public FailInfo setCode(String failCode) {
		mFailCode = failCode;
		return this;
	}

	public String getCode() {
		return mFailCode;
	}
}
