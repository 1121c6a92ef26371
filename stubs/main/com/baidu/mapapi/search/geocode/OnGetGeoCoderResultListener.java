package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for Baidu's SDK interface com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
 * (not served; Baidu's geocoding server): receives geocoding answers on the main looper.
 */
public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
