package com.baidu.mapapi.search.route;

/**
 * Stand-in for Baidu's SDK class com.baidu.mapapi.search.route.DrivingRoutePlanOption (not served;
 * Baidu's route server): a driving route's ends.
 */
public class DrivingRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
