package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's SDK class com.baidu.mapapi.search.route.DrivingRouteResult (not served; Baidu's route
 * server): the planned routes.
 */
public class DrivingRouteResult extends SearchResult {
    final List<RouteLine> routeLines = new ArrayList<>();

    public List<RouteLine> getRouteLines() {
        return routeLines;
    }
}
