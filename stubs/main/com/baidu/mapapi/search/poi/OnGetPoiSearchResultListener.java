package com.baidu.mapapi.search.poi;

/**
 * Stand-in for Baidu's SDK interface com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener (not
 * served; Baidu's POI server): receives POI answers on the main looper.
 */
public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiDetailResult(PoiDetailSearchResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
