package com.baidu.mapapi.model;

/**
 * Stand-in for Baidu's SDK class com.baidu.mapapi.model.LatLng (not served; a map renderer): a
 * BD09LL point.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude;
    }
}
