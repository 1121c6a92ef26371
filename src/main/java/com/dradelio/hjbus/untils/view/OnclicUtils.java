/*
 * One process-wide timer drops any click that comes within 500 ms of the last accepted click.
 */
package com.dradelio.hjbus.untils.view;

import android.os.SystemClock;

/**
 * 防止连续点击
 */
public class OnclicUtils {

    // 两次点击间隔不能少于500ms
    private static final int MIN_DELAY_TIME = 500;
    /**
     * Starting at -500 lets the first click pass at any clock reading of 0 or more, because the
     * gap is then at least 500.
     */
    private static long lastClickTime = -MIN_DELAY_TIME;

    /**
     * 距上一次被放行的点击不到500ms时返回true，这次点击应忽略。所有页面共用一个计时。
     */
    public static boolean isFastClick() {
        long currentClickTime = SystemClock.elapsedRealtime();
        if (currentClickTime - lastClickTime < MIN_DELAY_TIME) {
            return true;
        }
        // Only accepted clicks move the timer. For example, taps at 0, 300 and 600 ms: the tap at
        // 300 is dropped (300 < 500) and the tap at 600 is accepted.
        lastClickTime = currentClickTime;
        return false;
    }
}
