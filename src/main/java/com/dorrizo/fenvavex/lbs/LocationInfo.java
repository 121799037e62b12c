/*
 * A serializable value object for one location fix. It holds the coordinates, their coordinate
 * system, how the fix was obtained, the radius, a cache flag and a time, plus reverse-geocoded
 * address parts from country down to street number. Every setter returns the same instance, so a
 * fix can be filled in one chained call, as BDUtil.createLocationInfo does. The province and city
 * accessors read and write the same fields as adminAreaLevel1 and locality, so the two names can
 * never disagree.
 */
package com.dorrizo.fenvavex.lbs;

import java.io.Serializable;

public class LocationInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable while the fields stay
     * compatible; changing it makes objects serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = -2976133117894730780L;
    private double longitude; // 经度
    private double latitude; // 纬度
    /**
     * Longitude and latitude only mean something together with this value, because the same point
     * has different numbers in different coordinate systems.
     */
    private CoordType coordType; // 坐标系
    private LocationType locationType; // 定位方式
    /**
     * Defaults to false; it is read through isCache() and written through setIsCache.
     */
    private boolean isCache; // 是否为缓存数据
    /**
     * Stays 0 until set; BDUtil copies it from the provider's reported radius.
     */
    private float radius; // 半径

    // reverse geocoding
    private String country; // 国家
    /**
     * BDUtil leaves this field, both admin-area codes, adminAreaLevel2 and districtCode unset, so
     * infos built there carry null for them.
     */
    private String countryCode; // 国家简称
    private String adminAreaLevel1; // 一级行政区
    private String adminAreaLevel1Code; // 一级行政区简称
    private String adminAreaLevel2; // 二级行政区
    private String adminAreaLevel2Code; // 二级行政区简称
    private String locality; // 地方(城市)
    private String localityCode; // 地方(城市)简称
    private String district; // 区县
    private String districtCode; // 区县简称
    private String street; // 街道
    private String streetNumber; // 街道号
    private String address; // 地址
    /**
     * A primitive long, so an unset time reads as 0 rather than null; BDUtil does not set it.
     */
    private long locationTime; // 定位时间

    public String getCountry() {
        return country;
    }

    /**
     * Returning this lets calls chain, e.g. new LocationInfo().setCountry(a).setCity(b).
     */
    public LocationInfo setCountry(String country) {
        this.country = country;
        return this;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public LocationInfo setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public String getAdminAreaLevel1() {
        return adminAreaLevel1;
    }

    public LocationInfo setAdminAreaLevel1(String adminAreaLevel1) {
        this.adminAreaLevel1 = adminAreaLevel1;
        return this;
    }

    public String getAdminAreaLevel1Code() {
        return adminAreaLevel1Code;
    }

    public LocationInfo setAdminAreaLevel1Code(String adminAreaLevel1Code) {
        this.adminAreaLevel1Code = adminAreaLevel1Code;
        return this;
    }

    public String getAdminAreaLevel2() {
        return adminAreaLevel2;
    }

    public LocationInfo setAdminAreaLevel2(String adminAreaLevel2) {
        this.adminAreaLevel2 = adminAreaLevel2;
        return this;
    }

    public String getAdminAreaLevel2Code() {
        return adminAreaLevel2Code;
    }

    public LocationInfo setAdminAreaLevel2Code(String adminAreaLevel2Code) {
        this.adminAreaLevel2Code = adminAreaLevel2Code;
        return this;
    }


    public String getLocality() {
        return locality;
    }

    public LocationInfo setLocality(String locality) {
        this.locality = locality;
        return this;
    }

    public String getLocalityCode() {
        return localityCode;
    }

    public LocationInfo setLocalityCode(String localityCode) {
        this.localityCode = localityCode;
        return this;
    }

    public String getDistrict() {
        return district;
    }

    public LocationInfo setDistrict(String district) {
        this.district = district;
        return this;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public LocationInfo setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
        return this;
    }

    public String getStreet() {
        return street;
    }

    public LocationInfo setStreet(String street) {
        this.street = street;
        return this;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public LocationInfo setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
        return this;
    }

    public long getLocationTime() {
        return locationTime;
    }

    public LocationInfo setLocationTime(long locationTime) {
        this.locationTime = locationTime;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public LocationInfo setAddress(String address) {
        this.address = address;
        return this;
    }

    public float getRadius() {
        return radius;
    }

    public LocationInfo setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public double getLongitude() {
        return longitude;
    }

    public LocationInfo setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public double getLatitude() {
        return latitude;
    }

    public LocationInfo setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public CoordType getCoordType() {
        return coordType;
    }

    public LocationInfo setCoordType(CoordType coordType) {
        this.coordType = coordType;
        return this;
    }

    public LocationType getLocationType() {
        return locationType;
    }

    public LocationInfo setLocationType(LocationType locationType) {
        this.locationType = locationType;
        return this;
    }

    public boolean isCache() {
        return isCache;
    }

    /**
     * 设置是否为缓存数据
     *
     * @param isCache true 是缓存， false 不是缓存
     * @return LocationInfo
     */
    public LocationInfo setIsCache(boolean isCache) {
        this.isCache = isCache;
        return this;
    }

    // 一级行政区的别名
    public String getProvince() {
        // Alias with no storage of its own: it returns adminAreaLevel1.
        return adminAreaLevel1;
    }

    /**
     * Writes adminAreaLevel1, so whichever of setProvince and setAdminAreaLevel1 is called last
     * wins.
     */
    public LocationInfo setProvince(String province) {
        this.adminAreaLevel1 = province;
        return this;
    }

    // 地方(城市)的别名
    public String getCity() {
        // Alias with no storage of its own: it returns locality.
        return locality;
    }

    /**
     * Writes locality, so it overwrites any value set through setLocality and the reverse.
     */
    public LocationInfo setCity(String city) {
        this.locality = city;
        return this;
    }


    @Override
    public String toString() {

        // coordType and locationType must be non-null here because methods are called on them.
        // Null string fields print as "null". radius, isCache and locationTime are not included in
        // the text.
        return "经度：" + longitude + "\n"
                + "纬度：" + latitude + "\n"
                + "坐标系：" + coordType.getValue() + "\n"
                + "定位方式：" + locationType.toString() + "\n"
                + "国家：" + country + "\n"
                + "国家短码：" + countryCode + "\n"
                + "一级行政区：" + adminAreaLevel1 + "\n"
                + "一级行政区短码：" + adminAreaLevel1Code + "\n"
                + "二级行政区：" + adminAreaLevel2 + "\n"
                + "二级行政区短码：" + adminAreaLevel2Code + "\n"
                + "地方(城市)：" + locality + "\n"
                + "地方(城市)短码：" + localityCode + "\n"
                + "区县：" + district + "\n"
                + "区县短码：" + districtCode + "\n"
                + "街道：" + street + "\n"
                + "街道号：" + streetNumber + "\n"
                + "地址：" + address;
    }
}
