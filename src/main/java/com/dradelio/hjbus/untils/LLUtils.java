/*
 * Trims coordinate strings to six decimals.
 */
package com.dradelio.hjbus.untils;

/**
 * 经纬度
 */
public class LLUtils {

    /**
     * 经纬度保留6位小数（多余的截掉，不足的不补），如 "30.1234567" 得 "30.123456"
     */
    public static String get6LL(String ll) {
        int dot = ll.indexOf(".");
        // dot + 7 covers the dot plus six digits; "30.12" or "30" come back unchanged, with no
        // rounding.
        if (dot >= 0 && ll.length() > dot + 7) {
            return ll.substring(0, dot + 7);
        }
        return ll;
    }
}
