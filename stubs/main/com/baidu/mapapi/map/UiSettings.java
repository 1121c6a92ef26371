package com.baidu.mapapi.map;

/**
 * Stand-in for Baidu's SDK class com.baidu.mapapi.map.UiSettings (not served; a map renderer): which
 * gestures the map takes. MapView pans only while scrolling is enabled.
 */
public class UiSettings {
    boolean scrollGesturesEnabled = true;
    boolean rotateGesturesEnabled = true;
    boolean overlookingGesturesEnabled = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGesturesEnabled = enabled;
    }

    /**
     * Zoom gestures are not switched here, unlike the SDK's UiSettings, which sets them too.
     */
    public void setAllGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
        rotateGesturesEnabled = enabled;
        overlookingGesturesEnabled = enabled;
    }
}
