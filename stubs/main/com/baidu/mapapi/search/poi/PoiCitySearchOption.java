package com.baidu.mapapi.search.poi;

/**
 * Stand-in for Baidu's SDK class com.baidu.mapapi.search.poi.PoiCitySearchOption (not served;
 * Baidu's POI server): keyword, city and page (10 places a page).
 */
public class PoiCitySearchOption {
    String city;
    String keyword;
    int pageNum;
    /**
     * This is fixed at 10 here, while the SDK's option can change it through pageCapacity.
     */
    int pageCapacity = 10;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiCitySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }
}
