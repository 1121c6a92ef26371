package com.lxj.xpopup.util;

import android.content.Context;

/**
 * Stand-in for com.lxj.xpopup's XPopupUtils (not served): the window height in pixels.
 */
public class XPopupUtils {
    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
