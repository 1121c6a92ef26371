package com.baidu.mapapi.search.route;

/**
 * Stand-in for Baidu's SDK class com.baidu.mapapi.search.route.BikingRoutePlanOption (not served;
 * Baidu's route server): a cycling route's ends.
 */
public class BikingRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public BikingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public BikingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    /** 骑行类型（0 普通，1 电动车）：替身的路线与类型无关 */
    public BikingRoutePlanOption ridingType(int ridingType) {
        return this;
    }
}
