package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * Stand-in for Baidu's SDK class com.baidu.mapapi.search.route.RoutePlanSearch (not served; Baidu's
 * route server): plans one route between the two nodes, as long as the straight-line (haversine)
 * distance (there is no road network here), answered on the main looper.
 */
public class RoutePlanSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        BikingRouteResult result = new BikingRouteResult();
        result.routeLines.add(line(option.from, option.to));
        handler.post(() -> {
            if (listener != null) {
                listener.onGetBikingRouteResult(result);
            }
        });
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        DrivingRouteResult result = new DrivingRouteResult();
        result.routeLines.add(line(option.from, option.to));
        handler.post(() -> {
            if (listener != null) {
                listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    private static RouteLine line(PlanNode from, PlanNode to) {
        // Every search here answers with one route and NO_ERROR, its length being the rounded
        // straight-line distance (1234.6 m gives 1235); the SDK's route server follows roads and
        // can report an error.
        return new RouteLine((int) Math.round(DistanceUtil.getDistance(from.location, to.location)));
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
