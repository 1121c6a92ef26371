package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for Baidu's SDK class com.baidu.mapapi.search.geocode.GeoCodeResult (not served; Baidu's
 * geocoding server): an address's point. The app asks only for reverse geocoding, so none is made.
 */
public class GeoCodeResult extends SearchResult {
    LatLng location;

    public LatLng getLocation() {
        return location;
    }
}
