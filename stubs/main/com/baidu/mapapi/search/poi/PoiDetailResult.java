package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for Baidu's SDK class com.baidu.mapapi.search.poi.PoiDetailResult (not served; Baidu's POI
 * server): the answer to a place's details, which the app never asks for.
 */
public class PoiDetailResult extends SearchResult {
}
