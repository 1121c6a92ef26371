package com.jph.takephoto.model;

import android.app.Activity;

/**
 * Stand-in for com.jph.takephoto's TContextWrap (not served): the activity permissions are asked
 * from.
 */
public class TContextWrap {
    private final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
