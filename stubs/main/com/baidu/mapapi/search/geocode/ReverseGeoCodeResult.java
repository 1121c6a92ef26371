package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's SDK class com.baidu.mapapi.search.geocode.ReverseGeoCodeResult (not served;
 * Baidu's geocoding server): the address and codes of a point and the places around it.
 */
public class ReverseGeoCodeResult extends SearchResult {
    LatLng location;
    String address;
    int adcode;
    int cityCode;
    final List<PoiInfo> poiList = new ArrayList<>();

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public int getAdcode() {
        return adcode;
    }

    public int getCityCode() {
        return cityCode;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
