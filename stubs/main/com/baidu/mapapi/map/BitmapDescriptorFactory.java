package com.baidu.mapapi.map;

/**
 * Stand-in for Baidu's SDK class com.baidu.mapapi.map.BitmapDescriptorFactory (not served; a map
 * renderer): makes marker icons.
 */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
