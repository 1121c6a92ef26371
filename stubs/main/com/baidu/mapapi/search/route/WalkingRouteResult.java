package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for Baidu's SDK class com.baidu.mapapi.search.route.WalkingRouteResult (not served; Baidu's route
 * server): the answer to a kind of route search the app never asks for.
 */
public class WalkingRouteResult extends SearchResult {
}
