/*
 * Opens this app's page in the system settings.
 */
package com.dradelio.hjbus.untils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 权限被拒绝后，引导用户到设置里手动开启
 */
public class PermissionUtils {

    /**
     * 打开本应用的系统设置详情页
     */
    public static void toAppSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" URI names this app, so the settings screen opens on its details page
        // rather than on a list.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }
}
