package com.baidu.mapapi;

import android.content.Context;

import com.baidu.mapapi.common.BaiduMapSDKException;

/**
 * Stand-in for Baidu's SDK class com.baidu.mapapi.SDKInitializer (not served; the map renderer's
 * start-up): keeps the privacy consent and the coordinate type; initialising needs the consent.
 */
public class SDKInitializer {

    private static boolean agreePrivacy;
    private static CoordType coordType = CoordType.BD09LL;

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    /** 未同意隐私政策时与正式 SDK 一样抛出异常 */
    public static void initialize(Context context) {
        if (!agreePrivacy) {
            throw new BaiduMapSDKException("not agree privacy");
        }
    }

    /**
     * Only stored here, whereas the Baidu SDK applies it to its map APIs.
     */
    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
