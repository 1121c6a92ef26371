package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * Stand-in for Baidu's SDK class com.baidu.mapapi.search.geocode.GeoCoder (not served; Baidu's
 * geocoding server): reverse geocodes from the place table — the address and codes of the nearest
 * place, and the places within the radius — and answers on the main looper.
 */
public class GeoCoder {

    /** 离最近的地点超过 50 公里即不在服务范围 */
    private static final double COVERAGE = 50000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        PlaceTable.Place nearest = PlaceTable.nearest(option.location);
        if (DistanceUtil.getDistance(option.location, nearest.location) > COVERAGE) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.location = option.location;
            result.address = nearest.city + nearest.district + nearest.address;
            result.adcode = nearest.adCode;
            result.cityCode = nearest.cityCode;
            for (PlaceTable.Place p : PlaceTable.around(option.location, option.radius)) {
                result.poiList.add(p.toPoiInfo());
            }
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
