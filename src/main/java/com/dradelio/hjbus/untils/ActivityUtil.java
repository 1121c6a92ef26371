/*
 * Static wrapper that passes an Intent to utilcode's ActivityUtils.startActivity and returns its
 * boolean result.
 */
package com.dradelio.hjbus.untils;

import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;

public class ActivityUtil {

    public static boolean startActivity(Intent intent){
        return ActivityUtils.startActivity(intent);
    }
}
