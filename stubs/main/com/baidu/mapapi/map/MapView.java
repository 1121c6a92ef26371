package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for Baidu's SDK class com.baidu.mapapi.map.MapView (not served; a map renderer): a plain
 * map-coloured view holding a BaiduMap. It draws no tiles, logo or controls; a drag pans the map,
 * and the map reports itself loaded once the view is attached.
 */
public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();
    private boolean loaded;
    private float lastX;
    private float lastY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFF2EFE9);
    }

    /** 个性化地图样式：替身不绘制瓦片，样式无处可用 */
    public static void setLoadCustomMapStyleFileMode(int mode) {
    }

    public static void setMapCustomEnable(boolean enable) {
    }

    public static void setCustomMapStylePath(String path) {
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    /**
     * This and onPause do nothing here, whereas the Baidu MapView pauses and resumes its rendering
     * in them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!loaded) {
            loaded = true;
            map.loaded();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!map.getUiSettings().scrollGesturesEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                map.gestureStart();
                break;
            case MotionEvent.ACTION_MOVE:
                map.gestureMove(event.getX() - lastX, event.getY() - lastY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                map.gestureEnd();
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
