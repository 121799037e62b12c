package com.baidu.location;

/** Stand-in for the Baidu location SDK's fix (see LocationClient): a plain value holder. */
public class BDLocation {

    public static final int TypeGpsLocation = 61;

    /**
     * The SDK's BDLocation has public setters; this stub has none, so only same-package code fills
     * these fields.
     */
    int locType;
    String networkLocationType;
    double latitude;
    double longitude;
    String coorType;
    float radius;
    String country;
    String province;
    String city;
    String cityCode;
    String district;
    String street;
    String streetNumber;
    String addrStr;

    public int getLocType() { return locType; }
    public String getNetworkLocationType() { return networkLocationType; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public String getCoorType() { return coorType; }
    public float getRadius() { return radius; }
    public String getCountry() { return country; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getCityCode() { return cityCode; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }
    public String getStreetNumber() { return streetNumber; }
    public String getAddrStr() { return addrStr; }
}
