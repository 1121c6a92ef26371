package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's SDK class com.baidu.location.LocationClient (not served; a location device):
 * once started, delivers a fix to its listeners on the main looper (again every scanSpan ms when
 * that is 1000 or more, until stopped). The position comes from the SharedPreferences store
 * "standin_location", string keys "latitude" and "longitude" (BD09LL; default 王府井, 北京市); the
 * address, when asked for, is that of the nearest place of the place table (within 50 km).
 */
public class LocationClient {

    public static final String SETTINGS = "standin_location";
    private static final String DEFAULT_LATITUDE = "39.920430";
    private static final String DEFAULT_LONGITUDE = "116.418340";
    private static final double COVERAGE = 50000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Runnable fix = this::deliver;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        handler.removeCallbacks(fix);
        handler.post(fix);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }

    private void deliver() {
        BDLocation location = locate();
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
        if (started && option.scanSpan >= 1000) {
            handler.postDelayed(fix, option.scanSpan);
        }
    }

    private BDLocation locate() {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        BDLocation location = new BDLocation();
        // Always a network-type fix with a fixed 30 m radius, whatever the options say, whereas
        // the Baidu SDK reports the type and accuracy of each actual fix.
        location.locType = BDLocation.TypeNetWorkLocation;
        location.latitude = Double.parseDouble(settings.getString("latitude", DEFAULT_LATITUDE));
        location.longitude = Double.parseDouble(settings.getString("longitude", DEFAULT_LONGITUDE));
        location.radius = 30;
        LatLng point = new LatLng(location.latitude, location.longitude);
        PlaceTable.Place place = PlaceTable.nearest(point);
        if (option.isNeedAddress && DistanceUtil.getDistance(point, place.location) <= COVERAGE) {
            location.province = place.province;
            location.city = place.city;
            location.cityCode = String.valueOf(place.cityCode);
            location.district = place.district;
            location.adCode = String.valueOf(place.adCode);
        }
        return location;
    }
}
