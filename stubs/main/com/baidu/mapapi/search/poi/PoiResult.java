package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's SDK class com.baidu.mapapi.search.poi.PoiResult (not served; Baidu's POI
 * server): one page of places, or null when none matched.
 */
public class PoiResult extends SearchResult {
    private List<PoiInfo> pois;

    void add(PoiInfo info) {
        if (pois == null) {
            pois = new ArrayList<>();
        }
        pois.add(info);
    }

    public List<PoiInfo> getAllPoi() {
        return pois;
    }
}
