package com.android.xselector;

import android.content.Context;

/**
 * Stand-in for com.android.xselector's XSelector (not served): the app only initialises it, which
 * keeps the application context.
 */
public class XSelector {
    private static Context context;

    public static void init(Context context) {
        XSelector.context = context.getApplicationContext();
    }
}
