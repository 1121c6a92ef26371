package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's SDK class com.baidu.mapapi.map.BaiduMap (not served; a map renderer): keeps
 * the map status, the location dot and the markers, and tells its listeners on the main looper when
 * the status changes (by code or by a drag on the MapView) and when the map has loaded.
 */
public class BaiduMap {

    public static final int REASON_GESTURE = 1;
    public static final int REASON_DEVELOPER_ANIMATION = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> overlays = new ArrayList<>();
    private MapStatus mapStatus = new MapStatus.Builder().build();
    private MyLocationData locationData;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMapLoadedCallback loadedCallback;
    private boolean destroyed;

    BaiduMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setMapStatus(MapStatusUpdate update) {
        moveTo(update.applyTo(mapStatus));
    }

    /**
     * Applies the new status at once, the same as setMapStatus, whereas Baidu's animateMapStatus
     * animates the move.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        moveTo(update.applyTo(mapStatus));
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    /**
     * Only records the options and returns nothing, whereas the SDK draws the overlay and returns
     * an Overlay handle.
     */
    public void addOverlay(MarkerOptions options) {
        overlays.add(options);
    }

    /** 清除地图上的标注（定位点保留） */
    public void clear() {
        overlays.clear();
    }

    /** 代码移动地图：状态立即生效，监听者随后在主线程得知 */
    private void moveTo(MapStatus status) {
        MapStatus from = mapStatus;
        mapStatus = status;
        handler.post(() -> {
            if (destroyed || statusChangeListener == null) {
                return;
            }
            statusChangeListener.onMapStatusChangeStart(from);
            statusChangeListener.onMapStatusChangeStart(from, REASON_DEVELOPER_ANIMATION);
            statusChangeListener.onMapStatusChange(status);
            statusChangeListener.onMapStatusChangeFinish(status);
        });
    }

    void gestureStart() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(mapStatus);
            statusChangeListener.onMapStatusChangeStart(mapStatus, REASON_GESTURE);
        }
    }

    /** 拖动 dx、dy 像素：地图中心反向移动（墨卡托比例，256 像素瓦片） */
    void gestureMove(float dx, float dy) {
        LatLng t = mapStatus.target;
        double degreesPerPixel = 360 / (256 * Math.pow(2, mapStatus.zoom));
        LatLng target = new LatLng(t.latitude + dy * degreesPerPixel * Math.cos(Math.toRadians(t.latitude)),
                t.longitude - dx * degreesPerPixel);
        mapStatus = new MapStatus(target, mapStatus.zoom);
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(mapStatus);
        }
    }

    void gestureEnd() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeFinish(mapStatus);
        }
    }

    void loaded() {
        handler.post(() -> {
            if (!destroyed && loadedCallback != null) {
                loadedCallback.onMapLoaded();
            }
        });
    }

    void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
