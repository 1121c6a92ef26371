package com.baidu.mapapi.search.core;

/**
 * Stand-in for Baidu's SDK class com.baidu.mapapi.search.core.RouteLine (not served; Baidu's route
 * server): one planned route, of which callers read the length in metres.
 */
public class RouteLine {
    /**
     * The SDK's route line also carries duration and steps.
     */
    private final int distance;

    public RouteLine(int distance) {
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }
}
