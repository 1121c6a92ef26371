package com.baidu.mapapi.common;

/**
 * Stand-in for Baidu's SDK class com.baidu.mapapi.common.BaiduMapSDKException (not served; a map
 * renderer): thrown by SDKInitializer.initialize before privacy consent.
 */
public class BaiduMapSDKException extends RuntimeException {
    public BaiduMapSDKException(String message) {
        super(message);
    }
}
