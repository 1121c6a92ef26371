package com.baidu.location;

/**
 * Stand-in for Baidu's SDK class com.baidu.location.BDAbstractLocationListener (not served; a
 * location device): receives fixes from LocationClient on the main looper.
 */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
