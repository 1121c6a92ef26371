/*
 * Baidu's BDLocation has public setters; this one has only getters, its fields set from inside the
 * package.
 */
package com.baidu.location;

/**
 * Stand-in for Baidu's SDK class com.baidu.location.BDLocation (not served; a location device): one
 * fix with its address, as LocationClient delivers it.
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    int locType;
    double latitude;
    double longitude;
    float radius;
    String province;
    String city;
    String cityCode;
    String district;
    String adCode;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }
}
