package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for Baidu's SDK class com.baidu.mapapi.search.poi.PoiIndoorResult (not served; Baidu's POI
 * server): the answer to an indoor search, which the app never asks for.
 */
public class PoiIndoorResult extends SearchResult {
}
