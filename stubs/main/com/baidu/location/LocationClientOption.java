package com.baidu.location;

/**
 * Stand-in for Baidu's SDK class com.baidu.location.LocationClientOption (not served; a location
 * device): how often to fix (scanSpan >= 1000 ms repeats, less fixes once) and whether to add the
 * address. The stand-in always fixes in bd09ll, whatever the mode, coordinate type or GPS setting.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    int scanSpan;
    boolean isNeedAddress;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
