/*
 * Configures Baidu location clients and routes their fixes. getLocation builds a client, registers
 * the shared LISTENER and stores the callback; the caller then starts the client. Each fix passes
 * through onLocation, which first updates GlobalVariable and then reports to whatever callback is
 * stored at that moment.
 */
package com.dradelio.hjbus.untils.map;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dradelio.hjbus.GlobalVariable;
import com.dradelio.hjbus.MyApplication;

/**
 * 百度定位。同一时间只有一个LocationClient在定位，结果交给最近一次getLocation传入的回调，
 * 每次定位成功都把当前位置记到GlobalVariable（没有回调时也记，如欢迎页只为提前取得位置）。
 */
public class LocationUtil {

    private static LocationClient mLocationClient;
    private static LocationCallback mCallback;

    /**
     * A single static listener serves every client, and it reads mCallback only when a fix
     * arrives.
     */
    private static final BDAbstractLocationListener LISTENER = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            onLocation(location);
        }
    };

    /**
     * 定位回调
     */
    public interface LocationCallback {
        void GPSSuccess(BDLocation location);

        void GPSFail(BDLocation location);
    }

    /**
     * 配好定位参数，调用方再start()
     *
     * @param callback 可为null
     * @param scanSpan 定位间隔（ms），小于1000只定位一次
     */
    public static LocationClient getLocation(LocationCallback callback, int scanSpan) {
        // A new caller takes over: the previous client stops, so its screen receives no more fixes.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(MyApplication.getAppContext());
        mLocationClient.registerLocationListener(LISTENER);
        // Replacing the callback, even with null, means later fixes never reach the previous
        // caller.
        mCallback = callback;

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        option.setScanSpan(scanSpan);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        return mLocationClient;
    }

    private static void onLocation(BDLocation location) {
        // Only GPS, network and offline fixes count as success. Any other type, or a null
        // location, goes to GPSFail, which can therefore receive null.
        boolean success = location != null
                && (location.getLocType() == BDLocation.TypeGpsLocation
                || location.getLocType() == BDLocation.TypeNetWorkLocation
                || location.getLocType() == BDLocation.TypeOffLineLocation);
        // A failed fix leaves the last stored position in GlobalVariable untouched.
        if (success) {
            GlobalVariable.latitudeX = location.getLatitude();
            GlobalVariable.longitudeY = location.getLongitude();
            GlobalVariable.curProvince = location.getProvince();
            GlobalVariable.curCity = location.getCity();
            GlobalVariable.curArea = location.getDistrict();
            GlobalVariable.curAreaCode = location.getAdCode();
        }
        if (mCallback == null) {
            return;
        }
        if (success) {
            mCallback.GPSSuccess(location);
        } else {
            mCallback.GPSFail(location);
        }
    }
}
