package com.baidu.mapapi.map;

/**
 * Stand-in for Baidu's SDK class com.baidu.mapapi.map.BitmapDescriptor (not served; a map renderer):
 * a marker icon, named by its drawable resource.
 */
public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
