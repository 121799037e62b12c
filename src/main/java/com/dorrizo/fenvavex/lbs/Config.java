/*
 * Fluent, mutable settings for a location request; each setter returns this, so calls chain as in
 * createDefaultConfig. LocationEngine reads isCacheEnabled and getCacheExpiredTime to decide
 * whether a recent fix can be reused. It hands the whole object to BDLocationClient, both at
 * construction and through setLocationConfig. The nested LocationMode maps each mode to the SDK's
 * LocationClientOption.LocationMode.
 */
package com.dorrizo.fenvavex.lbs;

import com.baidu.location.LocationClientOption;

public class Config {

	/**
	 * 2 * 60 * 1000 = 120000 ms, or two minutes, used as the default for both the span and the
	 * cache lifetime.
	 */
	private static final int DEFAULT_LOCATION_SPAN = 2 * 60 * 1000;
	private static final int DEFAULT_CACHE_EXPIRED_TIME = 2 * 60 * 1000;

	/**
	 * Value is in milliseconds and starts at 120000; setters store any int as given, including
	 * zero or a negative value.
	 */
	private int locationSpan = DEFAULT_LOCATION_SPAN;
	private String productName;
	/**
	 * All four boolean flags start false, so caching and auto location stay off unless a caller
	 * turns them on.
	 */
	private boolean gpsEnabled;
	private boolean cacheEnabled;
	private boolean addressEnabled;
	private boolean autoLocationEnabled;
	/**
	 * LocationEngine.getValidCache compares this value with the age of the last fix. With 120000,
	 * a fix 119999 ms old is reused and one 120000 ms old is not.
	 */
	private int cacheExpiredTime = DEFAULT_CACHE_EXPIRED_TIME;
	//默认自动
	private CoordType coordType = CoordType.AUTO;
	private LocationMode locationMode = LocationMode.HIGH_ACCURACY;

	/**
	 * 创建默认配置
	 *      true  启用GPS、地址
	 * @return Config
	 */
	public static Config createDefaultConfig(){
		// The coord type and mode set here match the field defaults, so the only real change from
		// new Config() is that GPS and address are turned on.
		return new Config()
				.setGpsEnabled(true)
				.setAddressEnabled(true)
				.setCoordType(CoordType.AUTO)
				.setLocationMode(LocationMode.HIGH_ACCURACY);
	}

	public Config() {
	}

	public int getLocationSpan() {
		return locationSpan;
	}

	public Config setLocationSpan(int locationSpan) {
		this.locationSpan = locationSpan;
		return this;
	}

	public String getProductName() {
		return productName;
	}

	public Config setProductName(String productName) {
		this.productName = productName;
		return this;
	}

	public boolean isGpsEnabled() {
		return gpsEnabled;
	}

	public Config setGpsEnabled(boolean gpsEnabled) {
		this.gpsEnabled = gpsEnabled;
		return this;
	}

	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	public Config setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
		return this;
	}

	public boolean isAddressEnabled() {
		return addressEnabled;
	}

	public Config setAddressEnabled(boolean addressEnabled) {
		this.addressEnabled = addressEnabled;
		return this;
	}

	public boolean isAutoLocationEnabled() {
		return autoLocationEnabled;
	}

	public Config setAutoLocationEnabled(boolean autoLocationEnabled) {
		this.autoLocationEnabled = autoLocationEnabled;
		return this;
	}

	public CoordType getCoordType() {
		return coordType;
	}

	public Config setCoordType(CoordType coordType) {
		this.coordType = coordType;
		return this;
	}

	public LocationMode getLocationMode(){
		return locationMode;
	}
	public Config setLocationMode(LocationMode locationMode){
		this.locationMode = locationMode;
		return this;
	}

	public Config setCacheExpiredTime(int expiredTime){
		this.cacheExpiredTime = expiredTime;
		return this;
	}

	public int getCacheExpiredTime(){
		return this.cacheExpiredTime;
	}

	/**
	 * Each constant wraps one SDK mode, and getValue returns that SDK enum for passing on to the
	 * location client.
	 */
	public enum LocationMode{
		HIGH_ACCURACY(LocationClientOption.LocationMode.Hight_Accuracy),
		BATTERY_SAVING(LocationClientOption.LocationMode.Battery_Saving),
		DEVICE_ONLY(LocationClientOption.LocationMode.Device_Sensors),
		;
		private LocationClientOption.LocationMode mValue;
		LocationMode(LocationClientOption.LocationMode locationMode){
			this.mValue = locationMode;
		}

		public LocationClientOption.LocationMode getValue(){
			return mValue;
		}
	}
}
