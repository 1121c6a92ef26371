/*
 * Moves a Baidu map's view.
 */
package com.dradelio.hjbus.untils.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

/**
 * 地图操作
 */
public class MapUtils {

    /**
     * 把地图中心移到该点（缩放级别不变）
     */
    public static void setGPS(double latitude, double longitude, BaiduMap baiduMap) {
        // animateMapStatus pans smoothly instead of jumping, and newLatLng changes only the
        // centre.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
    }
}
