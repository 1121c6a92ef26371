package com.baidu.mapapi.search.route;

/**
 * Stand-in for Baidu's SDK interface com.baidu.mapapi.search.route.OnGetRoutePlanResultListener (not
 * served; Baidu's route server): receives route plans on the main looper.
 */
public interface OnGetRoutePlanResultListener {
    void onGetWalkingRouteResult(WalkingRouteResult result);

    void onGetTransitRouteResult(TransitRouteResult result);

    void onGetMassTransitRouteResult(MassTransitRouteResult result);

    void onGetDrivingRouteResult(DrivingRouteResult result);

    void onGetIndoorRouteResult(IndoorRouteResult result);

    void onGetBikingRouteResult(BikingRouteResult result);
}
