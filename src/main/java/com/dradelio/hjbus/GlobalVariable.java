/*
 * Holds process-wide static state that screens read and write directly, with no locking and no
 * saving. Values go back to 0, false or null whenever the process restarts, and stay so until some
 * screen sets them.
 */
package com.dradelio.hjbus;

/**
 * Values shared across screens for the life of the process.
 */
public class GlobalVariable {

    /**
     * Last located place (HomeActivity fills these from each location fix).
     */
    public static double longitudeY;
    public static double latitudeX;
    public static String curProvince;
    public static String curCity;
    public static String curArea;
    public static String curAreaCode;
    /**
     * City the address search works in: the located city, or that of the default address.
     */
    public static String curCtity;

    /**
     * Whether the app may still ask for the overlay permission; cleared when the user declines.
     */
    public static boolean isApplyOverWindowPermision;

    /**
     * App id of the last WeChat pay request, and the pay type of the last interface order payment.
     */
    public static String WECHAT_APP_ID;
    public static String INTERORDER_PayType;

    /**
     * Pictures larger than these (bytes) are compressed before upload.
     */
    public static final long HEADIMG_SIZE_LIMIIT = 100 * 1024;
    /**
     * 500 * 1024 is 512000 bytes, so a 600 KB picture is over the limit and a 400 KB one is not;
     * the head image limit above is 102400 bytes.
     */
    public static final long IMG_SIZE_LIMIIT = 500 * 1024;

    /**
     * Sound played when a push says an order changed.
     */
    public static final int VOICE_ORDER_UPDATA = R.raw.voice;
}
